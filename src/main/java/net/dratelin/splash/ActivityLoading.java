/*
 * Splash screen that requests the home articles as soon as it is created. The callback removes
 * stored data for any star ids it gets back and runs the event and update-version checks. It then
 * filters the articles to the default category and posts that highlight list to the main screen as
 * a sticky EventBus event. After that the screen closes with no transition. A null response or an
 * exception still posts an empty list and closes the screen.
 */
package net.dratelin.splash;

import android.os.Bundle;

import java.util.ArrayList;

import app.filter.ArticleFilter;

import net.dratelin.app.R;
import net.dratelin.core.DrateLin;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.resp.ResponseHome;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.eventbus.EventBusHighlightPageData;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class ActivityLoading extends ExActivity {


    /**
     * Empty override, so the base class's navigation-bar hook does nothing on this screen.
     */
    @Override
    protected void checkNavigationBar(int color) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is already in effect while the base
        // activity's onCreate runs.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        loadFireBase(ActivityLoading.this);
        loadHomeArticles();
    }

    private synchronized void loadHomeArticles() {
        ApiAdapter.getHomeArticles(this, true, new Callback<ResponseHome>() {
            @Override
            public void onResponse(ResponseHome response, String error) throws Exception {
                try {
                    if (response != null) {

                        if (response.getStarIds() != null && response.getStarIds().length() > 0) {
                            DrateLin.removeDataStorage(response.getStarIds());
                        }
                        //load top page 1
                        ArrayList<Article> articles = response.getArticles(ActivityLoading.this);
                        // The default-category object is rebuilt for each call, and its id decides
                        // which articles count as highlights.
                        checkEvent(articles, Category.newCate(Category.C_DEFAULT_ID, "Nổi bật"));
                        checkShowUpdateVersion(articles, Category.newCate(Category.C_DEFAULT_ID, "Nổi bật"));
                        ArrayList<Article> highlight = ArticleFilter.filter(ActivityLoading.this, Category.newCate(Category.C_DEFAULT_ID, "Nổi bật").categoryId, articles);
                        EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", highlight));
                    } else {
                        EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", new ArrayList<Article>()));
                    }

                    // EventBus keeps only the latest sticky event of a class, so with no network
                    // this empty list replaces any highlight list posted just above.
                    if (!AppUtils.isNetworkAvailable(ActivityLoading.this)) {
                        EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", new ArrayList<Article>()));
                    }
                    // An exception thrown before this line is logged below, where an empty list is
                    // posted and the screen is closed as well.
                    ActivityLoading.this.finish();
                    // Passing 0 for both animations closes the screen with no transition.
                    ActivityLoading.this.overridePendingTransition(0,0);
                } catch (Exception e){
                    e.printStackTrace();
                    EventBus.getDefault().postSticky(new EventBusHighlightPageData<ArrayList<Article>>("ActivityMain.class", new ArrayList<Article>()));
                    ActivityLoading.this.finish();
                    ActivityLoading.this.overridePendingTransition(0,0);
                }
            }
        });
    }

}
