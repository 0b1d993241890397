/*
 * Opens the block's sourceUrl in ActivityWebView, titled "Tác giả: " plus the block's outerHtml as
 * plain text with "|" removed and trimmed.
 */
package app.article.element;

import android.text.Html;

import net.dratelin.core.page.ActivityWebView;

class OpenLinkTask implements Runnable {
    final LinkClickListener listener;

    OpenLinkTask(LinkClickListener linkListener) {
        this.listener = linkListener;
    }

    @Override
    public void run() {
        ActivityWebView.show(listener.detail, listener.block.sourceUrl, "Tác giả: " + Html.fromHtml(listener.block.outerHtml.replace("|", "")).toString().trim());
    }
}
