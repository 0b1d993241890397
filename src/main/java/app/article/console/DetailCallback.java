/*
 * Callbacks for a loaded article, retry requests and loading-state changes.
 */
package app.article.console;

import net.dratelin.core.model.Article;

public interface DetailCallback {
    void onArticleLoaded(Article article);
    void onRetry();
    void onLoadingChanged(boolean isLoading);
}
