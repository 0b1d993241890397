/*
 * Handles the comment total requested by ArticleLoadCallback. It keeps the larger of the known and
 * returned counts, and passes the article and count to the activity's comment views when this page
 * is current. It then runs afterLoad unless the load was GET_NEW.
 */
package app.article.detail;

import app.article.console.LoadMode;

import net.dratelin.core.task.Callback;

class TotalCommentCallback implements Callback<Integer> {
    final ArticleLoadCallback callback;

    TotalCommentCallback(ArticleLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResponse(Integer result, String error) throws Exception {
        try {
            // Taking the maximum means a smaller fresh count never lowers the stored one. Example:
            // stored 12 and returned 8 keeps 12.
            callback.fragment.article.totalComment = Math.max(callback.fragment.article.totalComment, result);

            if (!(callback.fragment.getDetailActivity() == null || callback.fragment.getDetailActivity().getCurrentPosition() != callback.fragment.getPosition())) {
                callback.fragment.getDetailActivity().bindCommentArticle(callback.fragment.article);
                callback.fragment.getDetailActivity().setCommentNumber(callback.fragment.article.totalComment);
                callback.fragment.recyclerView.getLayoutManager().requestLayout();
            }

            if (callback.mode != LoadMode.GET_NEW) {
                if (callback.afterLoad != null) {
                    callback.afterLoad.run();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
