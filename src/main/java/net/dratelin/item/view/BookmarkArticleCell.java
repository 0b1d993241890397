/*
 * Binds an Article to a compact card with a small rounded thumbnail and a bookmark-style title,
 * and opens the article on tap. refresh stores the article first, so onClick always acts on the
 * latest one, and then fills the saved icon, thumbnail and title in turn. TopicCell builds the
 * cards of its horizontal strip from this class.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import net.dratelin.core.DrateLin;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;

import res.DrawableRes;
import res.LayoutIds;

public class BookmarkArticleCell extends BaseCellView {

    public BookmarkArticleCell(Context context) {
        super(context);
        // The bookmark long-click is wired once here, with a null argument; refresh does not
        // rebind it.
        bindBookmarkLongClick(null);
    }

    @Override
    public void refresh(final Article article) {

        try {
            this.article = article;
            // A null article is still stored, so a later onClick returns early instead of opening
            // the previous article.
            if (article == null) {
                return;
            }

            updateSavedIcon(article.articleId);
            if (thumbnail != null) {
                thumbnail.checkArticle(article);
                thumbnail.applyRadius(AppUtils.dp2px(4.0));
                Glide.with(getContext())
                    .load(ImageResize.RECTANGLE_SMALL.convert(getContext(), article.thumbnailUrl))
                    .apply(new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.placeholderSmall).error(DrawableRes.placeholderSmall))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail);
            }

            if (titleView != null) {
                // getTitleSpanBookmark is given 5 as its extra argument; the other cards use
                // getTitleSpanSimple instead.
                titleView.setText(article.getTitleSpanBookmark(getContext(), 5));
            }

            bindTitleColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.cellBookmarkArticle;
    }

    @Override
    public void onClick(View view) {
        if (article == null) {
            return;
        }
        // TopicCell's adapter sets boxName to "boxtopic" on each of its articles, so only cards
        // inside a topic strip report a home selection before opening.
        if (!TextUtils.isEmpty(article.boxName) && article.boxName.equals("boxtopic")) {
            DrateLin.trackingSelectArticleAtHomeGTM(getContext(), this.article, false, "");
        }
        openDetail(view, article);
    }
}
