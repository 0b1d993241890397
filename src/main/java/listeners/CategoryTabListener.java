package listeners;

import net.dratelin.core.model.Category;

/**
 * Sub-category tabs of a category page: the root tab ("Tất cả") or one child category. A page
 * keeps its listener in its root view's tag.
 */
public interface CategoryTabListener {
    void selectRoot();

    void selectCategory(Category category);

    /**
     * True while the root tab is selected.
     */
    boolean isTabSelected();

    /**
     * The selected child category, null for the root tab.
     */
    Category getSelectedCategory();
}
