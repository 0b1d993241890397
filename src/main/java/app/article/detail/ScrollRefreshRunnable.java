/*
 * Runs the fragment's playVisibleItems, restarting from item 0 only when the last scroll delta was
 * 0.
 */
package app.article.detail;

class ScrollRefreshRunnable implements Runnable {
    final VideoScrollListener listener;

    ScrollRefreshRunnable(VideoScrollListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.playVisibleItems(listener.lastScrollDy == 0);
    }
}
