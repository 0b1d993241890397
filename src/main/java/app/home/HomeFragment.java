/*
 * Builds the home screen: a header with logo, search, saved, settings and category-grid buttons, a
 * horizontal tab strip tied to a pager with one page per category, and an ad container that can
 * slide in or out. onCreateView puts a default category in front of the list from CategoryUtils
 * and reads the article list from the arguments. It then runs a LoadCallback that wires the pager
 * adapter, the tab adapter and the page-change listener, and after that applies the theme. Other
 * screens drive this fragment through sticky EventBus events; each subscriber acts only on events
 * targeted at "FragmentHome.class", then removes the event. The scrolledByTab, pendingScroll and
 * forceRefresh flags are shared by tab clicks, pager callbacks and tab binding, and together
 * decide when tracking calls fire.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nshmura.recyclertablayout.RecyclerTabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import net.dratelin.core.DrateLin;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.base.ExFragment;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.EventConfigExtra;
import net.dratelin.core.config.model.NSCNConfig;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.model.eventbus.EventBusScrollCategory;
import net.dratelin.core.model.eventbus.EventBusShowHideAds;
import net.dratelin.core.model.eventbus.EventBusSwipeToLeft;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.home.page.ActivityGridFolder;
import net.dratelin.home.view.HomeTabView;
import net.dratelin.home.view.HorizontalTabView;
import net.dratelin.home.view.ViewPagerNoSwipe;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.category.ui.CategoryArticlesFragment;
import app.category.ui.TopStoryFragment;
import pager.CategoryPagerAdapter;
import listeners.CategoryTabListener;
import host.HomeHost;
import pager.LoadCallback;

/**
 * The type Home fragment.
 */
public class HomeFragment extends ExFragment {
    /**
     * Static, so it can be set before any view exists; onLoad reads it once to pick the starting
     * tab, and it is 0 until setPendingPosition is called.
     */
    private static int pendingPosition;
    /**
     * Shared by getInstance and newInstance, so both hand back the same object while it lives;
     * onDestroy clears it.
     */
    private static HomeFragment instance;
    private View rootView;
    private HorizontalTabView tabView;
    private FrameLayout adContainer;
    private ViewStub loadingStub;
    private ViewPagerNoSwipe viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private ImageView headerImage;
    private View panelView;
    private View dividerView;
    /**
     * Index 0 is always the default category added in onCreateView, followed by the fetched ones;
     * an index in this list is the pager page, the tab position and the tab view type all at once.
     */
    private ArrayList<Category> categories;
    private ArrayList<Article> articles;
    private TabAdapter tabAdapter;
    private int selectedIndex;
    /**
     * Guards the runnable posted in onLoad so its body runs only the first time.
     */
    private boolean firstLoad = true;
    /**
     * Last page reported by onPageSelected; onPageScrolled compares against it.
     */
    private int currentPage;
    /**
     * True after selectCategory moves the pager itself; a tab click or any scroll with a positive
     * offset sets it back to false. onPageSelected and onBindViewHolder read it to decide on
     * tracking.
     */
    private boolean scrolledByTab;
    /**
     * Set when the pager scrolls with a positive offset and cleared by selectCategory; while set,
     * onPageSelected tracks and the first tab's bind does not.
     */
    private boolean pendingScroll;
    /**
     * Set by refreshScreen so the tab rebinds it triggers do not track the home tab again; a
     * tracked page selection clears it.
     */
    private boolean forceRefresh;

    /**
     * True only when the event config JSON parses, its active flag is set, both times are present
     * and the current time falls between start and end, with both ends included. A missing config
     * gives false, and any parse or JSON exception is caught and also gives false.
     */
    private boolean isEventActive() {
        try {
            String json = DynamicConfig.getConfigConfigEventExtra(getContext());
            if (json != null) {
                // Formatting the clock to minute precision and parsing it back drops seconds, so
                // the current time compares at the same precision as the config times; for
                // example, 10:15:42 becomes 10:15 and still counts for a range ending at 10:15.
                String timeNowString = new SimpleDateFormat("HH:mm d/M/yyyy", Locale.getDefault()).format(new Date());
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm d/M/yyyy");
                long timeNow = sdf.parse(timeNowString).getTime();

                EventConfigExtra eventConfigExtra = AppUtils.GSON.fromJson(json, EventConfigExtra.class);
                if (eventConfigExtra != null) {
                    long timeStart = sdf.parse(eventConfigExtra.startTime).getTime();
                    long timeEnd = sdf.parse(eventConfigExtra.endTime).getTime();
                    if (eventConfigExtra.active && eventConfigExtra.startTime != null && eventConfigExtra.endTime != null) {
                        return timeNow >= timeStart && timeNow <= timeEnd;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static HomeFragment getInstance() {
        // One shared instance until it is destroyed. Later calls return the same fragment, with
        // whatever state it already holds.
        if (instance == null) {
            instance = new HomeFragment();
        }
        return instance;
    }

    /**
     * Takes effect only when onLoad next runs; after the views are built, a new value changes
     * nothing until they are built again.
     */
    public static void setPendingPosition(int position) {
        pendingPosition = position;
    }

    /**
     * New instance home fragment.
     *
     * @param articles the articles
     * @return the home fragment
     */
    public static HomeFragment newInstance(ArrayList<Article> articles) {
        // Reuses the existing instance if there is one and replaces its arguments with a bundle
        // holding the list under "article", which is the key onCreateView reads.
        if (instance == null) {
            instance = new HomeFragment();
        }
        Bundle args = new Bundle();
        args.putParcelableArrayList("article", articles);
        instance.setArguments(args);
        return instance;
    }

    /**
     * Picks night or day colours through ConfigUtils.isNightMode for the pager, top bar and both
     * headers. The header image, panel and divider are null-checked because onLoad assigns them.
     * It then refreshes the banner and shows the NSCN button only when its config parses and is
     * active.
     */
    private void refreshTheme() {
        viewPager.setBackgroundColor(ConfigUtils.isNightMode(getActivity()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        rootView.findViewById(ViewIds.TOP_BAR).setBackgroundColor(ConfigUtils.isNightMode(getActivity()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        rootView.findViewById(ViewIds.TAB_HEADER).setBackgroundColor(ConfigUtils.isNightMode(getActivity()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EDEDED"));
        rootView.findViewById(ViewIds.CONTENT_HEADER).setBackgroundColor(ConfigUtils.isNightMode(getActivity()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EDEDED"));
        if(headerImage!=null){
            headerImage.setBackgroundColor(ConfigUtils.isNightMode(getActivity()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        }
        if(panelView!=null){
            panelView.setBackgroundResource(ConfigUtils.isNightMode(getContext())?DrawableIds.LOGO_NIGHT:DrawableIds.LOGO_DAY);
        }
        if(dividerView!=null){
            dividerView.setBackgroundColor(ConfigUtils.isNightMode(getActivity())?DrateLin.DEFAULT_COLOR:Color.WHITE);
        }
        updateBannerBackground();
        String json = DynamicConfig.getNSCNConfig(getContext());
        if (json != null) {
            final NSCNConfig nsHoaHauConfig = AppUtils.GSON.fromJson(json, NSCNConfig.class);
            // A missing config, a config that parses to null and an inactive config all end in the
            // same way: the button is hidden.
            if (nsHoaHauConfig == null || !nsHoaHauConfig.active) {
                rootView.findViewById(ViewIds.NSCN_BUTTON).setVisibility(View.GONE);
            } else {
                rootView.findViewById(ViewIds.NSCN_BUTTON).setVisibility(View.VISIBLE);
                rootView.findViewById(ViewIds.NSCN_BUTTON).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the configured url through an ACTION_VIEW intent, so the system
                        // picks the app that handles it.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(nsHoaHauConfig.url)));
                    }
                });
            }
        } else {
            rootView.findViewById(ViewIds.NSCN_BUTTON).setVisibility(View.GONE);
        }
    }

    /**
     * Scans the tabs in order and stops at the first one whose category is the target, is the
     * target's top-level category, or reports the target id through isParentOf. With null input,
     * no category list, no pager or no matching tab it does nothing. Every step runs later through
     * posted runnables, so it returns before the pager moves.
     */
    private void selectCategory(final Category category) {
        if (categories == null || viewPager == null || category == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            final Category currentCato = categories.get(i);
            int topLevelId = Category.getTopLevelId(getActivity(), category.categoryId);
            boolean isParentOfCurrentCato = currentCato.isParentOf(category.categoryId);
            boolean isSameCateGory = currentCato.categoryId == category.categoryId;
            if (currentCato.categoryId == category.categoryId || currentCato.categoryId == topLevelId || isParentOfCurrentCato) {
                // Stored in the field. Both posted runnables use the index captured here, so each
                // call's runnables keep the index that matches their own category.
                selectedIndex = i;
                final int index = i;
                // Marks the move as programmatic: with scrolledByTab true and pendingScroll false,
                // onPageSelected skips tracking unless onPageScrolled reports an offset first.
                tabView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrolledByTab = true;
                        pendingScroll = false;
                        tabView.scrollToPosition(index);
                        tabView.smoothScrollToPosition(index);
                        viewPager.setCurrentItem(index);
                    }
                });
                // A category with no children needs only the jump; the delayed sub-tab handling
                // below is for parents alone.
                if (currentCato.children == null || currentCato.children.length == 0) {
                    return;
                }
                // After 200 ms the jump and tab layout have had time to apply. The tab is pinned
                // to the left edge and then scrolled back by 46 dp; for example, at a density of 2
                // dp2px(46) is 92, so the strip scrolls by -92 px.
                tabView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) tabView.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(index, 0);
                        int offsetForScroll = -AppUtils.dp2px(46);
                        tabView.smoothScrollBy(offsetForScroll, 0);
                        // The holder is null when the tab is not laid out; styling and
                        // sub-selection are then skipped, but the pager adapter is still notified.
                        TabHolder holder = (TabHolder) tabView.findViewHolderForAdapterPosition(index);
                        if (holder != null) {
                            holder.tabView.updateStyle(true, true);
                            // Page views carry their category id as view id, and their tag, when
                            // it is a CategoryTabListener, handles selection inside that page.
                            final View view = viewPager.findViewById(currentCato.categoryId);
                            if (view != null && view.getTag() != null && view.getTag() instanceof CategoryTabListener) {
                                CategoryTabListener tabListener = (CategoryTabListener) view.getTag();
                                // When this tab is the target's direct parent, the target itself
                                // is selected inside the page. In every other match (the same
                                // category, its top-level category, or an isParentOf match) the
                                // page goes back to its root.
                                if (currentCato.categoryId == category.parentId) {
                                    tabListener.selectCategory(category);
                                } else {
                                    tabListener.selectRoot();
                                }
                                holder.tabView.bindSelector(tabListener);
                                final TabHolder temp = holder;
                                final View viewTabScroller = temp.itemView.findViewById(category.categoryId);
                                // For a target that differs from the tab, the strip scrolls by the
                                // child's getTabOffset minus 46 dp after another 100 ms; an offset
                                // of 300 px with 92 px for 46 dp scrolls 208 px.
                                if (viewTabScroller != null && !isSameCateGory) {
                                    viewTabScroller.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            int offsetForScroll = temp.tabView.getTabOffset(viewTabScroller) - AppUtils.dp2px(46);
                                            tabView.smoothScrollBy(offsetForScroll, 0);
                                        }
                                    }, 100);
                                }
                            }
                        }
                        viewPager.getAdapter().notifyDataSetChanged();
                    }
                }, 200);
                return;
            }
        }
    }

    /**
     * Outside an active event only the logo is set, so the event background view keeps whatever
     * background it already has.
     */
    private void updateBannerBackground() {
        if (isEventActive()) {
            rootView.findViewById(ViewIds.EVENT_BG).setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableIds.EVENT_NIGHT : DrawableIds.EVENT_DAY);
            rootView.findViewById(ViewIds.LOGO).setBackgroundResource(ConfigUtils.isNightMode(getActivity()) ? DrawableIds.LOGO_EVENT : DrawableIds.LOGO_EVENT);
        } else {
            rootView.findViewById(ViewIds.LOGO).setBackgroundResource(ConfigUtils.isNightMode(getActivity()) ? DrawableIds.LOGO_NIGHT_DEFAULT : DrawableIds.LOGO_DAY_DEFAULT);
        }
    }

    /**
     * Hide ad banner.
     */
    public void hideAdBanner() {
        // Only a visible container is hidden. It slides up by its own height over 600 ms;
        // fillAfter keeps it at the end position until the listener sets it to GONE. A container
        // with zero height moves nothing.
        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, 0f, -adContainer.getHeight());
            translateAnimation.setDuration(600);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    adContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            adContainer.startAnimation(translateAnimation);
        }
    }

    /**
     * Gets ad container.
     *
     * @return the ad container
     */
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Gets host activity.
     *
     * @return the host activity
     */
    public HomeHost getHostActivity() {
        return (HomeHost) getActivity();
    }

    /**
     * Show ad banner.
     */
    public void showAdBanner() {
        // With no context the fragment is detached, so nothing is animated.
        if (getContext() == null) {
            return;
        }
        if (adContainer != null && adContainer.getVisibility() == View.GONE) {
            // Starts its own height below its place and slides up to it, the reverse of
            // hideAdBanner; only a GONE container is shown.
            TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f, adContainer.getHeight(), 0f);
            translateAnimation.setDuration(600);
            translateAnimation.setFillAfter(true);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            // Made visible before the animation starts, because a GONE view does not draw the
            // animation.
            adContainer.setVisibility(View.VISIBLE);
            adContainer.startAnimation(translateAnimation);
        }
    }

    /**
     * Check scrolling.
     *
     * @param bus the bus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkScrolling(EventBusSwipeToLeft bus) {
        // With Boolean data, true asks the pager's parents to stop intercepting touches and false
        // lets them intercept again.
        if (bus.isTarget("FragmentHome.class")) {
            if (bus.data instanceof Boolean) {
                if ((Boolean) bus.data) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                } else {
                    viewPager.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        // Removed even when the target does not match, so a sticky event is not delivered again on
        // the next register.
        EventBus.getDefault().removeStickyEvent(bus);
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.HOME_LAYOUT, container, false);
        loadingStub = rootView.findViewById(ViewIds.LOADING_STUB);
        adContainer = (FrameLayout) rootView.findViewById(ViewIds.AD_CONTAINER);
        // After inflate, the ViewStub forwards setVisibility to the inflated view, which is why
        // onLoad can still show loading through loadingStub.
        loadingStub.inflate();
        rootView.findViewById(ViewIds.LOGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrateLin.trackingHeaderGTM(getContext(), "Logo");
                // The logo jumps to the first category, the default one, and posts a sticky
                // "Scroll" event for the top-story target.
                if (categories != null && categories.size() > 0) {
                    selectCategory(categories.get(0));
                }
                EventBus.getDefault().postSticky(new EventBusDataTransfer<String>("FragmentTopStory.class", "Scroll"));
            }
        });
        rootView.findViewById(ViewIds.SEARCH_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrateLin.trackingHeaderGTM(getContext(), "Search");
                AnimationManager.startBounceAnimation(view);
                // getHostActivity casts the activity to HomeHost, so the host activity must
                // implement it.
                getHostActivity().openSearch();
            }
        });
        rootView.findViewById(ViewIds.SAVED_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrateLin.trackingHeaderGTM(getContext(), "Tin đã lưu");
                AnimationManager.startBounceAnimation(view);
                getHostActivity().openLocal();
            }
        });
        rootView.findViewById(ViewIds.SETTINGS_BUTTON).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrateLin.trackingHeaderGTM(getContext(), "Thiết lập");
                AnimationManager.startBounceAnimation(view);
                getHostActivity().openSettings();
            }
        });
        // After this, page i for i >= 1 is fetchedCategories entry i - 1, because the default
        // category takes index 0.
        ArrayList<Category> fetchedCategories = CategoryUtils.getCategories(getContext());
        categories = new ArrayList<>();
        categories.add(Category.newCate(Category.C_DEFAULT_ID, "Nổi bật"));
        for (Category category : fetchedCategories) {
            categories.add(category);
        }
        // Needs arguments from newInstance; an instance built only through getInstance has none,
        // and this line then throws.
        articles = getArguments().getParcelableArrayList("article");
        // Assigns the views, adapters and listeners. It runs right below and is also kept as the
        // root view's tag.
        final LoadCallback loadCallback = new LoadCallback() {
            @Override
            public void onLoad() {
                loadingStub.setVisibility(View.VISIBLE);
                tabView = (HorizontalTabView) rootView.findViewById(ViewIds.TAB_VIEW);
                viewPager = (ViewPagerNoSwipe) rootView.findViewById(ViewIds.VIEW_PAGER);
                headerImage = rootView.findViewById(ViewIds.HEADER_IMAGE);
                panelView = rootView.findViewById(ViewIds.PANEL);
                dividerView = rootView.findViewById(ViewIds.DIVIDER);
                viewPager.setAdapter(pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories, articles));
                // The TabAdapter constructor passes viewPager to its super class, so the pager
                // must be assigned before this line.
                tabAdapter = new TabAdapter();
                tabView.setAdapter(tabAdapter);
                tabView.setViewPager(viewPager);
                // Starts at the tab that ActivityMain was opened on (7_extra_position), else 0;
                // the tab strip shows that tab.
                tabView.setCurrentItem(pendingPosition, false);
                viewPager.setSwipeEnabled(true);
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs once, after the pager has created its first page, and tells the
                        // top-story page to load its top banner.
                        if (firstLoad) {
                            firstLoad = false;
                            Fragment fragment = pagerAdapter.getCurrentFragment();
                            if (fragment instanceof TopStoryFragment) {
                                ((TopStoryFragment) fragment).placeInParent(1002835);
                            }
                        }
                    }
                });
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        // Any scroll with a positive offset, from a drag or a smooth
                        // setCurrentItem, counts as movement that was not started by
                        // selectCategory, so the next onPageSelected tracks.
                        if ((i == currentPage && v > 0) || v > 0) {
                            scrolledByTab = false;
                            pendingScroll = true;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        try {
                            // The whole selection runs inside one try block, so an exception in
                            // any step skips the steps after it and is only printed.
                            currentPage = i;
                            // The video player is reached through the host's own getHostActivity;
                            // a playing video is paused on every page change.
                            VideoPlayer m = getHostActivity().getHostActivity().getVideoPlayer();
                            if (m != null && m.isPlaying()) {
                                m.pause();
                            }
                            tabView.setCurrentItem(i, true);
                            Category category = categories.get(i);
                            TabHolder holder = (TabHolder) tabView.findViewHolderForAdapterPosition(i);
							if (holder != null) {
								holder.tabView.updateStyle(true, false);
							}
                            // Rebinding every tab restyles them, since onBindViewHolder derives
                            // the selected state from the pager's current item.
                            tabView.getAdapter().notifyDataSetChanged();
                            View view = viewPager.findViewById(category.categoryId);
                            if (view != null && view.getTag() != null && view.getTag() instanceof CategoryTabListener) {
                                CategoryTabListener tabListener = (CategoryTabListener) view.getTag();
                                // Resets the page's selection to its root only if the pager still
                                // shows this page.
                                if (viewPager.getCurrentItem() == i) {
                                    tabListener.selectRoot();
                                }
                            }
                            if (pagerAdapter != null) {
                                Fragment fragment = pagerAdapter.getCurrentFragment();
                                if (fragment instanceof TopStoryFragment) {
                                    ((TopStoryFragment) fragment).placeInParent(categories.get(i).categoryId);
                                } else if (fragment instanceof CategoryArticlesFragment) {
                                    ((CategoryArticlesFragment) fragment).attachToParentLayout(categories.get(i).categoryId);
                                }
                            }


                            // Example: after selectCategory's runnable, scrolledByTab is true and
                            // pendingScroll is false, so nothing is sent; after a tab click
                            // scrolledByTab is false, so the page is tracked and forceRefresh is
                            // cleared.
                            if (!scrolledByTab || pendingScroll) {
                                forceRefresh = false;
                                DrateLin.trackingHeaderGTM(getContext(), categories.get(i).cateName);
                                // The default category is reported as "Home" and every other
                                // category as "Category".
                                DrateLin.trackingOpenFolderGTM(getContext(), categories.get(i).categoryId == Category.C_DEFAULT_ID ? "Home" : "Category", categories.get(i), null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        };
        rootView.setId(1234);
        rootView.setTag(loadCallback);
        applyFonts(rootView);
        // onLoad must run before refreshTheme, because refreshTheme uses viewPager and the header
        // views that onLoad assigns.
        loadCallback.onLoad();
        refreshTheme();
        // Opens the category grid as a pop-up and records both a header tap and a page view.
        rootView.findViewById(ViewIds.HEADER_IMAGE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExActivity.showAsPopUp(getActivity(), ActivityGridFolder.class);
                DrateLin.trackingHeaderGTM(getContext(), "Chuyên mục");
                DrateLin.trackingPageViewGTM(getContext(), "Chuyên mục");
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        // The next screen builds a new fragment instead of one tied to this screen's views.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * On show hide ads top banner.
     *
     * @param eventBusShowHideAds the event bus show hide ads
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowHideAdsTopBanner(final EventBusShowHideAds eventBusShowHideAds) {
        // data carries the show flag and data2 an offset, which must be an Integer for the cast
        // below. A nonzero offset resizes the container and does not animate it; a zero offset
        // slides it in or out.
        if (eventBusShowHideAds.isTarget("FragmentHome.class")) {
            if (eventBusShowHideAds.data instanceof Boolean) {
                boolean isShowAdsMob = (boolean) eventBusShowHideAds.data;
                int offset = (int) eventBusShowHideAds.data2;
                if (offset != 0) {
                    LinearLayout.LayoutParams layoutParams;
                    if (isShowAdsMob) {
                        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                            layoutParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
                            if (layoutParams != null) {
								adContainer.setVisibility(View.VISIBLE);
								// The height shrinks by the offset. For example, with an offset of
								// 40 it becomes dp2px(207) - 40.
								layoutParams.height = AppUtils.dp2px(207) - offset;
                                adContainer.setLayoutParams(layoutParams);
                            }
                        }
                    } else {
                        // Hiding with an offset collapses the height to zero but leaves the
                        // container VISIBLE.
                        if (adContainer != null && adContainer.getVisibility() == View.VISIBLE) {
                            layoutParams = (LinearLayout.LayoutParams) adContainer.getLayoutParams();
                            if (layoutParams != null) {
                                layoutParams.height = AppUtils.dp2px(0);
                                adContainer.setLayoutParams(layoutParams);
                            }
                        }
                    }
                } else {
                    if (isShowAdsMob) {
                        showAdBanner();
                    } else {
                        hideAdBanner();
                    }
                }

            }
        }
        // Always removed, whatever the target, as in the other subscribers.
        EventBus.getDefault().removeStickyEvent(eventBusShowHideAds);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop; sticky events posted while stopped arrive on
        // the next register and are then removed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Refresh screen.
     *
     * @param bus the bus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusDataTransfer bus) {
        // Sets forceRefresh first, so the tab rebinds below skip the home tracking; then reapplies
        // the theme and forwards the event data to the top-story target. It needs tabAdapter,
        // which onLoad creates.
        if (bus.isTarget("FragmentHome.class")) {
            forceRefresh = true;
            refreshTheme();
            for (int i = 0; i < tabAdapter.getItemCount(); i++) {
                tabAdapter.notifyItemChanged(i);
            }
            EventBus.getDefault().postSticky(new EventBusDataTransfer<>("FragmentTopStory.class", bus.data));
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }

    @Override
    public void reload() {
        final int currentItem;
        try {
            // Read first, because removing the adapter resets the pager to its first item.
            currentItem = viewPager.getCurrentItem();
            viewPager.setAdapter(null);
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setAdapter(pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), categories, articles));
                    viewPager.setCurrentItem(currentItem, false);
                }
            }, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scroll to category.
     *
     * @param bus the bus
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scrollToCategory(final EventBusScrollCategory bus) {
        // Only Category data is passed on to selectCategory.
        if (bus.isTarget("FragmentHome.class")) {
            if (bus.data instanceof Category) {
                Category category = (Category) bus.data;
                selectCategory(category);
            }
        }
        EventBus.getDefault().removeStickyEvent(bus);
    }

    /**
     * The type Tab holder.
     */
    class TabHolder extends RecyclerView.ViewHolder {
        /**
         * The Tab view.
         */
        HomeTabView tabView;

        /**
         * Instantiates a new Tab holder.
         *
         * @param itemView the item view
         */
        TabHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always builds a HomeTabView as the item
            // view.
            this.tabView = (HomeTabView) itemView;
        }
    }

    /**
     * One tab per category. Because the view type equals the position, each position gets its own
     * holder, and its view id can be set to that category's id.
     */
    private class TabAdapter extends RecyclerTabLayout.Adapter<TabHolder> {
        TabAdapter() {
            super(viewPager);
        }

        @Override
        public void onBindViewHolder(final TabHolder holder, int position) {
            final Category category = categories.get(position);
            // The selected state comes from the pager, so a rebind after a page change restyles
            // the tabs.
            boolean isSelected = viewPager.getCurrentItem() == position;
            if (position == 0) {
                // The first tab gets a wider left padding of 62 and a right padding of 16, both
                // through dp2px.
                holder.tabView.getTabTitleView().setPadding(AppUtils.dp2px(62), 0, AppUtils.dp2px(16), 0);
            }
            // Null until the page for this category has been created; bindSelector then gets null
            // and the tab click skips the root reset.
            View view = viewPager.findViewById(category.categoryId);
            CategoryTabListener tabListener = null;
            if (view != null && view.getTag() != null && view.getTag() instanceof CategoryTabListener) {
                tabListener = (CategoryTabListener) view.getTag();
            }
            holder.tabView.setCategory(category);
            holder.tabView.bindSelector(tabListener);
            holder.tabView.updateStyle(isSelected, isSelected && holder.tabView.isIndicatorVisible());
            final CategoryTabListener listener = tabListener;
            holder.tabView.getTabTitleView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing scrolledByTab makes the resulting onPageSelected track the page.
                    // The position is read at click time, not at bind time, so a moved holder
                    // still opens its current page.
                    scrolledByTab = false;
                    viewPager.setCurrentItem(holder.getAdapterPosition());
                    notifyDataSetChanged();
                    // The listener is the one captured at bind time; the page goes back to its
                    // root only if its selector reports no tab selected.
                    if (listener != null && !listener.isTabSelected()) {
                        holder.tabView.updateStyle(true, false);
                        listener.selectRoot();
                    }
                }
            });
            // Sends home tracking on each bind of the first tab while it is selected, unless a
            // scroll is pending or a refresh forced the bind. On first display both flags are
            // false and forceRefresh is false, so the call fires.
            if (position == 0 && isSelected && (scrolledByTab || !pendingScroll) && !forceRefresh) {
                DrateLin.trackingOpenFolderGTM(getContext(), "Home", category, null);
            }
        }

        @Override
        public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            HomeTabView view = new HomeTabView(getActivity());
            // The view type is the position, so this is the category at that position;
            // selectCategory later finds child views of this tab by category id.
            view.setId(categories.get(viewType).categoryId);
            return new TabHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            return categories.size();
        }
    }
}
