/*
 * Opens the comment detail screen for a comment-detail URL, using the client's activity and
 * article. If CommentReply.fromUrl returns null nothing opens, and exceptions are only logged.
 */
package app.article.refresh;

import net.dratelin.detail.model.CommentReply;
import net.dratelin.detail.page.ActivityCommentDetail;

class OpenCommentRunnable implements Runnable {
    final CommentWebViewClient client;
    final String url;

    OpenCommentRunnable(CommentWebViewClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            CommentReply reply = CommentReply.fromUrl(url);
            if (reply == null) {
                return;
            }

            ActivityCommentDetail.start(client.detail, client.article, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
