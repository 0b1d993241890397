package net.dratelin.core.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Infinite scroll for a RecyclerView with a LinearLayoutManager: scrolling down to within threshold
 * rows of the end asks the listener for the next page, unless it is loading or the list already
 * holds maxItems rows.
 */
public class ArticleLoadMore extends RecyclerView.OnScrollListener {
    private final int maxItems;
    private final int threshold;
    private final LoadMoreListener listener;

    public ArticleLoadMore(int maxItems, int threshold, LoadMoreListener listener) {
        this.maxItems = maxItems;
        this.threshold = threshold;
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        listener.onScrollState(newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy <= 0 || listener.isLoading() || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) return;
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int loaded = layoutManager.getItemCount();
        if (loaded > 0 && loaded < maxItems && layoutManager.findLastVisibleItemPosition() + threshold >= loaded) {
            listener.onLoadMore(loaded);
        }
    }
}
