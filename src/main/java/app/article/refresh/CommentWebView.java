package app.article.refresh;

import android.graphics.Color;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import net.dratelin.core.DrateLin;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.detail.page.ActivityArticleDetail;
import app.article.detail.ArticleDetailFragment;
import resources.RawResources;
import resources.ViewIds;

/**
 * Comment section under an article: a 12 spacer, a keyline and a WebView. It starts collapsed and
 * only gets height once refresh sees at least one comment.
 */
public class CommentWebView extends LinearLayout implements Refreshable {
    private Article article;

    WebView webView;

    boolean pageLoaded;

    public CommentWebView(final ArticleDetailFragment host, final Article article) {
        super(host.getContext());

        setOrientation(LinearLayout.VERTICAL);

        // edge
        View edge = new View(host.getContext());
        edge.setBackgroundColor(Color.TRANSPARENT);

        addView(edge, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) AppUtils.dp2px(12)));

        // keyline
        View separate = new View(host.getContext());
        separate.setBackgroundColor(ConfigUtils.isNightMode(host.getContext()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EEEEEE"));
        addView(separate, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) AppUtils.dp2px(4)));

        webView = new WebView(host.getContext());
        webView.setId(ViewIds.comment_web_view);
        addView(webView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Height 0 keeps the whole block out of the layout until refresh decides to show it.
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));

        this.article = article;

        // set web client
        final ActivityArticleDetail detail = host.getDetailActivity();
        // Fallback HTML handed to the client, which loads it in place of the comment page when a
        // load fails.
        final String _noComment = AppUtils.getRawData(detail, RawResources.no_comment);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // handle click event
        setFocusableInTouchMode(false);

        // Lets the comment page show http images inside an https page, but not run http scripts,
        // and accept cookies from other domains in this WebView.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.setWebViewClient(new CommentWebViewClient(this, detail, article, _noComment));
    }

    @Override
    public void refresh() {
        try {
            // comment is disabled
            if (article.totalComment == 0) {
                getLayoutParams().height = 0;
                return;
            }

            // apply text zoom
            webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(getContext()) + 5);

            // load comment
            if (!pageLoaded) {
                webView.loadUrl(getRequestUrl());
            }

            // set height
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike refresh, this loads even if a page already finished loading. With no comments it
     * collapses to height 0 instead.
     */
    public void reloadComments() {
        try {
            if (article.totalComment > 0) {
                webView.loadUrl(getRequestUrl());
            } else {
                setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
            }

            requestLayout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops any pending load before destroy. The WebView must not be used after this.
     */
    public void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    public void setArticle(Article article) {
        this.article = article;

        refresh();
    }

    /**
     * Without an article this returns an empty string rather than a URL.
     */
    final String getRequestUrl() {
        if (article == null) {
            return "";
        }

        return article.getCommentUrl(getContext());
    }
}
