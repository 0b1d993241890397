/*
 * Shows an eClick ad in a WebView cell, with a Google AdView path, a loading spinner, a fallback
 * image and a zone label built around it. Callers set the banner type, share URL and category,
 * then call loadWebContent. On the UI thread it builds an HTML page that defines eClickData and
 * loads the zone script from the eClick base URL. WebViewClient callbacks handle the rest: a
 * finished page hides the spinner, and a load error shows the fallback. Some eclick URLs open in
 * ActivityWebView, and others report success or error to the AdBehavior listener. Without a banner
 * type the fallback is shown instead.
 */
package net.dratelin.item.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.eclick.model.AdBehavior;
import net.dratelin.core.eclick.model.BannerType;
import net.dratelin.core.model.Article;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;

/**
 * Hiển thị quảng cáo eClick trong WebView
 */
public class EClickAdView extends BaseCellView {
    private WebView webView;
    private String shareUrl;
    private int categoryId;
    /**
     * May be null; shouldOverrideUrlLoading checks before reporting.
     */
    private AdBehavior listener;
    private LinearLayout contentLayout;
    private RelativeLayout rootLayout;
    private AdView adView;
    private SpinKitView loadingView;
    /**
     * When true, eClickData gets the current time in milliseconds instead of the MyVnExpress user
     * id. It is false by default.
     */
    private boolean useTimestamp;
    /**
     * When true, showFallback only hides the placeholder and does not show the fallback image. It
     * is false by default.
     */
    private boolean noFallback;
    private BannerType bannerType;
    /**
     * Created in code rather than taken from the layout, and added to this view in init.
     */
    private ImageView placeholder;
    private TextView zoneLabel;

    public EClickAdView(Context context) {
        super(context);
        init(context);
    }

    @Override
    public int getCustomLayout() {
        return R.layout.i_ad_click;
    }

    @Override
    public void refresh(Article article) {

    }

    /**
     * All setup sits in one try block. An exception stops the remaining steps and is only printed,
     * which can leave later fields such as loadingView null.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void init(final Context context) {
        try {
            placeholder = new ImageView(context);
            rootLayout = findViewById(R.id.layout_root);
            contentLayout = findViewById(R.id.content);
            webView = findViewById(R.id.webview);
            this.setBackgroundColor(Color.TRANSPARENT);
            this.webView.setFocusableInTouchMode(false);
            // After this the WebView no longer carries R.id.webview, so lookups by id must use
            // R.id.eclick_webview.
            this.webView.setId(R.id.eclick_webview);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            this.webView.getSettings().setSaveFormData(true);
            this.webView.getSettings().setDefaultTextEncodingName("utf-8");
            this.webView.getSettings().setAllowFileAccess(false);
            // Safe Browsing settings exist only from API 26, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.webView.getSettings().setSafeBrowsingEnabled(true);
            }
            this.webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    hideLoading();
                    super.onPageFinished(view, url);
                }

                // Any load error this overload reports replaces the ad with the fallback image.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    showFallback();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A URL that contains "eclick" but does not start with it is treated as a
                    // click-through. It opens in ActivityWebView, the ad page reloads, and true is
                    // returned so this WebView does not navigate. The cast needs an Activity
                    // context, or it throws ClassCastException.
                    if (url != null) {
                        if (url.contains("eclick")) {
                            if (!url.startsWith("eclick")) {
                                ActivityWebView.show((Activity) context, url);
                                loadWebContent();
                                return true;
                            }
                            // báo kết quả tải quảng cáo cho listener:
                            // không có quảng cáo hoặc passback là lỗi
                            if (listener != null) {
                                if (url.contains("no_ads_response") || url.contains("ads_passback") || url.contains("ads_passback_vn")) {
                                    listener.onError();
                                } else if (url.contains("ads_response")) {
                                    listener.onSuccess();
                                }
                            }
                        }
                    }
                    // Every URL not handled above, including eclick-scheme ones, gets the default
                    // handling and loads in this WebView.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            int padding = AppUtils.dp2px(12.0);
            // The height is screen width × 366 / 384, truncated. For example, a width of 1080
            // gives 1029.375, which becomes 1029 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (AppUtils.getScreenWidth() * 366.0 / 384.0));
            addView(placeholder, layoutParams);
            placeholder.setVisibility(View.GONE);
            // The bottom padding is 0, so the image reaches the bottom edge of its area.
            placeholder.setPadding(padding, padding, padding, 0);


            zoneLabel = new TextView(context);
            zoneLabel.setTextColor(Color.parseColor("#FFFFFF"));
            zoneLabel.setBackgroundResource(R.drawable.bg_more_video);
            // Horizontal padding is dp2px(12) and vertical padding is dp2px(8).
            zoneLabel.setPadding(AppUtils.dp2px(16 - 4), AppUtils.dp2px(10 - 2), AppUtils.dp2px(16 - 4), AppUtils.dp2px(10 - 2));
            zoneLabel.setVisibility(View.GONE);
            FrameLayout.LayoutParams rl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rl.gravity = Gravity.CENTER_HORIZONTAL;
            // The label is centred horizontally, 32 dp from the top, and stays hidden until
            // loadWebContent shows it.
            rl.leftMargin = rl.rightMargin = AppUtils.dp2px(20.0);
            rl.topMargin = AppUtils.dp2px(32.0);
            addView(zoneLabel, rl);


            loadingView = new SpinKitView(context);
            loadingView.setColor(Color.WHITE);
            loadingView.setIndeterminate(true);
            Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
            loadingView.setIndeterminateDrawable(drawable);
            LinearLayout.LayoutParams ep = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The spinner takes the full screen width so its gravity can centre the three-bounce
            // sprite.
            ep.width = (int) AppUtils.getScreenWidth();
            ep.gravity = Gravity.CENTER;
            addView(loadingView, ep);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load quảng cáo
     */
    public void loadAd() {
        // The AdView is inflated and added only on the first call; later calls reuse it and only
        // send a new request.
        if (adView == null) {
            adView = (AdView) LayoutInflater.from(getContext()).inflate(R.layout.view_ad, null);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-2, -2);
            rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
            adView.setLayoutParams(rl);
            addView(adView);
        }
        // The request runs 150 ms later on the AdView's handler, with a fresh AdRequest each time.
        // Exceptions are only printed.
        adView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 150);
    }

    /**
     * Ẩn loading
     */
    public void hideLoading() {
        if (loadingView != null) {
            // Hides the spinner 200 ms later. Both onPageFinished and showFallback call this.
            loadingView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 200);
        }
    }

    /**
     * Load nội dung quảng cáo eClick vào webview
     */
    public void loadWebContent() {
        // post runs the load on the UI thread, which WebView calls require, after the current work
        // finishes.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (bannerType == null) {
                        showFallback();
                        return;
                    }
                    // The base URL comes from a string resource and is replaced by
                    // domain_prefix_s_eclick when that value is non-null and non-empty.
                    String baseUrl = getContext().getString(R.string.eclick_base_url);
                    ApiExtraConfig extraConfig = DynamicConfig.getApiExtraConfig(getContext());
                    if (extraConfig != null) {
                        String domain = extraConfig.domain_prefix_s_eclick;
                        if (domain != null && !domain.equals("")) {
                            baseUrl = extraConfig.domain_prefix_s_eclick;
                        }
                    }
                    // Loading with baseUrl as the base gives the inline page that origin while it
                    // loads the zone script.
                    webView.loadDataWithBaseURL(baseUrl, buildHtml(baseUrl), "text/html", "UTF-8", null);
                    placeholder.setVisibility(GONE);
                    webView.requestLayout();

                    // When the Google tag-code option is on, the label shows "data-zone = "
                    // followed by the banner type's id.
                    if (ConfigUtils.isShowTagCodeGoogle(getContext())) {
                        zoneLabel.setText("data-zone = " + bannerType.getId());
                        zoneLabel.setVisibility(VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Display fallback image when the ad cannot be shown
     */
    public void showFallback() {
        hideLoading();
        // On success the background turns grey and the placeholder shows no_ads_img. The WebView
        // is cleared to an empty page, and the method returns. If an exception is thrown, or
        // noFallback is true, the placeholder is hidden instead. The grey background is not reset
        // here.
        if (!noFallback) {
            try {
                this.setBackgroundColor(Color.parseColor("#e1e2e5"));
                placeholder.setVisibility(View.VISIBLE);
                Glide.with(placeholder.getContext()).load(R.drawable.no_ads_img).into(placeholder);
                this.webView.loadData("<html></html>", "text/html; charset=utf-8", "UTF-8");
                return;
            } catch (Exception e) {
                // lỗi thì ẩn ảnh fallback
            }
        }
        placeholder.setVisibility(View.GONE);
    }

    /**
     * Needs a non-null bannerType, which loadWebContent checks before calling. The page defines
     * eClickData from the banner type, share URL, user value and category, then loads baseUrl +
     * "/delivery/zone/" + id + ".js".
     */
    private String buildHtml(String baseUrl) {
        // The page is also logged at error level under the tag "testUrl". Because it is built
        // separately, getEClickData and the timestamp are evaluated once more for the log.
        LogUtils.error("testUrl", "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=yes\">" +
                "</head>" +
                "<body style= \"margin:0px;padding:0px;\">" +
                "<script>" +
                "var eClickData = {" +
                bannerType.getEClickData(getContext(), shareUrl, useTimestamp ? "" + System.currentTimeMillis() : MyVnExpress.getUserId(getContext()), categoryId) +
                "};" +
                "eClickData.isEcApp = true;" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"" + baseUrl + "/delivery/zone/" + bannerType.getId() + ".js\">" +
                "</script>" +
                "</body>" +
                "</html>");
        return "<html>" +
                "<head>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=yes\">" +
                "</head>" +
                "<body style= \"margin:0px;padding:0px;\">" +
                "<script>" +
                "var eClickData = {" +
                bannerType.getEClickData(getContext(), shareUrl, useTimestamp ? "" + System.currentTimeMillis() : MyVnExpress.getUserId(getContext()), categoryId) +
                "};" +
                "eClickData.isEcApp = true;" +
                "</script>" +
                "<script type=\"text/javascript\" src=\"" + baseUrl + "/delivery/zone/" + bannerType.getId() + ".js\">" +
                "</script>" +
                "</body>" +
                "</html>";
    }

    public WebView getWebView() {
        return webView;
    }

    public void setAdListener(AdBehavior listener) {
        this.listener = listener;
    }

    /**
     * Must be set before loadWebContent runs; otherwise that call shows the fallback.
     */
    public void setBannerType(BannerType type) {
        bannerType = type;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Also applies the visibility to the WebView itself, not only to this cell.
        webView.setVisibility(visibility);
    }
}
