/*
 * Shows a titled box of up to four related articles. The constructor builds the heading, four rows
 * and three separators once, and they are never rebuilt. setArticles stores the array and calls
 * refresh, which fills the rows in order from it. Each row is filled in a runnable posted to its
 * title view. A row past the end of the array is blanked and made unclickable. Tapping a filled
 * row loads that article through the host fragment, unless the network is unavailable.
 */
package app.article.refresh;

import android.content.Context;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import app.article.console.LoadMode;
import app.article.detail.ArticleDetailFragment;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.view.ExViewText;
import net.dratelin.core.view.ThumbnailView;
import resources.DrawableRes;
import resources.StringRes;
import resources.ViewIds;

public class RelatedArticlesView extends LinearLayout implements Refreshable {
    private Context context;
    /**
     * Shared horizontal inset: the 12 value passed through dp2px. Half of it is used for bottom
     * gaps.
     */
    private final int edgePadding = AppUtils.dp2px(12);
    /**
     * Box heading. refresh resets its text size each time.
     */
    private TextView titleView;
    private LinearLayout listContainer;
    /**
     * Articles shown in row order: row n shows articles[n]. A null array blanks every row.
     */
    private Article[] articles;
    /**
     * Read once at construction. The heading and separator colours keep this value until the view
     * is rebuilt.
     */
    private boolean nightMode;
    /**
     * Reads the video-detail flag and loads tapped articles.
     */
    private ArticleDetailFragment host;

    public RelatedArticlesView(final ArticleDetailFragment host) {
        super(host.getContext());

        this.host = host;
        this.context = host.getContext();
        this.nightMode = ConfigUtils.isNightMode(context);

        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setPadding(0, (int) AppUtils.dp2px(12), 0, 0);

        // keyline
        View separate = new View(context);
        separate.setBackgroundColor(Color.parseColor("#EEEEEE"));
        // The keyline colour does not depend on night mode, unlike the row separators.
        addView(separate, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) AppUtils.dp2px(6)));

        // title
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);

        titleView = new ExViewText(context);
        titleView.setTag("extra");
        titleView.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        titleView.setText(Html.fromHtml("<b>Bạn có thể quan tâm</b>"));
        titleContainer.addView(titleView);

        View underline = new View(context);
        underline.setBackgroundResource(DrawableRes.title_underline);
        LinearLayout.LayoutParams underlineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) AppUtils.dp2px(2));
        // The underline sits at the bottom of the heading row. It starts edgePadding right of the
        // title and ends half of edgePadding above the row's bottom. With the 12 inset that is 12
        // and 6 before dp2px, and the halving uses integer division of pixels.
        underlineParams.gravity = Gravity.BOTTOM;
        underlineParams.leftMargin = edgePadding;
        underlineParams.bottomMargin = edgePadding / 2;

        titleContainer.addView(underline, underlineParams);

        // The bottom padding is half the inset, the same as the underline's bottom margin.
        titleContainer.setPadding(edgePadding, edgePadding, edgePadding, edgePadding / 2);

        addView(titleContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // list items
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setPadding(0, (int) AppUtils.dp2px(8), 0, 0);
        addView(listContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Four rows, each of the first three followed by a separator, give seven children. Rows
        // sit at indexes 0, 2, 4 and 6, and separators at 1, 3 and 5.
        for (int i = 0; i < 4; i++) {
            // add a View into list
            listContainer.addView(createItemView(context));

            // add separator
            if (i < 3) {
                // keyline
                View itemSep = new View(context);
                // The separator colour is fixed by the night-mode value read in the constructor.
                itemSep.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#E4E4E4"));

                // layout params
                LinearLayout.LayoutParams itemSepParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) AppUtils.dp2px(1));
                itemSepParams.leftMargin = edgePadding;
                itemSepParams.rightMargin = edgePadding;

                listContainer.addView(itemSep, itemSepParams);
            }
        }

        // Runs after every child exists, so the font pass reaches all rows. The heading's bold
        // face is set afterwards, so it is applied last.
        FontUtils.validateFonts(this);
        titleView.setTypeface(FontUtils.getFontBoldExtra(), Typeface.BOLD);
    }

    /**
     * One row: thumbnail on the left, title on the right. The ViewIds.thumbnail and ViewIds.title
     * ids are how refresh finds these views, so they must not change.
     */
    private View createItemView(Context context) {
        // The outer frame holds the item background, which covers the full row width, and the side
        // insets.
        FrameLayout topContainer = new FrameLayout(context);
        topContainer.setBackgroundResource(DrawableRes.item_background);
        topContainer.setPadding(edgePadding, 0, edgePadding, 0);

        // container
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);

        // thumbnail
        ThumbnailView thumbView = new ThumbnailView(context);
        thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbView.setBackgroundResource(DrawableRes.thumbnail_background);
        thumbView.setId(ViewIds.thumbnail);

        // thumbnail layout
        LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(AppUtils.dp2px(160), AppUtils.dp2px(96));
        // 8 above and below the 96-high thumbnail sets the row's minimum height, before dp2px: 8 +
        // 96 + 8 = 112.
        thumbParams.topMargin = thumbParams.bottomMargin = AppUtils.dp2px(8);

        container.addView(thumbView, thumbParams);

        // title
        ExViewText titleView = new ExViewText(context);
        titleView.setId(ViewIds.title);
        titleView.setTextColor(Color.parseColor("#343434"));
        // Adds 2 dp of line spacing on top of a 1.2 multiplier.
        titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), (float) 1.2);
        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(context, -0.5f));
        // With the 4 top margin, the title column needs at least 88 before dp2px, which is less
        // than the thumbnail's 112. So a short title never makes the row taller than the
        // thumbnail.
        titleView.setMinHeight(AppUtils.dp2px(84));

        // linear layout
        LinearLayout titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = titleParams.rightMargin = AppUtils.dp2px(8);
        // Half of 8 is taken after dp2px, so integer division rounds down when the pixel value is
        // odd.
        titleParams.topMargin = AppUtils.dp2px(8) / 2;

        titleContainer.addView(titleView, titleParams);

        // add to container
        container.addView(titleContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // add to top container
        topContainer.addView(container);

        return topContainer;
    }

    @Override
    public void refresh() {
        try {
            // set text size
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(context, 0.5f));

            int index = 0;

            // Only children that have a title view count as rows. Separators are skipped without
            // using up an index, so rows at children 0, 2, 4 and 6 map to articles 0, 1, 2 and 3.
            for (int i = 0; i < listContainer.getChildCount(); i++) {
                View child = listContainer.getChildAt(i);
                final View _child = child;
                // Each row keeps its own copy of index, because index goes on increasing before
                // the posted runnables run.
                final int _index = index;

                final TextView titleView = child.findViewById(ViewIds.title);

                if (titleView != null) {
                    // The fill is posted to the title view's queue rather than done inline, so
                    // each row is updated later on the UI thread.
                    titleView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ThumbnailView thumbView = _child.findViewById(ViewIds.thumbnail);
                                // Thumbnail corners get radius 12 on every refresh.
                                thumbView.applyRadius(12);

                                // apply text size
                                TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(context, -0.5f));

                                // With fewer articles than rows, the remaining rows have their
                                // text, image and click listener cleared.
                                if (articles != null && articles.length > _index) {
                                    Article article = articles[_index];

                                    // apply video icon
                                    if (host != null && host.isVideoDetail()) {
                                        article.isVideoDetail = true;
                                    }

                                    // do not show share
                                    article.totalShare = 0;

                                    // The title span is built after totalShare is zeroed and the
                                    // video flag is set, so both affect the text.
                                    titleView.setText(article.getTitleSpan(context));

                                    // apply read color
                                    applyReadColor(context, titleView, article);

                                    article.isVideoDetail = host.isVideoDetail();

                                    // The image loads at the small rectangle size. It skips
                                    // Glide's memory cache, caches on disk, decodes as RGB_565 and
                                    // falls back to the default thumbnail on error.
                                    thumbView.checkArticle(article);

                                    (article.thumbnailUrl.endsWith("gif")
                                            ? Glide.with(context)
                                                    .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(context, article.thumbnailUrl))
                                                    .apply(new RequestOptions().error(DrawableRes.thumbnail_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                                            : Glide.with(context)
                                                    .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(context, article.thumbnailUrl))
                                                    .apply(new RequestOptions().error(DrawableRes.thumbnail_default).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)))
                                        .into(thumbView);

                                    // The listener keeps this row's article, so the next refresh
                                    // replaces it with the row's new article.
                                    _child.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // When offline, a toast is shown and nothing loads.
                                            if (!AppUtils.isNetworkAvailable(context)) {
                                                AppUtils.showToast(context, getContext().getString(StringRes.no_network));

                                                return;
                                            }

                                            // Loads through the host fragment, passing the
                                            // article's id, its page and a box_recommendation
                                            // label.
                                            host.loadArticle(article.articleId, article.page, LoadMode.FROM_OTHER, "box_recommendation");
                                        }
                                    });
                                } else {
                                    // Glide's pending request is cleared before the drawable is
                                    // removed, so a late load cannot fill a blanked row.
                                    titleView.setText("");
                                    Glide.with(context).clear(thumbView);
                                    thumbView.setImageDrawable(null);
                                    _child.setOnClickListener(null);
                                    // Setting a click listener makes a view clickable, so
                                    // clickable is reset to false after the listener is removed.
                                    _child.setClickable(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // increase index
                    index++;
                }
            }
        } catch (Exception ex) {
            // An exception here is logged, and any rows not yet reached are left as they were.
            ex.printStackTrace();
        }
    }

    // dims the title of an article that was already read
    public void applyReadColor(Context context, TextView tvTitle, Article article) {
        // Night mode is read on every call here, not taken from the constructor's field. Read
        // titles get the dimmer colour in either mode.
        boolean isNightMode = ConfigUtils.isNightMode(context);
        if (ReadUtils.isRead(context, article.articleId)) {
            if (tvTitle == null) return;
            tvTitle.setTextColor(Color.parseColor(isNightMode ? "#A1A1A1" : "#666666"));
        } else {
            if (tvTitle == null) return;
            tvTitle.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#333333"));
        }
    }

    public void setArticles(Article[] articles) {
        // The array is stored and the rows refresh at once. Passing null, or an empty array,
        // blanks all four rows.
        this.articles = articles;

        refresh();
    }
}
