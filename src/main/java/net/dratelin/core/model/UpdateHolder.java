/*
 * Mutable category id and position pair; the category id starts at -1 until assigned.
 */
package net.dratelin.core.model;

public class UpdateHolder {
    public int categoryId = -1;
    public int position = 0;
}
