/*
 * Requests the same article and page again with the boolean flag set and no callback, so nothing
 * here uses the result. ArticleDetailCallback passes it to bindArticle as the follow-up action.
 */
package app.article.detail;

import android.content.Context;

import net.dratelin.core.http.ApiAdapter;

class PrefetchRunnable implements Runnable {
    final ArticleDetailCallback callback;

    PrefetchRunnable(ArticleDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Context context = callback.fragment.getContext();
        ApiAdapter.getArticleDetail(context, callback.articleId, callback.page, true, null);
    }
}
