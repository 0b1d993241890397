package net.dratelin.core.adapter;

/**
 * Callbacks of ArticleLoadMore.
 */
public interface LoadMoreListener {
    /**
     * While true, no further onLoadMore is sent.
     */
    boolean isLoading();

    /**
     * next is the number of rows already loaded, i.e. the offset of the page to fetch.
     */
    void onLoadMore(int next);

    /**
     * Forwards RecyclerView.SCROLL_STATE_* changes.
     */
    void onScrollState(int state);
}
