/*
 * Exercises the video tab through AppHost's test server. video builds a video article's JSON for
 * publishing. openVideoTab launches the main screen, opens the tab and waits for its list to fill.
 * playing collects the VideoPlayer views that are playing under a view. The tests read
 * VideoFragment's single instance, and they use shownList from the category tests to find the
 * visible list.
 */
package app.home;

import static app.category.ui.CategoryArticlesTest.shownList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.video.VideoPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Video tab: its list pages on at the end; the one video in view plays, the others
 * pause.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class VideoTabTest {

    private AppHost host;
    /**
     * Activity of the current test, set either by openVideoTab or directly by the test.
     */
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private RecyclerView openVideoTab() throws InterruptedException {
        main = host.launchMain();
        host.settleScreen(main, 30_000);
        AppHost.tap(main.findViewById(net.dratelin.core.R.id.tabs_video), "Video");
        // shownList may return null while the list is hidden, so it is null-checked before the
        // item count is read. The wait ends only once at least one row exists.
        assertTrue(host.settle(20_000, () -> shownList(VideoFragment.getInstance().getView()) != null
                && shownList(VideoFragment.getInstance().getView()).getAdapter().getItemCount() > 0));
        RecyclerView list = shownList(VideoFragment.getInstance().getView());
        // Gives rows a further 3 s to bind and start autoplay before the list is returned.
        host.settle(3_000, () -> false);
        return list;
    }

    @Test
    public void theListLoadsMoreAtItsEnd() throws Exception {
        // The newsroom has published 55 music clips today, beyond the tab's first page of 50.
        for (int i = 1; i <= 55; i++) {
            // Each clip is 60 s older than the one before: clip 1 has time 1765899940, clip 55 has
            // 1765896700. That keeps their order in the newest-first list fixed.
            host.server.publish(video(host.server, 50100000 + i, "Clip nhạc số " + i, 1765900000L - i * 60));
        }
        RecyclerView list = openVideoTab();
        // The first page stops at 50 rows, even with 55 clips published.
        assertEquals(50, list.getAdapter().getItemCount());
        // Reaching the last row of the page is what makes the tab request the next page.
        list.scrollToPosition(49);
        // The page after the first 50: the last 5 clips and the 4 older videos of the data.
        assertTrue(String.valueOf(list.getAdapter().getItemCount()),
                host.settle(10_000, () -> list.getAdapter().getItemCount() == 59));
        // The page's autoplay check after the new rows runs while the screen is open.
        long now = SystemClock.uptimeMillis();
        host.settle(20_000, () -> SystemClock.uptimeMillis() > now + 500);
    }

    @Test
    public void theVideoInViewPlaysAndTheOthersPause() throws Exception {
        RecyclerView list = openVideoTab();
        // Exactly one player may be playing once the list has settled.
        assertTrue(host.settle(10_000, () -> playing(list).size() == 1));
        VideoPlayer first = playing(list).get(0);
        long at = first.getCurrentPosition();
        long now = SystemClock.uptimeMillis();
        host.settle(20_000, () -> SystemClock.uptimeMillis() > now + 500);
        // The position must have moved after at least 500 ms of uptime, so the player is advancing
        // and not just flagged as playing.
        assertTrue(first.getCurrentPosition() > at);
        // Scrolled on until the second video fills the view: it plays, the first has paused.
        list.smoothScrollBy(0, first.getHeight() * 3 / 2);
        // Compared by identity, so a different player instance must now be the only one playing.
        assertTrue(host.settle(10_000, () -> playing(list).size() == 1 && playing(list).get(0) != first));
        assertTrue(!first.isPlaying());
    }

    @Test
    public void aFailedRequestEndsTheLoadingView() throws Exception {
        main = host.launchMain();
        host.settleScreen(main, 30_000);
        // The server goes down before the Video tab is opened: its list request fails.
        host.server.stop();
        AppHost.tap(main.findViewById(net.dratelin.core.R.id.tabs_video), "Video");
        // The fragment's view can be null until the tab has been created, so the test waits for it
        // first.
        assertTrue(host.settle(5_000, () -> VideoFragment.getInstance().getView() != null));
        View tab = VideoFragment.getInstance().getView();
        // The tab put up its loading view while the request was out.
        View loading = tab.findViewById(net.dratelin.core.R.id.shimmer_view_container);
        assertTrue(loading != null);
        assertTrue("the loading view still shows after the failed request",
                host.settle(10_000, () -> !loading.isShown() && shownList(tab) != null));
    }

    /**
     * Builds a video article whose one video object v appears three times: as video_auto_play, in
     * check_object's video_autoplay map, and as the only entry of list_video. It is a 20 s clip
     * with a single 360 size.
     */
    public static JsonObject video(newsserver.NewsServer server, int id, String title, long time) {
        JsonObject v = new JsonObject();
        v.addProperty("video_id", id);
        v.addProperty("thumbnail_url", server.baseUrl() + "/img/video-" + id + ".png");
        v.addProperty("url", server.baseUrl() + "/media/video-" + id + ".mp4");
        v.addProperty("caption", title);
        v.addProperty("duration", 20);
        JsonObject sizes = new JsonObject();
        sizes.addProperty("360", server.baseUrl() + "/media/video-" + id + "-360.mp4");
        v.add("size_format", sizes);
        v.addProperty("play_type", 1);
        JsonObject a = new JsonObject();
        a.addProperty("article_id", id);
        a.addProperty("article_type", 2);
        a.addProperty("original_cate", 1003233);
        JsonArray categories = new JsonArray();
        categories.add(1003233);
        a.add("list_category", categories);
        a.addProperty("title", title);
        a.addProperty("lead", "");
        a.addProperty("content", "<p>" + title + "</p>");
        a.add("tag_detail", new JsonArray());
        a.addProperty("share_url", server.baseUrl() + "/video-" + id + ".html");
        a.addProperty("thumbnail_url", server.baseUrl() + "/img/video-" + id + ".png");
        a.addProperty("publish_time", time);
        a.addProperty("show_type", 0);
        a.addProperty("topic_ids", "");
        a.addProperty("star_id", "");
        a.addProperty("star_name", "");
        a.add("video_auto_play", v);
        JsonObject check = new JsonObject();
        check.addProperty("video", id);
        check.add("video_autoplay", new JsonObject());
        // The map key is the id as a string, for example "50100001".
        check.getAsJsonObject("video_autoplay").add(String.valueOf(id), v);
        a.add("check_object", check);
        JsonArray videos = new JsonArray();
        videos.add(v);
        a.add("list_video", videos);
        return a;
    }

    /** The players of the list's rows that are playing. */
    static List<VideoPlayer> playing(View view) {
        // Checks the view itself, then each child recursively in tree order. The list is empty
        // when nothing under the view is playing.
        List<VideoPlayer> found = new ArrayList<>();
        if (view instanceof VideoPlayer && ((VideoPlayer) view).isPlaying()) {
            found.add((VideoPlayer) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(playing(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }
}
