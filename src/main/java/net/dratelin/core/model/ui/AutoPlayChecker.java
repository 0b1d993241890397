package net.dratelin.core.model.ui;

/**
 * This interface is used to detect whether a RecyclerView is being scrolled
 */
public interface AutoPlayChecker {
    boolean isScrollingRecyclerView();
}
