/*
 * Shows the articles for one Star in a vertical list with pull-to-refresh. The star arrives as
 * JSON in the intent that start builds, and getStar parses it on first use and caches it in the
 * star field. onCreate shows a full-screen loading view and requests the articles with forceRemote
 * false, and a pull requests them again with forceRemote true. Each response numbers the articles,
 * shows or hides the empty message and replaces the list's adapter.
 */
package net.dratelin.home.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Date;

import net.dratelin.core.base.ExActivity;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.FormatUtils;
import net.dratelin.core.view.ArticleLoadingView;
import net.dratelin.core.view.model.LoadingType;

import app.home.ViewIds;
import app.home.LayoutIds;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import header.LoadingHeader;

import app.feed.ArticleAdapter;
import app.listener.ModelListener;

public class ActivityStarDetail extends ExActivity {

    public static void start(Activity activity, Star star) {
        Intent intent = new Intent(activity, ActivityStarDetail.class);
        // Serialized with the same GSON and key that getStar reads back.
        intent.putExtra("36_extra_star", AppUtils.GSON.toJson(star));
        activity.startActivity(intent);
    }

    // The star is passed as JSON in the intent extras
    private Star getStar() {
        // The star is parsed only once. Missing extras or a parse failure leave star null, so the
        // next call tries again.
        if (star == null) {
            try {
                if (getIntent().getExtras() != null) {
                    String starJson = getIntent().getExtras().getString("36_extra_star", null);
                    if (starJson != null) {
                        star = AppUtils.GSON.fromJson(starJson, Star.class);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return star;
    }

    private void loadArticles(boolean forceRemote) {
        // The star id is sent as a string, and the callback below handles both the first load and
        // refreshes.
        ApiAdapter.getStarArticles(this, "" + getStar().id, 60, 0, forceRemote, new Callback<ArrayList<Article>>() {
            @Override
            public void onResponse(ArrayList<Article> result, String error) throws Exception {
                // The same callback serves the initial load and a pull, so it stops both the
                // loading view and the refresh indicator on every response.
                loadingView.stopLoad();

                header.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
                refreshLayout.finishRefresh();

                ArrayList<Article> articles = new ArrayList<>();
                if (result != null) {
                    // Positions are 1-based: the first article gets 1, the second 2.
                    int index = 0;
                    for (Article item : result) {
                        item.position  = ++index;
                        articles.add(item);
                    };
                }

                emptyView.setText("Không tìm thấy bài viết về \"" + getStar().name + "\"");
                // The message shows only when nothing came back, and a null result counts as
                // nothing.
                emptyView.setVisibility(articles.size() > 0 ? View.GONE : View.VISIBLE);

                // A new adapter replaces the whole list on every response instead of updating the
                // old one.
                recyclerView.setAdapter(new ArticleAdapter(ActivityStarDetail.this, articles, null));
            }
        });
    }

    private ArticleLoadingView loadingView;
    private TextView emptyView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LoadingHeader header;

    private Star star;

    @Override
    protected void checkNavigationBar(int bottom) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activity_star_detail);

        loadingView = new ArticleLoadingView(this, LoadingType.FULL_LARGE);
        // The loading view is placed inside layout_root and stopped in the loadArticles callback.
        loadingView.startLoadIn((ViewGroup) findViewById(ViewIds.layout_root));

        emptyView = (TextView) findViewById(ViewIds.txt_empty);

        refreshLayout = (SmartRefreshLayout) findViewById(ViewIds.refresh_layout);
        // Only pull-to-refresh is enabled; there is no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(header = new LoadingHeader(this).setLastUpdateText("......"));
        refreshLayout.setOnRefreshListener(new ModelListener() {
            @Override
            public void onModelChanged(RefreshLayout model) {
                loadArticles(true);
            }
        });

        recyclerView = (RecyclerView) findViewById(ViewIds.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        TextView titleView = (TextView) findViewById(ViewIds.txt_headline);
        if (getStar() != null) {
            titleView.setText(getStar().name);
        }
        findViewById(ViewIds.layout_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        validateFonts();

        // The first load passes forceRemote false, and the refresh listener passes true.
        loadArticles(false);
    }
}
