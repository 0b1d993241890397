/*
 * Shows the home feed's top stories in a vertical list inside a pull-to-refresh layout.
 * newInstance stores the category and any preloaded articles in the arguments. onCreateView shows
 * those articles at once, or fetches them through loadHomeArticles when there are none;
 * pull-to-refresh and a targeted EventBus event also call loadHomeArticles. The articles,
 * recyclerView and loadingView fields come from ArticleListFragment and are shared by all these
 * paths. EventBus events arrive only between onStart and onStop, and onDetach releases the
 * adapter, the list and the root-view tag.
 */
package app.category.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.dratelin.core.DrateLin;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.resp.ResponseHome;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.model.eventbus.EventBusRefreshHomeStarBox;
import net.dratelin.core.model.eventbus.EventBusScrollToTop;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.ViewUtils;
import net.dratelin.core.view.ArticleLoadingView;
import net.dratelin.core.view.model.LoadingType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.feed.ArticleAdapter;
import app.home.ArticleListFragment;
import app.home.HomeFragment;
import app.home.LayoutIds;
import app.home.ViewIds;
import app.listener.ModelListener;
import listeners.CategoryTabListener;
import header.LoadingHeader;
import app.filter.ArticleFilter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

public class TopStoryFragment extends ArticleListFragment {
    /**
     * Kept in a field so restoreAdapter can reattach the same layout manager after detaching it.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Doubles as an "is still attached" marker: onDetach sets it to null and the network callback
     * returns early when it sees that.
     */
    private LoadingHeader refreshHeader;
    private SmartRefreshLayout refreshLayout;
    private ArticleAdapter articleAdapter;

    private View backgroundView;
    /**
     * Filled lazily from the arguments by getCategory; stays null when the fragment has no
     * arguments.
     */
    private Category category;
    private View rootView;
    /**
     * Stored as the root view's tag so code holding the view can reach it; selectRoot scrolls the
     * list back to the top.
     */
    private CategoryTabListener viewTag;

    /**
     * Reloads the home feed and rebuilds the list from scratch. When the response is null,
     * articles is left as a new empty list and the adapter is not touched; the loading view is
     * stopped either way. A reply that comes after onDetach is dropped.
     */
    private synchronized void loadHomeArticles(boolean isRefreshAction) {
        ApiAdapter.getHomeArticles(getContext(), isRefreshAction, new Callback<ResponseHome>() {
            @Override
            public void onResponse(ResponseHome home, String msg) throws Exception {
                // onDetach nulls the header and the adapter.
                if (refreshHeader == null) {
                    return;
                }
                refreshHeader.setText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();
                articles = new ArrayList<>();
                if (home != null) {
                    if (home.getStarIds() != null && home.getStarIds().length() > 0) {
                        DrateLin.removeDataStorage(home.getStarIds());
                    }
                    ArrayList<Article> articlesHome = home.getArticles(getContext());
                    // The adapter receives the full unfiltered list here, while the list it
                    // displays is the filtered one appended below.
                    articleAdapter.setFilteredArticles(home.getAllArticles());
                    articles.addAll(articlesHome);
                    // Both insert calls run before the filter, so whatever they add to articles is
                    // filtered by category id as well.
                    insertEvents(getCategory());
                    insertUpdates(getCategory());
                    articles = ArticleFilter.filter(getContext(), getCategory().categoryId, articles);
                    articleAdapter.appendArticles(true, articles);
                }
                if (loadingView != null) {
                    loadingView.stopLoad();
                }
            }
        });
    }

    /**
     * Writes the "category" and "article" keys that getCategory and onCreateView read back. The
     * list must really be an ArrayList, or the cast throws ClassCastException; a null list passes
     * through as null.
     */
    public static TopStoryFragment newInstance(List<Article> articles, Category category) {
        TopStoryFragment fragment = new TopStoryFragment();
        Bundle args = new Bundle();
        args.putParcelable("category", category);
        ArrayList arrayList = (ArrayList) articles;
        args.putParcelableArrayList("article", arrayList);
        fragment.setArguments(args);
        return fragment;
    }

    private void updateBackgroundColor() {
        View view = this.backgroundView;
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        // -1 as an ARGB int is 0xFFFFFFFF, opaque white, so day mode gets a white background.
        int color = nightMode ? DrateLin.DEFAULT_COLOR : -1;
        view.setBackgroundColor(color);
    }

    /**
     * Loads top banner ads only when the parent is a HomeFragment with an ad container; in any
     * other case it does nothing.
     */
    public void placeInParent(int sharedId) {
        if (getParentFragment() != null && (getParentFragment() instanceof HomeFragment)) {
            FrameLayout adContainer = ((HomeFragment) getParentFragment()).getAdContainer();
            if (adContainer != null) {
                loadTopBannerAds(sharedId, adContainer);
            }
        }
    }

    /**
     * Setting the adapter and layout manager to null and then back makes RecyclerView drop its
     * current views and bind them again. It runs only when there is an adapter and a non-empty
     * list.
     */
    public void restoreAdapter() {
        if (this.articleAdapter != null && this.articles != null && this.articles.size() > 0) {
            this.recyclerView.setAdapter(null);
            this.recyclerView.setLayoutManager(null);
            this.recyclerView.setAdapter(this.articleAdapter);
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.articleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Empty: activating this tab triggers no work of its own.
     */
    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {
    }

    @Override
    public View onCreateView(LayoutInflater inFlater, ViewGroup root, Bundle saved) {
        this.rootView = inFlater.inflate(LayoutIds.fragmentTopStory, root, false);
        this.backgroundView = this.rootView.findViewById(ViewIds.background);
        this.refreshLayout = (SmartRefreshLayout) this.rootView.findViewById(ViewIds.refreshLayout);
        // Only pull-down refresh is used; the bottom load-more gesture is turned off.
        this.refreshLayout.setEnableLoadMore(false);
        Context context = getContext();
        // The placeholder text is replaced a few steps later with the last-update time.
        this.refreshHeader = new LoadingHeader(context).setText("......");
        this.refreshLayout.setRefreshHeader(this.refreshHeader);
        this.refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout model) {
                // Each pull-down refresh is first logged for analytics under a default category,
                // then reloads with the refresh flag set.
                Category cate = Category.newCate(Category.C_DEFAULT_ID, "Nổi bật");
                DrateLin.trackingOpenFolderGTM(TopStoryFragment.this.getContext(), "Home", cate, null);
                TopStoryFragment.this.loadHomeArticles(true);
            }
        });
        this.recyclerView = (RecyclerView) this.rootView.findViewById(ViewIds.recyclerView);
        // Orientation 1 is RecyclerView.VERTICAL, and the layout is not reversed.
        this.layoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // A pool of its own keeps this list's view holders from being shared with other
        // RecyclerViews.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        this.recyclerView.setRecycledViewPool(recycledViewPool);
        // Tells RecyclerView that adapter changes never change its own size, so it can skip
        // re-measuring itself.
        this.recyclerView.setHasFixedSize(true);
        this.refreshHeader.setText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        this.refreshLayout.finishRefresh();
        // A null or empty argument list falls through to the network load below.
        this.articles = getArguments().getParcelableArrayList("article");
        this.articleAdapter = new ArticleAdapter(getContext(), this.recyclerView, getCategory());
        this.recyclerView.setAdapter(this.articleAdapter);
        Context context2 = getContext();
        // The overlay covers the root view until it is stopped, either right below for preloaded
        // articles or when the response arrives.
        this.loadingView = new ArticleLoadingView(context2, LoadingType.FULL_LARGE);
        this.loadingView.startLoadIn((ViewGroup) this.rootView);
        if (this.articles != null && this.articles.size() > 0) {
            this.articleAdapter.replaceArticles(this.articles);
            this.loadingView.stopLoad();
        } else {
            loadHomeArticles(true);
        }
        setupScrollListener();
        updateBackgroundColor();
        this.rootView.setId(1002835);
        // isTabSelected always answers true and getSelectedCategory always answers null;
        // selectCategory ignores its argument.
        this.viewTag = new CategoryTabListener() {
            @Override
            public void selectRoot() {
                ((LinearLayoutManager) TopStoryFragment.this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            }

            @Override
            public void selectCategory(Category category) {
            }

            @Override
            public boolean isTabSelected() {
                return true;
            }

            @Override
            public Category getSelectedCategory() {
                return null;
            }
        };
        this.rootView.setTag(this.viewTag);
        return this.rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs first, while the adapter and list still exist, because the steps below set both to
        // null.
        restoreAdapter();
        if (this.loadingView != null) {
            this.loadingView.removeAllViews();
        }
        if (this.recyclerView != null) {
            // Nulling the header makes any later loadHomeArticles response return without touching
            // the released views.
            this.refreshHeader = null;
            if (this.articles != null) {
                this.articles.clear();
                this.articles = null;
            }
            if (this.articleAdapter != null) {
                this.articleAdapter.clearContext();
                this.articleAdapter = null;
            }
            this.recyclerView.removeAllViews();
            this.recyclerView.setAdapter(null);
        }
        if (this.rootView != null) {
            if (this.viewTag != null) {
                this.viewTag = null;
            }
            // viewTag is always null at this point, so this clears the tag that onCreateView set.
            this.rootView.setTag(this.viewTag);
            ViewUtils.cleanView(this.rootView);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here means sticky events posted while the fragment was stopped are delivered
        // as soon as it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public Category getCategory() {
        if (this.category == null && getArguments() != null) {
            this.category = (Category) getArguments().getParcelable("category");
        }
        return this.category;
    }

    /**
     * An event aimed at this fragment with Boolean data reloads the feed, reapplies the background
     * and redraws. Any other event of this type just scrolls to the top.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusDataTransfer event) {
        if (event.isTarget("FragmentTopStory.class") && (event.data instanceof Boolean)) {
            loadHomeArticles(true);
            updateBackgroundColor();
            this.articleAdapter.notifyDataSetChanged();
        } else {
            ((LinearLayoutManager) this.recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
        // Removing the sticky event keeps it from being delivered again at the next onStart.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshYourStarBox(EventBusRefreshHomeStarBox event) {
        // The null check skips redrawing once onDetach has released the adapter; the event is
        // consumed either way.
        if (event.isTarget("FragmentTopStory.class") && (event.data instanceof Boolean) && this.articleAdapter != null) {
            this.articleAdapter.notifyDataSetChanged();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scrollToTop(EventBusScrollToTop event) {
        if (event.data instanceof Boolean) {
            // Unlike the other scroll-to-top paths, this one jumps to item 0 without setting an
            // offset.
            this.recyclerView.scrollToPosition(0);
        }
        EventBus.getDefault().removeStickyEvent(event);
    }
}
