/*
 * An in-app browser screen. The static show overloads pack a url, an optional title and a special
 * flag into an Intent. onCreate reads them back, wires the toolbar buttons and the overflow popup,
 * configures the WebView and its client, and then loads the url. The field currentUrl is the
 * shared state: the WebViewClient callbacks update it as pages start and finish, and the share,
 * copy, open-in-browser and onResume tracking actions all read it. Back presses and menu
 * selections step through the WebView history before leaving, and the night or day colors are
 * applied last.
 */
package net.dratelin.core.page;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.databinding.ActivityWebViewBinding;
import net.dratelin.core.pms.PmsListener;
import net.dratelin.core.pms.PmsManager;
import net.dratelin.core.pms.Target;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;

public class ActivityWebView extends ExActivity {
    /**
     * Last page url reported by the WebViewClient. It is null until the first page callback, and
     * every share, copy, browser and tracking action reads it.
     */
    private String currentUrl;
    /**
     * Optional caption passed by the caller; when it is present, onCreate hides the overflow menu
     * button.
     */
    private String title;
    private GestureDetector gestureDetector;
    /**
     * Read once in onCreate from ConfigUtils, and used by refreshScreen to choose the toolbar
     * colors.
     */
    private boolean isNightMode;
    private ActivityWebViewBinding mBinding;
    private AtomicBoolean preventAction = new AtomicBoolean(false);
    private AtomicLong preventActionTime = new AtomicLong(0);

    private boolean doSpecialEvent(String url) {
        if (url != null) {
            if (url.endsWith("event=vne_logo_tap")) {
                finish();
                return true;
            }
        }

        return false;
    }

    @Override
    protected void checkNavigationBar(int height) {

    }

    /**
     * Night mode uses DrateLin color constants; day mode uses a white toolbar with a fixed blue
     * icon tint.
     */
    private void refreshScreen() {
        // The title text and the three icons are tinted from the same flag, so the toolbar
        // background and its foreground always switch together.
        mBinding.toolbar.setBackgroundColor(isNightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        mBinding.title.setTextColor(isNightMode ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        mBinding.close.setColorFilter(isNightMode ? DrateLin.TITLE_SCREEN_COLOR : Color.parseColor("#0A64B2"), PorterDuff.Mode.SRC_IN);
        mBinding.more.setColorFilter(isNightMode ? DrateLin.TITLE_SCREEN_COLOR : Color.parseColor("#0A64B2"), PorterDuff.Mode.SRC_IN);
        mBinding.share.setColorFilter(isNightMode ? DrateLin.TITLE_SCREEN_COLOR : Color.parseColor("#0A64B2"), PorterDuff.Mode.SRC_IN);
    }


    /**
     * Convenience overload with no title and the special flag off, so both the toolbar and the
     * overflow menu stay visible in the opened screen.
     */
    public static void show(Activity context, String url) {
        show(context, url, null, false);
    }

    /**
     * Passing a non-null title here also hides the overflow menu in the opened screen.
     */
    public static void show(Activity context, String url, String title) {
        show(context, url, title, false);
    }

    /**
     * A null url is ignored and nothing is launched. The title extra is written only when it is
     * non-null, so onCreate falls back to its null default. Any exception from building or
     * starting the Intent is printed rather than thrown. Example: show(activity, url, null, true)
     * opens the page with no toolbar and with caching off.
     */
    public static void show(Activity context, String url, String title, boolean isSpecial) {
        if (url == null) {
            return;
        }

        try {
            final Intent mIntent = new Intent();
            mIntent.setClass(context, ActivityWebView.class);
            mIntent.putExtra("13_extra_url", url);
            if (title != null)
                mIntent.putExtra("16_extra_title", title);
            mIntent.putExtra("1_extra_special", isSpecial);

            context.startActivity(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a general tracking event that names the url. A null url sends nothing, and any
     * tracking failure is printed so it cannot crash the screen.
     */
    private void tracking(String url) {
        if(url != null){
            try{
                DrateLin.trackingGeneral(this, "Page: In app browser " + url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history; only when there is no earlier page
        // does it fall through to closing the activity.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Extras are read before setTheme and super.onCreate. If the extras are missing, url stays
        // an empty string, isSpecial stays false and title stays null.
        try {
            String url = "";
            boolean isSpecial = false;
            if (getIntent().getExtras() != null) {
                url = getIntent().getExtras().getString("13_extra_url", "");
                isSpecial = getIntent().getExtras().getBoolean("1_extra_special", false);
                title = getIntent().getExtras().getString("16_extra_title", null);
            }
            // The theme is set before super.onCreate and setContentView so that the inflated
            // layout uses it.
            setTheme(R.style.AppThemeStatusBarPrimary);
            super.onCreate(savedInstanceState);

            mBinding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);

            isNightMode = ConfigUtils.isNightMode(this);

            // Phones are locked to portrait, while tablets keep free rotation.
            if (!DeviceUtils.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            setSupportActionBar(mBinding.toolbar);

            mBinding.close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is replaced with about:blank and the WebView loses focus before
                    // finish, so the old page stops loading as the screen closes.
                    mBinding.title.setVisibility(View.INVISIBLE);
                    mBinding.webView.loadUrl("about:blank");
                    mBinding.webView.setFocusableInTouchMode(false);
                    mBinding.webView.setFocusable(false);
                    finish();
                }
            });

            mBinding.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new popup is built on each tap. Each of its three actions works on
                    // currentUrl and then dismisses the popup.
                    final PopupWindow popupWindow = new PopupWindow(get());
                    final View view = LayoutInflater.from(get()).inflate(R.layout.popup_webview, null);
                    view.findViewById(R.id.action_share).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.share(get(), currentUrl);
                            popupWindow.dismiss();
                        }
                    });
                    view.findViewById(R.id.action_copy).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("NewsPortal", currentUrl);
                            // If the clipboard service is unavailable, nothing is copied and no
                            // toast appears, but the popup still closes.
                            if (clipboard != null) {
                                clipboard.setPrimaryClip(clip);
                                AppUtils.showToast(get(), "Đã sao chép liên kết!");
                            }
                            popupWindow.dismiss();
                        }
                    });
                    view.findViewById(R.id.action_browser).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.openBrowser(get(), currentUrl);
                            popupWindow.dismiss();
                        }
                    });
                    // The background drawable together with setFocusable lets an outside touch or
                    // Back dismiss the popup. The width is 200dp converted to pixels.
                    popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(get(), R.drawable.popup_background_transparent));
                    popupWindow.setFocusable(true);
                    popupWindow.setWidth(AppUtils.dp2px(200d));
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setContentView(view);
                    popupWindow.showAsDropDown(v, 0, 0);
                }
            });

            final WebSettings settings = mBinding.webView.getSettings();
            // JavaScript and DOM storage are switched on so that script-driven pages work. Zoom is
            // off, and text is decoded as UTF-8 when a page declares no charset.
            settings.setDefaultTextEncodingName("UTF-8");
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(false);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

            // Special mode shows the page without the toolbar or the divider line, and it bypasses
            // the cache so the content is fetched from the network.
            if (isSpecial) {
                mBinding.toolbar.setVisibility(View.GONE);
                mBinding.line.setVisibility(View.GONE);
                mBinding.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            // Callers that supply a title get no overflow menu; the share and browser buttons
            // remain.
            if(title != null){
                mBinding.more.setVisibility(View.GONE);
            }

            mBinding.webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

            mBinding.webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Records whatever url finished, including non-http ones, then stops the swipe
                    // spinner, hides the progress bar and shows the page's title.
                    super.onPageFinished(view, url);

                    try {
                        currentUrl = url;
                        mBinding.refreshView.setRefreshing(false);
                        mBinding.progress.setVisibility(View.GONE);
                        mBinding.title.setText(view.getTitle());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    try {

                        // Only urls starting with http replace currentUrl, so about:blank or tel
                        // loads do not overwrite the address that share and copy use.
                        if (url.startsWith("http")) {
                            currentUrl = url;
                        }

                        // The swipe spinner is cleared here because the progress bar takes over as
                        // the loading indicator.
                        mBinding.refreshView.setRefreshing(false);
                        mBinding.progress.setVisibility(View.VISIBLE);
                        mBinding.title.setText(view.getTitle());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onReceivedError(final WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    try {
                        // The title is refreshed on every reported error before the url scheme is
                        // checked.
                        mBinding.title.setText(view.getTitle());

                        // A page url beginning with tel matches after trimming and lowercasing, so
                        // "TEL:" also matches. For such a url the phone permission is requested.
                        // On acceptance the dialer opens with that url; on refusal the app
                        // settings open with an explanatory message.
                        if (view.getUrl() != null && view.getUrl().trim().toLowerCase().startsWith("tel")) {
                            PmsManager.request(get(), new PmsListener(Target.PHONE) {
                                @Override
                                public void onAccepted() {
                                    try {
                                        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(view.getUrl()));
                                        startActivity(intent);
                                    } catch (SecurityException ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onCancelled() {
                                    PmsManager.openAppDetailSettings(get(), getString(R.string.message_grant_permission_phone));
                                }
                            });

                            // Loading is stopped and the method returns before the progress bar is
                            // hidden.
                            view.stopLoading();

                            return;
                        }

                        // For any other error only the progress bar is hidden, and the WebView
                        // keeps its own error content.
                        mBinding.progress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            mBinding.webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {

                    // Returning false leaves every touch to the WebView's normal handling.
                    return false;
                }
            });

            mBinding.refreshView.setColorSchemeColors(ContextCompat.getColor(this, R.color.accent));
            // The url is copied into a final local so the anonymous listener can capture it. The
            // reload call still refreshes whatever page is currently shown, not necessarily this
            // starting url.
            final String temp = url;
            mBinding.refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (temp != null) {
                        mBinding.webView.reload();
                    } else {
                        mBinding.refreshView.setRefreshing(false);
                    }
                }
            });

            // The toolbar share and browser buttons act on currentUrl directly, the same way the
            // popup actions do.
            mBinding.share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.share(get(), currentUrl);
                }
            });

            mBinding.browser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.openBrowser(get(), currentUrl);
                }
            });

            // Loading starts last, after the client and listeners are set, so the first page
            // already triggers onPageStarted and onPageFinished.
            mBinding.webView.loadUrl(url);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Colors are applied after the binding and the night-mode flag have been set up.
        refreshScreen();
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(final MotionEvent e) {
            preventAction.set(true);
            preventActionTime.set(System.currentTimeMillis());
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(final MotionEvent e) {
            preventAction.set(true);
            preventActionTime.set(System.currentTimeMillis());
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        // The page is replaced with about:blank and focus is cleared before the base class tears
        // down the activity.
        mBinding.webView.loadUrl("about:blank");
        mBinding.webView.setFocusable(false);
        mBinding.webView.setFocusableInTouchMode(false);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Any selected menu item, including the toolbar's home button, first goes back in the
        // WebView history and is consumed. Only when there is no history is the item passed to the
        // base class.
        if (mBinding.webView.canGoBack()) {
            mBinding.webView.goBack();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen logs the current page. Before any page callback has set
        // currentUrl, it is null and nothing is logged.
        tracking(currentUrl);

    }
}
