/*
 * Shows the video category as a vertical article list with a HomeTabView that switches between the
 * main category and one sub-category, using pull-to-refresh and paging through ApiAdapter. Every
 * request goes through loadArticles, which records the requested id. The tab listener,
 * pull-to-refresh, reload(), onLoadMore and a sticky EventBus event each decide which id to pass
 * and whether to shuffle. subCategory, subCategorySelected and trackingCategory are set by the tab
 * listener and read when tagging articles, refreshing and picking the load-more category.
 * Successful responses are tagged for video display and tracking, filtered on refresh, and handed
 * to ArticleAdapter; onSaveAction pauses or resumes the player of the playing row.
 */
package app.home;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;

import app.feed.ArticleAdapter;
import app.filter.ArticleFilter;
import app.holder.ArticleCellHolder;
import listeners.CategoryTabListener;
import pager.LoadCallback;
import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.CategoryUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.view.NoInternetToast;
import net.dratelin.home.view.HomeTabView;
import net.dratelin.item.view.VideoItemView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends ArticleListFragment implements EndVideoListener, ArticleListFragment.OnLoadMoreListener {
    private View rootView;
    private ViewStub loadingStub;

    private TextView titleView;
    private View headerView, dividerView, backgroundView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;

    private HomeTabView tabView;
    private LinearLayoutManager layoutManager;
    private CategoryTabListener tabListener;
    private ArticleAdapter adapter;

    /**
     * The category of the latest loadArticles call. reload() repeats it, and isTabSelected compares it
     * with the main category.
     */
    private int categoryId;
    private static VideoFragment instance;
    /**
     * category is the cached main category. subCategory is non-null only after selectCategory.
     * trackingCategory is the category last chosen, and pull-to-refresh reloads it.
     */
    private Category category, subCategory, trackingCategory;

    /**
     * Set true by selectCategory and false by selectRoot; onLoadMore reads it to choose between
     * the sub-category and the main category.
     */
    private boolean subCategorySelected;

    /**
     * This callback and the listener callbacks below it have no behaviour on this screen.
     */
    @Override
    public void onCommentVideo(boolean isShow) {
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onEnVideo() {
    }

    @Override
    public void onOpenCommentPage() {
    }

    @Override
    public void openCommentScreen(Article article) {
    }

    /**
     * Lazily creates the shared instance; onDestroy clears it only when it is the instance being
     * destroyed.
     */
    public static VideoFragment getInstance() {
        if (instance == null) {
            instance = new VideoFragment();
        }

        Bundle bundle = new Bundle();
        return instance;
    }

    private synchronized void loadArticles(final boolean isRefresh, int categoryId, final boolean needShuffle, final int limit, final int offset) {
        // The id is stored before the request is sent, so isTabSelected and reload() follow the
        // requested category even when the response fails.
        this.categoryId = categoryId;
        ApiAdapter.getCategoryArticles(getContext(), categoryId, limit, offset, needShuffle, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] array, String error) throws Exception {
                if (array != null) {
                    refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                    refreshLayout.finishRefresh();

                    articles = new ArrayList<>();
                    int index = 0;
                    for (Article article : array) {
                        // Positions are 1-based and restart for each response, including appended
                        // pages.
                        article.position = ++index;
                        article.isVideoDetail = true;
                        article.noFolder = false;
                        article.showType = 1;
                        article.showIconShare = true;
                        // Each item carries the main category, the sub-category (or the main one
                        // when none is chosen), and the currently selected tracking category.
                        article.trackingCategory = getCategory();
                        article.trackingSubCategory = subCategory == null ? getCategory() : subCategory;
                        article.trackingCategorySelected = trackingCategory;

                        articles.add(article);
                    }

                    // Only refreshes reset loadMoreRequested, record events and run filterVideos;
                    // appended pages skip all three.
                    if (isRefresh) {
                        loadMoreRequested = false;

                        insertEvents(getCategory());
                        articles = ArticleFilter.filterVideos(getContext(), getCategory().categoryId, articles);
                    }

                    adapter.appendArticles(isRefresh, articles);
                    checkFirstArticleAutoPlay();

                    // After a success the list appears 1.5 seconds later and the loading stub is
                    // hidden.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingStub.setVisibility(View.GONE);
                        }
                    }, 1500);
                } else {
                    // A null response ends the refresh without marking it failed, and shows the
                    // list at once, so the screen never stays on the loading view.
                    refreshLayout.finishRefresh();
                    recyclerView.setVisibility(View.VISIBLE);
                    loadingStub.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(LayoutIds.fragmentVideo, container, false);
        loadingStub = (ViewStub) rootView.findViewById(ViewIds.loadingStub);
        loadingStub.setLayoutResource(ConfigUtils.isNightMode(getContext()) ? R.layout.view_article_loading_nm_2 : R.layout.view_article_loading);
        // The root gets a fixed id and a LoadCallback tag whose onLoad re-checks the first item
        // for autoplay 100 ms later.
        rootView.setId(1235);
        rootView.setTag(new LoadCallback() {
            @Override
            public void onLoad() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkFirstArticleAutoPlay();
                    }
                }, 100);
            }
        });

        tabView = (HomeTabView) rootView.findViewById(ViewIds.tabView);
        titleView = (TextView) rootView.findViewById(ViewIds.title);
        headerView = rootView.findViewById(ViewIds.header);
        dividerView = rootView.findViewById(ViewIds.divider);
        backgroundView = rootView.findViewById(ViewIds.background);

        applyFonts(rootView);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(ViewIds.refreshLayout);

        // The layout's own load-more is off; further pages arrive through onLoadMore.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(getContext()).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout t) {
                // Refresh reloads whichever category was chosen last (main or sub), from offset 0
                // with shuffle, after logging the folder opening.
                DrateLin.trackingOpenFolderGTM(getContext(), "Category", getCategory(), trackingCategory);

                loadArticles(true, trackingCategory.categoryId, true, 50, 0);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setHasFixedSize(true);
        recyclerView.setVisibility(View.INVISIBLE);
        setupScrollListener();

        // Starts on the main category, so isTabSelected is true until another category is requested.
        categoryId = getCategory().categoryId;
        // This must exist before applyNightMode runs, because that method binds it to tabView and
        // routes title clicks to selectRoot.
        tabListener = new CategoryTabListener() {

            @Override
            public void selectRoot() {
                // Returning to the main category clears the sub-category state and rebinds the
                // selector. It then jumps to the top and reloads 50 unshuffled items.
                subCategorySelected = false;
                subCategory = null;
                trackingCategory = getCategory();

                tabView.bindSelector(this);
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                loadArticles(true, getCategory().categoryId, false, 50, 0);
                tabView.updateStyle(true, true);

                DrateLin.trackingOpenFolderGTM(getContext(), "Category", getCategory(), trackingCategory);
            }

            @Override
            public void selectCategory(Category category) {
                // A null category is ignored. Otherwise the sub-category becomes both selected and
                // tracked, and its first 50 items are loaded unshuffled from the top.
                if (category != null) {
                    subCategorySelected = true;
                    subCategory = category;
                    trackingCategory = subCategory;

                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    loadArticles(true, category.categoryId, false, 50, 0);
                    tabView.updateStyle(true, true);

                    DrateLin.trackingOpenFolderGTM(getContext(), "Category", getCategory(), trackingCategory);
                }
            }

            @Override
            public boolean isTabSelected() {
                return categoryId == getCategory().categoryId;
            }

            @Override
            public Category getSelectedCategory() {
                // Returns null while the main category is selected.
                return subCategory;
            }
        };

        applyNightMode();
        // Only this initial load and pull-to-refresh shuffle; tab switches, reload and the event
        // handler do not.
        loadArticles(true, getCategory().categoryId, true, 50, 0);

        DrateLin.trackingOpenFolderGTM(getContext(), "Category", getCategory(), getCategory());

        // The stub is inflated only when a network connection is available; otherwise only a toast
        // is shown and the stub stays uninflated.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingStub.inflate();
        } else {
            NoInternetToast.show(getActivity());
        }

        // Tracking starts on the main category, the same state selectRoot sets.
        trackingCategory = getCategory();

        // The adapter gets the list view and the current articles. This fragment listens for
        // end-of-video on both the adapter and the base class.
        adapter = new ArticleAdapter(getContext(), recyclerView, articles, getCategory());
        adapter.setEndVideoListener(this);
        setEndVideoListener(this);

        recyclerView.setAdapter(adapter);
        setOnLoadMoreListener(this);

        return rootView;
    }

    @Override
    public void onLoadMore() {
        if (subCategorySelected) {
            loadArticles(false, subCategory.categoryId, false, 40, 50);
        } else {
            loadArticles(false, getCategory().categoryId, false, 40, 50);
        }
    }

    /**
     * Reads night mode on each call and recolours the views. It also re-initialises the tab view
     * with the main category and the tab listener and calls selectAll, but it does not load
     * anything itself.
     */
    private void applyNightMode() {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        }

        titleView.setTextColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        titleView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        headerView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EDEDED"));
        dividerView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#EDEDED"));

        tabView.setCategory(getCategory());
        tabView.bindSelector(tabListener);
        tabView.updateStyle(true, true);
        tabView.getTabTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabListener.selectRoot();
            }
        });
        tabView.selectAll();
    }

    @Override
    public void onSaveAction(boolean isSaved) {
        // Uses the base class's playing position to find the row. It returns early unless that row
        // is an ArticleCellHolder with a VideoItemView2 cell and a player.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(getPlayingPosition());

        if (!(viewHolder instanceof ArticleCellHolder)) {
            return;
        }

        ArticleCellHolder fileHolder = (ArticleCellHolder) viewHolder;
        if (fileHolder.cellView instanceof VideoItemView2) {
            if (fileHolder.getPlayerView() == null) {
                return;
            }

            VideoPlayer videoPlayer = fileHolder.getPlayerView();
            if (videoPlayer == null) {
                return;
            }

            // Saving pauses the player; un-saving resumes it.
            if (isSaved) {
                videoPlayer.pause();
            } else {
                videoPlayer.start();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart lets a sticky refresh event posted while stopped arrive on the
        // next start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public Category getCategory() {
        // Resolved once through CategoryUtils with Category.C_VIDEO_ID and then cached.
        if (category == null) {
            category = CategoryUtils.getCategory(getActivity(), Category.C_VIDEO_ID);
        }

        return category;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusDataTransfer eventBusDataTransfer) {
        // Acts only on events targeted at "FragmentVideo.class" with Boolean data. It reloads the
        // main category unshuffled, then reapplies colours and tab state; subCategory and
        // subCategorySelected are left as they were.
        if (eventBusDataTransfer.isTarget("FragmentVideo.class") && eventBusDataTransfer.data instanceof Boolean) {
            loadArticles(true, getCategory().categoryId, false, 50, 0);
            applyNightMode();
        }

        // Removed as sticky in every case, so it is not delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(eventBusDataTransfer);
    }

    @Override
    public void reload() {
        // Reloads from offset 0 without shuffle, so a selected sub-category stays selected.
        loadArticles(true, categoryId, false, 50, 0);
    }
}
