/*
 * Runs 200 ms after a page finishes in ArticleWebViewClient and asks the web view and its parent
 * for new layout. Except for the special view-app display, the parent's height is set to -2, the
 * value of WRAP_CONTENT, so it follows the page.
 */
package app.article.element;

import android.view.View;

import net.dratelin.core.config.model.DisplayConfig;

class WebLayoutRefresher implements Runnable {
    final ArticleWebViewClient client;

    WebLayoutRefresher(ArticleWebViewClient client) {
        this.client = client;
    }

    @Override
    public void run() {
        client.webView.requestLayout();
        client.webView.invalidate();
        if (client.webView.getParent() != null) {
            client.webView.getParent().requestLayout();
            if (client.article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                ((View) client.webView.getParent()).getLayoutParams().height = -2;
            }
        }
    }
}
