/*
 * Supplies lifecycle behaviour shared by the app's screens: onCreate registers a battery-change
 * receiver that onDestroy unregisters, and onResume refreshes utility values, checks the network
 * and asks Firebase Dynamic Links for a pending link, whose result arrives in onSuccess.
 * startActivity launches through startActivityForResult, so onActivityResult sees child results
 * and passes a returned category up the stack until the main activity handles it. showAsPopUp
 * shrinks the caller's page, and onActivityResult restores it when request code 234 returns
 * without a category. Helpers insert config-driven special rows into article lists, fetch remote
 * config, and set colours or images on views by id.
 */
package net.dratelin.core.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.xizzhu.simpletooltip.ToolTip;
import com.github.xizzhu.simpletooltip.ToolTipView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.Map;

import net.dratelin.core.R;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.AppConfig;
import net.dratelin.core.config.model.DynamicLinkConfig;
import net.dratelin.core.config.model.EventConfig;
import net.dratelin.core.config.model.EventHolder;
import net.dratelin.core.config.model.UpdateConfig;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.UpdateHolder;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.myvne.CommentStorage;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.pms.PmsManager;
import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ClassUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.view.NoInternetToast;
import net.dratelin.core.view.Progress;

/**
 * Acts as the success listener for the dynamic link lookups started in onResume; subclasses must
 * implement checkNavigationBar, which receives the bottom window inset.
 */
public abstract class ExActivity extends AppCompatActivity implements OnSuccessListener<PendingDynamicLinkData> {

    /**
     * Static, so one handler is shared by all instances; onPause uses it to re-enable the internet
     * toast after a delay.
     */
    private static final Handler HANDLER = new Handler();

    /**
     * Invoked from onActivityResult with the request and result codes before any category
     * handling, for every result this activity receives.
     */
    public interface ActivityCallback {
        void onCallback(int requestCode, int resultCode);
    }

    /**
     * Request code that startActivity passes for every launch, so results from ordinary launches
     * still reach onActivityResult.
     */
    public static final int REQUEST_CODE_DEFAULT = 509;

    /**
     * Static and shared by all instances: onPause clears it and resets it a second later, so a
     * screen resumed within that second shows no no-internet toast.
     */
    private static boolean showInternetToast = true;

    /**
     * Only one callback is held; setCallback replaces any previous one.
     */
    private ActivityCallback callback;

    private Runnable tempAction;

    /**
     * Set in onCreate and cleared by the first isFirstTime call.
     */
    private boolean firstTime;

    /**
     * Stays null until the listener installed by loadAfterInit receives its first insets.
     */
    private WindowInsets windowInsets;

    protected ToolTipView toolTipView;

    private ViewGroup fullScreenView;

    private VideoPlayer videoPlayer;

    /**
     * Built in onCreate for the sticky battery-changed broadcast.
     */
    IntentFilter intentfilter;

    /**
     * Registered in onCreate and unregistered in onDestroy, so each instance owns exactly one
     * registration.
     */
    private BroadcastReceiver broadcastreceiver = new BatteryReceiver();

    /**
     * Runs half a second after the call, on a new Handler tied to the calling thread's looper; the
     * fetch and activate listeners are bound to the activity, so they are dropped if it stops
     * first.
     */
    public static void loadFireBase(final ExActivity activity) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                FirebaseRemoteConfigSettings configSettings;
                // Fetch cache age in seconds; in debug mode it stays 0, so the fetch asks for
                // fresh values, while the settings limit fetches to one per 20 seconds.
                long expire = 0;
                final long expireHours = 3;
                if (AppUtils.isDebugMode()) {
                    configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(20).build();
                } else {
                    AppConfig appConfig = DynamicConfig.getAppConfig(activity);
                    if (appConfig != null) {expire = appConfig.expire;}
                    // A missing config or a zero expire falls back to 3 hours, which is 3 * 60 *
                    // 60 = 10800 seconds.
                    if (expire == 0) {expire = expireHours * 60 * 60;}
                    configSettings = new FirebaseRemoteConfigSettings.Builder().build();
                }
                // Caps any configured value at 10800 seconds, so an expire of 86400 becomes 10800
                // while 600 is kept.
                if (expire > (expireHours * 60 * 60)) {expire = expireHours * 60 * 60;}
                firebaseRemoteConfig.setConfigSettingsAsync(configSettings);
                firebaseRemoteConfig.setDefaultsAsync(R.xml.default_config);
                // Values are activated only after a successful fetch, then pushed into
                // DynamicConfig; a null update config afterwards is only logged.
                firebaseRemoteConfig.fetch(expire).addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        try {
                            if (task.isSuccessful()) {
                                firebaseRemoteConfig.activate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Boolean> activateTask) {
                                        try {
                                            DynamicConfig.applyConfig(activity, firebaseRemoteConfig);
                                            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(activity);
                                            if (updateConfig == null) {LogUtils.error("CONFIG_LOG", "Failed to get new config");}
                                        } catch (Exception ignored) { }
                                    }
                                });
                            }
                        } catch (Exception ignored) { }
                    }
                });
            }
        }, 500);
    }

    /**
     * Opens a link in the in-app web view, tagged with device, checksum and optional user
     * parameters; a null url or base, or a base equal to the fixed home base, does nothing.
     */
    private void openCampaign(String base, String url) {
        if (url != null && base != null && !base.equals("https://news.example/")) {
            String deviceId = DeviceUtils.getDeviceId(this);
            // Uses & when the url already has a query and ? otherwise, so a url ending in ?a=1
            // gets &device_id=... appended; secure is the md5 of a fixed prefix plus the device
            // id, and user_id is added only when logged in.
            String urlFinal = url + ((url.contains("?")) ? "&" : "?") + "device_id=" + deviceId + "&secure=" + AppUtils.md5("store.example." + deviceId) + "&from=app&os=android" + (MyVnExpress.isLoggedIn(this) ? ("&user_id=" + MyVnExpress.getUserId(this)) : "");
            // The first-open flag is added only for urls on the store host, and only when
            // ConfigUtils reports a first open.
            if (urlFinal.contains("store.example") && ConfigUtils.isFirstOpen(this)) {
                urlFinal += "&open=first";
            }
            ActivityWebView.show(this, urlFinal);
        }
    }

    public static void showAsPopUp(Activity activity, Class activityClass) {
        showAsPopUp(activity, activityClass, null);
    }

    /**
     * Starts activityClass for request code 234 while the current page recedes behind it; params
     * with a value type other than Integer, Float, Double, String or Boolean are silently skipped.
     */
    public static void showAsPopUp(Activity activity, Class activityClass, Map<String, Object> params) {
        try {
            final View page = activity.findViewById(R.id.page_content);
            if (page != null) {
                page.setBackgroundResource(R.drawable.bg_top_dialog);
                float scale = 0.93f;
                float translateY = -0.035f;
                // Scales the page to 93% and lifts it by 3.5% of its measured height, so a 2000 px
                // page moves up 70 px; onActivityResult reverses this when request 234 returns.
                page.animate().scaleX(scale).scaleY(scale).translationY(page.getMeasuredHeight() * translateY).start();
            }
            Intent intent = new Intent(activity, activityClass);
            if (params != null) {
                for (String key : params.keySet()) {
                    Object value = params.get(key);
                    if (value instanceof Integer) {
                        intent.putExtra(key, (int) value);
                    } else if (value instanceof Float) {
                        intent.putExtra(key, (float) value);
                    } else if (value instanceof Double) {
                        intent.putExtra(key, (double) value);
                    } else if (value instanceof String) {
                        intent.putExtra(key, (String) value);
                    } else if (value instanceof Boolean) {
                        intent.putExtra(key, (boolean) value);
                    }
                }
            }
            // Code 234 is the value onActivityResult checks before undoing the shrink animation.
            activity.startActivityForResult(intent, 234);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Inserts a special row for each configured event at the index given by its key; an empty or
     * null list, a null category or a missing config leaves the list untouched.
     */
    protected void checkEvent(ArrayList<Article> articles, Category category) {
        try {
            EventConfig eventConfig = DynamicConfig.getEventConfig(this);
            if (category != null && articles != null && eventConfig != null) {
                SparseArray<EventHolder> events = eventConfig.getEvents(this, category);
                if (events != null && articles.size() > 0) {
                    // SparseArray keys iterate in ascending order, so each key is an index in the
                    // final list: with keys 2 and 5, the second insert lands after the first has
                    // shifted later rows down.
                    for (int i = 0; i < events.size(); i++) {
                        int position = events.keyAt(i);
                        EventHolder event = events.get(position);
                        CellTag tag = new CellTag<>(411);
                        tag.data = event;
                        Article article = Article.newSpecialArticle(tag);
                        // An index larger than the current size throws, which the catch below
                        // absorbs, leaving rows inserted before it in place.
                        articles.add(position, article);
                        // Hides the divider of the row just above the inserted one, so no divider
                        // is drawn above the special row.
                        if (position > 0) {articles.get(position - 1).divider = false;}
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    protected abstract void checkNavigationBar(int bottom);

    /**
     * Works like checkEvent, but only when the update config reports an available update, and
     * inserts update rows with tag 422 instead of event rows.
     */
    protected void checkShowUpdateVersion(ArrayList<Article> articles, Category category) {
        try {
            UpdateConfig updateConfig = DynamicConfig.getUpdateConfig(this);
            if (category != null && articles != null && updateConfig != null && updateConfig.hasUpdate()) {
                SparseArray<UpdateHolder> updates = updateConfig.getUpdateVersion(this, category);
                if (updates != null && articles.size() > 0) {
                    for (int i = 0; i < updates.size(); i++) {
                        int position = updates.keyAt(i);
                        UpdateHolder version = updates.get(position);
                        CellTag tag = new CellTag<>(422);
                        tag.data = version;
                        Article article = Article.newSpecialArticle(tag);
                        articles.add(position, article);
                        if (position > 0) {articles.get(position - 1).divider = false;}
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    public ExActivity get() {
        return this;
    }

    public ViewGroup getFullScreenView() {
        return fullScreenView;
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(this);
    }

    public Runnable getTempAction() {
        return tempAction;
    }

    public ToolTipView getToolTipView() {
        return toolTipView;
    }

    /**
     * Returns null when the layout has no toolbar id or that view is not a Toolbar.
     */
    public Toolbar getToolbar() {
        return (findViewById(R.id.toolbar) != null && findViewById(R.id.toolbar) instanceof Toolbar) ? (Toolbar) findViewById(R.id.toolbar) : null;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public WindowInsets getWindowInsets() {
        return windowInsets;
    }

    /**
     * Reads static state that BatteryReceiver keeps, updated by the receiver registered in
     * onCreate.
     */
    public boolean isBatteryLow() {
        return !BatteryReceiver.batteryIsOk();
    }


    /**
     * Returns true only on the first call after onCreate; later calls return false until the
     * activity is created again.
     */
    public boolean isFirstTime() {
        if (firstTime) {
            firstTime = false;
            return true;
        }
        return false;
    }

    /**
     * Until this is called no insets listener exists, so windowInsets stays null and
     * checkNavigationBar and onChangeStatusBar are never triggered.
     */
    protected final void loadAfterInit() {
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @TargetApi(20)
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                windowInsets = insets;
                // Each insets dispatch stores the insets first, so subclasses can read
                // getWindowInsets inside checkNavigationBar and onChangeStatusBar.
                checkNavigationBar(insets.getSystemWindowInsetBottom());
                onChangeStatusBar();
                return insets;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        try {
            if (callback != null) {
                callback.onCallback(requestCode, responseCode);
            }

            // A successful result carrying a category is either handled here, in the main
            // activity, or passed back to this activity's caller, so it moves up the stack one
            // screen at a time.
            if (responseCode == RESULT_OK && intent != null && intent.getExtras() != null && intent.hasExtra("6_extra_category")) {
                // Compares the runtime class name with the main activity name kept in resources,
                // so subclasses of the main activity do not match.
                if (getClass().getName().equals(getString(R.string.class_activity_main))) {
                    // The sub category may be absent, in which case getParcelable returns null.
                    onCategoryResponse((Category) intent.getExtras().getParcelable("6_extra_category"), (Category) intent.getExtras().getParcelable("36_extra_sub_category"));
                } else {
                    Category category = intent.getExtras().getParcelable("6_extra_category");
                    Intent data = new Intent();
                    if (intent.hasExtra("36_extra_sub_category")) {
                        Category subCategory = intent.getExtras().getParcelable("36_extra_sub_category");
                        if (subCategory != null) {
                            data.putExtra("36_extra_sub_category", subCategory);
                        }
                    }
                    // The category is copied even if null, while the sub category is copied only
                    // when present and non-null.
                    data.putExtra("6_extra_category", category);
                    setResult(RESULT_OK, data);
                    finish();
                    // Passing 0 for both animations makes the pass-through screens close without a
                    // visible transition.
                    overridePendingTransition(0, 0);
                }
            } else {
                // Only the pop-up request code restores the page; it is skipped when a category
                // result was handled above.
                if (requestCode == 234) {
                    final View page = findViewById(R.id.page_content);
                    if (page == null) {
                        return;
                    }

                    // Returns the page to its normal scale and position, then replaces the dialog
                    // background set by showAsPopUp with opaque white.
                    page.animate().scaleX(1f).scaleY(1f).translationY(0).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            page.setBackgroundColor(0xFFFFFFFF);
                        }
                    }).start();
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    protected void onCategoryResponse(Category category, Category subCategory) {

    }

    protected void onChangeStatusBar() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the window is hardware accelerated from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);


        super.onCreate(savedInstanceState);

        // Reset on each creation, including recreation after a configuration change.
        firstTime = true;
        AppUtils.initValues(this);
        VideoUtils.initValues(this);



        // The battery-changed broadcast is sticky, so the receiver gets the current battery state
        // as soon as it is registered.
        intentfilter= new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(broadcastreceiver, intentfilter);
    }

    protected void onDataSetChanged() {
    }

    @Override
    protected void onDestroy() {
        // Closes any progress dialog keyed by this class and cleans the content view tree before
        // the receiver is unregistered and the activity torn down.
        Progress.close(getClass());
        ViewUtils.cleanView(findViewById(android.R.id.content));
        unregisterReceiver(broadcastreceiver);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for the power key so it is reported as handled; other keys go to the
        // default handling.
        return keyCode == KeyEvent.KEYCODE_POWER || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Cleared before pausing so the next screen's onResume, if it runs within the following
        // second, skips the no-internet toast.
        showInternetToast = false;




        super.onPause();
        // Pauses only a player that is playing, so a paused or stopped player is left as it is.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        HANDLER.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInternetToast = true;
            }
        }, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int responseCode, @NonNull String[] pms, @NonNull int[] results) {
        super.onRequestPermissionsResult(responseCode, pms, results);
        // Forwards the request code and grant results to PmsManager; the permission names are not
        // passed on.
        PmsManager.onResponse(responseCode, results);
    }

    @Override
    protected void onResume() {



        super.onResume();
        // Refreshed on every resume because values may change while the activity is in the
        // background.
        AppUtils.initValues(this);
        if (AppUtils.isNetworkAvailable(this)) {
            // Pending comment checks run only when the network is available; otherwise the toast
            // is shown unless onPause recently suppressed it.
            CommentStorage.checkComment(getApplication().getBaseContext());
        } else {
            if (showInternetToast) {NoInternetToast.show(this);}
        }
        // Checks the launch intent on every resume; the activity is the listener, so onSuccess
        // runs while the activity is alive.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent()).addOnSuccessListener(ExActivity.this, ExActivity.this);
        // Subclass hook run last in onResume, after values and network state have been refreshed.
        onDataSetChanged();
    }

    /**
     * Routes a dynamic link either to a category page in the main activity or, failing that, to
     * openCampaign; a null link data or link does nothing.
     */
    @Override
    public void onSuccess(PendingDynamicLinkData data) {
        if (data != null) {
            try {
                Uri deepLink = data.getLink();
                if (deepLink != null) {
                    String url = deepLink.toString();
                    // Splits at ? so values[0] is the base and values[1] is the query; a link
                    // without ? has length 1 and goes straight to openCampaign.
                    String[] values = url.split("\\?");
                    String base = values[0];
                    if (values.length > 1) {
                        Map<String, String> urlParams = AppUtils.extractUrlsFromString(values[1]);
                        if (urlParams.containsKey("utm_source")) {
                            String source = urlParams.get("utm_source");
                            DynamicLinkConfig dynamicLinkConfig = DynamicConfig.getDynamicLinkConfig(get());
                            if (dynamicLinkConfig != null) {
                                int cateId = dynamicLinkConfig.getCateId(source);
                                // A nonzero id from the config decides the path: the method
                                // returns after the category search, even when no loaded category
                                // matches, so openCampaign is not called.
                                if (cateId != 0) {
                                    ArrayList<Category> cates = CategoryUtils.getCategories(get());
                                    for (int i = 0; i < cates.size(); i++) {
                                        if (cates.get(i).categoryId == cateId) {
                                            Intent intent = new Intent(get(), ClassUtils.getActivityMain(get()));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            // The home pager puts "Nổi bật" before these.
                                            intent.putExtra("7_extra_position", i + 1);
                                            startActivity(intent);
                                            overridePendingTransition(0, 0);
                                            finish();
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    }
                    openCampaign(base, url);
                }
            } catch (Exception exc) {
                exc.printStackTrace();
            }
        }
    }

    /**
     * Each of these view helpers looks up the id and does nothing when the view is missing or, for
     * the typed ones, not of the expected type.
     */
    protected final void setBackgroundColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    protected final void setBackgroundResource(int viewId, int resId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * Passing null stops the callback, since onActivityResult checks for null.
     */
    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    protected void setFullScreenView(ViewGroup fullScreenView) {
        this.fullScreenView = fullScreenView;
    }

    protected final void setHintTextColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setHintTextColor(color);
        }
    }

    protected final void setImageResource(int viewId, int resId) {
        View view = findViewById(viewId);
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
        // Refreshes utility values after the orientation request, since they may depend on
        // orientation.
        AppUtils.initValues(this);
    }

    public void setTempAction(Runnable tempAction) {
        this.tempAction = tempAction;
    }

    protected final void setTextColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    protected final void setTextColor(int viewId, ColorStateList color) {
        View view = findViewById(viewId);
        if (view != null && view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    public void setToolTipView(ToolTipView toolTipView) {
        this.toolTipView = toolTipView;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Builds a tool tip with 12 dp corners and 12 dp padding on all sides, anchors it to view with
     * the given gravity, and keeps it in toolTipView; any failure is printed and no tip is shown.
     */
    public void showToolTip(String message, View view, int gravity) {
        try {
            int dp = AppUtils.dp2px(12.0);
            int largerDP = AppUtils.dp2px(12.0);
            ToolTip config = new ToolTip.Builder()
                    .withText(message)
                    .withTextSize(getResources().getDimension(R.dimen.text_size_8pt))
                    .withCornerRadius(AppUtils.dp2px(12.0))
                    .withPadding(dp, dp, largerDP, largerDP)
                    .withBackgroundColor(Color.parseColor("#CC178fd6"))
                    .build();
            toolTipView = new ToolTipView.Builder(this)
                    .withAnchor(view)
                    .withToolTip(config)
                    .withGravity(gravity)
                    .build();
            toolTipView.show();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // True only when the target component's class name equals the main activity name in
        // resources; a null intent or one without a component never matches.
        boolean moveToFront = intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(getString(R.string.class_activity_main));
        if (moveToFront) {
            // Clears the activities above an existing main activity instead of stacking a new one
            // on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Always uses startActivityForResult with REQUEST_CODE_DEFAULT, so this activity's
        // onActivityResult and callback see results from plain starts too.
        super.startActivityForResult(intent, REQUEST_CODE_DEFAULT);
        if (moveToFront) {
            // Finishes this screen after going to the main activity, so it does not stay in the
            // back stack.
            finish();
        }
    }

    @Override
    public String toString() {
        return getClass().getName();
    }

    /**
     * Hides the keyboard for the field's window, then turns focusability off and on:
     * setFocusable(false) clears the focus, and setFocusableInTouchMode(true) makes the field
     * focusable again for the next tap.
     */
    public void unFocus(EditText text) {
        if (text == null) {return;}
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {imm.hideSoftInputFromWindow(text.getWindowToken(), 0);}
        text.setFocusableInTouchMode(false);
        text.setFocusable(false);
        text.setFocusableInTouchMode(true);
    }

    /**
     * Applies font checks to the whole content view tree; call after the layout is set, since
     * before that the content holds no views.
     */
    protected void validateFonts() {
        FontUtils.validateFonts(findViewById(android.R.id.content));
    }
}
