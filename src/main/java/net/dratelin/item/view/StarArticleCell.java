/*
 * Binds an Article to the list card used for star and home feeds: a small rounded thumbnail,
 * comment count, age, title, and either a star folder link or a category. refresh first lets a
 * MoreCheckingListener carried in the article's cellTag check the first child view, then binds the
 * rest. onClick opens the video or text detail and then picks a tracking call, with screenName
 * taking precedence over boxName. SmallArticleCell reuses all of this with a narrower thumbnail.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.holder.SelectionListener;
import net.dratelin.core.DrateLin;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.eventbus.EventBusStarName;
import net.dratelin.core.model.ui.MoreCheckingListener;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;

import org.greenrobot.eventbus.EventBus;

import res.DrawableRes;
import res.LayoutIds;

public class StarArticleCell extends BaseCellView {

    public StarArticleCell(Context context) {
        super(context);
        bindBookmarkLongClick(null);
    }

    /**
     * The compact flag goes to the base class; getCustomLayout reads it to choose the small
     * layout.
     */
    public StarArticleCell(Context context, boolean compact) {
        super(context, compact);
        bindBookmarkLongClick(null);
    }

    @Override
    public void refresh(final Article article) {

        try {
            this.article = article;
            if (article == null) {
                return;
            }

            updateSavedIcon(article.articleId);
            // Runs before the title check below, so the first child view is checked even for an
            // article without a title.
            if (article.cellTag != null && article.cellTag.data != null && article.cellTag.data instanceof MoreCheckingListener) {
                ((MoreCheckingListener) article.cellTag.data).validateView(getChildAt(0));
            }

            // An article with no title stops here, and the thumbnail, counts and texts keep
            // whatever the previous binding left.
            if (article.title == null) {
                return;
            }

            if (thumbnail != null) {
                thumbnail.checkArticle(article);
                thumbnail.applyRadius(AppUtils.dp2px(4.0));
                Glide.with(getContext())
                    .load(ImageResize.RECTANGLE_SMALL.convert(getContext(), article.thumbnailUrl))
                    .apply(new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(DrawableRes.placeholderSmall).error(DrawableRes.placeholderSmall))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail);
            }

            if (tagView != null) {
                tagView.setText(article.totalComment + "");
                // Count and comment button are visible only from five comments upward; 4 hides
                // both.
                tagView.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                if (commentButton != null) {
                    commentButton.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                }
            }

            if (subtitleView != null) {
                subtitleView.setText(new TimeRemain(article.publishTime).toString());
            }

            if (titleView != null) {
                titleView.setText(article.getTitleSpanSimple(getContext()));
            }

            // A star name with visible text turns folderView into a link that reports the star to
            // a SelectionListener host; a null or blank name calls bindCategory instead.
            if (folderView != null && article.starName != null && article.starName.trim().length() > 0) {
                folderView.setVisibility(VISIBLE);
                folderView.setText(article.starName);
                folderView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            Star star = new Star();
                            // A non-numeric starId throws here; the catch prints it and no star is
                            // reported.
                            star.id = Integer.parseInt(article.starId);
                            star.name = article.starName;
                            if (getContext() instanceof SelectionListener) {
                                ((SelectionListener) getContext()).onStarSelected(star);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            } else {
                bindCategory();
            }

            if (overlay != null) {
                overlay.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#333333" : "#F3F3F3"));
            }

            bindTitleColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        // The small layout needs both a small screen and a compact cell; if either is false,
        // cellStarArticle is used.
        return AppUtils.isSmallScreen() && compact ? LayoutIds.cellStarArticleSmall : LayoutIds.cellStarArticle;
    }

    @Override
    public void onClick(View view) {

        // Only a single in-cell video goes to the video detail, and the sticky star-name event is
        // posted only on the normal detail path.
        if (article.isVideoInCell(getContext()) && article.getVideoSize() == 1) {
            startVideoDetail(view, article);
        } else {
            openDetail(view, article);
            EventBus.getDefault().postSticky(
                new EventBusStarName<String>("ActivityArticleDetail.class", article.starName));
        }

        // A non-empty screenName wins and records a bookmark-screen event, even when boxName is
        // "build_top_star". Otherwise "build_top_star" reports a home selection flagged true with
        // the star name, and any other box reports a plain home selection.
        if (!TextUtils.isEmpty(article.screenName)) {
            DrateLin.trackingBookmarkScreenGTM(getContext(), article);
        } else if (!TextUtils.isEmpty(article.boxName) && article.boxName.equals("build_top_star")) {
            DrateLin.trackingSelectArticleAtHomeGTM(getContext(), article, true, article.starName);
        } else {
            DrateLin.trackingSelectArticleAtHomeGTM(getContext(), article, false, "");
        }
    }
}
