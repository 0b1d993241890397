/*
 * Appends a centred italic error paragraph to the fragment's rows and refreshes the whole adapter.
 * ArticleDetailCallback posts it after removing the LOADING row when no content could be loaded.
 */
package app.article.detail;

import app.article.console.HtmlTag;
import app.article.element.HtmlBlock;

class ErrorItemRunnable implements Runnable {
    final ArticleDetailCallback callback;

    ErrorItemRunnable(ArticleDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        HtmlBlock b = new HtmlBlock();
        b.tagType = HtmlTag.P;
        b.outerHtml = "<br/><br/><p><i>Rất tiếc, nội dung bài viết không tải được.<br/>Bạn vui lòng kiểm tra kết nối mạng hoặc thử lại.</i></p>";
        b.align = "center";
        callback.fragment.items.add(b);
        callback.fragment.adapter.notifyDataSetChanged();
    }
}
