/*
 * Handles the response of the article detail request started by ArticleDetailFragment.loadArticle.
 * It chooses between an error path, an in-app web view, a gallery re-fetch and binding the article
 * into the fragment. When nothing usable arrived, it either appends an inline error row (the
 * content never loaded) or offers a retry dialog backed by RetryRunnable. On success it stores the
 * article on the fragment and records it in a history list shared through a sticky EventBus event.
 * It then releases the video players and calls bindArticle with a PrefetchRunnable as the
 * follow-up. The retry counter lives on this instance, so gallery re-fetches reuse this same
 * callback.
 */
package app.article.detail;

import app.article.console.LoadMode;

import java.util.ArrayList;
import java.util.Date;

import net.dratelin.core.dialog.ConfirmDialog;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ArticleType;
import net.dratelin.core.model.eventbus.EventBusHistoryData;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.view.Progress;

import org.greenrobot.eventbus.EventBus;

import app.article.element.HtmlBlock;

class ArticleDetailCallback implements Callback<Article<Article>> {
    final ArticleDetailFragment fragment;
    final int articleId;
    final int page;

    final LoadMode mode;

    final String source;

    /**
     * Counts gallery re-fetches made through this callback. onResponse allows three before binding
     * the article anyway.
     */
    int retryCount = 0;

    ArticleDetailCallback(ArticleDetailFragment fragment, int articleId, int page, LoadMode mode, String source) {
        this.fragment = fragment;
        this.articleId = articleId;
        this.page = page;
        this.mode = mode;
        this.source = source;
    }

    @Override
    public void onResponse(Article<Article> newArticle, String error) throws Exception {
        try {
            // A fresh millisecond-based id for each response. It is copied onto the bound article
            // as randomId and passed to view and read tracking.
            fragment.trackingId = "" + System.currentTimeMillis();

            // Without an attached detail activity nothing can be shown, so the response is dropped
            // before any view is touched.
            if (fragment.getDetailActivity() == null) {
                return;
            }

            if (fragment.webView != null) {
                ViewUtils.pauseMediaInWebView(fragment.webView);
            }

            if (newArticle != null) {
                fragment.getDetailActivity().updateCommentFlag(newArticle);
                // bindArticle later reads showType: 1 can force video mode. ArticleLoadCallback
                // also reads it: 2 selects the gallery grid.
                newArticle.showType = fragment.getDetailActivity().getArticleType();
            }

            // This is the error path. It is taken only when the response is null and the
            // fragment's current article has no content yet or has a different id or page. A null
            // response for the article already shown falls through and rebinds that article.
            if (newArticle == null && fragment.article != null && (fragment.article.content == null || fragment.article.articleId != articleId || fragment.article.page != page)) {
                Progress.close();

                fragment.refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                fragment.refreshLayout.finishRefresh();
                fragment.refreshLayout.setEnableRefresh(true);

                // No content yet, so the LOADING row is swapped for an inline error row. The
                // removal is notified at the new list size, which is the index LOADING had when it
                // was last, as onCreateView adds it.
                if (fragment.article.content == null && fragment.items != null) {
                    if (fragment.items.contains(HtmlBlock.LOADING)) {
                        fragment.items.remove(HtmlBlock.LOADING);
                        fragment.adapter.notifyItemRemoved(fragment.items.size());
                        // Posted to the list's queue; ErrorItemRunnable appends the error row and
                        // refreshes the whole adapter.
                        fragment.recyclerView.post(new ErrorItemRunnable(ArticleDetailCallback.this));
                    }
                } else {
                    // Content is already on screen, so it stays, and a dialog is offered whose
                    // confirm button repeats the same load through RetryRunnable.
                    new ConfirmDialog(fragment.getContext()).content("Rất tiếc, nội dung bài viết không tải được.\nBạn vui lòng kiểm tra kết nối mạng hoặc thử lại.").confirmText("Thử lại").doneText("Đóng").confirm(new RetryRunnable(ArticleDetailCallback.this)).show();
                }

                return;
            }

            if (newArticle != null) {
                // A normal-mode article replacing a MODE_VIEW list drops the rows.
                // ArticleLoadCallback then sees a null list, and a cached load builds a new
                // adapter.
                if (newArticle.modeView != 1 && fragment.items != null && fragment.items.contains(HtmlBlock.MODE_VIEW)) {
                    fragment.items = null;
                }

                newArticle.page = page;
                // If the share URL contains neither of the two host markers, it opens in the web
                // view activity instead, and the fragment keeps its previous article.
                if (!newArticle.shareUrl.contains("newsportal.example") && !newArticle.shareUrl.contains("newsgroup.example")) {
                    ActivityWebView.show(fragment.getDetailActivity(), newArticle.shareUrl);
                    return;
                }
                fragment.article = newArticle;
                fragment.article.randomId = fragment.trackingId;
                fragment.refreshLayout.setEnableRefresh(true);
                fragment.recyclerView.setTouchView(null);

                // Read tracking starts only for the visible page and only when the word count is
                // positive. The 50 call clears pending timers; the 100 call schedules a second
                // event without clearing.
                if (fragment.article.wordCount > 0 && fragment.getPosition() == fragment.getDetailActivity().getCurrentPosition()) {
                    fragment.trackRead("LOAD", 50);
                    fragment.trackReadTime("LOAD", 100, false);
                }
            }

            if (fragment.article != null) {
                // The history list is created once per fragment and posted as a sticky event, so
                // subscribers get this same list object and see later additions.
                if (fragment.history == null) {
                    fragment.history = new ArrayList<>();
                    EventBus.getDefault().postSticky(new EventBusHistoryData<>("ActivityArticleDetail.class", fragment.getPosition(), fragment.isCurrentPage(), fragment.history));
                }
                // Consecutive duplicates are skipped. Example: with history [A p1], reloading A p1
                // adds nothing, while A p2 adds a second entry.
                if (fragment.history.size() > 0) {
                    Article a = fragment.history.get(fragment.history.size() - 1);
                    if (fragment.article.articleId != a.articleId || fragment.article.page != a.page) {
                        fragment.history.add(fragment.article);
                    }
                } else {
                    fragment.history.add(fragment.article);
                }
            }

            // The previous inline player is torn down before binding. In video mode bindArticle
            // creates a new one.
            fragment.videoContainer.removeAllViews();

            if (fragment.videoPlayer != null) {
                fragment.videoPlayer.releasePlayer();
                fragment.videoPlayer = null;
            }
            // The activity-level player is released only when this fragment is the current page.
            if (!(fragment.getPosition() != fragment.getDetailActivity().getCurrentPosition() || fragment.getDetailActivity().getVideoPlayer() == null)) {
                fragment.getDetailActivity().getVideoPlayer().releasePlayer();
                fragment.getDetailActivity().setVideoPlayer(null);
            }

            fragment.refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
            fragment.refreshLayout.finishRefresh();
            fragment.refreshLayout.setEnableRefresh(true);
            if (fragment.article != null) {
                // Galleries without photos are fetched again, up to three times
                if (retryCount < 3 && fragment.article.articleType == ArticleType.GALlERY.getId() && (fragment.article.photos == null || fragment.article.photos.length == 0)) {
                    retryCount++;
                    // Re-requests with this same callback, so retryCount carries over. The fourth
                    // photo-less response binds the article as it is.
                    ApiAdapter.getArticleDetail(fragment.getContext(), articleId, page, true, this);
                } else {
                    // PrefetchRunnable runs after the comment total arrives through
                    // TotalCommentCallback, but only when the mode is not GET_NEW.
                    fragment.bindArticle(mode, source, new PrefetchRunnable(ArticleDetailCallback.this), false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
