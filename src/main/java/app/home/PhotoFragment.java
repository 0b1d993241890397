/*
 * Shows one fixed photo category as a vertical article list inside a pull-to-refresh layout,
 * fetched page by page through ApiAdapter. Every load goes through loadArticles: creation,
 * pull-to-refresh, reload() and a matching sticky EventBus message all reset offset to 0 and
 * request a shuffled 50-item page, while the scroll listener moves offset on to request further
 * pages. Each successful response is renumbered, tagged for display and, on refresh only, recorded
 * with insertEvents and filtered before it reaches the adapter. The list stays hidden behind a
 * loading stub until the first successful response. Night-mode colours are applied at creation and
 * again when the refresh event arrives.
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
import pager.LoadCallback;
import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusDataTransfer;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.view.NoInternetToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * articles, recyclerView and the helper methods called here without a declaration are inherited
 * from ArticleListFragment.
 */
public class PhotoFragment extends ArticleListFragment {
    private View rootView;
    private ViewStub loadingStub;

    private TextView titleView;
    private View headerView, backgroundView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeader;

    private LinearLayoutManager layoutManager;
    private ArticleAdapter adapter;
    /**
     * Created by getInstance and cleared in onDestroy only while it still points at the fragment
     * being destroyed, so a newer instance is kept.
     */
    private static PhotoFragment instance;
    private Category category;

    /**
     * Paging offset for scroll-triggered loads. It starts at 0, returns to 0 on every refresh and
     * grows by 50 on each trigger.
     */
    private int offset = 0;

    /**
     * Lazily creates the shared instance, and is synchronized so two callers cannot each create
     * one.
     */
    public static synchronized PhotoFragment getInstance() {
        if (instance == null) {
            instance = new PhotoFragment();
        }

        return instance;
    }

    /**
     * A null array leaves the list and the last update text untouched and ends the refresh as
     * failed. Each response replaces
     * articles, so articles only ever holds the latest page.
     */
    private synchronized void loadArticles(final boolean isRefresh, final boolean needShuffle, final int limit, final int offset) {
        // The id always comes from getCategory(), so every request targets the same category
        // whatever page is asked for.
        ApiAdapter.getCategoryArticles(getActivity(), getCategory().categoryId, limit, offset, needShuffle, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] array, String error) throws Exception {
                if (array != null) {
                    // The label is a fixed prefix followed by the current time formatted with
                    // FormatUtils.DATE_FORMAT.
                    refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                    refreshLayout.finishRefresh();

                    articles = new ArrayList<>();
                    // Positions are 1-based and restart for every response, so a 40-item appended
                    // page is numbered 1 to 40 again.
                    int index = 0;
                    for (Article article : array) {
                        article.position = ++index;
                        article.noFolder = false;
                        // Every item is given showType 2 and noFolder false before any filtering.
                        article.showType = 2;
                        articles.add(article);
                    }

                    // Only refreshes record events and run filterPhotos; appended pages skip both
                    // and go to the adapter unfiltered.
                    if (isRefresh) {
                        insertEvents(getCategory());
                        articles = ArticleFilter.filterPhotos(getActivity(), getCategory().categoryId, articles);
                    }

                    adapter.appendArticles(isRefresh, articles);
                    // Runs after the adapter has the new items, so it sees the updated list.
                    checkFirstArticleAutoPlay();

                    // Shows the list and hides the loading stub one second after a successful
                    // load. On failure neither happens, so a first load that fails leaves the list
                    // invisible.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.setVisibility(View.VISIBLE);
                            loadingStub.setVisibility(View.GONE);
                        }
                    }, 1000);
                } else {
                    refreshLayout.finishRefresh(false);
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
        rootView = inflater.inflate(LayoutIds.fragmentPhoto, container, false);
        loadingStub = (ViewStub) rootView.findViewById(ViewIds.loadingStub);
        // Picks the night or day loading layout. Setting the layout before inflate() is required,
        // because a ViewStub uses its layout resource at inflate time.
        loadingStub.setLayoutResource(ConfigUtils.isNightMode(getContext()) ? R.layout.view_article_loading_nm_2 : R.layout.view_article_loading);

        // Without a network connection the stub is never inflated, and only a toast is shown.
        if (AppUtils.isNetworkAvailable(getContext())) {
            loadingStub.inflate();
        } else {
            NoInternetToast.show(getActivity());
        }

        // The root gets a fixed id and a LoadCallback tag whose onLoad does nothing for this
        // screen.
        rootView.setId(1236);
        rootView.setTag(new LoadCallback() {
            @Override
            public void onLoad() {
            }
        });

        applyFonts(rootView);

        titleView = (TextView) rootView.findViewById(ViewIds.title);
        headerView = rootView.findViewById(ViewIds.header);
        refreshLayout = rootView.findViewById(ViewIds.refreshLayout);
        backgroundView = rootView.findViewById(ViewIds.background);

        // Only the pull gesture is enabled. Further pages come from the scroll listener below, not
        // from the layout's load-more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(refreshHeader = new ClassicsHeader(getActivity()).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout t) {
                // Pulling restarts paging from offset 0 with a shuffled 50-item page, then logs
                // the folder opening using the tracking category.
                offset = 0;
                loadArticles(true, true, 50, offset);

                DrateLin.trackingOpenFolderGTM(getContext(), "Category", createTrackingCategory(), createTrackingCategory());
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recyclerView);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // A fresh pool means view holders are reused only within this list.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(pool);
        recyclerView.setHasFixedSize(true);
        // Stays invisible until the delayed Runnable in loadArticles shows it.
        recyclerView.setVisibility(View.INVISIBLE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                this.lastDy = dy;

                // Any exception while checking or requesting a page is printed and swallowed, so
                // scrolling carries on.
                try {
                    if (recyclerView.getAdapter() != null) {
                        int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                        // Fires when the last visible position is exactly 10 or 1 from the end of
                        // articles and more than 20 past offset. For example, with 50 articles,
                        // offset 0 and last position 40: 50 - 40 = 10 and 40 - 0 > 20, so offset
                        // becomes 50.
                        if ((articles.size() - position == 10 || articles.size() - position == 1) && position - offset > 20) {
                            offset += 50;

                            // Only the first step after a refresh (offset 50) passes this bound
                            // and requests 40 items. Later triggers raise offset to 100 and
                            // beyond, but request nothing until a refresh resets it.
                            if (offset < 90) {
                                loadArticles(false, false, 40, offset);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Needs titleView and headerView, which are looked up above.
        applyNightMode();
        loadArticles(true, true, 50, offset);

        DrateLin.trackingOpenFolderGTM(getContext(), "Category", createTrackingCategory(), createTrackingCategory());

        // The adapter is built from context and category only; items reach it through
        // appendArticles.
        adapter = new ArticleAdapter(getContext(), getCategory());
        recyclerView.setAdapter(adapter);

        return rootView;
    }

    /**
     * Reads night mode on each call, so calling it again after the mode changes recolours
     * everything. backgroundView is null-checked because the layout may not contain it.
     */
    private void applyNightMode() {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(ConfigUtils.isNightMode(getActivity()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        }

        titleView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.WHITE);
        titleView.setTextColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.TITLE_SCREEN_COLOR : DrateLin.DEFAULT_LIGHT_COLOR);
        headerView.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.DEFAULT_COLOR : Color.parseColor("#EDEDED"));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart means a sticky refresh event posted while the fragment was
        // stopped is delivered on the next start.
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
        // Built once, with a fixed id and name, and reused for requests, filtering and
        // insertEvents.
        if (category == null) {
            category = new Category();
            category.categoryId = 1004300;
            category.cateName = "Photo";
        }

        return category;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshScreen(EventBusDataTransfer eventBusDataTransfer) {
        // Acts only on events targeted at "FragmentPhoto.class" whose data is a Boolean: it
        // recolours and then reloads from offset 0.
        if (eventBusDataTransfer.isTarget("FragmentPhoto.class") && eventBusDataTransfer.data instanceof Boolean) {
            applyNightMode();

            offset = 0;
            loadArticles(true, true, 50, offset);
        }

        // Every delivered event is removed as sticky, matching or not, so it is not delivered
        // again on the next registration.
        EventBus.getDefault().removeStickyEvent(eventBusDataTransfer);
    }

    @Override
    public void reload() {
        // Same reset-and-refresh as pull-to-refresh, but without the tracking call.
        offset = 0;
        loadArticles(true, true, 50, offset);
    }

    /**
     * Builds a new Category on every call, with the same id as getCategory but its own name. Here
     * it is used only for the tracking calls.
     */
    public Category createTrackingCategory() {
        Category category = new Category();
        category.categoryId = 1004300;
        category.cateName = "Ảnh";
        return category;
    }
}
