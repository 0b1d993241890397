/*
 * Shows one comment thread in one of two modes. In web mode a WebView loads the comment page. In
 * reply mode, chosen when the incoming URL parses as a reply, a native panel shows the comment's
 * author, time and text above a comment toolbar. The start helper puts the article (as JSON) and
 * the URL into the intent, and onCreate reads them back to pick the mode. The panelOpen flag is
 * shared by the keyboard watcher, the cover handlers and back handling, and while it is set a back
 * press never leaves the screen. WebView links inside the configured domain are consumed.
 * Comment-detail links open a new instance of this screen, after a login step when needed, and a
 * sticky event bus message redraws everything for a night-mode change.
 */
package net.dratelin.detail.page;

import ad.ColorIds;
import ad.LayoutIds;
import ad.RawResources;
import ad.StringRes;
import ad.StyleRes;
import ad.ViewIds;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.article.console.DetailCallback;

import java.util.HashMap;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.eventbus.EventBusCommentNightMode;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.model.CommentReply;
import net.dratelin.detail.view.CommentToolbar;
import net.dratelin.extra.activity.ActivitySetting;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import header.LoadingHeader;

import app.listener.ModelListener;

/**
 * onCreate passes this activity to the comment toolbar as its listener. Of the DetailCallback
 * methods, only onLoadingChanged does any work here.
 */
public class ActivityCommentDetail extends ExActivity implements DetailCallback {

    private WebView webView;

    private Article article;
    /**
     * Holds the URL from the intent. It is set to null when the URL parses as a reply, and
     * onBackPressed uses that null to tell reply mode from web mode. Pull-to-refresh and refresh
     * links reload it.
     */
    private String url;
    /**
     * Read once in onCreate; refreshScreen picks every colour from this value.
     */
    private boolean nightMode;

    private TextView contentView, nameView, timeView, titleView;
    private ImageView avatarView;
    private CommentToolbar commentToolbar;
    private LinearLayout rootLayout;

    /**
     * True while the keyboard, the input cover or the delayed reply cover is up, and it stops
     * onBackPressed from reaching super. The keyboard watcher clears it when the keyboard closes,
     * and so does the end of the cover fade-out in onLoadingChanged.
     */
    private boolean panelOpen = false;

    /**
     * The cover is handed to the comment toolbar in onCreate and is shown over the content while
     * input is active.
     */
    private View coverView, replyPanel, footerView, dividerView, headerView;

    private SmartRefreshLayout refreshLayout;

    // Goes back once the soft keyboard is closed; the listener removes itself then.
    private void watchKeyboard() {
        // Runs on every layout pass and compares the root view's height with the visible window
        // frame. It acts only when the keyboard's open or closed state flips.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // 100 + 48 gives a threshold of 148 dp, which onGlobalLayout converts to pixels each
            // time it runs.
            private final int thresholdDp = 100 + 48;
            private final Rect visibleFrame = new Rect();
            private boolean keyboardOpen;
            private final int baseOffset = 100;

            @Override
            public void onGlobalLayout() {
                // The threshold is converted with the current display density, so at a density of
                // 3.0 it is 444 px.
                int threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp,
                        rootLayout.getResources().getDisplayMetrics());
                rootLayout.getWindowVisibleDisplayFrame(visibleFrame);
                // Whatever the visible frame does not cover is taken as keyboard. For example, a
                // 2400 px root with a frame from 0 to 1500 gives 900 px, and since 900 >= 444 the
                // keyboard counts as open.
                int keyboardHeight = rootLayout.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top);

                boolean b = keyboardHeight >= threshold;

                // Repeated layouts in the same state are ignored, so the steps below run once per
                // open or close.
                if (b == keyboardOpen) {
                    return;
                }

                keyboardOpen = b;

                if (keyboardOpen) {
                    panelOpen = true;
                } else {
                    panelOpen = false;
                    // The listener is removed before going back, so the back press happens only
                    // once. Because the watcher is registered only in onCreate, later keyboard
                    // openings in this instance are not watched.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // panelOpen has just been cleared, so this back press can slide the reply
                    // panel out or finish the activity.
                    ActivityCommentDetail.this.onBackPressed();
                }
            }
        });
    }

    /**
     * Fills the native reply panel from a parsed reply and slides it into view. Any failure is
     * only logged, which can leave the panel partly filled.
     */
    private void bindReply(CommentReply reply) {
        try {
            // A reply-to id is set only when the comment differs from its parent. For example,
            // parentId 5 with commentId 9 gives "9", while 5 and 5 gives null and the post goes
            // straight under the parent.
            commentToolbar.setReplyTo(reply.parentId != reply.commentId ? reply.commentId + "" : null);
            commentToolbar.setParentId(reply.parentId + "");

            contentView.setText(Html.fromHtml(reply.content));

            // The author name is bold, followed by two non-breaking spaces and the time in grey,
            // all parsed as HTML into one TextView.
            nameView.setText(Html.fromHtml("<b>" + reply.authorName + "</b>&nbsp;&nbsp;<font color=\"#989898\">" + reply.time + "</font>"));

            // The avatar is loaded only for a non-empty path; otherwise the ImageView keeps
            // whatever the layout gave it.
            if (reply.authorAvatar != null && reply.authorAvatar.length() > 0) {

                Glide.with(this).load(AppUtils.getUrl(reply.authorAvatar))
                        .into(avatarView);
            }

            replyPanel.setVisibility(View.VISIBLE);
            // Moves the panel back to x = 0 from the off-screen offset set in onCreate or by the
            // back animation.
            replyPanel.animate().translationX(0).withEndAction(null).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extras keys written here must match the ones onCreate and screenType read. The activity
     * is started for a result with request code 3.
     */
    public static void start(Activity activity, Article article, String url) {
        Intent intent = new Intent(activity, ActivityCommentDetail.class);
        intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
        intent.putExtra("13_extra_url", url);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    public void onArticleLoaded(Article article) {

    }

    /**
     * After 200 ms it marks the panel open and shows the cover with a transparent background, so
     * the reply panel stays visible under it. A tap on the cover then disables toolbar input.
     */
    private void showCoverDelayed() {
        // A Handler built without a looper uses the calling thread's looper, which is the main
        // thread when this is called from onCreate or screenType.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                panelOpen = true;

                coverView.setVisibility(View.VISIBLE);

                coverView.setBackgroundColor(Color.TRANSPARENT);

                commentToolbar.resetVoiceInput();

                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        commentToolbar.disableInput();
                    }
                });
            }
        }, 200);
    }

    @Override
    public void onRetry() {

    }

    @Override
    protected void checkNavigationBar(int style) {
        // Ignores the style argument and always clears the padding of the content root.
        findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
    }

    private void trackPage() {
        try {
            // Wrapped in try so that a tracking failure cannot break onResume.
            DrateLin.trackingGeneral(this, "Page: Bình luận");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * true fades the cover in and marks the panel open. false fades it out, hides the keyboard and
     * clears panelOpen, unless voice input is busy. The toolbar calls this, and so does the
     * click-box listener set in onCreate.
     */
    @Override
    public void onLoadingChanged(boolean loading) {
        if (loading) {
            // Acts only when the cover is hidden, so repeated true calls do not restart the fade.
            if (coverView.getVisibility() == View.GONE) {

                panelOpen = true;

                coverView.setAlpha(0);

                coverView.setVisibility(View.VISIBLE);
                coverView.animate().alpha(1).withEndAction(null).start();
                coverView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on the cover are ignored until the toolbar has finished its
                        // transition and is not busy with input.
                        if (commentToolbar.isTransitionDone() && !commentToolbar.isInputBusy()) {
                            commentToolbar.disableInput();
                        }
                    }
                });
            }
        } else {
            if (coverView.getVisibility() == View.VISIBLE) {


                // The cover is kept while voice input is busy.
                if (!commentToolbar.isInputBusy()) {
                    coverView.animate().alpha(0).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                coverView.setVisibility(View.GONE);

                                // Input can become busy during the fade, so it is checked again at
                                // the end. If it is busy, the cover is faded back in instead of
                                // staying hidden.
                                if (commentToolbar.isInputBusy()) {
                                    coverView.setAlpha(0);
                                    coverView.setVisibility(View.VISIBLE);
                                    coverView.animate().alpha(1).withEndAction(null).start();
                                }

                                commentToolbar.hideKeyboard(ActivityCommentDetail.this);
                                commentToolbar.enableInput();

                                // Cleared only after the fade ends, so a back press during the
                                // fade is still blocked.
                                panelOpen = false;

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Checks run in this order: busy input is reset first; then, in web mode only, a visible reply
     * panel is slid away; then an open panel blocks the press; only after all of these does the
     * activity finish. In reply mode url is null, so the reply panel is never slid away here.
     */
    @Override
    public void onBackPressed() {

        if (commentToolbar.isInputBusy()) {
            commentToolbar.resetInput();
            return;
        }

        if (replyPanel.getVisibility() == View.VISIBLE && url != null) {
            commentToolbar.disableInput();
            commentToolbar.resetInput();

            // Gives the cover its themed colour, since showCoverDelayed may have left it
            // transparent.
            coverView.setBackgroundColor(getResources().getColor(ColorIds.coverColor));

            // Slides the panel one screen width to the right. Only at the end of the animation is
            // it hidden and input re-enabled, so input stays disabled during the slide.
            replyPanel.animate().translationX((int) AppUtils.getScreenWidth()).withEndAction(new Runnable() {
                @Override
                public void run() {
                    replyPanel.setVisibility(View.GONE);
                    commentToolbar.enableInput();
                }
            }).start();

            return;
        }

        if (panelOpen) return;

        super.onBackPressed();
    }

    @Override
    protected void onChangeStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so the layout is inflated with it.
        setTheme(StyleRes.appTheme);
        setContentView(LayoutIds.activityCommentDetail);

        nightMode = ConfigUtils.isNightMode(this);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        Toolbar toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        findViewById(ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshLayout = findViewById(ViewIds.refreshLayout);
        webView = findViewById(ViewIds.webView);
        commentToolbar = findViewById(ViewIds.commentToolbar);
        contentView = findViewById(ViewIds.commentContent);
        avatarView = findViewById(ViewIds.avatar);
        nameView = findViewById(ViewIds.authorName);
        timeView = findViewById(ViewIds.time);
        replyPanel = findViewById(ViewIds.replyPanel);
        dividerView = findViewById(ViewIds.divider);
        footerView = findViewById(ViewIds.footer);
        titleView = findViewById(ViewIds.screenTitle);
        headerView = findViewById(ViewIds.header);

        coverView = findViewById(ViewIds.cover);

        // Pull-to-refresh is the only gesture kept. It reloads the stored url through
        // ModelListener, and the header shows no text.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshHeader(new LoadingHeader(this).setText(""));

        refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout refreshLayout) {
                webView.loadUrl(url);
            }
        });

        commentToolbar.setCoverView(coverView);


        commentToolbar.setOnlyComment(true);
        commentToolbar.setToolbarListener(this);
        commentToolbar.hideKeyboard(this);

        // The bundled error page is read once here and reused by both error callbacks.
        String errorPageData = AppUtils.getRawData(this, RawResources.errorPage);

        rootLayout = findViewById(ViewIds.rootLayout);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // The WebView cannot take focus from touch until the first page finishes; onPageFinished
        // turns this back on.
        webView.setFocusableInTouchMode(false);


        // Tapping the toolbar's input box raises the cover, just as a loading start does.
        commentToolbar.setClickBoxListener(new Runnable() {
            @Override
            public void run() {
                onLoadingChanged(true);
            }
        });

        // The keyboard watcher is installed only once, here.
        watchKeyboard();

        // When the toolbar reports a back key while the panel is open, input is closed and reset
        // instead of leaving the screen.
        commentToolbar.setOnSoftKeyboardVisibilityChangeListener(new CommentToolbar.BackKeyListener() {
            @Override
            public void onBackPressed() {
                if (panelOpen) {
                    commentToolbar.disableInput();
                    commentToolbar.resetInput();
                }
            }
        });

        // Text zoom is the user's font-size zoom plus 5 percentage points, so a setting of 100
        // gives 105.
        webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(this) + 5);

        webView.setWebViewClient(new WebViewClient() {

            // Returns true for any URL under the comment domain, so the caller consumes it. Only
            // URLs containing "commentdetail" cause further action. URLs outside the domain return
            // false.
            boolean shouldHandleUrl(String url) {
                String defaultDomain = getString(StringRes.defaultDomain);

                ApiExtraConfig config = DynamicConfig.getApiExtraConfig(ActivityCommentDetail.this);

                // The configured prefix replaces the string-resource domain only when it is
                // non-null and non-empty.
                if (config != null && config.domain_prefix_usi_saas != null && !config.domain_prefix_usi_saas.equals("")) {
                    defaultDomain = config.domain_prefix_usi_saas;
                }


                if (url.startsWith(defaultDomain)) {
                    if (url.contains("commentdetail")) {
                        try {

                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // URLs that do not parse as a reply are dropped, so the
                                        // new screen always opens in reply mode.
                                        if (CommentReply.fromUrl(url) == null) return;

                                        ActivityCommentDetail.start(get(), article, url);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // When the user is not logged in, a callback is stored, a toast is
                            // shown and the settings screen opens as a popup flagged
                            // close_after_login. The callback opens the reply only on RESULT_OK
                            // and then clears itself; any other result leaves it registered.
                            if (!MyVnExpress.isLoggedIn(get())) {
                                get().setCallback(new ExActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int code, int result) {
                                        if (result == RESULT_OK) {
                                            runnable.run();
                                            get().setCallback(null);
                                        }
                                    }
                                });

                                AppUtils.showToast(get(), "Bạn cần đăng nhập để bình luận!");

                                try {
                                    HashMap<String, Object> data = new HashMap<>();
                                    data.put("close_after_login", true);

                                    ExActivity.showAsPopUp(get(), ActivitySetting.class, data);
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }

                            } else {
                                // A logged-in user gets the reply screen at once.
                                runnable.run();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                }

                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Stops the pull-to-refresh spinner and closes the progress dialog opened in
                // onCreate or screenType.
                refreshLayout.finishRefresh();

                Progress.close();

                // Lets the WebView take focus now that the first page has loaded.
                webView.setFocusableInTouchMode(true);
                webView.setFocusable(true);
                webView.requestFocus();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                webView.requestFocus();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                try {
                    commentToolbar.setReplyTo(null);
                    commentToolbar.setParentId(null);

                    // Both error callbacks, the older one and the request-based one, swap in the
                    // bundled error page and drop the reply target. The request-based one is also
                    // called for failed subresources, so it does this only for the main frame.
                    webView.loadData(errorPageData, "text/html; charset=utf-8", "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!request.isForMainFrame()) return;
                try {
                    commentToolbar.setReplyTo(null);
                    commentToolbar.setParentId(null);

                    webView.loadData(errorPageData, "text/html; charset=utf-8", "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Every navigation clears the reply target and resets the WebView's height to wrap
            // content before the URL is examined.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {

                    try {

                        commentToolbar.setReplyTo(null);
                        commentToolbar.setParentId(null);

                        view.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        view.requestLayout();

                        if (url.startsWith("http://refresh")) {

                            webView.loadUrl(ActivityCommentDetail.this.url);

                            return true;
                        } else if (url.contains("noload")) {
                            webView.reload();
                            return true;
                        }


                        // Loading of a consumed in-domain URL is stopped; other URLs return false,
                        // so the WebView loads them itself.
                        if (shouldHandleUrl(url)) {
                            webView.stopLoading();
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }
        });

        try {

            if (getIntent().getExtras() != null) {

                String json = getIntent().getExtras().getString("12_extra_data", null);
                if (json != null) {
                    article = AppUtils.GSON.fromJson(json, Article.class);
                }

                // The article stays null when the JSON extra is missing, and the toolbar receives
                // that null.
                commentToolbar.setArticle(article);

                url = getIntent().getExtras().getString("13_extra_url");

                if (article != null) {
                    TextView titleView = (TextView) findViewById(ViewIds.articleTitle);

                    titleView.setText(article.title);

                    titleView.setTextColor(ConfigUtils.isNightMode(this) ? Color.WHITE : Color.parseColor("#232323"));
                }

                // The URL decides the mode: if it parses as a reply, the native panel is used;
                // otherwise the page is loaded in the WebView.
                CommentReply cmt = CommentReply.fromUrl(url);

                if (cmt != null) {
                    // Clearing url marks reply mode for onBackPressed.
                    url = null;

                    bindReply(cmt);
                    showCoverDelayed();
                } else {

                    // Parks the panel one screen width to the right, the same offset the back
                    // animation uses.
                    replyPanel.setTranslationX((int) AppUtils.getScreenWidth());

                    Progress.open(this);

                    webView.loadUrl(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes straight away and skips every check in onBackPressed.
                finish();
            }
        });

        validateFonts();

        refreshScreen();

        // Uses a fresh night-mode check rather than the nightMode field, although both are read
        // during onCreate.
        toolbar.setBackgroundColor(ConfigUtils.isNightMode(this) ? DrateLin.DEFAULT_COLOR : Color.parseColor("#EDEDED"));
    }

    /**
     * Applies a dark or light colour to each view based on the nightMode field. Views not listed
     * here keep their layout colours.
     */
    private void refreshScreen() {
        replyPanel.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#FFFFFF"));
        footerView.setBackgroundColor(Color.parseColor(nightMode ? "#1A1A1A" : "#FFFFFF"));
        nameView.setTextColor(Color.parseColor(nightMode ? "#BFBFBF" : "#333333"));
        timeView.setTextColor(Color.parseColor(nightMode ? "#262626" : "#A1A1A1"));
        contentView.setTextColor(Color.parseColor(nightMode ? "#BFBFBF" : "#1E1E1E"));
        dividerView.setBackgroundColor(nightMode ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        titleView.setTextColor(nightMode ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);

        headerView.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#F8F8F8"));

        refreshLayout.setBackgroundColor(Color.parseColor(nightMode ? "#262626" : "#FFFFFF"));
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        trackPage();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop means a sticky event posted while the
        // screen is stopped is delivered when it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread and also receives the last sticky event when the activity registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void screenType(EventBusCommentNightMode eventBusCommentNightMode) {
        // Acts only on events aimed at this class whose data is a Boolean.
        if (eventBusCommentNightMode.isTarget("ActivityCommentDetail.class")) {

            if (eventBusCommentNightMode.data instanceof Boolean) {

                refreshScreen();

                // recreate() rebuilds the activity, and onCreate then reads night mode again. The
                // steps below repeat onCreate's intent handling on this instance.
                recreate();

                try {

                    if (getIntent().getExtras() != null) {

                        String json = getIntent().getExtras().getString("12_extra_data", null);
                        if (json != null) {
                            article = AppUtils.GSON.fromJson(json, Article.class);
                        }

                        commentToolbar.setArticle(article);

                        url = getIntent().getExtras().getString("13_extra_url");

                        if (article != null) {
                            TextView titleView = (TextView) findViewById(ViewIds.articleTitle);

                            titleView.setText(article.title);

                            titleView.setTextColor(ConfigUtils.isNightMode(this) ? Color.WHITE : Color.parseColor("#232323"));
                        }

                        CommentReply cmt = CommentReply.fromUrl(url);

                        if (cmt != null) {
                            url = null;

                            bindReply(cmt);
                            showCoverDelayed();
                        } else {

                            replyPanel.setTranslationX((int) AppUtils.getScreenWidth());

                            Progress.open(this);

                            webView.loadUrl(url);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The event is removed whatever its target, so a later registration does not receive the
        // same event again.
        EventBus.getDefault().removeStickyEvent(eventBusCommentNightMode);
    }


}
