/*
 * Click listener holding the detail activity and block; each click runs an OpenLinkTask directly
 * on the calling thread to open the block's link.
 */
package app.article.element;

import android.view.View;

import net.dratelin.detail.page.ActivityArticleDetail;

class LinkClickListener implements View.OnClickListener {
    final ActivityArticleDetail detail;
    final HtmlBlock block;

    LinkClickListener(ActivityArticleDetail detail, HtmlBlock block) {
        this.detail = detail;
        this.block = block;
    }

    @Override
    public void onClick(View view) {
        new OpenLinkTask(this).run();
    }


}
