/*
 * Shows a pull-to-refresh list of articles read through ReadUtils.getArticles, each relabelled for
 * display, with a themed empty label when there are none. onCreateView binds the views, wires
 * pull-to-refresh to loadArticles, then loads once and applies the night or day colours. Each load
 * builds a new ArticleAdapter and a WrapperAdapter around it, replacing the previous pair.
 */
package news.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;

import res.IdRes;
import res.LayoutRes;

import app.feed.ArticleAdapter;
import wrapper.WrapperAdapter;
import header.LoadingHeader;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.util.ReadUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.listener.ModelListener;

public class LatestArticleFragment extends BaseArticleFragment {
    private View backgroundView;
    private boolean nightMode;

    /**
     * Colours the content background and empty label from the nightMode flag read in onCreateView;
     * -1 is opaque white as an ARGB int.
     */
    private void applyTheme() {
        int backgroundColor;
        if (this.nightMode) {
            backgroundColor = Color.parseColor("#212121");
        } else {
            backgroundColor = -1;
        }

        this.backgroundView.setBackgroundColor(backgroundColor);
        TextView emptyText = this.emptyView;
        String textColor;
        if (this.nightMode) {
            textColor = "#BFBFBF";
        } else {
            textColor = "#666666";
        }

        emptyText.setTextColor(Color.parseColor(textColor));
    }

    public static LatestArticleFragment newInstance() {
        LatestArticleFragment fragment = new LatestArticleFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Reloads the list: stamps the header with the current time, ends any running refresh, resets
     * display fields on every article, then swaps in new adapters. Any exception is printed and
     * ends the method, so the steps after it, such as the adapter swap, do not run.
     */
    protected void loadArticles() {
        try {
            this.articles = ReadUtils.getArticles(this.getActivity());
            StringBuilder updateText = new StringBuilder();
            updateText.append("L\u1ea7n c\u1eadp nh\u1eadt cu\u1ed1i ");
            updateText.append(FormatUtils.DATE_FORMAT.format(new Date()));
            this.refreshHeader.setLastUpdateText(updateText.toString());
            this.refreshLayout.finishRefresh();
            ArrayList<Article> loaded = this.articles;
            if (loaded != null && loaded.size() > 0) {
                // 8 is View.GONE and 0 is View.VISIBLE; the empty label shows when the list is
                // null or empty.
                this.emptyView.setVisibility(8);

                for(int index = 0; index < this.articles.size(); ++index) {
                    Article article = this.articles.get(index);
                    article.noFolder = false;
                    article.showType = 0;
                    article.screenName = "Tin \u0111\u00e3 xem";
                    // Video detail articles use show type 1, all others 0.
                    if (article.isVideoDetail) {
                        article.showType = 1;
                    }

                    article.cellTag = new CellTag<>(506);
                }
            } else {
                this.emptyView.setVisibility(0);
            }

            // The WrapperAdapter is also registered as an item decoration; the old one is removed
            // before the new one is added so decorations from earlier loads do not pile up.
            WrapperAdapter oldAdapter = this.adapter;
            if (oldAdapter != null) {
                this.recyclerView.removeItemDecoration(oldAdapter);
            }

            ArticleAdapter articleAdapter = new ArticleAdapter(this.getActivity(), this.articles, null);
            this.adapter = new WrapperAdapter(articleAdapter);
            // Keeps the wrapper in step with the inner adapter: a full data change on the inner
            // adapter makes the wrapper refresh.
            articleAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    LatestArticleFragment.this.adapter.refresh();
                }
            });
            this.recyclerView.addItemDecoration(this.adapter);
            // The inner adapter, not the wrapper, is the RecyclerView's adapter; the wrapper only
            // decorates.
            this.recyclerView.setAdapter(articleAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(LayoutRes.fragment_news_latest, container, false);
        this.backgroundView = this.rootView.findViewById(IdRes.content_layout);
        this.nightMode = ConfigUtils.isNightMode(this.getContext());
        this.refreshLayout = (SmartRefreshLayout)this.rootView.findViewById(IdRes.refresh_layout);
        // Placeholder last-update text until the first load replaces it.
        this.refreshHeader = (new LoadingHeader(this.getActivity())).setLastUpdateText("......");
        this.refreshLayout.setRefreshHeader(this.refreshHeader);
        this.refreshLayout.setEnableLoadMore(false);
        this.refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout layout) {
                LatestArticleFragment.this.loadArticles();
            }
        });
        this.emptyView = (TextView)this.rootView.findViewById(IdRes.empty_text);
        this.recyclerView = (RecyclerView)this.rootView.findViewById(IdRes.recycler_view);
        // Vertical list, not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext(), 1, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // Every view that loadArticles and applyTheme touch is bound above, so both calls must
        // stay after these lookups.
        this.loadArticles();
        this.applyTheme();
        return this.rootView;
    }
}
