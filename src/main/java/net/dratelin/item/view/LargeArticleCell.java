/*
 * Binds an Article to a wide featured card whose thumbnail, title and bottom bar share a width of
 * two thirds of the screen. refresh loads thumbnailUrl3 at the OTHER_TOP size with the top
 * placeholder, then sets the comment count, age and category. onClick records a home selection and
 * then opens either the video detail or the ordinary detail screen.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.dratelin.core.DrateLin;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.util.AppUtils;

import res.DrawableRes;
import res.LayoutIds;

public class LargeArticleCell extends BaseCellView {

    public LargeArticleCell(Context context) {
        super(context);
        // Uses the height-aware long-click binding; the other cards here call
        // bindBookmarkLongClick.
        bindBookmarkLongClickWithHeight(null);
    }

    @Override
    public void refresh(final Article article) {

        try {
            this.article = article;
            if (article == null) {
                return;
            }

            updateSavedIcon(article.articleId);
            // Two thirds of the screen width, truncated to int: a 1080-pixel screen gives 720. The
            // same value sizes the thumbnail, the title and the bottom bar, so all three line up.
            int width = (int) (getScreenWidth() * 2.0 / 3.0);
            if (thumbnail != null) {
                thumbnail.getLayoutParams().width = width;
                thumbnail.getLayoutParams().height = (int) ImageRatio.SIZE_3x2.getWidth(width);
                thumbnail.checkArticle(article);
                // The corner radius is AppUtils.dp2px(8.0), twice the 4.0 used by the smaller
                // cards.
                thumbnail.applyRadius(AppUtils.dp2px(8.0));
                Glide.with(getContext())
                    .load(ImageResize.OTHER_TOP.convert(getContext(), article.thumbnailUrl3))
                    .apply(new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.placeholderTop).error(DrawableRes.placeholderTop))
                    .into(thumbnail);
            }

            // Count and comment button appear only from five comments upward.
            if (tagView != null) {
                tagView.setText(article.totalComment + "");
                tagView.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                if (commentButton != null) {
                    commentButton.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                }
            }

            if (titleView != null) {
                titleView.setText(article.getTitleSpanSimple(getContext()));
                titleView.getLayoutParams().width = width;
            }

            if (subtitleView != null) {
                subtitleView.setText(new TimeRemain(article.publishTime).toString());
            }

            if (bottomBar != null) {
                bottomBar.getLayoutParams().width = width;
            }

            bindCategory();
            bindTitleColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.cellLargeArticle;
    }

    @Override
    public void onClick(View view) {
        // Tracking runs before either branch, so video and non-video taps are both recorded.
        DrateLin.trackingSelectArticleAtHomeGTM(getContext(), article, false, "");
        // Only an article that shows a video in the cell and has exactly one video goes to the
        // video detail screen; every other article opens the normal detail.
        if (article.isVideoInCell(getContext()) && article.getVideoSize() == 1) {
            startVideoDetail(view, article);
        } else {
            openDetail(view, article);
        }
    }
}
