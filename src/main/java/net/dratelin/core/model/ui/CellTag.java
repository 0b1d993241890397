/*
 * Tags a cell with an id, a name (empty string from the one-argument constructor) and a payload
 * that data sets and returns this for chaining.
 */
package net.dratelin.core.model.ui;

public class CellTag<E> {
    public int id;

    public String name;

    public E data;

    public CellTag(int id) {
        this.id = id;
        this.name = "";
    }

    public CellTag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public CellTag data(E data) {
        this.data = data;
        return this;
    }
}
