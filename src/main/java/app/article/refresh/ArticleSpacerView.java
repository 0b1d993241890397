/*
 * A blank spacer view placed among article blocks. Its minimum height is 12 dp when the block's
 * article reports isViewApp(), and 72 dp otherwise. refresh() shrinks the tall variant to a fixed
 * 12 dp one second later.
 */
package app.article.refresh;

import android.content.Context;
import android.view.View;

import app.article.element.HtmlBlock;
import net.dratelin.core.util.AppUtils;

public class ArticleSpacerView extends View implements Refreshable {
    private HtmlBlock item;

    public ArticleSpacerView(Context context, HtmlBlock article) {
        super(context);
        if (article.article != null) {
            setMinimumHeight(AppUtils.dp2px(
                article.article.isViewApp() ? 12 : 72));
        }
        this.item = article;
    }

    @Override
    public void refresh() {
        if (item != null && item.article != null && !item.article.isViewApp()) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This needs layout params, which exist only once the view is attached;
                        // the catch prints any exception.
                        getLayoutParams().height = AppUtils.dp2px(12);
                        setMinimumHeight(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1000);
        }
    }
}
