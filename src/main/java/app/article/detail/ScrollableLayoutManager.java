/*
 * Used by ArticleLoadCallback when a non-gallery article replaces the two-column gallery grid. It
 * inherits the exception-catching layout of the fragment's inner manager.
 */
package app.article.detail;

import android.content.Context;

/**
 * Linear manager whose canScrollVertically() returns the fragment's shared auto-play flag.
 */
class ScrollableLayoutManager extends ArticleDetailFragment.SafeLinearLayoutManager {
    final ArticleLoadCallback callback;

    ScrollableLayoutManager(ArticleLoadCallback callback, Context context, int vertical, boolean b) {
        // The inner superclass needs an enclosing fragment instance, supplied through the
        // callback's fragment with a qualified super call.
        callback.fragment.super(context, vertical, b);
        this.callback = callback;
    }

    @Override
    public boolean canScrollVertically() {
        return callback.fragment.isAutoPlayAllowed();
    }
}
