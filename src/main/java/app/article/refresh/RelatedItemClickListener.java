/*
 * Handles a tap on one related-article row. With no network it shows a toast. Otherwise it
 * requests the article's detail, whose callback only sends tracking, and at once asks the owner's
 * host fragment to load that article from the "box_see_more" source.
 */
package app.article.refresh;

import android.content.Context;
import android.view.View;

import res.StringRes;
import app.article.console.LoadMode;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;

class RelatedItemClickListener implements View.OnClickListener {
    final Context context;
    final Article article;
    final RelatedArticles owner;

    RelatedItemClickListener(RelatedArticles owner, Context context, Article article) {
        this.owner = owner;
        this.context = context;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, owner.getContext().getString(StringRes.noNetwork));
        } else {
            ApiAdapter.getArticleDetail(context, article.articleId, 1, false,
                    new RelatedTrackingCallback(this));
            owner.host.loadArticle(article.articleId, article.page, LoadMode.FROM_OTHER, "box_see_more");
        }
    }
}
