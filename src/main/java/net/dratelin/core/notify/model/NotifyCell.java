/*
 * Holds one selectable row that pairs a Category with a display title and whether that row is
 * checked.
 */
package net.dratelin.core.notify.model;

import net.dratelin.core.model.Category;

public class NotifyCell {
    public Category category;
    public String title;
    public boolean checked;

    public NotifyCell(Category category, String title, boolean checked) {
        this.category = category;
        this.title = title;
        this.checked = checked;
    }
}
