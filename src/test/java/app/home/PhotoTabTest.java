/*
 * Drives the app's photo tab against AppHost's test server. photoArticle builds an article's JSON,
 * which the test publishes before the app opens, or before a pull to refresh. openPhotoTab
 * launches the main screen, switches tabs and waits until shownFeed returns the fragment's list.
 * cellOrNull then walks that list row by row to find a cell by its title. shownFeed reads the view
 * of PhotoFragment's single instance, so the helpers that use it only work once the tab has been
 * opened.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.item.view.ArticlePhotosView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The footer's Ảnh tab: photo articles with their strips of photos, pull to refresh.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoTabTest {

    /**
     * Title of the article published with eight photos; the test looks up that article's cell by
     * this text.
     */
    static final String EIGHT = "Ảnh: Tám khoảnh khắc ở phố cổ Hội An";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own host, which tearDown stops.
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void photoTabShowsStripsOfPhotosAndRefreshes() throws Exception {
        // Paths /img/hoi-an-0.png to /img/hoi-an-7.png, one per photo.
        String[] eight = new String[8];
        for (int i = 0; i < eight.length; i++) {
            eight[i] = "/img/hoi-an-" + i + ".png";
        }
        host.server.publish(photoArticle(host, 50001001, 3, EIGHT, 1765900000L, eight));
        // A photo article that came without its photos has nothing to show on this tab.
        host.server.publish(photoArticle(host, 50001002, 3, "Ảnh: Bài chưa có ảnh", 1765899000L));
        ActivityMain main = openPhotoTab(host);

        RecyclerView strip = photoCell(host, main, EIGHT).findViewById(R.id.photo_list);
        // Eight photos give six items in the strip. The sixth item stands for the photos that
        // don't fit.
        assertEquals(6, strip.getAdapter().getItemCount());
        strip.scrollToPosition(5);
        // The condition never holds, so this just lets 500 ms pass. That gives the scrolled-to
        // holder time to be laid out; otherwise findViewHolderForAdapterPosition could return
        // null.
        host.settle(500, () -> false);
        TextView more = strip.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.photo_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // 8 photos minus the 6 items shown leaves 2 hidden, so the last item reads "+ 2".
        assertEquals("+ 2", more.getText().toString());
        assertNull(cellOrNull(host, main, "Ảnh: Bài chưa có ảnh"));

        // Pulled down, the tab asks again and shows what was published since.
        host.server.publish(photoArticle(host, 50001003, 3, "Ảnh: Mới đăng sau khi mở tab", 1765901000L, "/img/new-0.png"));
        // Starts the refresh without a drag gesture, on the first shown SmartRefreshLayout in the
        // window.
        find(main.getWindow().getDecorView(), SmartRefreshLayout.class).autoRefresh();
        host.settleScreen(main, 20_000);
        assertNotNull(photoCell(host, main, "Ảnh: Mới đăng sau khi mở tab"));
    }

    /** A photo (3) or infographic (4) article of the Ảnh category with its photos at these paths. */
    public static JsonObject photoArticle(AppHost host, int id, int type, String title, long time, String... paths) {
        JsonObject a = new JsonObject();
        a.addProperty("article_id", id);
        a.addProperty("article_type", type);
        // The same category id goes in both original_cate and list_category.
        a.addProperty("original_cate", 1004301);
        JsonArray categories = new JsonArray();
        categories.add(1004301);
        a.add("list_category", categories);
        a.addProperty("title", title);
        a.addProperty("lead", "");
        a.addProperty("content", "");
        a.add("tag_detail", new JsonArray());
        a.addProperty("share_url", "https://celebnews.newsportal.example/bai-viet-" + id + ".html");
        // Image URLs point at the test server's base URL, so the app fetches them from that
        // server.
        a.addProperty("thumbnail_url", host.server.baseUrl() + "/img/article-" + id + ".png");
        a.addProperty("publish_time", time);
        a.addProperty("show_type", 0);
        a.addProperty("topic_ids", "");
        a.addProperty("star_id", "");
        a.addProperty("star_name", "");
        JsonArray photos = new JsonArray();
        // With no paths the photos array stays empty; that is how the article without photos is
        // built.
        for (int i = 0; i < paths.length; i++) {
            JsonObject photo = new JsonObject();
            // Photo ids are the article id times ten plus the index, computed as a long. For
            // example, the first photo of 50001001 gets 500010010. Ids stay distinct across
            // articles only while each article has at most ten photos.
            photo.addProperty("photo_id", id * 10L + i);
            photo.addProperty("article_id", id);
            photo.addProperty("thumbnail_url", host.server.baseUrl() + paths[i]);
            photo.addProperty("thumbnail_url2", host.server.baseUrl() + paths[i]);
            photo.addProperty("caption", "Khoảnh khắc " + (i + 1));
            photo.add("share_url", JsonNull.INSTANCE);
            photo.addProperty("position", i);
            photo.addProperty("type", 0);
            photos.add(photo);
        }
        a.add("photos", photos);
        return a;
    }

    /** Starts the app and goes to the footer's Ảnh tab. */
    public static ActivityMain openPhotoTab(AppHost host) throws Exception {
        ActivityMain main = host.launchMain();
        // Waits up to 30 s for the main screen before tapping the tab, so the tab view exists.
        host.settleScreen(main, 30_000);
        AppHost.tap(main.findViewById(R.id.tabs_photo), "Ảnh");
        // The list shows a second after its articles arrive.
        host.settle(20_000, () -> shownFeed() != null);
        return main;
    }

    /** The tab's cell of the article with the title, scrolled into view. */
    public static ArticlePhotosView photoCell(AppHost host, ActivityMain main, String title) throws Exception {
        // Fails the test with the title in its message instead of returning null.
        ArticlePhotosView cell = cellOrNull(host, main, title);
        assertNotNull("no cell for " + title, cell);
        return cell;
    }

    /**
     * A RecyclerView only holds view holders for rows near the viewport. So each position is
     * scrolled to and given 200 ms before it is read. Returns the first cell whose article title
     * matches, or null after the last row. The search takes about 200 ms per row.
     */
    private static ArticlePhotosView cellOrNull(AppHost host, ActivityMain main, String title) throws Exception {
        RecyclerView list = shownFeed();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            host.settle(200, () -> false);
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // Rows can be other views, or cells not yet bound to an article, so both cases are
            // skipped before the title is compared.
            if (row != null && row.itemView instanceof ArticlePhotosView && ((ArticlePhotosView) row.itemView).getArticle() != null
                    && title.equals(((ArticlePhotosView) row.itemView).getArticle().title)) {
                return (ArticlePhotosView) row.itemView;
            }
        }
        return null;
    }

    private static RecyclerView shownFeed() {
        View list = PhotoFragment.getInstance().getView().findViewById(ViewIds.recyclerView);
        // Null while the list is hidden, for example during loading. openPhotoTab uses this as its
        // readiness condition.
        return list.isShown() ? (RecyclerView) list : null;
    }

    /**
     * Depth-first search in tree order that returns the first shown view of the type, or null. A
     * hidden match is passed over, but its children are still searched.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
