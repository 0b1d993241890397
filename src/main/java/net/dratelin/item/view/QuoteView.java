/*
 * Draws one quote card: italic quote text, the speaker's name and brief, a square thumbnail and a
 * quote icon that rotates by position. bindQuote does all the binding and sets the click handler,
 * while refresh does nothing, so this card is filled from a Quote and its position rather than
 * from an Article. A click opens the quote's first linked article, tagged with the "boxquotes" box
 * name, and sends a tracking event.
 */
package net.dratelin.item.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import net.dratelin.core.DrateLin;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Quote;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;

public class QuoteView extends BaseCellView {
    private TextView nameView;
    private TextView briefView;
    private ImageView thumbnailView;
    private ImageView iconView;

    public QuoteView(Context context) {
        super(context);
        this.nameView = findViewById(resources.IdRes.quote_name);
        this.briefView = findViewById(resources.IdRes.quote_brief);
        this.thumbnailView = findViewById(resources.IdRes.quote_thumbnail);
        this.iconView = findViewById(resources.IdRes.quote_icon);
    }

    public void bindQuote(Quote quote, int position) {
        try {
            // The first linked article becomes the click target with a 1-based position; a quote
            // with no articles leaves the earlier article in place.
            if (quote.articles != null && quote.articles.length > 0) {
                this.article = quote.articles[0];
                this.article.position = position + 1;
            }

            FrameLayout contentView = findViewById(resources.IdRes.quote_content);

            if (contentView != null) {
                double sw = this.getScreenWidth() - AppUtils.dp2px(112);
                float sh = 548;
                if (AppUtils.isSmallScreen()) sh = 720;
                if (AppUtils.isTinyScreen()) sh = 970;

                // Height follows the screen: sw is the screen width less 112 dp, times sh/512,
                // where sh is 548, 720 on small screens or 970 on tiny ones (the tiny check wins).
                // With sw = 800 px and a normal screen, h = 800 * 548 / 512 = 856.
                int h = (int) (sw * sh / 512);

                // The card is 2.4/3, that is 80%, of the screen width: 864 px on a 1080 px screen.
                int width = (int) (this.getScreenWidth() * 2.4 / 3);

                contentView.getLayoutParams().width = width;
                contentView.getLayoutParams().height = h;
            }

            if (this.titleView != null) {
                // The quote text is wrapped in italic tags and parsed as HTML, so markup in the
                // content is rendered too.
                this.titleView.setText(Html.fromHtml("<i>" + quote.content + "</i>"));
            }
            if (this.nameView != null) {
                this.nameView.setText(quote.name);
                this.nameView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#B2B2B2") : Color.parseColor("#343434"));
            }
            if (this.briefView != null) {
                this.briefView.setText(quote.brief);
                this.briefView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#B2B2B2" : "#333333"));
            }
            if (this.thumbnailView != null) {
                this.thumbnailView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? Color.TRANSPARENT : Color.WHITE);
                Glide.with(getContext()).load(ImageResize.SQUARE.convert(getContext(), quote.thumbnailUrl)).apply(new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.ALL)).into(this.thumbnailView);
            }

            if (this.iconView != null) {
                // Unlike the other cards this uses the 0-based position, multiple of three first:
                // 0 and 3 give icon 3, 2 and 4 give icon 2, 1 and 5 give icon 1; night mode always
                // uses the night icon.
                this.iconView.setImageResource(ConfigUtils.isNightMode(getContext()) ? resources.DrawableRes.quote_icon_night
                        : (position % 3 == 0 ? resources.DrawableRes.quote_icon_3 : (position % 2 == 0 ? resources.DrawableRes.quote_icon_2 : resources.DrawableRes.quote_icon_1)));
            }

            // The listener is set again on every bind and reads the article field when clicked, so
            // it opens whatever the last bind stored.
            findViewById(resources.IdRes.click_area).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article == null) return;
                    article.boxName = "boxquotes";
                    openDetail(v, article);
                    DrateLin.trackingSelectArticleAtHomeGTM(getContext(), article, false, "");
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void refresh(Article article) {
    }

    @Override
    public int getCustomLayout() {
        return resources.LayoutIds.item_quote;
    }
}
