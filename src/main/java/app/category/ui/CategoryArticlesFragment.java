/*
 * Shows a refreshable, paged list of articles for one category that is passed in the fragment
 * arguments, and lets the user switch to a subcategory. onCreateView builds the list, the
 * pull-to-refresh header and a listener for subcategory tabs, then loadArticles fetches a first
 * page. Each response is tagged with tracking and video data and then handed to the adapter. Tab
 * selection, pull-to-refresh, paging and a sticky EventBus event all go back through loadArticles,
 * using the category and subcategory fields that those paths set. onDetach drops the adapter, the
 * list and the tab listener.
 */
package app.category.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;

import app.home.ArticleListFragment;
import app.home.HomeFragment;
import app.home.R;
import app.feed.ArticleAdapter;
import app.holder.ArticleCellHolder;

import net.dratelin.core.DrateLin;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.view.ArticleLoadingView;
import net.dratelin.core.view.model.LoadingType;
import net.dratelin.item.view.VideoItemView2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import listeners.CategoryTabListener;
import header.LoadingHeader;
import app.filter.ArticleFilter;

public class CategoryArticlesFragment extends ArticleListFragment
        implements EndVideoListener, ArticleListFragment.OnLoadMoreListener {

    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private ArticleAdapter articleAdapter;
    private CategoryTabListener folderListener;
    private Category category;
    private Category previousCategory;
    private Category selectedCategory;
    private boolean subCategorySelected;
    private View backgroundView;
    private Category subCategory;
    private LoadingHeader refreshHeader;

    /**
     * Stores the position and category in the arguments bundle; getCategory reads the category
     * from there later.
     */
    public static CategoryArticlesFragment newInstance(int position, Category category) {
        CategoryArticlesFragment instance = new CategoryArticlesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("category", category);
        instance.setArguments(bundle);
        return instance;
    }

    public synchronized void loadArticles(boolean reload, final Category category, boolean cache, int mid, int offset) {

        // previousCategory must be updated before selectedCategory so that it captures the old
        // selection; for example, with A selected, loading B sets previous to A and selected to B.
        if (previousCategory == null || previousCategory.categoryId != selectedCategory.categoryId)
            previousCategory = selectedCategory;

        if (selectedCategory == null || selectedCategory.categoryId != category.categoryId)
            selectedCategory = category;

        ApiAdapter.getCategoryArticles(getContext(), category.categoryId, mid, offset, cache, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] data, String message) throws Exception {

                // A null response leaves the list, header and loading view in their state and
                // ends the refresh as failed.
                if (data != null && refreshHeader != null && articleAdapter != null) {
                    // Each response builds a new list, so the adapter receives only this page's
                    // articles.
                    articles = new ArrayList<Article>();
                    refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                    refreshLayout.finishRefresh();

                    int number = 0;

                    for (final Article article : data) {
                        // Numbering starts at 1 for each response, so a page of three articles
                        // gets positions 1, 2 and 3. The counter is not continued across load-more
                        // pages.
                        article.position = ++number;

                        // 1003232 is the video category
                        article.isVideoDetail = getCategory().categoryId == Category.C_VIDEO_ID || Category.getCategory(getContext(), Category.C_VIDEO_ID).isParentOf(category.categoryId);
                        article.showIconShare = getCategory().categoryId == Category.C_VIDEO_ID || Category.getCategory(getContext(), Category.C_VIDEO_ID).isParentOf(category.categoryId);

                        article.trackingCategory = getCategory();
                        // When no subcategory is chosen, the root category is used for tracking
                        // instead.
                        article.trackingSubCategory = (subCategory == null ? getCategory() : subCategory);
                        article.trackingCategorySelected = selectedCategory;
                        article.noFolder = false;

                        articles.add(article);
                    }

                    // Only a full reload inserts events, resets loadMoreRequested and runs the
                    // category filter. Pages from load-more are appended without filtering.
                    if (reload) {
                        insertEvents(getCategory());
                        loadMoreRequested = false;
                        articles = ArticleFilter.filter(getContext(), getCategory().categoryId, articles);
                    }
                    // The reload flag is handed to the adapter together with the list. Auto-play
                    // is checked only after the adapter holds the new items.
                    articleAdapter.appendArticles(reload, articles);
                    checkFirstArticleAutoPlay();

                    // The full-screen loading view is stopped only on a successful response.
                    if (loadingView != null) {
                        loadingView.stopLoad();
                    }
                } else if (data == null && refreshLayout != null) {
                    refreshLayout.finishRefresh(false);
                }
            }
        });
    }

    /**
     * Loads top banner ads only when the parent is a HomeFragment that exposes an ad container;
     * otherwise it does nothing.
     */
    public void attachToParentLayout(int size) {

        if (getParentFragment() != null && getParentFragment() instanceof HomeFragment) {

            FrameLayout adLayout = ((HomeFragment) getParentFragment()).getAdContainer();
            if (adLayout != null) {
                loadTopBannerAds(size, adLayout);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Paging follows the subcategory when one is selected and the root category otherwise. It
        // always passes mid 40 and offset 50, whatever number of pages is already loaded.
        if (subCategorySelected) {
            loadArticles(false, subCategory, false, 40, 50);
        } else {
            loadArticles(false, getCategory(), false, 40, 50);
        }
    }

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    @Override
    public void onCommentVideo(boolean cancel) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.app_layout_article_list, container, false);

        backgroundView = rootView.findViewById(R.id.background_view);
        backgroundView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);

        // The root view id becomes the category id, and the view tag later holds the tab listener,
        // so code that holds the view can reach both.
        rootView.setId(getCategory().categoryId);
        folderListener = new CategoryTabListener() {

            @Override
            public void selectRoot() {
                // Returning to the root clears the subcategory, so isTabSelected reports true and
                // refreshes fall back to the root category.
                subCategory = null;
                subCategorySelected = false;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);

                loadArticles(true, getCategory(), false, 50, 0);
            }

            @Override
            public void selectCategory(Category category) {
                subCategorySelected = true;
                subCategory = category;
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                subCategory = category;
                // A subcategory switch reloads without cache and scrolls to the top before the new
                // list arrives.
                loadArticles(true, category, false, 50, 0);
                DrateLin.trackingOpenFolderGTM(getContext(), "Category", getCategory(), subCategory);
            }

            @Override
            public boolean isTabSelected() {
                // True only while no subcategory is selected.
                return getSelectedCategory() == null;
            }

            @Override
            public Category getSelectedCategory() {
                return subCategory;
            }
        };
        rootView.setTag(folderListener);

        loadingView = new ArticleLoadingView(getContext(), LoadingType.FULL_LARGE);
        loadingView.startLoadIn((ViewGroup) rootView);

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        // The refresh layout's own load-more is turned off. Paging goes through the base class
        // scroll listener and the onLoadMore callback registered below.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setRefreshHeader(refreshHeader = new LoadingHeader(getContext()).setLastUpdateText("......"));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh is the only reload that allows cached data. It reloads the
                // current subcategory when one is set.
                loadArticles(true, (subCategory != null ? subCategory : getCategory()), true, 50, 0);
                DrateLin.trackingOpenFolderGTM(getContext(), "Category", getCategory(), subCategory);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Keeps up to 100 off-screen item views, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(100);
        recyclerView.setHasFixedSize(true);

        setupScrollListener();

        // The category field has already been filled by the earlier getCategory call.
        articleAdapter = new ArticleAdapter(getContext(), recyclerView, articles, category);
        articleAdapter.setEndVideoListener(this);
        recyclerView.setAdapter(articleAdapter);

        setOnLoadMoreListener(this);
        // The first load uses the root category without cache and starts from offset 0.
        loadArticles(true, getCategory(), false, 50, 0);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        if (loadingView != null) {
            loadingView.removeAllViews();
        }

        // Releases list, adapter and view references only if the list was ever created.
        if (recyclerView != null) {

            refreshHeader = null;

            if (articles != null) {
                articles.clear();
                articles = null;
            }
            if (articleAdapter != null) {
                articleAdapter.clearContext();
            }
            articleAdapter = null;
            recyclerView.removeAllViews();
            recyclerView.setAdapter(null);
        }

        if (rootView != null) {

            if (folderListener != null) {
                folderListener = null;
            }

            // The tag is reset to the now-null listener, so the view no longer exposes the tab
            // callbacks.
            rootView.setTag(folderListener);
            ViewUtils.cleanView(rootView);
        }
    }

    @Override
    public void onEnVideo() {
    }

    @Override
    public void onItemClick(int position) {
    }

    @Override
    public void onOpenCommentPage() {
    }

    @Override
    public void onSaveAction(boolean pause) {
        // Looks up the holder at the playing position. The player is affected only when that
        // holder is a video cell with a player; pause true pauses it and false starts it.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(getPlayingPosition());

        if (!(viewHolder instanceof ArticleCellHolder)) {
            return;
        }

        ArticleCellHolder articleCellHolder = ((ArticleCellHolder) viewHolder);

        if (articleCellHolder.cellView instanceof VideoItemView2) {
            if (articleCellHolder.getPlayerView() == null) {
                return;
            }

            VideoPlayer playerView = articleCellHolder.getPlayerView();
            if (playerView != null) {
                if (pause) {
                    playerView.pause();
                } else {
                    playerView.start();
                }
                return;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration is paired with the unregister in onStop, so refreshScreen receives events
        // only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void openCommentScreen(Article article) {
    }

    @Override
    public Category getCategory() {
        // The category is read from the arguments once and cached; it stays null if the arguments
        // are missing.
        if (category == null && getArguments() != null) {
            category = getArguments().getParcelable("category");
        }
        return category;
    }

    /**
     * Because the subscription is sticky, an event posted while the fragment was stopped is
     * delivered as soon as onStart registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshScreen(EventBusDataTransfer data) {
        // A matching target repaints the background for the current night-mode setting and reloads
        // the root category.
        if (data.isTarget("FragmentFolder.class")) {
            backgroundView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
            loadArticles(true, getCategory(), false, 50, 0);
        }
        // The sticky event is removed whether or not it matched, so it is not delivered again on
        // the next registration.
        EventBus.getDefault().removeStickyEvent(data);
    }


}
