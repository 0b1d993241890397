/*
 * Binds an Article to a wide card and recolours every part for night or day mode. The card has a
 * large 5:3 thumbnail, a page-view count, a comment count, an age, a star folder link, and save
 * and share buttons. refresh stores the article and binds each view only when the inflated layout
 * has it, so layouts that omit some views still work. An exception during binding is printed, and
 * the views not yet reached keep their earlier state. onClick opens the detail screen, posts the
 * star name as a sticky event, and then chooses one of three tracking calls from boxName.
 */
package net.dratelin.item.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import app.holder.SelectionListener;
import net.dratelin.core.DrateLin;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.eventbus.EventBusStarName;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.SavedUtils;

import org.greenrobot.eventbus.EventBus;

import res.DrawableRes;
import res.IdRes;
import res.LayoutIds;

public class ImageArticleCell extends BaseCellView {

    /**
     * Looked up once in the constructor, together with pageViewText; if either is missing from the
     * layout, refresh skips the page-view section.
     */
    private ImageView pageViewIcon;
    private TextView pageViewText;

    public ImageArticleCell(Context context) {
        super(context);

        pageViewIcon = (ImageView) findViewById(IdRes.pageViewIcon);
        pageViewText = (TextView) findViewById(IdRes.pageViewText);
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

            // page view
            if (pageViewIcon != null && pageViewText != null) {
                String pageView = article.getPageView();
                // An empty page-view string hides both icon and text, so a reused cell does not
                // keep showing the previous article's count.
                if (pageView.length() > 0) {
                    pageViewIcon.setVisibility(View.VISIBLE);
                    pageViewText.setVisibility(View.VISIBLE);

                    pageViewText.setText(pageView);
                    pageViewText.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178FD6"));
                    pageViewIcon.setImageResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.pageViewNight : DrawableRes.pageView);
                } else {
                    pageViewIcon.setVisibility(View.GONE);
                    pageViewText.setVisibility(View.GONE);
                }
            }

            if (thumbnail != null) {
                // The thumbnail spans the screen minus AppUtils.dp2px(24.0). Its height follows
                // from that width through ImageRatio.SIZE_5x3, so the width must be set before the
                // height.
                thumbnail.getLayoutParams().width = (int) getScreenWidth() - AppUtils.dp2px(24.0);
                thumbnail.getLayoutParams().height = (int) (ImageRatio.SIZE_5x3.getHeight(thumbnail.getLayoutParams().width));
                thumbnail.checkArticle(article);
                thumbnail.applyRadius(AppUtils.dp2px(4.0));
                // Thumbnails taller than AppUtils.dp2px(100.0) request the larger RECTANGLE size;
                // smaller ones request RECTANGLE_SMALL.
                Glide.with(getContext())
                    .load((thumbnail.getLayoutParams().height > AppUtils.dp2px(100.0) ? ImageResize.RECTANGLE : ImageResize.RECTANGLE_SMALL).convert(getContext(), article.thumbnailUrl))
                    .apply(new RequestOptions().dontTransform().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565).placeholder(DrawableRes.placeholderLarge).error(DrawableRes.placeholderLarge))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(thumbnail);
            }

            if (titleView != null) {
                titleView.setText(article.getTitleSpanSimple(getContext()));
            }

            if (tagView != null) {
                tagView.setText(article.totalComment + "");
                // Comments show only from five upward: a totalComment of 4 hides the count and the
                // comment button, while 5 shows both.
                tagView.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                if (commentButton != null) {
                    commentButton.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                }
            }

            if (subtitleView != null) {
                subtitleView.setText(new TimeRemain(article.publishTime).toString());
            }

            ImageView savedButton = (ImageView) findViewById(IdRes.bookmarkButton);
            if (savedButton != null) {
                savedIcon.setBackgroundResource(0);
                // Saved articles get the day or night saved icon; unsaved ones get the single
                // unsaved icon in either mode.
                savedButton.setBackgroundResource(SavedUtils.isArticleExisted(getContext(), article.articleId) ? ConfigUtils.isNightMode(getContext()) ? DrawableRes.bookmarkSavedNight : DrawableRes.bookmarkSaved : DrawableRes.bookmarkUnsaved);
                // A tap plays a bounce and then calls performLongClick, so it reaches whatever
                // long-click handler the cell has.
                savedButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AnimationManager.startBounceAnimation(view);
                        performLongClick();
                    }

                });
            }

            View shareButton = findViewById(IdRes.shareButton);
            if (shareButton != null) {
                shareButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        AnimationManager.startBounceAnimation(view);
                        // The context is cast to Activity, so sharing needs the cell to be created
                        // with an Activity context.
                        AppUtils.share((Activity) getContext(), article.shareUrl);
                    }

                });
            }

            // The folder link shows only for a star name with non-whitespace text; a null or blank
            // name runs bindCategory instead.
            if (folderView != null && article.starName != null && article.starName.trim().length() > 0) {
                folderView.setVisibility(VISIBLE);
                folderView.setText(article.starName);
                folderView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        try {
                            Star star = new Star();
                            // starId must parse as an int; a non-numeric id throws, the catch
                            // below prints it, and no star is selected.
                            star.id = Integer.parseInt(article.starId);
                            star.name = article.starName;
                            // The star is reported only when the hosting context implements
                            // SelectionListener; otherwise the tap does nothing.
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

            if (commentButton != null) {
                // From here on every view that exists is recoloured for the current mode on each
                // refresh, so a rebound cell takes on the mode in force at that moment.
                commentButton.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.commentBackgroundNight : DrawableRes.commentBackground);
            }

            if (savedIcon != null) {
                savedIcon.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.bookmarkSavedNight : DrawableRes.bookmarkSaved);
            }

            if (subtitleView != null) {
                subtitleView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#979797"));
            }

            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#0A0A0A"));
            }

            if (folderView != null) {
                folderView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178FD6"));
            }

            if (tagView != null) {
                tagView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178FD6"));
            }

            // The cell's own background is near-black at night and white by day.
            setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#0B0B0B" : "#FFFFFF"));
            if (overlay != null) {
                overlay.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#F3F3F3"));
            }

            bindTitleColor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.cellImageArticle;
    }

    @Override
    public void onClick(View view) {
        openDetail(view, article);
        // EventBus keeps a sticky event for subscribers that register after the post, such as a
        // detail screen started just above.
        EventBus.getDefault().postSticky(new EventBusStarName<String>("ActivityArticleDetail.class", article.starName));

        // boxName picks the tracking: "YourStarTab" reports a star selection, any other non-empty
        // value reports a home selection, and a null or empty value reports a selection from
        // another screen.
        if (!TextUtils.isEmpty(article.boxName) && article.boxName.equals("YourStarTab")) {
            DrateLin.trackingSelectItemOfStarGTM(getContext(), article, article.starName);
        } else if (!TextUtils.isEmpty(article.boxName) && !article.boxName.equals("YourStarTab")) {
            DrateLin.trackingSelectArticleAtHomeGTM(getContext(), article, false, "");
        } else {
            DrateLin.trackingSelectArticleAtOtherScreenGTM(getContext(), article);
        }
    }
}
