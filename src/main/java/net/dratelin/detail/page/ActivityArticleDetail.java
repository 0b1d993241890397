/*
 * Shows a swipeable pager of article pages and coordinates everything around it: the title bar,
 * comment toolbar, floating button, video player, back navigation and tracking calls. onCreate
 * wires the views and then, in a posted runnable, reads the launch extras. It either fetches one
 * article by id, or takes a JSON list and may insert banner pages, before it sets the pager
 * adapter. onPageSelected is the hub. Each page's root view is found by its article id and carries
 * its ArticleDetailFragment as tag, which the activity uses to load comments, track, set up video
 * and reload neighbours. Sticky EventBus events, received only between onStart and onStop,
 * register per-page back handlers, set the star name and react to night mode changes.
 */
package net.dratelin.detail.page;

import res.AnimIds;
import res.DrawableRes;
import res.LayoutIds;
import res.StringRes;
import res.ViewIds;

import adapter.ArticlePagerAdapter;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.article.console.DetailCallback;
import app.article.console.Expandable;
import app.article.console.LinkHandler;
import app.article.dialog.FontSizeDialog;
import app.article.detail.ArticleDetailFragment;
import app.holder.SelectionListener;
import app.article.view.ArticleWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.eclick.EClick;
import net.dratelin.core.eclick.dfp.DfpBanner;
import net.dratelin.core.eclick.dfp.DfpCore;
import net.dratelin.core.eclick.dfp.DfpModel;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.Topic;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.model.eventbus.EventBusHistoryData;
import net.dratelin.core.model.eventbus.EventBusLoadData;
import net.dratelin.core.model.eventbus.EventBusMainActivtyNightMode;
import net.dratelin.core.model.eventbus.EventBusNightMode;
import net.dratelin.core.model.eventbus.EventBusStarName;
import net.dratelin.core.model.ui.AutoPlayChecker;
import net.dratelin.core.myvne.CommentStorage;
import net.dratelin.core.task.Callback;
import net.dratelin.core.task.SimpleCallback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ClassUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.video.model.FullScreenActionListener;
import net.dratelin.core.view.NoInternetToast;
import net.dratelin.core.view.Progress;
import net.dratelin.detail.view.CommentToolbar;
import net.dratelin.extra.activity.ActivityTopic;
import net.dratelin.home.page.ActivityStarDetail;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own pager listener, so page selection, scrolling and state changes all
 * arrive here; it is also passed to the comment toolbar as that toolbar's listener in onCreate.
 */
public class ActivityArticleDetail extends ExActivity implements DetailCallback, AutoPlayChecker, ViewPager.OnPageChangeListener, FullScreenActionListener, SelectionListener {

    /**
     * -1 means no single article was requested. It is set from the article id extra only when no
     * JSON list was passed, and the init runnable then fetches that one article.
     */
    private int requestedArticleId = -1;
    private ViewPager viewPager;
    private CommentToolbar commentToolbar;
    private FrameLayout fullScreenView;
    /**
     * Pager content in page order, possibly with banner entries whose cellTag is non-null. It
     * stays null until the posted init runnable fills it, which is why several getters check for
     * null.
     */
    private Article[] articles;
    private TextView titleView;
    private View headerView;
    private View floatingButton;
    private View bottomBar;
    private Category category;
    /**
     * nightMode is read once in onCreate; applyThemeColors and the close button read the current
     * setting again instead of using it.
     */
    private boolean commentRequested, nightMode;
    /**
     * Stays false until 2 s after the first onResume. Until then onPageSelected does not reload
     * neighbouring pages and onResume does not re-track the page view.
     */
    private boolean preloadEnabled;
    /**
     * Lock shared by showFloatingButton and hideFloatingButton so a second animation cannot start
     * while one runs or during the 300 ms after it ends.
     */
    private boolean canAnimate = true;
    /**
     * Back handlers keyed by pager position; onBackPressed consults only the one for the current
     * position.
     */
    private HashMap<Integer, Expandable> backHandlers;
    private String source;
    /**
     * Most recent handler built by onSaveHistory; onPageSelected also registers it under each
     * newly selected position, even when it is still null.
     */
    private Expandable backHandler;
    protected long lastClickTime;

    /**
     * Static, so the value is shared by every instance of this activity. The flag is set by any
     * onPageScrolled, reset while reading the extras, and turns load tracking into the "Slide"
     * source.
     */
    public static boolean pageScrolling;
    private String listName;
    private String listId;
    private String topicTitle;
    /**
     * -1 means no gallery position is pending; consumeGalleryPosition hands out a set value once.
     */
    private int galleryPosition = -1;
    /**
     * Static and rewritten from the push notification extra each time the extras are read.
     */
    public static boolean fromPushNotification;
    private String trackingSource;
    private String starName;
    /**
     * floatingHidden records the state after the last finished show or hide animation, not the
     * state while an animation is still running.
     */
    private boolean floatingHidden = false;
    private Article currentArticle;
    /**
     * Derived from Article.isComment by updateCommentFlag and passed to the comment toolbar's
     * updateAvatar on resume.
     */
    private boolean isComment = true;
    private LayoutInflater layoutInflater;

    /**
     * Shorter screen side, used as the width basis for video sizing so the result does not depend
     * on orientation; for a 1080 x 1920 screen this gives 1080.
     */
    private int getMinScreenSize() {
        return (int) Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth()) ;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    /**
     * Shares the article, then tracks the share with the article's category and a subcategory
     * picked from its listCategories. A null article skips both and reaches only the EClick call.
     */
    @Override
    public void onArticleLoaded(Article article) {
        try {
            if (article != null) {
                DrateLin.share(this, Html.fromHtml(article.title).toString(), article.shareUrl);
                Category subCategory = null;
                // With no list categories, the subcategory is the category the activity was opened
                // with. Otherwise it is the first list entry that article.category reports as its
                // child.
                if (article.listCategories == null || article.listCategories.length == 0) subCategory = category;
                else {
                    if (article.listCategories != null && article.category != null) {
                        for (int i = 0; i < article.listCategories.length; i++) {
                            if (article.category.isParentOf(article.listCategories[i])) {
                                subCategory = article.category.getChild(article.listCategories[i]);
                                break;
                            }
                        }
                    }
                }
                // Covers a null article.category or no matching child, so tracking always gets at
                // least the activity's category (which may itself be null).
                if (subCategory == null) subCategory = category;
                DrateLin.trackingShareGTM(get(), article, article.category, subCategory);
            }
            // Runs even when article is null, because it sits outside the null check.
            EClick.trackingLA3Share(this, article);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public boolean isFromPushNotification() {
        return fromPushNotification;
    }

    /**
     * True when the init runnable must fetch one article by id instead of using a passed list.
     */
    public boolean hasRequestedArticle() {
        return requestedArticleId != -1;
    }

    public boolean isPageScrolling() {
        return pageScrolling;
    }

    public void setCommentNumber(int number) {
        commentToolbar.setCommentNumber(number);
    }

    /**
     * Colours the title bar, title text and floating button for night or day, reading the mode
     * from ConfigUtils on each call.
     */
    public void applyThemeColors() {
        // Update background color
        setBackgroundColor(ViewIds.title_bar, Color.parseColor(ConfigUtils.isNightMode(this) ? "#333333" : "#EDEDED"));
        setTextColor(ViewIds.title_text, ConfigUtils.isNightMode(this) ? Color.WHITE : Color.parseColor("#343434"));
        floatingButton.setBackgroundResource(ConfigUtils.isNightMode(this) ? DrawableRes.bg_floating_night : DrawableRes.bg_floating_day);
    }

    /**
     * Replaces any handler already stored for that pager position. A null expandable is stored
     * too, and onBackPressed then skips it.
     */
    public void putBackHandler(int index, Expandable expandable) {
        if (backHandlers == null) backHandlers = new HashMap<>();
        if (backHandlers.containsKey(index))
            backHandlers.remove(index);
        backHandlers.put(index, expandable);
    }

    public void setTitleText(String title) {
        try {
            // fromHtml decodes one level of entities. The replace then removes a leftover "amp;",
            // so "&amp;amp;" becomes "&".
            titleView.setText(Html.fromHtml(title).toString().replace("amp;",""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any isComment value other than 1 turns the flag off.
     */
    public void updateCommentFlag(Article article) {
        if (article.isComment == 1) {
            isComment = true;
        } else {
            isComment = false;
        }
    }

    /**
     * Writes the static field, so the change is visible to every instance.
     */
    public void setPageScrolling(boolean scroll) {
        this.pageScrolling = scroll;
    }

    /**
     * Acts only while the header is gone. It fades in from transparent and slides from the
     * negative offset set in onCreate or hideHeader back to 0.
     */
    public void showHeader() {
        if (headerView.getVisibility() == View.GONE) {
            headerView.setAlpha(0.0f);
            headerView.setVisibility(View.VISIBLE);
            headerView.animate().translationY(0).alpha(1.0f).start();
        }
    }

    /**
     * Runs only when the button was hidden and no animation holds the lock. The button pops in
     * with a 300 ms rotate, scale and fade to 0.9 alpha.
     */
    public void showFloatingButton() {
        if (floatingHidden && canAnimate) {
            canAnimate = false;
            floatingButton.setAlpha(0.0f);
            floatingButton.setVisibility(View.VISIBLE);
            floatingButton.setRotation(-90);
            floatingButton.setScaleX(0);
            floatingButton.setScaleY(0);
            // The lock is released 300 ms after the animation ends. For example, a show started at
            // t = 0 ends near 300 ms, and another show or hide is accepted only after about 600
            // ms.
            floatingButton.animate().alpha(0.9f).rotation(0).scaleX(1).scaleY(1).setDuration(300).setInterpolator(new AccelerateInterpolator(2f))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                floatingHidden = false;
                                floatingButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        canAnimate = true;
                                    }
                                }, 300);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
        }
    }

    /**
     * Fetches the current article's detail again and, on success, sends the load and load-finish
     * tracking events with resolved categories, list, star and topic data. It does nothing offline
     * or before any page has been selected.
     */
    public void trackArticleLoad() {
        // Scrolling wins over the push notification flag; with neither, the source is empty.
        trackingSource = isPageScrolling() ? "Slide" : (isFromPushNotification() ? "Notification" : "");
        // we have internet
        if (AppUtils.isCheckNetworkAvailable(this) && currentArticle != null) {
            // The fetch happens only for tracking; the response is not shown on any page.
            ApiAdapter.getArticleDetail(this, currentArticle.articleId, 1, false, new Callback<Article<Article>>() {

                int retryCount = 0;

                @Override
                public void onResponse(Article<Article> article, String errorMessage) throws Exception {
                    if (article != null) {
                        try {
                            article.showType = currentArticle.showType;
                            // Starts from the activity's category and searches every default
                            // category's children for the article's originalCate. break leaves
                            // only the inner loop, so if children of several parents match, the
                            // last parent's match is kept.
                            Category subCategory = category;
                            List<Category> categoryList = Category.getDefaults(ActivityArticleDetail.this);
                            for (int i = 0; i < categoryList.size(); i++) {
                                if (categoryList.get(i).children != null) {
                                    for (int j = 0; j < categoryList.get(i).children.length; j++) {
                                        if (article.originalCate == categoryList.get(i).children[j].categoryId) {
                                            subCategory = categoryList.get(i).children[j];
                                            break;
                                        }
                                    }
                                }
                            }
                            if (subCategory == null) {
                                subCategory = category;
                            }
                            // List fields are reset to empty strings when the response has no list
                            // object, so values from a previous page are not reused.
                            if (article.listObject != null) {
                                listName = article.listObject.getName();
                                listId = article.listObject.getId();
                            } else {
                                listName = "";
                                listId = "";
                            }
                            Category c = currentArticle.category;
                            // c becomes the top-level category of the article's original category
                            // when the current category is missing, is not that top-level one, or
                            // has an id at or below C_DEFAULT_ID.
                            int parentId = Category.getTopLevelId(ActivityArticleDetail.this, currentArticle.getOriginalCate(ActivityArticleDetail.this));
                            if (c != null && (c.categoryId != parentId || c.categoryId <= Category.C_DEFAULT_ID))
                                c = Category.getCategory(ActivityArticleDetail.this, parentId);
                            else if (c == null)
                                c = Category.getCategory(ActivityArticleDetail.this, parentId);
                            // Further fallbacks: the activity's category, then a category looked
                            // up by site id when the article belongs to a different site.
                            if (c == null && getParent() != null) c = getCategory();
                            if (c == null && currentArticle.siteId != DrateLin.SITE_ID)
                                c = Category.getCategory(ActivityArticleDetail.this, currentArticle.siteId);
                            // Without a topic, topicTitle keeps whatever an earlier page set.
                            if (article.getTopic() != null) topicTitle = article.getTopic().title;
                            DrateLin.trackingLoadArticleGTM(ActivityArticleDetail.this, article, c, subCategory, trackingSource, starName, listName, listId, topicTitle);
                            DrateLin.trackingLoadArticleFinishGTM(ActivityArticleDetail.this, article, c, subCategory, trackingSource, starName, listName, listId, topicTitle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Any scroll offset report marks the pager as scrolling, which trackArticleLoad turns into the
     * "Slide" source.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        pageScrolling = true;
    }

    /**
     * Lifts content above the navigation bar. For a 48 px bar, the content gets a 48 px bottom
     * margin, the bottom bar 136 dp plus 48 px of bottom padding, and the floating button a 72 dp
     * plus 48 px margin.
     */
    @Override
    protected void checkNavigationBar(int height) {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(ViewIds.content_container).getLayoutParams();
            layoutParams.bottomMargin = height;
            if (bottomBar != null)
                bottomBar.setPadding(0, bottomBar.getPaddingTop(), 0, AppUtils.dp2px(136.0) + layoutParams.bottomMargin);
            ((FrameLayout.LayoutParams) floatingButton.getLayoutParams()).bottomMargin = AppUtils.dp2px(72.0) + layoutParams.bottomMargin;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStarSelected(Star star) {
        ActivityStarDetail.start(this, star);
    }

    /**
     * Keeps the star name only when the event targets this activity. It removes the sticky event
     * either way, so it is not delivered again on the next register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getStarName(EventBusStarName starNameData) {
        if (starNameData.isTarget("ActivityArticleDetail.class")) {
            starName = (String) starNameData.data;
        }
        EventBus.getDefault().removeStickyEvent(starNameData);
    }

    public void bindCommentArticle(Article a) {
        commentToolbar.bindArticle(a);
    }

    /**
     * Asks the current page's fragment, found through the page view tagged with it; any lookup
     * failure, such as articles still null, answers false.
     */
    @Override
    public boolean isScrollingRecyclerView() {
        try {
            View pageView = findViewById(articles[viewPager.getCurrentItem()].articleId);
            return pageView != null && pageView.getTag() != null && pageView.getTag() instanceof ArticleDetailFragment &&
                    ((ArticleDetailFragment) pageView.getTag()).isScrollingRecyclerView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Indexes articles with the launch position extra, defaulting to 0.
     */
    public Article getIntentArticle() {
        if (articles != null && getIntent().getExtras() != null) {
            int position = getIntent().getExtras().getInt("7_extra_position", 0);
            return articles[position];
        }
        return null;
    }

    public Category getCategory() {
        return category;
    }

    public Article getCurrentArticle() {
        return articles != null ? articles[viewPager.getCurrentItem()] : null;
    }

    /**
     * Returns null when there are no articles yet, when the page view for the current article is
     * not built, or when its tag is empty.
     */
    public ArticleDetailFragment getCurrentFragment() {
        try {
            Article a = getCurrentArticle();
            if (a == null) return null;
            View pageView = findViewById(a.articleId);
            if (pageView != null && pageView.getTag() != null) {
                return (ArticleDetailFragment) pageView.getTag();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shows a dimming cover over the page while the comment box is being typed in and fades it out
     * otherwise. The cover is handed to the toolbar on every call.
     */
    @Override
    public void onLoadingChanged(boolean isTyping) {
        final View cover = findViewById(ViewIds.comment_cover);
        commentToolbar.setCoverView(cover);
        if (isTyping) {
            // focused
            LogUtils.error("KEYBOARD_BEHAVIOR", "FOCUSED");
            if (cover.getVisibility() == View.GONE) {
                cover.setAlpha(0);
                cover.setVisibility(View.VISIBLE);
                cover.animate().alpha(1).withEndAction(null).start();
                // Tapping the cover closes input only after the toolbar's transition has finished,
                // so a tap during the opening animation is ignored.
                cover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (commentToolbar.isTransitionDone()) {
                            commentToolbar.disableInput();
                            unFocus(commentToolbar.getCommentBox());
                            commentToolbar.resetInput();
                        }
                    }
                });
            }
        } else { // unfocused
            // Fades the cover out only when the toolbar has no input in progress; the comment box
            // is disabled first.
            if (cover.getVisibility() == View.VISIBLE && !commentToolbar.isInputBusy()) {
                LogUtils.error("KEYBOARD_BEHAVIOR", "UNFOCUSED");
                commentToolbar.getCommentBox().setEnabled(false);
                cover.animate().alpha(0).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            cover.setVisibility(View.GONE);
                            // Input may have become busy during the fade, in which case the cover
                            // is shown again right away.
                            if (commentToolbar.isInputBusy()) {
                                cover.setAlpha(0);
                                cover.setVisibility(View.VISIBLE);
                                cover.animate().alpha(1).withEndAction(null).start();
                            }
                            unFocus(commentToolbar.getCommentBox());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                LogUtils.error("KEYBOARD_BEHAVIOR", "OTHER");
            }
        }
    }

    public int getCurrentPosition() {
        return viewPager == null ? -1 : viewPager.getCurrentItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses are consumed in a fixed order: leave full-screen video, hide the bottom bar,
     * reset busy comment input, close the comment panel, then let the current page's handler step
     * back. Only if none applies does the activity leave.
     */
    @Override
    public void onBackPressed() {
        // fullscreen video first
        if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
            return;
        }
        if (bottomBar.getVisibility() == View.VISIBLE) {
            hideBottomBar();
            return;
        }
        if (commentToolbar.isInputBusy()) {
            commentToolbar.resetInput();
            return;
        }
        if (commentToolbar.isPanelShown()) {
            commentToolbar.disableInput();
            return;
        }
        try {
            // A handler whose isExpanded is true takes the press and runs expand instead of
            // closing.
            if (backHandlers != null && backHandlers.containsKey(viewPager.getCurrentItem())) {
                Expandable e = backHandlers.get(viewPager.getCurrentItem());
                if (e != null && e.isExpanded()) {
                    e.expand();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Moves the previous page's view off to the left by the shorter screen side before the
            // exit animation; on the first page there is no previous page.
            if (viewPager.getCurrentItem() - 1 >= 0) {
                View pageView = findViewById(articles[viewPager.getCurrentItem() - 1].articleId);
                if (pageView != null) {
                    pageView.setTranslationX(-getMinScreenSize());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ActivityManager am = (ActivityManager) ActivityArticleDetail.this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                // Checks the top task; if this activity is its only one, the main activity is
                // started with CLEAR_TOP and this one finishes with no transition animation.
                List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
                if (taskInfo.get(0).numActivities == 1) {
                    Intent intent = new Intent(this, ClassUtils.getActivityMain(this));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Normal exit, using the back animations instead of the default ones.
        super.onBackPressed();
        overridePendingTransition(AnimIds.back_enter, AnimIds.back_exit);
    }

    @Override
    protected void onChangeStatusBar() {
    }

    /**
     * Sets up views and click handlers synchronously, but defers reading the extras and filling
     * the pager to a posted runnable that runs after onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_article_detail);
        // Locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        layoutInflater = LayoutInflater.from(this);
        nightMode = ConfigUtils.isNightMode(this);
        setFullScreenView((FrameLayout) findViewById(ViewIds.full_screen_container));
        viewPager = (ViewPager) findViewById(ViewIds.view_pager);
        titleView = (TextView) findViewById(ViewIds.title_text);
        commentToolbar = (CommentToolbar) findViewById(ViewIds.comment_toolbar);
        headerView = findViewById(ViewIds.header);
        fullScreenView = (FrameLayout) findViewById(ViewIds.frame_container);
        floatingButton = findViewById(ViewIds.floating_button);
        bottomBar = findViewById(ViewIds.bottom_bar);
        // The header starts shifted up by its own height so showHeader can slide it down into
        // place.
        headerView.setTranslationY(-headerView.getLayoutParams().height);

        validateFonts();

        findViewById(ViewIds.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances only when a next page exists; the bound is the current articles array,
                // banner entries included.
                if (viewPager.getCurrentItem() + 1 < articles.length) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });

        findViewById(ViewIds.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells the main activity the current night mode setting through a sticky event
                // before closing through the normal back path.
                EventBus.getDefault().postSticky(new EventBusDataTransfer<>("ActivityMain.class", ConfigUtils.isNightMode(ActivityArticleDetail.this)));
                DrateLin.trackingCloseButtonGTM(ActivityArticleDetail.this);
                onBackPressed();
            }
        });

        findViewById(ViewIds.btn_font_size).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a font size is chosen, the change is applied to the current page and its
                // two neighbours, the only pages kept alive with an offscreen limit of 1.
                FontSizeDialog.showFontSizeDialog(get(), new SimpleCallback<Float>() {

                    // Refreshes one page in place: new web text zoom and a full rebind of its
                    // recycler list. Positions out of range or pages without a built view are
                    // skipped.
                    private void refreshItem(int i) {
                        VideoPlayer player = getVideoPlayer();
                        boolean isPlaying = player != null && player.isPlaying();
                        // The player is paused on every call; because the current page is
                        // refreshed first, only that call sees it still playing.
                        if (isPlaying) player.pause();
                        if (i >= 0 && i < articles.length) {
                            Article a = articles[i];
                            final View pageView = findViewById(a.articleId);
                            if (pageView == null) return;

                            WebView w = (WebView) pageView.findViewById(ViewIds.web_view);
                            if (w != null) {
                                w.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(get()));
                                w.requestLayout();
                            }
                            RecyclerView recycler = (RecyclerView) pageView.findViewById(ViewIds.recycler_view);
                            if (recycler != null) {
                                if (recycler.getAdapter() != null)
                                    recycler.getAdapter().notifyDataSetChanged();
                            }
                            // Playback resumes 100 ms later only for the current page and only if
                            // the player had been playing.
                            if (i == getCurrentPosition() && pageView.getTag() != null && pageView.getTag() instanceof ArticleDetailFragment) {
                                if (isPlaying) {
                                    player.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ((ArticleDetailFragment) pageView.getTag()).autoPlayVideo(player);
                                        }
                                    }, 100);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponse(Float data) {
                        try {
                            if (articles != null) {
                                int currentPosition = getCurrentPosition();
                                refreshItem(currentPosition);
                                refreshItem(currentPosition - 1);
                                refreshItem(currentPosition + 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        });

        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBottomBar();
            }
        });

        // Closes the detail screen with an OK result carrying a new default category, so the
        // caller gets a category choice back instead of a plain back press.
        floatingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("6_extra_category", Category.newCate(Category.C_DEFAULT_ID, "Nổi bật"));
                setResult(Activity.RESULT_OK, intent);
                finish();
                overridePendingTransition(0, AnimIds.close_exit);
            }
        });

        commentToolbar.setToolbarListener(this);
        viewPager.addOnPageChangeListener(this);
        // One page on each side is kept, which is why neighbour lookups and font refreshes touch
        // only position - 1 and position + 1.
        viewPager.setOffscreenPageLimit(1);
        // Posted so intent parsing and adapter setup run after onCreate has finished and the pager
        // exists in the laid-out view tree.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // init data
                int pos = 0;
                try {
                    if (getIntent().getExtras() != null) {
                        // Reads the launch extras; pageScrolling is reset here so the first
                        // selection is not reported as a slide.
                        commentRequested = getIntent().getExtras().getBoolean("11_extra_comment");
                        galleryPosition = getIntent().getExtras().getInt("3_extra_gallery", -1);
                        String jsonExtra = getIntent().getExtras().getString("12_extra_data", null);
                        pos = getIntent().getExtras().getInt("7_extra_position", 0);
                        category = getIntent().getExtras().getParcelable("6_extra_category");
                        source = getIntent().getExtras().getString("35_extra_source", null);
                        pageScrolling = false;
                        if (jsonExtra != null) {
                            articles = AppUtils.GSON.fromJson(jsonExtra, Article[].class);
                            // Clearing cellTag on every passed article keeps them distinct from
                            // banner entries, which onPageSelected recognises by a non-null
                            // cellTag.
                            for (Article a : articles) a.cellTag = null;
                        } else {
                            // Used only when no JSON list was given.
                            requestedArticleId = getIntent().getExtras().getInt("4_extra_article_id", requestedArticleId);
                        }
                        if (getIntent().getExtras().getBoolean("31_extra_push_notification", false))
                            fromPushNotification = true;
                        else
                            fromPushNotification = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure while reading extras falls back to opening the first page.
                    pos = 0;
                }
                // init layout
                if (requestedArticleId != -1) {
                    // get article explicitly
                    Progress.open(get());
                    // The progress display stays until the response arrives, then closes 500 ms
                    // after the single-article adapter is set.
                    ApiAdapter.getArticleDetail(get(), requestedArticleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> data, String errorMessage) throws Exception {
                            // On a null response the previous articles value is kept.
                            if (data != null) articles = new Article[]{data};
                            viewPager.setAdapter(new ArticlePagerAdapter(ActivityArticleDetail.this, articles, category));
                            viewPager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Progress.close();
                                }
                            }, 500);
                        }
                    });
                } else {
                    Category category = getCategory();
                    // With no category passed but a package extra equal to this app's own package
                    // name, a fixed home category is used for banner lookup; it is not stored in
                    // the category field.
                    if (getIntent().getExtras() != null && category == null) {
                        if (getIntent().getExtras().getString("34_extra_package", "").equals(getString(StringRes.package_name))) {
                            category = Category.newCate("Trang chủ");
                        }
                    }
                    // Banners are inserted only with a category, a non-empty list and a current
                    // position that is not the last page.
                    if (category != null && articles.length > 0 && pos < articles.length - 1) {
                        DfpModel config = DynamicConfig.getNextpageDfpConfig(ActivityArticleDetail.this);
                        if (config != null) {
                            DfpCore dfpCore = config.getDfpCore(category.categoryId);
                            if (dfpCore != null && dfpCore.getBanners() != null) {
                                DfpBanner banner = (DfpBanner) dfpCore.getBanners().get(0);
                                if (banner != null) {
                                    Article a = articles[pos]; // remember the current article to find its new position after the banners are inserted
                                    ArrayList<Article> modifiedList = new ArrayList<>();
                                    // index counts pages from the current one, starting at 1. With
                                    // pos = 2 and 10 articles, index reaches 3, 6 and 9 at
                                    // articles 4, 7 and 10, so the same banner follows each of
                                    // them.
                                    int index = 1;
                                    for (int i = 0; i < articles.length; i++) {
                                        modifiedList.add(articles[i]);
                                        if (i >= pos) {
                                            if (index == 3 || index == 6 || index == 9) {
                                                modifiedList.add(banner.getArticle());
                                            }
                                            index++;
                                        }
                                    }
                                    // drop a banner on the last page
                                    if (modifiedList.get(modifiedList.size() - 1).cellTag != null) {
                                        // With pos = 7 and 10 articles, index 3 falls on the last
                                        // article, and the banner appended after it is removed
                                        // here.
                                        modifiedList.remove(modifiedList.size() - 1);
                                    }
                                    // The list is rebuilt as an array and pos moves to the
                                    // remembered article's new index, since banners before it
                                    // would otherwise shift the start page.
                                    articles = new Article[modifiedList.size()];
                                    for (int i = 0; i < articles.length; i++) {
                                        final Article article = modifiedList.get(i);
                                        articles[i] = article;
                                        if (article.equals(a)) {
                                            pos = i;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // open adapter and continue display
                    // render article first
                    viewPager.setAdapter(new ArticlePagerAdapter(ActivityArticleDetail.this, articles, ActivityArticleDetail.this.category));
                    viewPager.setCurrentItem(pos);
                    // Setting the current item to 0 on a pager already at 0 does not report a
                    // selection, so the first page is selected by hand to run the page setup.
                    if (pos == 0) ActivityArticleDetail.this.onPageSelected(pos);
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Progress.close();
                        }
                    }, 500);
                }
            }
        });

        // Only shows a notice; loading still proceeds.
        if (!AppUtils.isNetworkAvailable(this)) {
            NoInternetToast.show(this);
        }

        applyThemeColors();

    }

    /**
     * Releases every ArticleDetailFragment, the video player and web media before detaching the
     * pager. Exceptions are caught so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
        try {
            List<Fragment> listFragment = getSupportFragmentManager().getFragments();
            if (listFragment != null) {
                for (Fragment f : listFragment) {
                    if (f instanceof ArticleDetailFragment) {
                        ((ArticleDetailFragment) f).release();
                    }
                }
            }
            if (getVideoPlayer() != null) {
                getVideoPlayer().releasePlayer();
                ViewUtils.cleanView(getVideoPlayer());
            }
            ArticleDetailFragment currentFragDetailArticle = getCurrentFragment();
            if (currentFragDetailArticle != null) {
                ViewUtils.pauseMediaInWebView(currentFragDetailArticle.getWebView());
            }
            commentToolbar = null;
            layoutInflater = null;
            if (backHandlers != null) {
                backHandlers.clear();
                backHandlers = null;
            }
            viewPager.removeOnPageChangeListener(this);
            // The pager's state is not saved with its parent, and the adapter is removed so it no
            // longer holds the articles.
            viewPager.setSaveFromParentEnabled(false);
            viewPager.setAdapter(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Stops keyboard focus on the comment box, clears its input and pauses video and web media
     * while the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (commentToolbar != null) {
            commentToolbar.getCommentBox().setFocusableInTouchMode(false);
            commentToolbar.resetInput();
        }
        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
        }
        ArticleDetailFragment currentFragDetailArticle = getCurrentFragment();
        if (currentFragDetailArticle != null) {
            ViewUtils.pauseMediaInWebView(currentFragDetailArticle.getWebView());
        }

    }

    /**
     * Restores comment box focus 1 s after resuming and updates the toolbar avatar from isComment.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (commentToolbar != null) {
                commentToolbar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            commentToolbar.getCommentBox().setFocusableInTouchMode(true);
                            unFocus(commentToolbar.getCommentBox());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1000);
                commentToolbar.updateAvatar(isComment);
            }

            // On the first resume preloadEnabled is still false, so the page view is tracked again
            // only on later resumes, such as after returning from another screen.
            if (preloadEnabled) {
                ArticleDetailFragment articleDetail = getCurrentFragment();
                if (articleDetail != null) articleDetail.trackPageView(null);
            }
            // Enables neighbour reloads and resume tracking 2 s after resuming.
            if (viewPager != null)
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        preloadEnabled = true;
                    }
                }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a back handler for the page index sent in the event. While the page reports more than
     * one history entry, back posts a sticky load event instead of closing, optionally releasing
     * the video player first.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSaveHistory(EventBusHistoryData data) {
        if (data.isTarget("ActivityArticleDetail.class") && data.data instanceof Integer) {
            final int index = (int) data.data;
            final boolean releaseVideo = (boolean) data.data1;
            final ArrayList<Article> history = (ArrayList<Article>) data.data2;
            // Also stored in backHandler, so onPageSelected registers this same handler for pages
            // selected later.
            backHandler = new Expandable() {
                @Override
                public void expand() {
                    try {
                        Progress.open(ActivityArticleDetail.this);
                        if (releaseVideo && getVideoPlayer() != null) {
                            getVideoPlayer().releasePlayer();
                            ActivityArticleDetail.this.setVideoPlayer(null);
                        }
                        EventBus.getDefault().postSticky(new EventBusLoadData<>("FragmentArticleDetail.class", true));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public boolean isExpanded() {
                    // More than one entry means there is an earlier article to step back to; the
                    // list is read at each back press, so later changes to it count.
                    return history.size() > 1;
                }
            };
            putBackHandler(index, backHandler);
        }
        // Removed even when the target or payload does not match, so stale sticky events are not
        // redelivered.
        EventBus.getDefault().removeStickyEvent(data);
    }

    /**
     * Registering here delivers any sticky events posted while the activity was stopped.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onValidFullScreen() {
        hideFloatingButton();
    }

    @Override
    public void onCategorySelected(Category category) {
    }

    /**
     * Returns a pending gallery position once and resets it, so later calls return -1.
     */
    public int consumeGalleryPosition() {
        if (galleryPosition != -1) {
            int pos = galleryPosition;
            galleryPosition = -1;
            return pos;
        }
        return galleryPosition;
    }

    public LinkHandler getCurrentDetailData() {
        try {
            ArticleDetailFragment current = getCurrentFragment();
            if (current != null) return current.getDetailHelper();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onTopicSelected(Topic topic) {
        try {
            Intent intent = new Intent(this, ActivityTopic.class);
            intent.putExtra("topic", (AppUtils.GSON.toJson(topic)));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there are no extras, the stored string or an empty string otherwise, and
     * an empty string on failure.
     */
    public String getMessageId() {
        try {
            return getIntent().getExtras() != null ? getIntent().getExtras().getString("42_message_id", "") : null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Recreates the activity to apply a night mode change and forwards the current mode to the
     * main activity.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void screenType(EventBusNightMode data) {
        if (data.isTarget("ActivityArticleDetail.class")) {
            if (data.data instanceof Boolean) {
                recreate();
                EventBus.getDefault().postSticky(new EventBusMainActivtyNightMode<>("ActivityMain.class", ConfigUtils.isNightMode(this)));
            }
        }
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Override
    public void onRetry() {
        try {
            hideFloatingButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type extra, defaulting to 0 when absent.
     */
    public int getArticleType() {
        if (getIntent().getExtras() != null) {
            return getIntent().getExtras().getInt("14_extra_type", 0);
        }
        return 0;
    }

    /**
     * Returns the launch source once; later calls return null.
     */
    public String consumeSource() {
        String source = this.source;
        this.source = null;
        return source;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Callback to other components of when an article has become the current
     * article of the pager, that is it is the page currently visible to the
     * user.
     */
    @Override
    public void onPageSelected(int position) {
        // Returns at once while articles is still null. Each selection clears the old video state,
        // then either shows the placeholder for a banner entry or binds the article to the title
        // and comment toolbar and sets up its page.
        try {
            if (articles == null) return;
            // Auto play is allowed again on every selection.
            ArticleDetailFragment.setAutoPlayAllowed(true);
            Article a = articles[position];
            currentArticle = a;
            if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
                getVideoPlayer().pause();
                // A playing video from the previous page is paused and shows its thumbnail instead
                // of keeping its last frame.
                getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }
            final View placeholder = findViewById(ViewIds.placeholder);
            placeholder.animate().cancel();
            // Banner entries hide the header, floating button and, after the fade-in, the comment
            // toolbar behind the placeholder.
            if (a.cellTag != null) {
                hideHeader();
                hideFloatingButton();
                placeholder.setAlpha(0);
                placeholder.setVisibility(View.VISIBLE);
                placeholder.animate().alpha(1).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (commentToolbar != null)
                            commentToolbar.setVisibility(View.GONE);
                    }
                }).start();
            } else {
                // The toolbar is shown first so the article's comment data can be bound while the
                // placeholder fades out.
                commentToolbar.setVisibility(View.VISIBLE);
                placeholder.animate().alpha(0).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        placeholder.setVisibility(View.GONE);
                    }
                }).start();
                if (a.title != null) {
                    titleView.setText(Html.fromHtml(a.title).toString().replace("amp;",""));
                }
                commentToolbar.clearCommentBox();
                bindCommentArticle(a);
                setCommentNumber(a.totalComment);
                hideFloatingButton(); // hide float button for all case -> we show only under valid conditions
                hideHeader();
                // Page root views are looked up by article id and carry their
                // ArticleDetailFragment as tag. When the page is not built yet, only load tracking
                // runs.
                final View pageView = findViewById(a.articleId);
                if (pageView != null) {
                    ArticleDetailFragment currentFragDetailArticle = (ArticleDetailFragment) pageView.getTag();
                    if (currentFragDetailArticle != null) {
                        currentFragDetailArticle.loadComments(a);
                        // A selection within 1 s of the last accepted one returns here after
                        // loading comments, skipping tracking, video setup, neighbour reloads and
                        // the comment check below.
                        if (isClickTooFast()) return;
                    }
                    if (pageView.getTag() != null && pageView.getTag() instanceof ArticleDetailFragment) {
                        currentFragDetailArticle.trackPageView(null);
                        trackArticleLoad();
                        if (currentFragDetailArticle.getWebView() != null) {
                            View webViewParent = currentFragDetailArticle.getWebView();
                            if (webViewParent.getParent() != null && webViewParent.getParent() instanceof ArticleWebView) {
                                ((ArticleWebView) webViewParent.getParent()).setFragmentArticleDetail(currentFragDetailArticle);
                            }
                        }
                        Article article = currentFragDetailArticle.getArticle();
                        // Registers the latest back handler under this position, possibly null or
                        // built for another page.
                        putBackHandler(position, backHandler);
                        Article loadedArticle = currentFragDetailArticle.getArticle();
                        if (loadedArticle != null) {
                            // Read progress is reported only for articles with text; 50 and 100
                            // are both sent on selection.
                            if (loadedArticle.wordCount > 0) {
                                // track read when the page is displayed
                                currentFragDetailArticle.trackRead("PAGE SELECTED", 50);
                                currentFragDetailArticle.trackRead("PAGE SELECTED", 100);
                            }
                            if (article.articleId == loadedArticle.articleId)
                                article.totalComment = loadedArticle.totalComment;
                            bindCommentArticle(article);
                            // The loaded article's comment count and title replace the values set
                            // from the list entry above.
                            setCommentNumber(loadedArticle.totalComment);
                            titleView.setText(Html.fromHtml(loadedArticle.title).toString().replace("amp;",""));
                        }
                    }
                    // The page's player becomes the activity's player, starts with the current
                    // global mute setting and is resized below.
                    VideoPlayer player = (VideoPlayer) pageView.findViewById(ViewIds.video_player);
                    if (player != null) {
                        setVideoPlayer(player);
                        if (VideoUtils.isMute()) {
                            player.setVolume(0);
                        } else {
                            player.setVolume(1);
                        }
                        player.showProgress();
                        player.startWithButton();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) player.getVideoEngine().getLayoutParams();
                        // Square videos get a square player using the shorter screen side with a
                        // wrapping engine view; others get a 16:9 height from ImageRatio with the
                        // engine filling it.
                        if (player.getVideo().is1x1()) {
                            player.getLayoutParams().height = getMinScreenSize();
                            params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                        } else {
                            player.getLayoutParams().height = (int) ImageRatio.SIZE_16x9.getHeight(getMinScreenSize());
                            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                        }
                        params.gravity = Gravity.CENTER;
                    }
                    RecyclerView r = (RecyclerView) pageView.findViewById(ViewIds.recycler_view);
                    if (r != null) {
                        // The page opens at its top whenever it is selected.
                        r.scrollToPosition(0);
                    }
                } else {
                    trackArticleLoad();
                }
            }
            // reload neighbouring articles on pager
            if (preloadEnabled) {
                // Neighbours have read tracking reported with 0 and their web media paused, then
                // reload after a short delay, 300 ms on the left and 400 ms on the right.
                if (position - 1 >= 0) {
                    View pageView = viewPager.findViewById(articles[position - 1].articleId);
                    if (pageView != null && pageView.getTag() != null && pageView.getTag() instanceof ArticleDetailFragment) {
                        final ArticleDetailFragment fragment = (ArticleDetailFragment) pageView.getTag();
                        fragment.trackRead("PAGE SELECTED LEFT", 0);
                        ViewUtils.pauseMediaInWebView(fragment.getWebView());
                        ViewUtils.pauseMediaInWebView((WebView) fragment.getRecyclerView().findViewById(ViewIds.web_view));
                        pageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.reload();
                            }
                        }, 300);
                    }
                }
                if (position + 1 < articles.length) {
                    View pageView = viewPager.findViewById(articles[position + 1].articleId);
                    if (pageView != null && pageView.getTag() != null && pageView.getTag() instanceof ArticleDetailFragment) {
                        final ArticleDetailFragment fragment = (ArticleDetailFragment) pageView.getTag();
                        fragment.trackRead("PAGE SELECTED RIGHT", 0);
                        ViewUtils.pauseMediaInWebView(fragment.getWebView());
                        ViewUtils.pauseMediaInWebView((WebView) fragment.getRecyclerView().findViewById(ViewIds.web_view));
                        pageView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fragment.reload();
                            }
                        }, 400);
                    }
                }

            }
            // The comment check runs only with a network connection.
            if (AppUtils.isNetworkAvailable(this)) {
                CommentStorage.checkComment(getApplication().getBaseContext());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the header up by its own height while fading out and marks it gone when finished; the
     * view is checked for null at that point.
     */
    public void hideHeader() {
        if (headerView.getVisibility() == View.VISIBLE) {
            headerView.animate().translationY(-headerView.getLayoutParams().height).alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (headerView != null)
                        headerView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Fades the bottom bar out and marks it gone at the end; it does nothing if the bar is already
     * hidden.
     */
    public void hideBottomBar() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            bottomBar.animate().alpha(0).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (bottomBar != null)
                        bottomBar.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Runs only when the button is shown and unlocked; the 300 ms rotate and shrink mirrors
     * showFloatingButton, and the lock is released 300 ms after it ends.
     */
    public void hideFloatingButton() {
        if (!floatingHidden && canAnimate) {
            canAnimate = false;
            floatingButton.animate().alpha(0).rotation(-90).scaleX(0).scaleY(0).setDuration(300).setInterpolator(new AccelerateInterpolator(2f))
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                floatingButton.setVisibility(View.GONE);
                                floatingHidden = true;
                                floatingButton.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        canAnimate = true;
                                    }
                                }, 300);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
        }
    }

    /**
     * A 1000 ms guard that records the time only for accepted calls. With lastClickTime 5000, a
     * call at 5600 is too fast and leaves it unchanged; a call at 6200 passes and records 6200.
     */
    public boolean isClickTooFast() {
        if (System.currentTimeMillis() - lastClickTime < 1000L) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Returns the comment request from the launch extras once, then false on every later call.
     */
    public boolean consumeCommentRequest() {
        if (commentRequested) {
            commentRequested = false;
            return true;
        }
        return false;
    }
}
