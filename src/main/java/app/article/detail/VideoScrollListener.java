/*
 * Drives playback from the list's scroll state. Every state change clears the fragment's
 * autoPlayAllowed. On idle it either schedules ScrollRefreshRunnable after 300 ms, when auto-play
 * is enabled, or plays at once. The last vertical delta from onScrolled decides between item 0 and
 * the visible items.
 */
package app.article.detail;

import androidx.recyclerview.widget.RecyclerView;

import net.dratelin.core.video.VideoUtils;

class VideoScrollListener extends RecyclerView.OnScrollListener {
    int lastScrollDy;
    final ArticleDetailVideoFragment fragment;

    VideoScrollListener(ArticleDetailVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);

        fragment.autoPlayAllowed = false;
        // 0: scrolling stopped
        if (state == 0) {
            fragment.scrolling = false;

            if (VideoUtils.isAutoPlayEnabled(fragment.getContext())) {
                recyclerView.postDelayed(new ScrollRefreshRunnable(this), 300);
            } else {
                if (lastScrollDy == 0) {
                    fragment.forcePlay = false;
                    fragment.playVideoAt(0);
                } else {
                    // Sets forcePlay, so visible cells in the auto-play branch are paused rather
                    // than started.
                    fragment.forcePlay = true;
                    fragment.playVisibleItems(false);
                }
            }

        } else {
            fragment.scrolling = true;
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        this.lastScrollDy = dy;
    }
}
