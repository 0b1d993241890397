/*
 * Builds a "Tin liên quan" box of up to five related articles. The constructor lays out a top
 * separator, a bold title with an underline, an empty row container and a bottom separator. The
 * first refresh() fills the container with one tappable row per article. Later refresh() calls
 * only rescale the text and recolor titles by read state, using the Article stored as each row's
 * tag. Taps go to RelatedItemClickListener, which reaches the fragment through the host field.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import res.DrawableRes;
import res.ViewIds;
import app.article.detail.ArticleDetailFragment;
import net.dratelin.core.DrateLin;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.TextUtils;
import net.dratelin.core.view.ExViewText;

public class RelatedArticles extends LinearLayout implements Refreshable {
    /**
     * Source list. Only the first five entries are ever shown, and refresh() writes a 1-based
     * position into each one it shows.
     */
    private final Article[] articles;
    /**
     * Package-visible so RelatedItemClickListener can call loadArticle on the fragment.
     */
    ArticleDetailFragment host;

    private final int padding = AppUtils.dp2px(12);
    private TextView titleView;
    private LinearLayout listContainer;
    /**
     * Read once at construction. Item dividers use it, but applyTitleColor re-reads the current
     * mode.
     */
    private boolean nightMode;

    public RelatedArticles(ArticleDetailFragment host, Article[] articles) {
        super(host.getContext());
        this.articles = articles;
        this.host = host;
        Context context = host.getContext();

        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());

        nightMode = ConfigUtils.isNightMode(context);
        // White by default. It is replaced with transparent further down when night mode is on.
        setBackgroundColor(Color.WHITE);

        // 4 dp gray separator above the title. A matching one closes the box after the list.
        View m = new View(context);
        m.setBackgroundColor(ConfigUtils.isNightMode(context) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EEEEEE"));
        LayoutParams m_p = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(4));
        addView(m, m_p);

        // Title
        LinearLayout title_ll = new LinearLayout(context);
        title_ll.setOrientation(LinearLayout.HORIZONTAL);

        titleView = new ExViewText(context);
        titleView.setTag("extra");
        titleView.setTextColor(nightMode ? Color.parseColor("#CCCCCC") : Color.BLACK);
        titleView.setText(Html.fromHtml("<b>Tin liên quan</b>"));
        title_ll.addView(titleView);

        View line = new View(context);
        line.setBackgroundResource(ConfigUtils.isNightMode(context) ? DrawableRes.lineTitleNight : DrawableRes.lineTitleRelated);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.dp2px(2));
        lp.gravity = Gravity.BOTTOM;
        lp.leftMargin = padding;
        // Half the padding plus dp2px(3), so the underline sits above the title row's bottom edge
        // instead of on it.
        lp.bottomMargin = padding / 2 + AppUtils.dp2px(3);
        title_ll.addView(line, lp);

        title_ll.setPadding(padding, padding, padding, 0);
        addView(title_ll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        addView(listContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        m = new View(context);
        m.setBackgroundColor(ConfigUtils.isNightMode(context) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EEEEEE"));
        m_p = new LayoutParams(m_p.MATCH_PARENT, AppUtils.dp2px(4));
        addView(m, m_p);

        if (ConfigUtils.isNightMode(context)) {
            setBackgroundColor(Color.TRANSPARENT);
        }
        // The title's bold extra typeface is set after validateFonts, so it is the last typeface
        // applied to that view.
        FontUtils.validateFonts(this);
        titleView.setTypeface(FontUtils.getFontBoldExtra(), Typeface.BOLD);
    }

    /**
     * Builds one row: a 6 dp bullet at top-left, and the title indented 14 dp to clear it. A 1 dp
     * divider is added at the bottom unless isLast. It resets the article's totalShare to 0 before
     * building. If any step throws, the exception is swallowed and the partly built FrameLayout is
     * still returned.
     */
    private View createItemView(Context context, final Article article, boolean isLast) {
        article.totalShare = 0;
        FrameLayout view = new FrameLayout(context);

        try {
            view.setBackgroundResource(DrawableRes.itemBackground);
            view.setPadding(padding, AppUtils.dp2px(8), padding, 0);

            //view title
            LinearLayout desLayout = new LinearLayout(context);
            desLayout.setOrientation(LinearLayout.VERTICAL);

            ExViewText titleView = new ExViewText(context);
            titleView.setId(ViewIds.title);
            titleView.setTextColor(Color.parseColor("#343434"));
            titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()), 1.2f);
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(context, -0.5f));
            titleView.setText(article.getTitleSpan(context, 5));
            LinearLayout.LayoutParams txt_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            txt_params.bottomMargin = AppUtils.dp2px(14);
            desLayout.addView(titleView, txt_params);

            FrameLayout.LayoutParams des_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            des_params.leftMargin = AppUtils.dp2px(14);
            view.addView(desLayout, des_params);

            View bullet = new View(context);
            bullet.setBackgroundResource(DrawableRes.bullet);
            FrameLayout.LayoutParams bullet_params = new FrameLayout.LayoutParams(
                AppUtils.dp2px(6), AppUtils.dp2px(6));
            // A 10 dp top margin lines the bullet up with the first title line.
            bullet_params.topMargin = AppUtils.dp2px(10);
            view.addView(bullet, bullet_params);

            view.setOnClickListener(new RelatedItemClickListener(this, context, article));

            if (!isLast) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#F2F2F2"));
                FrameLayout.LayoutParams line_params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, AppUtils.dp2px(1));
                line_params.leftMargin = AppUtils.dp2px(14);
                line_params.gravity = Gravity.BOTTOM;
                view.addView(line, line_params);
            }
        } catch (Exception e) {
        }

        return view;
    }

    /**
     * The title is sized at base +0.5 and rows at base −0.5. An empty container means rows are not
     * built yet; otherwise the existing rows are restyled.
     */
    @Override
    public void refresh() {
        try {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(host.getContext(), 0.5f));

            if (listContainer.getChildCount() == 0) {
                // Caps the row count at five. For example, 8 articles give 5 rows and 3 articles
                // give 3 rows.
                int numberRelated = articles.length > 5 ? 5 : articles.length;

                for (int i = 0; i < numberRelated; i++) {
                    // k and j are copied into finals so the posted Runnable can tell the last row
                    // (k == j − 1) and leave off its divider.
                    final int k = i, j = numberRelated;
                    final Article item = articles[i];
                    item.position = (i + 1);
                    // Every row is posted with the same 50 ms delay. They are queued in loop
                    // order, so rows are added in article order, each followed by requestLayout().
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (host != null) {
                                View view = createItemView(host.getContext(), item, k >= j - 1);
                                // The Article tag is what the restyle branch reads back to recolor
                                // the row.
                                view.setTag(item);
                                applyTitleColor(host.getContext(), (TextView) view.findViewById(ViewIds.title), item);
                                listContainer.addView(view);
                                requestLayout();
                            }
                        }
                    }, 50);
                }
            } else {
                // Restyle path. It finds each row's title by ViewIds.title and reapplies color and
                // size without rebuilding.
                for (int i = 0; i < listContainer.getChildCount(); i++) {
                    View view = listContainer.getChildAt(i);
                    TextView titleView = (TextView) view.findViewById(ViewIds.title);
                    if (titleView != null) {
                        applyTitleColor(host.getContext(), titleView, (Article) view.getTag());
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(host.getContext(), -0.5f));
                    }
                    requestLayout();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read articles get #666666 by day and unread ones #333333. At night both get #B2B2B2.
     * ReadUtils is queried even when titleView is null, and then the method returns without
     * change.
     */
    public void applyTitleColor(Context context, TextView titleView, Article item) {
        boolean nightMode = ConfigUtils.isNightMode(context);
        boolean read = ReadUtils.isRead(context, item.articleId);
        if (read) {
            if (titleView == null) return;
            titleView.setTextColor(Color.parseColor(nightMode ? "#B2B2B2" : "#666666"));
        } else {
            if (titleView == null) return;
            titleView.setTextColor(Color.parseColor(nightMode ? "#B2B2B2" : "#333333"));
        }
    }
}
