/*
 * Runs the main screen: a footer bar with four tabs (home, video, photo, stars) that switches
 * fragments in the frame_main container by hiding every added one and then showing or adding the
 * chosen one. selectedTab records the active tab and drives back handling and the redraw after a
 * night-mode change. onCreate starts background fetches of a weather location and an ads
 * configuration, then either opens the loading screen or shows an empty home feed, and styles the
 * footer. Feed data and night-mode changes arrive later as sticky EventBus events. A Timer reports
 * online status every onlineInterval ms from onStart until onDestroy.
 */
package net.dratelin.app;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import viewmodel.ItemActions;
import app.binding.MainBinding;
import app.holder.SelectionListener;
import app.home.HomeFragment;
import app.home.PhotoFragment;
import app.home.StarFeedFragment;
import app.home.VideoFragment;
import host.HomeHost;
import net.dratelin.core.DrateLin;
import net.dratelin.core.anim.ScaleAnimater;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.model.RequestName;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.LocationAuto;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;
import net.dratelin.core.model.eventbus.EventBusClickYourStarTab;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.model.eventbus.EventBusHighlightPageData;
import net.dratelin.core.model.eventbus.EventBusMainActivtyNightMode;
import net.dratelin.core.model.eventbus.EventBusNightMode;
import net.dratelin.core.model.eventbus.EventBusResultNotOK;
import net.dratelin.core.model.eventbus.EventBusResultOK;
import net.dratelin.core.model.eventbus.EventBusScrollCategory;
import net.dratelin.core.model.eventbus.EventBusStar;
import net.dratelin.core.myvne.model.UserHolder;
import net.dratelin.core.notify.NotifyManager;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AdsUtils;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CodeUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.WidgetUtils;
import net.dratelin.extra.activity.ActivityLocal;
import net.dratelin.extra.activity.ActivitySearch;
import net.dratelin.extra.activity.ActivitySetting;
import net.dratelin.extra.activity.ActivityTopic;
import net.dratelin.splash.ActivityLoading;
import net.dratelin.splash.ActivityOnBoarding;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends ExActivity implements HomeHost, SelectionListener, ItemActions {
    /**
     * Generated binding for activity_main, set in onCreate; every footer helper reads it, so none
     * of them may run before setContentView.
     */
    private MainBinding binding;
    /**
     * Feed handed to the home fragment; it stays null until the offline branch of onCreate or a
     * highlight event sets it, and selectHomeTab passes it on as is.
     */
    private ArrayList<Article> articles;
    /**
     * Created in onCreate; the tab selectors null-check it before animating an icon.
     */
    private ScaleAnimater animater;
    private ImageView lineView;
    /**
     * Active tab: 0 home, 1 video, 2 photo, 3 stars. The default 0 matches the home tab that
     * initTabs styles as selected.
     */
    private int selectedTab;

    /**
     * Replaced on every start of the status timer; cancelling it drops all its scheduled tasks.
     */
    private Timer onlineTimer;
    /**
     * Only schedules the timer and then ends, so interrupting it in stopOnlineStatusTimer affects
     * at most a thread that has not yet scheduled.
     */
    private Thread onlineThread;
    /**
     * 180000 ms is three minutes. It is used both as the initial delay and as the period, so the
     * first report comes three minutes after onStart; a value of zero or less schedules nothing.
     */
    private long onlineInterval = 180000L;

    /**
     * Asks the API for an automatic location and stores it for the weather widget only when the
     * response is non-null. A synchronous failure is printed and swallowed, so onCreate goes on.
     */
    private void loadLocationAuto() {
        try {
            ApiAdapter.getLocationAuto(this, new Callback<LocationAuto>() {
                @Override
                public void onResponse(LocationAuto response, String responseString) throws Exception {
                    if (response != null) {
                        WidgetUtils.saveWeatherLocation(ActivityMain.this, response);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the footer with home selected and the other three tabs reset. Day or night resources
     * are chosen from ConfigUtils at call time, so it must be called again when the mode changes.
     */
    private void initTabs() {
        boolean nightMode = ConfigUtils.isNightMode(this);


        binding.footerTabBar.homeIcon.setImageResource(nightMode ? R.drawable.ic_tab_home_selected_night : R.drawable.ic_tab_home_selected);
        binding.footerTabBar.homeText.setSelected(true);
        setTabTextColor(binding.footerTabBar.homeText);

        // The selected tab gets a transparent background, while resetTab gives unselected tabs the
        // solid footer colour; this contrast marks the selection.
        binding.footerTabBar.homeTab.setBackgroundColor(DrateLin.TRANSPARENT_COLOR);

        resetTab(CodeUtils.SelectTabs.VIDEO);
        resetTab(CodeUtils.SelectTabs.PHOTO);
        resetTab(CodeUtils.SelectTabs.YOURSTARS);

        FontUtils.validateFonts(binding.footerTabBar.homeText);
        FontUtils.validateFonts(binding.footerTabBar.videoText);
        FontUtils.validateFonts(binding.footerTabBar.photoText);
        FontUtils.validateFonts(binding.footerTabBar.starsText);

        // #1A1A1A is the night colour and #FAFAFA the day colour. The same pair appears in
        // resetTab and applyNightMode, so change all three together.
        binding.footerTabBar.footerLine.setBackgroundResource(nightMode ? R.drawable.ic_color_line_3_night : R.drawable.ic_color_line_3);
        binding.footerTabBar.footerBackground.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.footerTabs.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.footerContent.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.footerBottom.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));
    }

    /**
     * Runs the download on a new thread so that network I/O stays off the main thread. The
     * expected JSON shape is
     * {"app":{"dratelin":{"exclude":[...],"include":[...],"inpage":[...]}}}, and each array found
     * is saved as its JSON text.
     */
    private void loadAdsConfig() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String url = ApiAdapter.getUrl(ActivityMain.this, RequestName.GET_ADS_CONFIG);
                        // Falls back to a fixed address when ApiAdapter returns no URL for the
                        // request.
                        String response = AppUtils.stringFromHttpGet(url != null ? url : "https://ads.example/delivery/dfp/app-ads.json");
                        // An empty or blank body returns early and leaves any previously saved ad
                        // lists untouched.
                        if (response == null || response.trim().equals("") || response.trim().equals("")) {
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("app")) {
                            JSONObject appObject = jsonObject.getJSONObject("app");
                            if (appObject != null) {
                                if (appObject.has("dratelin")) {
                                    JSONObject dratelinObj = appObject.getJSONObject("dratelin");
                                    if (dratelinObj != null) {
                                        // An empty exclude array saves nothing, so the earlier
                                        // stored list stays.
                                        if (dratelinObj.has("exclude")) {
                                            JSONArray excludeObj = dratelinObj.getJSONArray("exclude");
                                            if (excludeObj != null && excludeObj.length() > 0) {
                                                AdsUtils.saveExcludeAds(ActivityMain.this, excludeObj.toString());
                                            }
                                        }

                                        // Unlike exclude and inpage, an empty include array clears
                                        // the stored value, and the masthead flag is set whenever
                                        // the key exists. For example, "include":[] saves "" and
                                        // still sets the flag to true.
                                        if (dratelinObj.has("include")) {
                                            JSONArray includeObj = dratelinObj.getJSONArray("include");
                                            if (includeObj != null && includeObj.length() > 0) {
                                                AdsUtils.saveIncludeAds(ActivityMain.this, includeObj.toString());
                                            } else {
                                                AdsUtils.saveIncludeAds(ActivityMain.this, "");
                                            }
                                            AdsUtils.setLoadDataConfigMasthead(ActivityMain.this, true);
                                        }

                                        // Like exclude, an empty inpage array keeps whatever was
                                        // stored before.
                                        if (dratelinObj.has("inpage")) {
                                            JSONArray inpageObj = dratelinObj.getJSONArray("inpage");
                                            if (inpageObj != null && inpageObj.length() > 0) {
                                                AdsUtils.saveInpageAds(ActivityMain.this, inpageObj.toString());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON is printed and dropped; any keys handled before the
                        // failure stay saved.
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before setContentView, so the inflated layout picks up this
        // theme.
        setTheme(R.style.AppThemeStatusBarPrimary);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.setViewModel(this);
        // Stored before any home fragment is built. The intent extra defaults to 0 when absent.
        HomeFragment.setPendingPosition(getIntent().getIntExtra("7_extra_position", 0));

        loadLocationAuto();
        loadAdsConfig();
        ActivityOnBoarding.startIfNotShown(this);

        AppUtils.getKeyHash(ActivityMain.this);

        // When onboarding was already shown, an online device goes to ActivityLoading and an
        // offline one shows home with an empty list. When it was not shown, nothing is displayed
        // here and home waits for a highlight event.
        SharedPreferences preferences = getSharedPreferences("app_on_boarding", Context.MODE_PRIVATE);
        boolean onboardingShowed = preferences.getBoolean("on_boarding_show", false);

        if (onboardingShowed) {
            if (AppUtils.isNetworkAvailable(this)) {
                Intent i = new Intent(this, ActivityLoading.class);
                startActivity(i);
            } else {
                articles = new ArrayList<>();
                showFragment(articles, 0);
            }
        }

        // Registers for notifications with "1" or "0", depending on the user's notification
        // setting.
        NotifyManager.registerNotification(this,ConfigUtils.isNotification(this) ? "1" : "0");

        animater = new ScaleAnimater();

        // Dark grey behind the content; onCategorySelected later animates page_content back to
        // full scale over it.
        findViewById(android.R.id.content).setBackgroundColor(Color.parseColor("#333333"));

        setFullScreenView((FrameLayout) findViewById(R.id.page_content));

        lineView = findViewById(R.id.view_line);

        // Must come after the binding is set, since initTabs styles views through it.
        initTabs();

        // Only asks for permission when notifications are currently disabled for the app.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            requestNotificationPermission();
        }
    }

    // Periodically reports the online status and refreshes the JWT token
    private void startOnlineStatusTimer() {
        onlineThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A non-positive interval skips scheduling entirely, leaving no timer running.
                if (onlineInterval > 0) {
                    // Cancels any earlier timer, so repeated onStart calls keep a single repeating
                    // task.
                    if (onlineTimer != null) {
                        onlineTimer.cancel();
                    }
                    onlineTimer = new Timer();
                    onlineTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // Uses the application context, so each tick does not depend on this
                            // activity being in the foreground. Once the status call responds, a
                            // JWT token is requested and its result is ignored here.
                            ApiAdapter.onlineStatus(getApplicationContext(), new Callback<Boolean>() {
                                @Override
                                public void onResponse(Boolean response, String responseString) throws Exception {
                                    LogUtils.error("STATUS_ONLINE", "response: " + responseString);
                                    ApiAdapter.getJwtToken(getApplicationContext(), new Callback<UserHolder>(){

                                        @Override
                                        public void onResponse(UserHolder response, String responseString) throws Exception {

                                        }
                                    });
                                }
                            });
                        }
                    }, onlineInterval, onlineInterval);
                }
            }
        });
        onlineThread.start();
    }

    /**
     * Cancelling the timer stops future ticks. The thread is interrupted and cleared so a later
     * start creates a fresh one.
     */
    private void stopOnlineStatusTimer() {
        if (onlineTimer != null) {
            onlineTimer.cancel();
        }

        if (onlineThread != null) {
            onlineThread.interrupt();
            onlineThread = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled only here, not in onStop, so status reports continue while the
        // activity is stopped but not destroyed.
        stopOnlineStatusTimer();
    }

    public void requestNotificationPermission() {
        try {
            // Versions above S_V2 (API 33 and later) require POST_NOTIFICATIONS to be granted at
            // runtime; earlier versions skip the request. Any exception is swallowed.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                // Yêu cầu quyền thông báo
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 235);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Overrides the base handler with an empty body, so orientation changes trigger no navigation
     * bar handling here.
     */
    @Override
    protected void checkNavigationBar(int orientation) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here delivers any pending sticky events, such as highlight data or a
        // night-mode change, right away.
        EventBus.getDefault().register(this);
        // Called on every start; the timer setup cancels a previous timer first.
        startOnlineStatusTimer();
    }

    @Override
    public void onStop() {
        // Unregisters before super.onStop. Sticky events posted while stopped wait until the next
        // onStart.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private long lastPauseTime = 0;

    @Override
    protected void onPause() {
        super.onPause();
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The Handler is created on the main thread, so the tracking call runs there 500 ms
            // after resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DrateLin.trackingDeviceIdGTM(get(), DeviceUtils.getDeviceId(get()));
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            lastPauseTime = System.currentTimeMillis();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusNightMode event) {
        // Acts only when the event targets this activity and carries a Boolean. The sticky copy is
        // removed either way so it is not redelivered on the next registration.
        if (event.isTarget("ActivityMain.class") && event.data instanceof Boolean) {
            applyNightMode((Boolean) event.data);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusMainActivtyNightMode event) {
        // Same handling as the EventBusNightMode subscriber, for the activity-specific event type.
        if (event.isTarget("ActivityMain.class") && event.data instanceof Boolean) {
            applyNightMode((Boolean) event.data);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Footer colours come from the mode stored in ConfigUtils; the night argument is only
     * forwarded to the fragments.
     */
    private void applyNightMode(boolean night) {
        boolean nightMode = ConfigUtils.isNightMode(this);


        binding.footerTabBar.footerLine.setBackgroundResource(nightMode ? R.drawable.ic_color_line_3_night : R.drawable.ic_color_line_3);
        binding.footerTabBar.footerBackground.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.footerTabs.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.footerContent.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.footerBottom.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.homeTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.videoTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.photoTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));

        binding.footerTabBar.starsTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));


        // Posted sticky, so fragments that register later still receive the mode.
        EventBus.getDefault().postSticky(new EventBusDataTransfer<>("FragmentHome.class", night));
        EventBus.getDefault().postSticky(new EventBusDataTransfer<>("FragmentPhoto.class", night));
        EventBus.getDefault().postSticky(new EventBusDataTransfer<>("FragmentVideo.class", night));
        EventBus.getDefault().postSticky(new EventBusDataTransfer<>("FragmentFolder.class", night));
        EventBus.getDefault().postSticky(new EventBusDataTransfer<>("FragmentStars.class", night));

        // Re-runs the selector for the current tab to redraw its selected icon. This also calls
        // showFragment, which re-shows that fragment and sends its tab tracking again.
        switch (selectedTab){
            case 0: {
                selectHomeTab();
                break;
            }
            case 1: {
                selectVideoTab();
                break;
            }
            case 2: {
                selectPhotoTab();
                break;
            }
            case 3: {
                selectStarsTab();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onCategoryResponse(Category categoryFromUrl, Category categoryFromDeepLink) {
        // A category from the URL is applied only when no deep-link category is present.
        if (categoryFromDeepLink == null) {
            onCategorySelected(categoryFromUrl);
        }
    }

    // Hides every added tab fragment, then shows or adds the one for the given position
    public void showFragment(ArrayList<Article> articles, int position) {
        // Runs any earlier add still pending, so isAdded() below sees it when two feeds arrive
        // at once (two splashes after a link reopens home).
        getSupportFragmentManager().executePendingTransactions();
        // Each hide is its own asynchronous commit; all of them run on the main thread before the
        // show or add committed below, because transactions apply in commit order.
        if (HomeFragment.newInstance(articles).isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(HomeFragment.newInstance(articles))
                    .commit();
        }
        if (VideoFragment.getInstance().isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(VideoFragment.getInstance())
                    .commit();
        }
        if (PhotoFragment.getInstance().isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(PhotoFragment.getInstance())
                    .commit();
        }
        if (StarFeedFragment.getInstance().isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .hide(StarFeedFragment.getInstance())
                    .commit();
        }
        // Any position outside 0 to 3 leaves every tab fragment hidden.
        switch (position) {
            case 0: {
                (HomeFragment.newInstance(articles).isAdded() ? getSupportFragmentManager()
                        .beginTransaction()
                        .show(HomeFragment.newInstance(articles))
                        : getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_main, HomeFragment.newInstance(articles))).commit();
                // Each case sends its own tab label to footer click tracking.
                DrateLin.trackingClickTabFooterGTM(get(), "Trang chủ");
                break;
            }

            case 1: {
                (VideoFragment.getInstance().isAdded() ? getSupportFragmentManager()
                        .beginTransaction()
                        .show(VideoFragment.getInstance())
                        : getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_main, VideoFragment.getInstance())).commit();
                DrateLin.trackingClickTabFooterGTM(get(), "Video");
                break;
            }

            case 2: {
                (PhotoFragment.getInstance().isAdded() ? getSupportFragmentManager()
                        .beginTransaction()
                        .show(PhotoFragment.getInstance())
                        : getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.frame_main, PhotoFragment.getInstance())).commit();
                DrateLin.trackingClickTabFooterGTM(get(), "Ảnh");
                break;
            }

            case 3: {
                // The tab-click event is sent only when the stars fragment already exists; its
                // first add posts nothing.
                if (StarFeedFragment.getInstance().isAdded()) {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(StarFeedFragment.getInstance())
                            .commit();
                    EventBus.getDefault().postSticky(new EventBusClickYourStarTab<>("FragmentStars.class", true));
                } else {
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.frame_main, StarFeedFragment.getInstance())
                            .commit();
                }
                DrateLin.trackingClickTabFooterGTM(get(), "Sao của bạn");
                break;
            }

            default: {
                // Skip action
                break;
            }
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        // A null category is ignored.
        if (category != null) {
            try {
                // When another tab is active, this switches the footer to home and hides the other
                // fragments inline rather than through showFragment, so no tab tracking is sent.
                // commitAllowingStateLoss lets it run even after the activity state is saved.
                if (selectedTab != 0) {
                    selectedTab = 0;
                    if (animater != null) {
                        animater.playAnimate(binding.footerTabBar.homeIcon, true);
                    }
                    resetTab(CodeUtils.SelectTabs.VIDEO);
                    resetTab(CodeUtils.SelectTabs.PHOTO);
                    resetTab(CodeUtils.SelectTabs.YOURSTARS);
                    binding.footerTabBar.homeText.setSelected(true);
                    binding.footerTabBar.homeIcon.setImageResource(ConfigUtils.isNightMode(this) ? R.drawable.ic_tab_home_selected_night : R.drawable.ic_tab_home_selected);
                    setTabTextColor(binding.footerTabBar.homeText);
                    binding.footerTabBar.homeTab.setBackgroundColor(DrateLin.TRANSPARENT_COLOR);
                    binding.footerTabBar.homeIcon.postInvalidate();
                    if (PhotoFragment.getInstance().isAdded()) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(PhotoFragment.getInstance())
                                .commitAllowingStateLoss();
                    }
                    if (VideoFragment.getInstance().isAdded()) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(VideoFragment.getInstance())
                                .commitAllowingStateLoss();
                    }
                    if (StarFeedFragment.getInstance().isAdded()) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .hide(StarFeedFragment.getInstance())
                                .commitAllowingStateLoss();
                    }
                    // Shows HomeFragment.getInstance() without an isAdded check, unlike
                    // showFragment's home branch.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .show(HomeFragment.getInstance())
                            .commitAllowingStateLoss();
                }
                // Posted on every call, even when already on home, so the home fragment can scroll
                // to the category.
                EventBus.getDefault().postSticky(new EventBusScrollCategory<>("FragmentHome.class", category));
                final View pageContent = findViewById(R.id.page_content);
                if (pageContent == null) {
                    return;
                }
                // Restores page_content to full scale with no vertical offset. The end action sets
                // -1, which as an ARGB int is opaque white.
                pageContent.animate().scaleX(1.0f).scaleY(1.0f).translationY(0.0f).withEndAction(new Runnable() {
                    public void run() {
                        pageContent.setBackgroundColor(-1);
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onTopicSelected(Topic topic) {
        Topic _topic = topic;
        ActivityTopic.start3(this, _topic);
    }

    @Override
    public void openSettings() {
        showAsPopUp(get(), ActivitySetting.class);
    }


    @Override
    public void selectHomeTab() {
        // selectedTab is set first so applyNightMode and onBackPressed see the new tab.
        // setSelected comes before setTabTextColor so the colour state list resolves to the
        // selected colour.
        selectedTab = 0;
        if (animater != null) {
            animater.playAnimate(binding.footerTabBar.homeIcon, true);
        }
        resetTab(CodeUtils.SelectTabs.VIDEO);
        resetTab(CodeUtils.SelectTabs.PHOTO);
        resetTab(CodeUtils.SelectTabs.YOURSTARS);
        binding.footerTabBar.homeText.setSelected(true);
        binding.footerTabBar.homeIcon.setImageResource(ConfigUtils.isNightMode(this) ? R.drawable.ic_tab_home_selected_night : R.drawable.ic_tab_home_selected);
        setTabTextColor(binding.footerTabBar.homeText);
        binding.footerTabBar.homeTab.setBackgroundColor(DrateLin.TRANSPARENT_COLOR);
        binding.footerTabBar.homeIcon.postInvalidate();
        // Passes the stored feed, which may still be null.
        showFragment(articles, 0);
    }


    @Override
    public void selectVideoTab() {
        selectedTab = 1;
        if (animater != null) {
            animater.playAnimate(binding.footerTabBar.videoIcon, true);
        }
        resetTab(CodeUtils.SelectTabs.HOME);
        resetTab(CodeUtils.SelectTabs.PHOTO);
        resetTab(CodeUtils.SelectTabs.YOURSTARS);
        binding.footerTabBar.videoText.setSelected(true);
        binding.footerTabBar.videoIcon.setImageResource(ConfigUtils.isNightMode(this) ? R.drawable.ic_tab_video_selected_night : R.drawable.ic_tab_video_selected);
        setTabTextColor(binding.footerTabBar.videoText);
        binding.footerTabBar.videoTab.setBackgroundColor(DrateLin.TRANSPARENT_COLOR);
        // Only the home fragment uses the article list, so the other tabs pass null.
        showFragment(null, 1);
    }

    @Override
    public void selectPhotoTab() {
        selectedTab = 2;
        if (animater != null) {
            animater.playAnimate(binding.footerTabBar.photoIcon, true);
        }
        resetTab(CodeUtils.SelectTabs.VIDEO);
        resetTab(CodeUtils.SelectTabs.HOME);
        resetTab(CodeUtils.SelectTabs.YOURSTARS);
        binding.footerTabBar.photoText.setSelected(true);
        binding.footerTabBar.photoIcon.setImageResource(ConfigUtils.isNightMode(this) ? R.drawable.ic_tab_photo_selected_night : R.drawable.ic_tab_photo_selected);
        setTabTextColor(binding.footerTabBar.photoText);
        binding.footerTabBar.photoTab.setBackgroundColor(DrateLin.TRANSPARENT_COLOR);
        showFragment(null, 2);
    }

    @Override
    public void selectStarsTab() {
        selectedTab = 3;
        if (animater != null) {
            animater.playAnimate(binding.footerTabBar.starsIcon, true);
        }
        resetTab(CodeUtils.SelectTabs.HOME);
        resetTab(CodeUtils.SelectTabs.VIDEO);
        resetTab(CodeUtils.SelectTabs.PHOTO);
        binding.footerTabBar.starsText.setSelected(true);
        binding.footerTabBar.starsIcon.setImageResource(ConfigUtils.isNightMode(this) ? R.drawable.ic_tab_stars_selected_night : R.drawable.ic_tab_stars_selected);
        setTabTextColor(binding.footerTabBar.starsText);
        binding.footerTabBar.starsTab.setBackgroundColor(DrateLin.TRANSPARENT_COLOR);
        showFragment(null, 3);
    }

    @Override
    public void openLocal() {
        ActivityLocal.openSavedTab(this);
    }

    @Override
    public void openSearch() {
        Intent intent = new Intent(this, ActivitySearch.class);
        // Request code 3; onActivityResult below reacts only to code 1.
        startActivityForResult(intent, 3);
    }

    @Override
    public void onStarSelected(Star star) {
        // Switches tab first, so the stars fragment is added or shown. The star is then sent
        // sticky, so a freshly added fragment receives it when it registers.
        selectStarsTab();
        EventBus.getDefault().postSticky(new EventBusStar<>("FragmentStars.class", star));
    }

    @Override
    public ExActivity getHostActivity() {
        return this;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loadData(EventBusHighlightPageData event) {
        if (event.isTarget("ActivityMain.class")) {
            // Unchecked cast: the event data is expected to be an ArrayList of Article. The
            // fragment is shown without restyling the footer or changing selectedTab.
            articles = (ArrayList<Article>) event.data;
            showFragment(articles, 0);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    private void setTabTextColor(TextView textView) {
        // A colour state list, so the shown colour follows the view's selected flag; callers set
        // that flag before calling this.
        textView.setTextColor(getResources().getColorStateList(ConfigUtils.isNightMode(this) ? R.color.fg_tab_folder_text_night : R.color.fg_tab_folder_text));
    }

    /**
     * Returns one tab to its unselected look: not selected, solid footer background and the plain
     * day or night icon. Any other value does nothing.
     */
    private void resetTab(CodeUtils.SelectTabs tab) {
        boolean nightMode = ConfigUtils.isNightMode(this);

        switch (tab) {
            case HOME: {
                binding.footerTabBar.homeText.setSelected(false);
                setTabTextColor(binding.footerTabBar.homeText);
                binding.footerTabBar.homeTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));
                binding.footerTabBar.homeIcon.setImageResource(nightMode ? R.drawable.ic_tab_home_night : R.drawable.ic_tab_home);
                break;
            }

            case VIDEO: {
                binding.footerTabBar.videoText.setSelected(false);
                setTabTextColor(binding.footerTabBar.videoText);
                binding.footerTabBar.videoTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));
                binding.footerTabBar.videoIcon.setImageResource(nightMode ? R.drawable.ic_tab_video_night : R.drawable.ic_tab_video);
                break;
            }

            case PHOTO: {
                binding.footerTabBar.photoText.setSelected(false);
                setTabTextColor(binding.footerTabBar.photoText);
                binding.footerTabBar.photoTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));
                binding.footerTabBar.photoIcon.setImageResource(nightMode ? R.drawable.ic_tab_photo_night : R.drawable.ic_tab_photo);
                break;
            }

            case YOURSTARS: {
                binding.footerTabBar.starsText.setSelected(false);
                setTabTextColor(binding.footerTabBar.starsText);
                binding.footerTabBar.starsTab.setBackgroundColor(nightMode ? Color.parseColor("#1A1A1A") : Color.parseColor("#FAFAFA"));
                binding.footerTabBar.starsIcon.setImageResource(nightMode ? R.drawable.ic_tab_stars_night : R.drawable.ic_tab_stars);
                break;
            }

            default: {
                break;
            }
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only request code 1 is handled; its outcome goes to the stars fragment as a sticky OK or
        // not-OK event.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().postSticky(new EventBusResultOK<>("FragmentStars.class", true));
            } else {
                EventBus.getDefault().postSticky(new EventBusResultNotOK<>("FragmentStars.class", true));
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // A full-screen video consumes the first back press when cancelFullScreen reports it
            // left full screen.
            if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
                return;
            }

            // From any other tab, back returns to home; only on home does the default back action
            // run. Exceptions are printed and the press is consumed.
            if (selectedTab != 0) {
                selectHomeTab();
            } else {
                super.onBackPressed();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
