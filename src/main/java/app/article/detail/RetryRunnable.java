/*
 * Repeats the failed load with the original article id, page, mode and source; run from the retry
 * button of ArticleDetailCallback's error dialog.
 */
package app.article.detail;

class RetryRunnable implements Runnable {
    final ArticleDetailCallback callback;

    RetryRunnable(ArticleDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.loadArticle(callback.articleId, callback.page, callback.mode, callback.source);
    }
}
