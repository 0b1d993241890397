/*
 * Drives the page lifecycle of the WebViews that ArticleBodyRenderer binds to a URL or inline
 * HTML. onPageStarted sizes the view for the special view-app display and sets the touch target of
 * an enclosing NonFocusView. onPageFinished restores wrap-content sizing after 300 ms, injects
 * scripts for two URL patterns and schedules WebLayoutRefresher. A load error for the block's own
 * source swaps in the stored error page, and link taps pass through a fixed order of checks. The
 * view tag is shared state: showErrorView sets it to "error", and the delayed check in
 * onPageFinished reads and clears it.
 */
package app.article.element;

import app.article.resource.RawResources;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ArticleDetailFragment;
import app.article.view.ArticleWebView;

import net.dratelin.core.config.model.DisplayConfig;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Photo;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.detail.page.ActivityArticleDetail;
import net.dratelin.detail.view.NonFocusView;

/**
 * Custom WebViewClient for handling article WebView page load events,
 * link clicks, error handling, and custom view config scenarios.
 */
class ArticleWebViewClient extends WebViewClient {
    final WebView webView;
    final Article article;
    final ActivityArticleDetail activity;
    final HtmlBlock block;
    /**
     * Markup of the error page, loaded by showErrorView.
     */
    final String html;

    /**
     * Interview script, read from raw resources once and reused for later pages of this client.
     */
    String lastScript = null;

    ArticleWebViewClient(WebView webView, Article article, ActivityArticleDetail activity, HtmlBlock block, String html) {
        this.webView = webView;
        this.article = article;
        this.activity = activity;
        this.block = block;
        this.html = html;
    }

    /** Show error view if page load fails. */
    private void showErrorView() {
        try {
            if (webView.getParent() != null && webView.getParent() instanceof ArticleWebView) {
                ((ArticleWebView) webView.getParent()).hideLoading();
            }
            // The error tag stops the next delayed check in onPageFinished from resetting the
            // height, and that check clears it.
            webView.setTag("error");
            // Example: on a 2340 px long side at density 3, where 57 dp is 171 px, the minimum is
            // 2169 px.
            webView.setMinimumHeight(ArticleBodyRenderer.getMaxScreenSide() - AppUtils.dp2px(57.0));
            webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Called when page finishes loading. */
    @Override
    public void onPageFinished(WebView view, String url) {
        try {
            super.onPageFinished(view, url);
            if (activity == null) {
                return;
            }

            // The height first matches the parent; the delayed runnable below switches it to wrap
            // content later.
            webView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            webView.setFocusableInTouchMode(false);

            // After 300 ms the height is reset, unless the error tag is set or the article uses
            // the special view-app display. The view briefly takes the screen height as its
            // minimum, then wraps its content with no minimum. The tag is cleared in every case
            // that reaches this runnable.
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (webView.getTag() == null && article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                            view.setMinimumHeight((int) AppUtils.getScreenHeight());
                            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            view.setMinimumHeight(0);
                        }
                        webView.setTag(null);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 300L);

            // The recycler view is set only when the grandparent is a RecyclerView.
            if (view.getParent() != null && view.getParent() instanceof ArticleWebView) {
                if (view.getParent().getParent() instanceof RecyclerView) {
                    ((ArticleWebView) view.getParent()).setRecyclerView((RecyclerView) view.getParent().getParent());
                }
            }

            view.setVisibility(View.VISIBLE);

            // The raw script is wrapped as "javascript:(" + script + ")()", so the resource must
            // be a function expression, which is called at once.
            if (url.contains("phong-van-truc-tuyen")) {
                if (lastScript == null) {
                    lastScript = AppUtils.getRawData(activity, RawResources.INTERVIEW_SCRIPT);
                }
                view.loadUrl("javascript:(" + lastScript + ")()");
            }

            // This script is read again on each finished page and runs from the view's queue
            // rather than at once.
            if (url.contains("tuong-thuat")) {
                Runnable scriptRunner = new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:(" + AppUtils.getRawData(activity, RawResources.LIVE_REPORT_SCRIPT) + ")()");
                    }
                };
                webView.post(scriptRunner);
            }

            // WebLayoutRefresher asks for layout after 200 ms, before the 300 ms check above runs.
            webView.postDelayed(new WebLayoutRefresher(this), 200L);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Called when page starts loading. Handle custom view config expand. */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        try {
            NonFocusView parentContainer = null;

            // The NonFocusView may be the parent or the grandparent. A view with no parent throws
            // at the cast, and the catch skips the rest.
            if (webView.getParent() instanceof NonFocusView) {
                parentContainer = (NonFocusView) webView.getParent();
            } else if (((View) webView.getParent()).getParent() instanceof NonFocusView) {
                parentContainer = (NonFocusView) ((View) webView.getParent()).getParent();
            }

            // The special view-app display gives the web view the touch events and a fixed height;
            // other displays clear the touch view.
            if (article.displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id) {
                if (parentContainer != null) {
                    parentContainer.setTouchView(webView);
                }

                // Example at density 3 on a 2000 px tall screen: 2000 - 171 = 1829. With soft
                // keys, a 144 px bottom inset and a 96 px title bar (less 72 px for 24 dp, leaving
                // 24) give 1829 - 144 + 24 = 1709. Without soft keys it is 1829 - 96 = 1733. A
                // title bar no taller than 24 dp is added whole.
                int height = (int) AppUtils.getScreenHeight() - AppUtils.dp2px(57.0);
                if (DeviceUtils.hasSoftKeys(activity)) {
                    if (activity.getWindowInsets() != null) {
                        height -= activity.getWindowInsets().getSystemWindowInsetBottom();
                    }
                    int headerHeight = DeviceUtils.getTitleBarHeight(activity);
                    int adjustOffset = AppUtils.dp2px(24.0);
                    if (headerHeight > adjustOffset) {
                        headerHeight -= adjustOffset;
                    }
                    height += headerHeight;
                } else {
                    height -= DeviceUtils.getTitleBarHeight(activity);
                }

                webView.getLayoutParams().height = height;
                webView.setMinimumHeight(0);

                // The ArticleWebView wrapper gets the same fixed height and no minimum.
                if (webView.getParent() instanceof ArticleWebView) {
                    ArticleWebView arw = (ArticleWebView) webView.getParent();
                    arw.getLayoutParams().height = height;
                    arw.setMinimumHeight(0);
                }
            } else if (parentContainer != null) {
                parentContainer.setTouchView(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Handle HTTP/network error callback. */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only failures whose URL starts with the block's sourceUrl show the error page; failures
        // of other resources are ignored.
        if (failingUrl != null) {
            try {
                if (block.sourceUrl != null && failingUrl.startsWith(block.sourceUrl)) {
                    showErrorView();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** Handle WebView error callback. */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        try {
            // Same prefix rule as the older callback above. This callback also reports
            // sub-resources, which the check passes over unless they share the prefix.
            String errorUrl = request.getUrl().toString();
            if (block.sourceUrl != null && errorUrl.startsWith(block.sourceUrl)) {
                showErrorView();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Handle link navigation within WebView. Route URLs accordingly. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links are checked in order: signals from an ArticleWebView parent, inline-HTML sources,
        // non-network schemes, the refresh URL, special links, handleLink, and last an in-place
        // load with view-app parameters. Every path returns true, so the WebView never follows a
        // link by itself.
        LogUtils.error("VIEW_APP_LOG", url);
        try {
            webView.setFocusableInTouchMode(false);
            if (url != null) {
                if (webView.getParent() != null && webView.getParent() instanceof ArticleWebView) {
                    if (url.equals("viewapp://loading_start")) {
                        ((ArticleWebView) webView.getParent()).hideLoading();
                        return true;
                    }
                    if (url.startsWith("viewapp://longform_photos")) {
                        try {
                            String[] params = url.replace("viewapp://longform_photos{", "").replace("]}", "").split("\\;");
                            String currentPhoto = params[0];
                            String[] photoList = params[1].replace("[", "").split("\\,");
                            Article gallery = new Article();
                            // The gallery is a throwaway Article with id -1, photo ids 0 to n-1,
                            // and the page's title and share URL. The index stays 0 if no entry
                            // matches. No return follows, so the URL goes on to the checks below.
                            gallery.articleId = -1;
                            gallery.title = article.title;
                            gallery.shareUrl = article.shareUrl;
                            gallery.photos = new Photo[photoList.length];
                            int index = 0;
                            for (int i = 0; i < gallery.photos.length; i++) {
                                Photo photo = new Photo();
                                photo.photoId = i;
                                photo.thumbnailUrl = photoList[i];
                                photo.shareUrl = gallery.shareUrl;
                                if (photo.thumbnailUrl.trim().equals(currentPhoto.trim())) {
                                    index = i;
                                }
                                gallery.photos[i] = photo;
                            }
                            gallery.showGallery(activity, index + "");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }

                // A source that does not start with http is inline HTML, and every link from it
                // goes to handleLink, whatever that returns.
                if (!block.sourceUrl.startsWith("http")) {
                    activity.getCurrentDetailData().handleLink(article.articleId, url);
                    return true;
                }

                if (!URLUtil.isNetworkUrl(url)) {
                    if (!(url.startsWith("viewapp://") || url.startsWith("Error"))) {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url))
                                .addCategory(Intent.CATEGORY_BROWSABLE));
                    }
                    return true;
                }

                if (url.startsWith("http://refresh")) {
                    if (block.sourceUrl.startsWith("http")) {
                        webView.loadUrl(block.sourceUrl);
                    } else {
                        webView.loadData(block.sourceUrl, "text/html; charset=utf-8", "UTF-8");
                    }
                    return true;
                }

                // These checks are skipped for the article's own view-app URL, so that URL always
                // loads in place.
                if (!url.equals(article.getViewAppUrl(activity))) {
                    if (url.contains("egift")) {
                        ActivityWebView.show(activity, url);
                        return true;
                    }
                    if (url.contains("scroll_to_bottom")) {
                        ArticleDetailFragment fragment = activity.getCurrentFragment();
                        if (fragment != null) {
                            fragment.getRecyclerView().smoothScrollToPosition(1);
                        }
                        return true;
                    }
                    // If handleLink returns false, the link loads in place below.
                    if (activity.getCurrentDetailData() != null
                            && activity.getCurrentDetailData().handleLink(article.articleId, url)) {
                        return true;
                    }
                }

                String resUrl = url.contains("view=app") ? url
                        : (url + (url.contains("?") ? "&" : "?") + "view=app&wv=android");
                if (!resUrl.contains("wv=android")) {
                    resUrl = resUrl + "&wv=android";
                }
                if (ConfigUtils.isNightMode(activity) && !resUrl.contains("night_mode=1")) {
                    resUrl = resUrl + (resUrl.contains("?") ? "&night_mode=1" : "?night_mode=1");
                }
                url = resUrl;
            }

            webView.loadUrl(url);
            webView.requestLayout();

            // After an in-place load the header is hidden and the list scrolls to the top. This
            // happens when the view sits directly in a RecyclerView or inside an ArticleWebView
            // that does.
            if (view.getParent() instanceof RecyclerView) {
                activity.hideHeader();
                ((RecyclerView) view.getParent()).scrollToPosition(0);
                ArticleDetailFragment fragment = activity.getCurrentFragment();
                if (fragment != null) {
                    fragment.resetScroll();
                }
            } else if (view.getParent().getParent() != null
                    && view.getParent() instanceof ArticleWebView
                    && view.getParent().getParent() instanceof RecyclerView) {
                activity.hideHeader();
                ((RecyclerView) view.getParent().getParent()).scrollToPosition(0);
                ArticleDetailFragment fragment = activity.getCurrentFragment();
                if (fragment != null) {
                    fragment.resetScroll();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
}
