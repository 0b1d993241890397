/*
 * Clickable span for links in the article detail screen. The constructor picks white in night mode
 * and the configured link color otherwise. Chained setters adjust the color, target URL and
 * underline, and updateDrawState applies them when the text is drawn. A click passes the URL to
 * the activity's current detail data.
 */
package app.article.console;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import res.ColorIds;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

public class LinkSpan extends ClickableSpan {
    private int color;
    private String url;
    private ActivityArticleDetail activity;
    private boolean underline;

        public LinkSpan(ActivityArticleDetail activity) {
        this.activity = activity;
            if (ConfigUtils.isNightMode(activity)) {
                this.color = Color.WHITE;
            } else {
                color = androidx.core.content.ContextCompat.getColor(activity, ColorIds.linkColor);
            }
    }

    /**
     * White is ignored, so the constructor's color stays: setColor(Color.WHITE) in day mode keeps
     * the link color.
     */
    public LinkSpan setColor(int color) {
        if (color != Color.WHITE) {
            this.color = color;
        }
        return this;
    }

    public LinkSpan setUrl(String url) {
        this.url = url;
        return this;
    }

    public LinkSpan setUnderline(boolean underline) {
        this.underline = underline;
        return this;
    }

    @Override
    public void onClick(View widget) {
        if (activity != null && url != null) {
            // Removes every occurrence of this exact substring; "x?a=1&utm_source=search_vne" is
            // left unchanged because the substring starts with '?'.
            final String defUrl = url.replace("?utm_source=search_vne", "");
            LinkHandler detailData = activity.getCurrentDetailData();
            // The click does nothing when the activity has no current detail data.
            if (detailData != null) {
                detailData.handleLink(0, defUrl);
            }
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super runs first and sets ClickableSpan's default link color and underline; the two
        // calls after it replace those defaults with this span's values.
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
        ds.setColor(color);
    }
}
