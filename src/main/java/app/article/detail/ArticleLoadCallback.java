/*
 * Receives the body blocks from ArticleContentLoader and turns them into the fragment's list. It
 * picks the layout manager and builds the rows: cached non-view-app loads go through
 * ApplyItemsRunnable on the list's queue, other loads get a new adapter at once. It numbers the
 * rows and requests the comment total, whose TotalCommentCallback runs afterLoad. Whatever
 * happens, it then opens a comment screen or gallery photo the activity has pending for the
 * current page.
 */
package app.article.detail;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.article.adapter.ArticleAdapter;
import app.article.console.LoadMode;
import app.article.element.HtmlBlock;

import java.util.ArrayList;

import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.ArticleType;
import net.dratelin.core.task.SimpleCallback;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.page.ActivityCommentDetail;

class ArticleLoadCallback implements SimpleCallback<ArrayList<HtmlBlock>> {
    final ArticleDetailFragment fragment;
    final LoadMode mode;
    final boolean reload;
    final Runnable afterLoad;

    ArticleLoadCallback(ArticleDetailFragment fragment, LoadMode loadMode, boolean reload, Runnable afterLoad) {
        this.fragment = fragment;
        this.mode = loadMode;
        this.reload = reload;
        this.afterLoad = afterLoad;
    }

    @Override
    public void onResponse(ArrayList<HtmlBlock> items) {

        // Closed before anything else, so a FROM_OTHER progress dialog does not outlive a failure
        // further down.
        Progress.close();

        try {
            // Galleries with photos, by article type or showType 2, use a two-column staggered
            // grid. Leaving a gallery switches to a ScrollableLayoutManager; otherwise the current
            // manager is kept.
            boolean isGallerySmart = fragment.article.photos != null && fragment.article.photos.length > 0 && (fragment.article.articleType == ArticleType.GALlERY.getId() || fragment.article.showType == 2);

            if (isGallerySmart) {
                fragment.layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            } else {
                if (fragment.layoutManager instanceof StaggeredGridLayoutManager) {
                    fragment.layoutManager = new ScrollableLayoutManager(ArticleLoadCallback.this, fragment.getContext(), RecyclerView.VERTICAL, false);
                }
            }

            fragment.recyclerView.setLayoutManager(fragment.layoutManager);
            // A cached gallery gets a fresh adapter over the existing rows right away.
            if (isGallerySmart && mode == LoadMode.USE_CACHE) {
                ArticleAdapter galleryAdapter = new ArticleAdapter(fragment, fragment.article, fragment.items, fragment.commentView);
                fragment.recyclerView.setAdapter(galleryAdapter);
            }

            if (mode == LoadMode.USE_CACHE && !fragment.article.isViewApp()) {
                // items is null here, for example, after ArticleDetailCallback dropped a MODE_VIEW
                // list or after release. ApplyItemsRunnable then builds a new adapter instead of
                // notifying.
                boolean replaceAdapter = fragment.items == null;

                if (replaceAdapter) {
                    fragment.items = new ArrayList<>();
                }

                // The LOADING row is removed and the adapter fully refreshed now; the content
                // arrives on the next pass of the list's queue.
                if (fragment.items.contains(HtmlBlock.LOADING)) {
                    fragment.items.remove(HtmlBlock.LOADING);
                    fragment.adapter.notifyDataSetChanged();
                }

                fragment.recyclerView.post(new ApplyItemsRunnable(ArticleLoadCallback.this, items, replaceAdapter));
            } else {
                // Other modes rebuild synchronously into a new list and a new adapter, so no
                // incremental notifications are needed.
                fragment.items = fragment.article.isViewApp() ? new ArrayList<>() : fragment.buildHeaderItems(fragment.article);

                fragment.items.addAll(items);
                if (!fragment.article.isBlockAds()) {
                    fragment.items = fragment.insertAds(fragment.items);
                }

                if (fragment.videoMode && fragment.article.getVideoSize() > 1) {
                    for (HtmlBlock b : fragment.items) {
                        b.backgroundColor = fragment.nightMode ? "#0B0B0B" : "#E5E5E5";
                    }
                    fragment.items.add(HtmlBlock.VIDEO_GROUP);
                }

                fragment.buildDetailItems(fragment.article, fragment.items, mode, reload);

                fragment.adapter = new ArticleAdapter(fragment, fragment.article, fragment.items, fragment.commentView);
                fragment.recyclerView.setAdapter(fragment.adapter);
            }

            // set index
            if (fragment.items != null) {
                // sortOrder numbers rows from 1 in list order. On the cached path this numbers the
                // list as it stands before ApplyItemsRunnable runs.
                int index = 0;
                for (HtmlBlock b : fragment.items) {
                    b.sortOrder = ++index;
                }
            }

            // The comment total is requested after the rows are built; its callback runs
            // afterLoad.
            ApiAdapter.getTotalComment(fragment.getContext(), fragment.article.articleId, fragment.article.articleType, new TotalCommentCallback(ArticleLoadCallback.this));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even after an exception above. Only the current page consumes the activity's
            // pending comment request or gallery position, where -1 means none.
            if (!(fragment.article == null || fragment.getPosition() != fragment.getDetailActivity().getCurrentPosition())) {
                if (fragment.getDetailActivity().consumeCommentRequest()) {
                    ActivityCommentDetail.start(fragment.getActivity(), fragment.article, fragment.article.getCommentUrl(fragment.getContext()));
                } else {
                    if (fragment.article.photos != null && fragment.article.photos.length > 0) {
                        int position = fragment.getDetailActivity().consumeGalleryPosition();
                        if (position != -1) {
                            fragment.article.showGallery(fragment.getActivity(), "" + fragment.article.photos[position].photoId);
                        }
                    }
                }
            }
        }
    }
}
