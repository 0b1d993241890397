/*
 * Drives the comment WebView's height and navigation for one article. When a page starts, the
 * view's minimum height is pinned to its current measured height so the block does not collapse
 * while the next page loads. When the page finishes, that minimum is cleared, the view wraps its
 * content and pageLoaded is set. Errors on the main page swap in the fallback HTML. Link taps are
 * sorted by URL: refresh, nocomment and noload markers are handled in place, and comment-domain
 * links go to handleCommentLink, which opens a comment detail at once or after login.
 */
package app.article.refresh;

import android.graphics.Bitmap;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import net.dratelin.core.base.ExActivity;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.model.Article;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.util.AppUtils;
import net.dratelin.detail.page.ActivityArticleDetail;
import net.dratelin.extra.activity.ActivitySetting;
import resources.StringRes;

class CommentWebViewClient extends WebViewClient {
    /**
     * The view this client resizes; its webView and pageLoaded fields are read and written from
     * here.
     */
    final CommentWebView commentView;
    final ActivityArticleDetail detail;
    final Article article;
    /**
     * HTML loaded in place of the comment page after a main-page load error.
     */
    final String fallbackHtml;

    CommentWebViewClient(CommentWebView commentView, ActivityArticleDetail detail, Article article, String fallbackHtml) {
        this.commentView = commentView;
        this.detail = detail;
        this.article = article;
        this.fallbackHtml = fallbackHtml;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);

        // Clears the minimum set in onPageStarted, so the block can shrink to the new page's
        // height.
        commentView.setMinimumHeight(0);

        // Without layout params there is no height to change, so the switch to wrap content and
        // the relayout are skipped.
        if (commentView.getLayoutParams() != null) {
            commentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            commentView.requestLayout();
        }

        // From here on refresh no longer reloads the page.
        commentView.pageLoaded = true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // A view that has not been measured reports 0, and then no minimum is set. Otherwise a
        // block measured at 600 px keeps at least 600 px during the reload.
        if (commentView.getMeasuredHeight() > 0) {
            commentView.setMinimumHeight(commentView.getMeasuredHeight());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // When comments are expected, a minimum of 80 through dp2px keeps the fallback message
        // visible. The view is then set to wrap content and the fallback HTML replaces the page.
        try {
            // apply minimum height
            if (article.totalComment > 0) {
                commentView.setMinimumHeight(AppUtils.dp2px(80));
            }

            // fit height to content
            if (commentView.getLayoutParams() != null) {
                commentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                commentView.requestLayout();
            }

            // show no comment
            commentView.webView.loadData(fallbackHtml, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Newer overload. WebView also calls it for failed subresources, not just the main page, so
     * only a failing main-frame request swaps in the fallback.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (!request.isForMainFrame()) {
            return;
        }
        try {
            // apply minimum height
            if (article.totalComment > 0) {
                commentView.setMinimumHeight(AppUtils.dp2px(80));
            }

            // fit height to content
            if (commentView.getLayoutParams() != null) {
                commentView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                commentView.requestLayout();
            }

            // show no comment
            commentView.webView.loadData(fallbackHtml, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView _view, String url) {
        // A null URL returns false, so the WebView handles that navigation itself.
        if (url == null) {
            return false;
        }

        // Any exception below falls through to return false, and the WebView then loads the URL
        // itself.
        try {
            // fit height to content
            _view.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            _view.requestLayout();

            // refresh comment
            if (url.startsWith("http://refresh")) {
                // Loads the article's comment URL again instead of the marker URL; returning true
                // stops the WebView from navigating to the marker.
                commentView.webView.loadUrl(commentView.getRequestUrl());

                return true;
            }

            // no comment
            if (url.contains("nocomment")) {
                // Returning true with no action drops the navigation.
                return true;
            }

            // no load
            if (url.contains("noload")) {
                // Reloads the current page instead of following the link.
                commentView.webView.reload();

                return true;
            }

            // comment detail
            if (handleCommentLink(url)) {
                // stop loading
                commentView.webView.stopLoading();
                // handleCommentLink has already acted on the link, so the WebView never loads it.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any other URL, such as an outside link, loads inside this WebView.
        return false;
    }

    boolean handleCommentLink(String url) {
        // Starts from the resource prefix. A non-null, non-empty domain_prefix_usi_saas from the
        // dynamic config replaces it.
        String prefix = detail.getString(StringRes.comment_domain);
        ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(detail);
        if (apiExtraConfig != null && apiExtraConfig.domain_prefix_usi_saas != null &&
                !apiExtraConfig.domain_prefix_usi_saas.equals("")) {
            prefix = apiExtraConfig.domain_prefix_usi_saas;
        }

        // The check uses the prefix alone, so every comment-domain URL returns true and is kept
        // out of the WebView. Only URLs that contain mcommentdetail open anything.
        if (url.startsWith(prefix)) {
            if (url.contains("mcommentdetail")) {
                try {
                    // open comment
                    Runnable openCommentRunnable = new OpenCommentRunnable(this, url);

                    // check login
                    if (!MyVnExpress.isLoggedIn(detail)) {
                        // LoginCallback runs openCommentRunnable once the login result comes back
                        // OK, so the comment still opens after the user signs in.
                        detail.setCallback(new LoginCallback(this, openCommentRunnable));
                        AppUtils.showToast(detail, "Bạn cần đăng nhập để bình luận!");
                        try {
                            Map<String,Object> data = new HashMap<>();
                            data.put("close_after_login", true);
                            // A failure to open the popup is only logged, and the callback stays
                            // registered.
                            ExActivity.showAsPopUp(detail, ActivitySetting.class, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The user is already logged in, so the comment detail opens at once.
                        openCommentRunnable.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        return false;
    }
}
