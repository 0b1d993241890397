/*
 * Builds the "Cùng chuyên mục" (or "Video khác" on video detail) box of thumbnail rows for
 * articles in the same category. The constructor registers the view with the host fragment and
 * pre-builds a fixed set of empty rows. setArticles() stores a list and calls refresh(), which
 * fills the rows in order and clears any leftover ones. With no articles, refresh() falls back
 * once to the source article's sameArticles after 800 ms and hides the box if that list is also
 * empty. A tap either loads the article in the host or opens a separate video detail activity.
 */
package app.article.refresh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anim.AnimRes;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;
import app.article.console.LoadMode;
import app.article.detail.ArticleDetailFragment;
import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.view.ExViewText;
import net.dratelin.core.view.ThumbnailView;
import net.dratelin.detail.page.ActivityArticleDetailVideo;

public class SameCategoryView extends LinearLayout implements Refreshable {
    private final int padding = AppUtils.dp2px(12);
    private TextView titleView;
    private LinearLayout listContainer;
    private boolean nightMode;
    /**
     * Null until setArticles is called. refresh() reads it both when posting and inside each
     * posted Runnable.
     */
    private Article[] articles;
    private ArticleDetailFragment host;

    /**
     * Stored only so getAdapterPosition can hand back the constructor's value.
     */
    private int adapterPosition;
    /**
     * Blocks a second video launch while one is in progress. openVideoDetail re-enables it 500 ms
     * after each attempt.
     */
    private boolean videoLaunchAllowed = true;

    /**
     * Holds the sameArticles list used as the fallback when no articles arrive.
     */
    private Article sourceArticle;
    /**
     * Set once the fallback has been tried. A later empty refresh() then hides the box at once
     * instead of waiting again.
     */
    private boolean fallbackLoaded = false;

    public SameCategoryView(ArticleDetailFragment host, Article article, int adapterPosition) {
        super(host.getContext());

        setId(ViewIds.sameCategory);
        this.host = host;
        this.sourceArticle = article;
        // Registers this view with the fragment before any rows exist. Whatever list arrives is
        // bound by refresh().
        host.setArticlesListener(this);
        fallbackLoaded = false;

        Context context = host.getContext();
        nightMode = ConfigUtils.isNightMode(context);
        this.adapterPosition = adapterPosition;

        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setPadding(0, AppUtils.dp2px(12), 0, 0);

        View m = new View(context);
        m.setBackgroundColor(ConfigUtils.isNightMode(context) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EEEEEE"));
        LayoutParams m_p = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(4));
        addView(m, m_p);

        // Title
        LinearLayout titleLayout = new LinearLayout(context);
        titleLayout.setOrientation(LinearLayout.HORIZONTAL);

        titleView = new ExViewText(context);
        titleView.setTag("extra");
        titleView.setTextColor(nightMode ? Color.parseColor("#CCCCCC") : Color.BLACK);
        titleView.setText(Html.fromHtml("<b>" + (host.isVideoDetail() ? "Video khác" : "Cùng chuyên mục") + "</b>"));
        titleLayout.addView(titleView);

        View line = new View(context);
        line.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.lineTitleNight : DrawableRes.lineTitleSameCategory);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(2));
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = padding;
        lp.bottomMargin = padding / 2 + AppUtils.dp2px(3);
        titleLayout.addView(line, lp);
        titleLayout.setPadding(padding, padding, padding, padding / 2);

        addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setPadding(0, AppUtils.dp2px(8), 0, 0);
        addView(listContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Rows are pre-built and only rebound later: 24 on video detail, otherwise 4. A divider
        // goes between rows, so 4 rows give 7 children: 4 rows and 3 dividers.
        final int COUNT = host.isVideoDetail() ? 24 : 4;
        for (int i = 0; i < COUNT; i++) {
            View view = createItemView(context);
            listContainer.addView(view);

            if (i < COUNT - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#E4E4E4"));
                LayoutParams dl_p = new LayoutParams(
                        LayoutParams.MATCH_PARENT, AppUtils.dp2px(1));
                dl_p.leftMargin = dl_p.rightMargin = padding;
                listContainer.addView(divider, dl_p);
            }
        }

        if (ConfigUtils.isNightMode(host.getContext())) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        FontUtils.validateFonts(this);
        titleView.setTypeface(FontUtils.getFontBoldExtra(), Typeface.BOLD);
    }

    /**
     * Builds an empty row: a 160×96 dp thumbnail on the left and a title at least 84 dp tall on
     * the right. Text, image and click handler are set later in refresh().
     */
    private View createItemView(Context context) {
        FrameLayout view = new FrameLayout(context);
        view.setBackgroundResource(DrawableRes.itemBackground);
        view.setPadding(padding, 0, padding, 0);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        //view thumbnail
        ThumbnailView thumbnailView = new ThumbnailView(context);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailView.setBackgroundResource(DrawableRes.thumbnailBackground);
        thumbnailView.setId(ViewIds.thumbnail);
        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
                AppUtils.dp2px(160), AppUtils.dp2px(96));
        img_params.topMargin = img_params.bottomMargin = AppUtils.dp2px(8);
        layout.addView(thumbnailView, img_params);

        //view title
        ExViewText titleView = new ExViewText(context);
        titleView.setId(ViewIds.title);
        titleView.setTextColor(Color.parseColor("#343434"));
        titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.2f);
        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(context, -0.5f));
        titleView.setMinHeight(AppUtils.dp2px(84));

        LinearLayout desLayout = new LinearLayout(context);
        desLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams txt_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int mrl = AppUtils.dp2px(8);
        txt_params.rightMargin = txt_params.leftMargin = mrl;
        txt_params.topMargin = mrl / 2;
        desLayout.addView(titleView, txt_params);
        layout.addView(desLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        view.addView(layout);
        return view;
    }

    /**
     * Removes every row, which leaves refresh() nothing to rebind, and collapses the title and the
     * whole view to GONE.
     */
    private void hide() {
        try {
            if (listContainer != null) {
                listContainer.removeAllViews();
                listContainer.setVisibility(View.GONE);
            }
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
            this.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title is sized at base +0.5. Then the view either binds articles into the existing rows
     * or takes the empty-list path.
     */
    @Override
    public void refresh() {
        try {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(host.getContext(), 0.5f));

            int index = 0;
            if (articles != null && articles.length > 0) {
                for (int i = 0; i < listContainer.getChildCount(); i++) {
                    final View view = listContainer.getChildAt(i);
                    final TextView titleView = (TextView) view.findViewById(ViewIds.title);
                    // Dividers have no title view. They are skipped before index++, so index
                    // counts rows only.
                    if (titleView == null) continue;

                    // Captures the row's article index for the posted Runnable.
                    final int defIndex = index;

                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final ThumbnailView thumbnailView = (ThumbnailView) view.findViewById(ViewIds.thumbnail);
                                thumbnailView.applyRadius(12);
                                TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(host.getContext(), -0.5f));

                                // More rows than articles leaves the extra rows blank. For
                                // example, 3 articles in 4 rows bind rows 0–2, and row 3 goes to
                                // the else branch.
                                if (articles != null && articles.length > defIndex) {
                                    Article article = articles[defIndex];
                                    // The 1-based position is passed on to the video activity as
                                    // an extra.
                                    article.position = (defIndex + 1);
                                    if (host != null && host.isVideoDetail()) {
                                        article.isVideoDetail = true;
                                    }
                                    article.totalShare = 0;

                                    titleView.setText(article.getTitleSpan(host.getContext(), 5));

                                    applyTitleColor(titleView, article);
                                    // After checkArticle, the thumbnail loads at the small
                                    // rectangle size with RGB_565 decoding. The memory cache is
                                    // skipped, disk caching is kept, and thumbnailDefault is shown
                                    // on error.
                                    thumbnailView.checkArticle(article);

                                    (article.thumbnailUrl.endsWith("gif") ?
                                            Glide.with(host.getContext())
                                                    .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(host.getContext(), article.thumbnailUrl))
                                                    .apply(new RequestOptions()
                                                            .error(DrawableRes.thumbnailDefault)
                                                            .skipMemoryCache(true)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .format(DecodeFormat.PREFER_RGB_565)) :
                                            Glide.with(host.getContext())
                                                    .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(host.getContext(), article.thumbnailUrl))
                                                    .apply(new RequestOptions()
                                                            .error(DrawableRes.thumbnailDefault)
                                                            .skipMemoryCache(true)
                                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                                            .format(DecodeFormat.PREFER_RGB_565))
                                    )
                                            .into(thumbnailView);

                                    view.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!AppUtils.isNetworkAvailable(host.getContext())) {
                                                AppUtils.showToast(host.getContext(), getContext().getString(StringRes.noNetwork));
                                            } else {
                                                // Uses the article's own category or, failing that,
                                                // the top-level category derived from its original
                                                // category, for tracking only.
                                                Category cate = article.category != null ? article.category :
                                                        Category.getCategory(host.getContext(), Category.getTopLevelId(host.getContext(), article.getOriginalCate(host.getContext())));

                                                DrateLin.trackingDetailBoxGTM(host.getContext(), article, cate, "Cùng chuyên mục");
                                                // The video activity opens only when the article
                                                // reports a video in its cell and exactly one video.
                                                // Every other case reloads the host fragment in
                                                // place with the "box_other" source.
                                                if (!article.isVideoInCell(host.getContext()) || article.getVideoSize() != 1) {
                                                    host.loadArticle(article.articleId, article.page, LoadMode.FROM_OTHER, "box_other");
                                                } else {
                                                    openVideoDetail(article);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    // Blanks a row that has no article: clears the text, cancels
                                    // any pending Glide load and disables clicks.
                                    titleView.setText("");
                                    Glide.with(host.getContext()).clear(thumbnailView);
                                    thumbnailView.setImageDrawable(null);
                                    view.setOnClickListener(null);
                                    view.setClickable(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    index++;
                }
            } else {
                // No articles yet: on the first empty refresh, wait 800 ms for a list to arrive
                // before trying the fallback.
                if (!fallbackLoaded) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // fall back to the source article's own same-category list
                            if (sourceArticle != null && sourceArticle.sameArticles != null &&
                                    sourceArticle.sameArticles.length > 0 &&
                                    (articles == null || (articles != null && articles.length == 0))) {
                                // setArticles re-enters refresh() with the fallback list, which
                                // then takes the binding branch.
                                fallbackLoaded = true;
                                setArticles(sourceArticle.sameArticles);
                            }

                            // Hides the box when nothing could be loaded. For example, articles is
                            // still null and sourceArticle has no sameArticles, or articles ended
                            // up an empty array.
                            if ((!fallbackLoaded && articles == null) || (articles != null && articles.length == 0)) {
                                hide();
                            }
                        }
                    }, 800);
                } else {
                    // The fallback was already tried and the list is still empty, so the box hides
                    // without another delay.
                    fallbackLoaded = true;
                    hide();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the position given to the constructor. Nothing in this class changes it.
     */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    /**
     * Opens the article in the video detail activity. It pauses any playing video first, then
     * passes the article as JSON, its category and its position, and starts the activity for
     * result with request code 4.
     */
    protected void openVideoDetail(Article article) {
        try {
            if (!videoLaunchAllowed) return;

            if (article == null || article.title == null) return;

            if (host.getContext() instanceof ExActivity) {
                // pause the currently playing video, if any
                VideoPlayer videoPlayer = ((ExActivity) host.getContext()).getVideoPlayer();
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
            }

            // Cleared before launching, so repeated taps within the next 500 ms return at the
            // guard above.
            videoLaunchAllowed = false;

            Category cat = article.category != null ? article.category :
                    CategoryUtils.getTopCategory(host.getContext(), article.getOriginalCate(host.getContext()));

            // The cast runs regardless of the instanceof check above. A context that is not an
            // ExActivity throws here, and the exception is caught and printed.
            ExActivity a = (ExActivity) host.getContext();
            Intent i = new Intent(host.getContext(), ActivityArticleDetailVideo.class);

            String json = AppUtils.GSON.toJson(article);

            i.putExtra("5_extra_articles", json);
            i.putExtra("6_extra_category", cat);
            i.putExtra("7_extra_position", article.position);

            a.setCallback(null);

            a.startActivityForResult(i, 4);
            a.overridePendingTransition(AnimRes.enter, AnimRes.exit);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after every call, including the early returns inside try, so the guard is
            // always re-opened 500 ms later.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoLaunchAllowed = true;
                }
            }, 500);
        }
    }

    /**
     * By day, read articles get #666666 and unread ones #333333. At night both get
     * DrateLin.TITLE_SCREEN_COLOR. A null titleView returns after the read-state lookup.
     */
    public void applyTitleColor(TextView titleView, Article item) {
        boolean nightMode = ConfigUtils.isNightMode(host.getContext());
        boolean read = ReadUtils.isRead(host.getContext(), item.articleId);
        int color = 0;
        if (read) {
            if (titleView == null) return;
            color = nightMode ? DrateLin.TITLE_SCREEN_COLOR : Color.parseColor("#666666");
        } else {
            if (titleView == null) return;
            color = nightMode ? DrateLin.TITLE_SCREEN_COLOR : Color.parseColor("#333333");
        }

        titleView.setTextColor(color);
    }

    /**
     * Replaces the list and rebinds at once. Passing null or an empty array starts the
     * fallback-then-hide path in refresh().
     */
    public void setArticles(Article[] sameArticles) {
        articles = sameArticles;
        refresh();
    }
}
