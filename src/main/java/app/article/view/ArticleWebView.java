/*
 * Hosts a JavaScript-enabled WebView for one article, together with a three-dot loading spinner,
 * and ties both to the surrounding article screen. The constructor builds and configures the two
 * views. loadHtml wraps article HTML in a page that carries an iframe resizer script. As the page
 * loads, FullscreenChromeClient calls hideLoading once progress reaches 60; that relaxes the
 * frame's minimum height and fades the spinner out. The chrome client also moves fullscreen video
 * into an OverlayDialog, rotating the screen and saving and restoring the recycler view's scroll
 * state, and it shares the customView field with the web view's back-key override. The fragment
 * and list steps are skipped while setFragmentArticleDetail or setRecyclerView has not supplied
 * them.
 */
package app.article.view;

import res.RawResources;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Picture;
import android.os.Parcelable;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.article.console.ConsoleListener;
import app.article.detail.ArticleDetailFragment;
import app.article.dialog.OverlayDialog;
import app.article.element.HtmlBlock;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import net.dratelin.core.config.model.DisplayConfig;
import net.dratelin.core.dialog.ConfirmDialog;
import net.dratelin.core.model.Article;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;

/**
 * Frame holding an article's web view and a loading spinner.
 */
public class ArticleWebView extends FrameLayout {
    /**
     * Fragment whose refresh layout is switched on or off by scrolling and which is told which web
     * view was touched; while null, both steps are skipped.
     */
    private ArticleDetailFragment articleFragment;
    private WebView webView;
    private Context context;
    private Article article;
    private SpinKitView spinner;
    private FullscreenChromeClient chromeClient;
    /**
     * List whose layout-manager state is saved when video enters fullscreen and restored 200 ms
     * after it leaves.
     */
    private RecyclerView recyclerView;
    /**
     * Only stored and read back through setLoaded and isLoaded; nothing in this class changes it.
     */
    private boolean loaded;
    private ConsoleListener consoleListener;
    /**
     * Set in onShowCustomView and cleared in onHideCustomView. A non-null value makes the back key
     * leave fullscreen instead of navigating web history.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Parent the video view had before fullscreen; onHideCustomView puts the view back there. It
     * is replaced only when the new video view has a parent, so a parentless view keeps the
     * previous value.
     */
    private ViewGroup videoParent;
    /**
     * A new dialog is created on each onShowCustomView; onHideCustomView dismisses it only if it
     * is still showing.
     */
    private OverlayDialog fullscreenDialog;
    private LinearLayout overlayContainer;
    private AtomicBoolean busy = new AtomicBoolean(false);
    private AtomicLong lastTimestamp = new AtomicLong(0);


    /**
     * ArticleWebView
     *
     * @param context context
     * @param article article to show, may be null
     */
    public ArticleWebView(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
        // The frame is kept at least one screen tall while loading, plus dp2px(128.0) more for
        // full-web-view articles. hideLoading later clears this minimum unless the web view has a
        // tag.
        setMinimumHeight((int) AppUtils.getScreenHeight() + (article != null && article.isFullWebView() ? AppUtils.dp2px(128.0) : 0));

        // Anonymous subclass, so the key, scroll and touch overrides can reach this frame's fields
        // such as customView, article and articleFragment.
        webView = new WebView(context) {
            // Back key leaves fullscreen video or goes back in history
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {
                // While fullscreen, back closes the video. Otherwise it goes back in history when
                // possible. If there is no history, the key falls through to the default handling.
                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                    if ((customView == null)
                            && canGoBack()) {
                        goBack();
                        return true;
                    } else if (customView != null) {
                        chromeClient.onHideCustomView();
                        return true;
                    }
                }
                return super.onKeyDown(keyCode, event);
            }

            // Pull to refresh only while the web view is scrolled to the top
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Returns early without touching the refresh state when the fragment or its
                // recycler view is missing, or when hasTouchView() is false.
                if (articleFragment == null
                        || articleFragment.getRecyclerView() == null
                        || !articleFragment.getRecyclerView().hasTouchView()) {
                    return;
                }
                // Refresh is enabled only when the page is at the very top and the last move was
                // not downward. For example, scrolling from t=40 to t=0 enables it, and any move
                // away from 0 disables it.
                if (webView.getScrollY() == 0 && t <= oldt) {
                    articleFragment.getRefreshLayout().setEnableRefresh(true);
                } else {
                    articleFragment.getRefreshLayout().setEnableRefresh(false);
                }
            }


            @Override
            public boolean onTouchEvent(MotionEvent event) {
                try {
                    // Focus state is captured before the steps below change it, so the check at
                    // ACTION_DOWN sees the state from before the touch.
                    boolean isFocused = isFocused();
                    boolean isFocusable = isFocusable();
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            // Full-web-view and quiz articles get a layout pass now and another
                            // about 400 ms later, from two nested 200 ms posts, so height changes
                            // made by the page after the tap are picked up.
                            if (article != null && (article.isFullWebView() || article.isQuiz())) {
                                webView.requestLayout();
                                webView.invalidate();
                                requestLayout();
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                webView.requestLayout();
                                                webView.invalidate();
                                                requestLayout();
                                            }
                                        }, 200);
                                    }
                                }, 200);
                            }
                            if (!isFocused && isFocusable) {
                                ArticleDetailFragment.setAutoPlayAllowed(false);
                            }
                            // Focus in touch mode is granted only here and dropped on
                            // ACTION_CANCEL; the constructor leaves it off.
                            webView.setFocusable(true);
                            webView.requestFocus(View.FOCUS_DOWN);
                            webView.setFocusableInTouchMode(true);
                            ArticleDetailFragment.setAutoPlayAllowed(true);
                            if (articleFragment != null) {
                                // Tells the fragment which web view the user is interacting with.
                                articleFragment.setWebView(webView);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            // Auto-play is turned off on release and turned back on 100 ms later,
                            // after the same re-layout that full-web-view and quiz articles get on
                            // touch down.
                            ArticleDetailFragment.setAutoPlayAllowed(false);
                            webView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (article != null && (article.isFullWebView() || article.isQuiz())) {
                                        webView.requestLayout();
                                        webView.invalidate();
                                        requestLayout();
                                    }
                                    ArticleDetailFragment.setAutoPlayAllowed(true);
                                }
                            }, 100);
                            break;
                        case MotionEvent.ACTION_CANCEL:
                            // A cancelled gesture gives up touch-mode focusability again.
                            webView.setFocusableInTouchMode(false);
                            ArticleDetailFragment.setAutoPlayAllowed(true);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            ArticleDetailFragment.setAutoPlayAllowed(true);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The event always reaches WebView's own handling; an exception in the steps above
                // is only printed.
                return super.onTouchEvent(event);
            }
        };

        webView.setFocusable(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setFocusableInTouchMode(true);
        // Every new picture the page renders triggers a redraw of the view.
        webView.setPictureListener(new WebView.PictureListener() {
            @Override
            public void onNewPicture(WebView view, Picture picture) {
                view.invalidate();
            }
        });

        // JavaScript and DOM storage are enabled for embedded content. Media may start without a
        // user gesture, and zoom is disabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The net result of the constructor is a focusable web view that is not focusable in touch
        // mode until ACTION_DOWN sets that flag.
        webView.setFocusableInTouchMode(false);

        chromeClient = new FullscreenChromeClient(webView);
        webView.setWebChromeClient(chromeClient);
        // The web view fills the width and wraps its height, so the frame grows as the page
        // reports its size.
        addView(webView, new LayoutParams(-1, -2));

        spinner = new SpinKitView(context);
        spinner.setColor(Color.parseColor("#DDDDDD"));
        spinner.setIndeterminate(true);
        spinner.setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
        LayoutParams params = new LayoutParams(-2, -2);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // A negative top margin pulls the spinner 4 dp above the frame's top edge, over the start
        // of the web view.
        params.topMargin = -AppUtils.dp2px(4.0);
        addView(spinner, params);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Custom progress bar / spinner in fullscreen mode
     */
    private class LoadingOverlay extends RelativeLayout {
        public LoadingOverlay(Context context) {
            super(context);
            try {
                // Calculate px for 48dp based on the device's density
                int sizePx = (int) (context.getResources().getDisplayMetrics().density * 48.0F);

                // Create layout parameters for the ProgressBar with the calculated size
                LayoutParams params = new LayoutParams(sizePx, sizePx);
                // The 48 dp progress bar is centred in the overlay.
                params.addRule(CENTER_IN_PARENT);

                // Progress Bar
                ProgressBar videoLoading = new ProgressBar(context);
                videoLoading.setIndeterminate(true);
                addView(videoLoading, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even if building the progress bar failed, so the overlay is still transparent.
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Hide progress bar / spinner
     */
    public void hideLoading() {
        // Called repeatedly from onProgressChanged. Once the spinner is GONE, each call returns at
        // the first check; before that, each call posts another layout pass and may restart the
        // fade.
        try {
            if (spinner.getVisibility() == GONE) { // Quick check for already hidden
                return;
            }

            // Posted so that the size changes run on a later UI-thread pass rather than inside the
            // progress callback.
            post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Apart from SPECIAL_VIEW_APP articles, the frame switches to wrap-content
                        // height. A web view with a tag keeps the constructor's minimum height;
                        // any other drops it to zero so the frame can shrink to the page.
                        if (article == null || article.displayConfig != DisplayConfig.SPECIAL_VIEW_APP.id) {
                            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                            if (webView.getTag() == null) {
                                setMinimumHeight(0);
                            }
                        }
                        webView.requestLayout();
                        webView.invalidate();
                        requestLayout();
                        // A second layout pass 200 ms later catches page height changes made after
                        // the first pass.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                webView.requestLayout();
                                webView.invalidate();
                                requestLayout();
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // This check runs before the posted code changes the height. With WRAP_CONTENT (-2) or
            // MATCH_PARENT (-1), any measured height passes. With a fixed height, such as 1200 px,
            // the fade waits until the web view measures at least that much.
            if (webView.getMeasuredHeight() >= getLayoutParams().height) {
                // The spinner fades to transparent, and only at the end of the animation is it set
                // GONE. That makes later hideLoading calls return early.
                spinner.animate().alpha(0.0f).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (overlayContainer != null) {
                                overlayContainer.removeAllViews();
                                removeView(overlayContainer);
                            }
                            webView.requestLayout();
                            webView.invalidate();
                            requestLayout();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    webView.requestLayout();
                                    webView.invalidate();
                                    requestLayout();
                                }
                            }, 200);
                            spinner.setVisibility(GONE); // Set visibility inside animation end
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Chrome client handling fullscreen video, console messages and alerts
     */
    private class FullscreenChromeClient extends WebChromeClient {
        /**
         * Created on first request and reused for every later fullscreen video.
         */
        private View videoLoadingView;
        /**
         * Layout-manager state saved in onShowCustomView and applied in onHideCustomView; it is
         * never cleared, so the last saved state is reused.
         */
        private Parcelable savedLayoutState;
        /**
         * Same instance as the outer webView field: the constructor passes it in.
         */
        private WebView webView;

        public FullscreenChromeClient(WebView webView) {
            this.webView = webView;
        }

        /**
         * Video loading screen in fullscreen mode
         *
         * @return the loading view, created on first use
         */
        @Override
        public View getVideoLoadingProgressView() {
            if (videoLoadingView == null) {
                videoLoadingView = new LoadingOverlay(getContext());
            }
            return videoLoadingView;
        }

        /**
         * Passes console messages to the listener and the log
         */
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // The message text goes to the optional listener and is logged under VIEW_APP_LOG. The
            // return value stays WebView's default.
            if (consoleListener != null && consoleMessage != null) {
                consoleListener.onConsoleMessage(consoleMessage.message());
            }
            if (consoleMessage != null) {
                LogUtils.error("VIEW_APP_LOG", consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * onGeolocationPermissionsShowPrompt
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            try {
                // Without a live Activity, no dialog can be shown, so the request is denied at
                // once. Every path invokes the callback exactly once, and always with retain
                // false, so the page is asked again next time.
                if (!(getContext() instanceof Activity) || ((Activity) getContext()).isDestroyed()) {
                    callback.invoke(origin, false, false);
                    return;
                }
                new AlertDialog.Builder(getContext())
                        .setMessage(origin + " muốn truy cập vị trí của bạn.")
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK grants access to this origin.
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Dismissing with back counts as a denial, so the page is not left
                                // waiting.
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * onHideCustomView
         */
        @Override
        public void onHideCustomView() {
            // Orientation goes back to portrait even when no video is fullscreen. The context is
            // cast to Activity, and any failure is caught and printed.
            try {
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Recycleview
                if (recyclerView != null) {
                    recyclerView.setFocusableInTouchMode(true);
                    // The scroll position is restored 200 ms later, once the list has re-laid out
                    // in portrait.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (savedLayoutState != null && recyclerView != null && recyclerView.getLayoutManager() != null) {
                                recyclerView.getLayoutManager().onRestoreInstanceState(savedLayoutState);
                            }
                        }
                    }, 200);
                }
                // A repeated call returns here after only the orientation and list steps, because
                // customView is already null.
                if (customView == null) {
                    return;
                }

                // The video view is detached from the fullscreen dialog before it is re-attached,
                // because a view can only have one parent.
                if (customView.getParent() != null) {
                    ((ViewGroup) customView.getParent()).removeView(customView);
                }
                // If the original parent is known, the video goes back into it and the parent is
                // stretched to match_parent in both directions.
                if (videoParent != null) {
                    videoParent.addView(customView);
                    videoParent.getLayoutParams().width = -1;
                    videoParent.getLayoutParams().height = -1;
                }

                // customView is cleared before the callback, so the back key and any re-entrant
                // call see the non-fullscreen state.
                customView = null;
                customViewCallback.onCustomViewHidden();
                webView.requestFocus(View.FOCUS_DOWN);
                if (fullscreenDialog != null && fullscreenDialog.isShowing()) {
                    fullscreenDialog.dismiss();
                }
                // After leaving fullscreen, the web view also steps back one history entry.
                webView.goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        /**
         * onJsAlert
         * Handle javascript alert and show dialog
         */
        @Override
        public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
            try {
                // Only non-blank messages get a dialog. A blank message, or an exception, returns
                // false and leaves the alert to WebView's default handling.
                if (message != null && message.trim().length() > 0) {
                    Dialog dialog = new ConfirmDialog(getContext()).content(message);
                    // For a destroyed Activity, the dialog is built but never shown, and the alert
                    // is handed to the default implementation.
                    if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                        return super.onJsAlert(view, url, message, result);
                    }
                    // The page's alert call is released only when the dialog is dismissed,
                    // whichever way that happens.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface d) {
                            result.confirm();
                        }
                    });
                    dialog.show();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            try {
                // From 60% progress on, every update calls hideLoading. The window progress bar
                // takes values from 0 to 10000, so 60 becomes 6000 and 100 becomes 10000.
                if (newProgress >= 60) {
                    hideLoading();
                }
                ((Activity) getContext()).getWindow().setFeatureInt(Window.FEATURE_PROGRESS, newProgress * 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        /**
         * Video fullscreen mode
         *
         * @param view     the video view
         * @param callback called when the custom view is hidden
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            try {
                // The list stops taking touch focus, and its scroll position is saved for
                // onHideCustomView. A layout manager that is not a LinearLayoutManager throws
                // here, the exception is caught, and the rest of this method is skipped.
                if (recyclerView != null) {
                    recyclerView.setFocusableInTouchMode(false);
                    // Recycleview
                    savedLayoutState = ((LinearLayoutManager) recyclerView.getLayoutManager()).onSaveInstanceState();
                }
                ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // The parent is recorded before the dialog takes the view, so onHideCustomView can
                // put it back.
                if (view.getParent() != null) {
                    videoParent = (ViewGroup) view.getParent();
                }
                customViewCallback = callback;
                fullscreenDialog = new OverlayDialog(getContext());
                customView = view;
                // The dialog shows the video and gets a runnable that runs the same exit path as
                // the back key.
                fullscreenDialog.showView(view, new Runnable() {
                    @Override
                    public void run() {
                        onHideCustomView();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Required for the pull-to-refresh toggling and the setWebView call in the touch handler.
     */
    public void setFragmentArticleDetail(ArticleDetailFragment articleFragment) {
        this.articleFragment = articleFragment;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Load HTML
     *
     * @param html HTML body content
     */
    public void loadHtml(String html) {
        try {
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(true);
            // The page applies night-mode colours to html and body, sets a device-width viewport,
            // inlines the iframe resizer script before the article HTML, and then calls
            // iFrameResize on the element with id myIframe. The whole page is Base64-encoded so
            // that characters such as # and % in the markup reach loadData unchanged.
            String data = Base64.encodeToString((
                    "<html><head>" +
                    "<style> html,body{" + (ConfigUtils.isNightMode(context) ? "background-color:#212121; color:#B4B4B4;" : "") + "}</style>" +
                    "<meta name=\"viewport\" content=\"width=device-width, user-scalable=no\" /></head><body>" +
                    "<center><script type=\"text/javascript\" >" +
                    AppUtils.getRawData(context, RawResources.iframeResizer) +
                    "</script>" + html + "" +
                    "<script>iFrameResize({ log: true },'#myIframe')</script></center>" +
                    "</body></html>").getBytes(), Base64.DEFAULT);

            // The MIME type declares UTF-8, matching the default text encoding set in the
            // constructor.
            webView.loadData(data, "text/html; charset=UTF-8", "base64");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setConsoleListener(ConsoleListener listener) {
        this.consoleListener = listener;
    }

    public void setElement(HtmlBlock element) {
        // Noop
    }

    /**
     * Only stores the flag for isLoaded.
     */
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
