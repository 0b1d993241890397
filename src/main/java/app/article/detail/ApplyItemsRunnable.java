/*
 * Runs on the list's UI queue after a cached content load and rebuilds the fragment's rows from
 * scratch. The rows are the header, then the loaded blocks, then an optional inline ad, then
 * video-group styling, then the rows that follow the body. It then tells the RecyclerView what
 * changed. It reads and writes the fragment's items, article and adapter fields through the
 * ArticleLoadCallback it holds. ArticleLoadCallback posts it only after it has set the layout
 * manager and removed the LOADING row.
 */
package app.article.detail;

import app.article.adapter.ArticleAdapter;

import java.util.ArrayList;

import app.article.element.HtmlBlock;

class ApplyItemsRunnable implements Runnable {
    final ArticleLoadCallback callback;
    /**
     * Body blocks produced by ArticleContentLoader. They are appended after the header rows and
     * before any ad or detail rows.
     */
    final ArrayList newItems;

    /**
     * Chosen by ArticleLoadCallback from whether the fragment's list was null. It selects a
     * brand-new adapter over incremental notifications on the existing one.
     */
    final boolean replaceAdapter;

    ApplyItemsRunnable(ArticleLoadCallback callback, ArrayList newItems, boolean replaceAdapter) {
        this.callback = callback;
        this.newItems = newItems;
        this.replaceAdapter = replaceAdapter;
    }

    @Override
    public void run() {
        try {
            // Clearing first means a repeated run rebuilds the whole list rather than appending a
            // second copy of the header and body.
            callback.fragment.items.clear();
            if (!callback.fragment.article.isViewApp()) {
                callback.fragment.items.addAll(callback.fragment.buildHeaderItems(callback.fragment.article));
            }
            // Number of header items before the loaded content
            int count = callback.fragment.items.size();

            callback.fragment.items.addAll(newItems);
            if (!callback.fragment.article.isBlockAds()) {
                // insertAds returns the list it was given, with at most one ad block spliced in,
                // so reassigning the field keeps the same rows.
                callback.fragment.items = callback.fragment.insertAds(callback.fragment.items);
            }

            // A video group has more than one video. Every row gets a background chosen by night
            // mode, and a closing VIDEO_GROUP row is added.
            if (callback.fragment.videoMode && callback.fragment.article.getVideoSize() > 1) {
                for (HtmlBlock b : callback.fragment.items) {
                    b.backgroundColor = callback.fragment.nightMode ? "#0B0B0B" : "#E5E5E5";
                }
                callback.fragment.items.add(HtmlBlock.VIDEO_GROUP);
            }

            callback.fragment.adapter.setArticle(callback.fragment.article);

            // Appends the related-article, ad, topic, comment and spacer rows in place. It may
            // also insert a top banner at index 0 and notify the current adapter of it.
            callback.fragment.buildDetailItems(callback.fragment.article, callback.fragment.items, callback.mode, callback.reload);


            // replaceAdapter is true when items was null before the load. For example, 3 header
            // rows and 20 rows in all give notifyItemRangeInserted(3, 17). View-app lists have no
            // header and take the notifyDataSetChanged() path.
            if (replaceAdapter) {
                callback.fragment.adapter = new ArticleAdapter(callback.fragment, callback.fragment.article, callback.fragment.items, callback.fragment.commentView);
                callback.fragment.recyclerView.setAdapter(callback.fragment.adapter);
            } else if (count == 0) {
                callback.fragment.adapter.notifyDataSetChanged();
            } else {
                callback.fragment.adapter.notifyItemRangeInserted(count, callback.fragment.items.size() - count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
