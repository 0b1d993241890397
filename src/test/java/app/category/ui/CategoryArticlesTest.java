/*
 * Publishes sixty articles to the test server under one category, opens that category's tab on the
 * main screen, and reads every row of the shown article list by scrolling to it. The titles must
 * come newest first: the first 50 fill the first page, and the next page continues past them. The
 * list ends with an article that is not among the sixty published. AppHost drives the app and its
 * local server, and shownList locates the list by walking the view tree.
 */
package app.category.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A category's page on the home tab: its articles from the server, page by page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CategoryArticlesTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aCategoryPageShowsItsArticlesAndLoadsMoreAtTheEnd() throws Exception {
        // The newsroom has published 60 sports articles today, beyond the first page of 50.
        for (int i = 1; i <= 60; i++) {
            // Ids run from 50000001 to 50000060, and each later article is a minute older (time
            // minus i*60 seconds). So article 1 is the newest and must head the list, and article
            // 50 closes the first page.
            host.server.publish(article(50000000 + i, "Bản tin thể thao số " + i, 1765900000L - i * 60));
        }
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        AppHost.tap(main.getWindow().getDecorView(), "Thể thao");
        host.settleScreen(main, 20_000);

        RecyclerView list = shownList(main.getWindow().getDecorView());
        List<String> titles = titles(list);
        // The list should hold 61 rows: the sixty published plus one article the category already
        // had. The list's string is the failure message, so a mismatch shows every title read.
        assertEquals(titles.toString(), 61, titles.size());
        assertEquals("Bản tin thể thao số 1", titles.get(0));
        assertEquals("Bản tin thể thao số 50", titles.get(49));
        // The second page: the rest of the category, down to its older article.
        assertEquals("Trấn Thành tiết lộ kịch bản phim Tết", titles.get(60));
    }

    /**
     * Builds one article record for the test server. Both the original category and the category
     * list are 1002837 and the text fields are empty, so articles differ only in id, title, time
     * and share link.
     */
    private JsonObject article(int id, String title, long time) {
        JsonObject a = new JsonObject();
        a.addProperty("article_id", id);
        a.addProperty("article_type", 1);
        a.addProperty("original_cate", 1002837);
        JsonArray categories = new JsonArray();
        categories.add(1002837);
        a.add("list_category", categories);
        a.addProperty("title", title);
        a.addProperty("lead", "");
        a.addProperty("content", "");
        a.add("tag_detail", new JsonArray());
        a.addProperty("share_url", host.server.baseUrl() + "/bai-viet-" + id + ".html");
        a.addProperty("thumbnail_url", "");
        a.addProperty("publish_time", time);
        a.addProperty("show_type", 0);
        a.addProperty("topic_ids", "");
        a.addProperty("star_id", "");
        a.addProperty("star_name", "");
        return a;
    }

    /** The titles of the list's rows, scrolling through it as a reader would. */
    private List<String> titles(RecyclerView list) throws Exception {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling to each position first gets the row bound, so rows below the screen can be
            // read. A row still unbound, or one with no visible text, records null, which then
            // fails the title checks.
            list.scrollToPosition(i);
            host.settle(300, () -> false);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            List<String> texts = row == null ? List.of() : AppHost.visibleTexts(row.itemView);
            titles.add(texts.isEmpty() ? null : texts.get(0));
        }
        return titles;
    }

    /**
     * Depth-first search for the first RecyclerView backed by an ArticleAdapter whose
     * getGlobalVisibleRect is true, so lists off screen are passed over. It returns null when
     * nothing in the tree matches.
     */
    public static RecyclerView shownList(View view) {
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new android.graphics.Rect())
                && ((RecyclerView) view).getAdapter() instanceof app.feed.ArticleAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
