package pager;

/**
 * Builds a page's content when it is first shown; kept in the page root view's tag.
 */
public interface LoadCallback {
    void onLoad();
}
