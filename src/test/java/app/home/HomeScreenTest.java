/*
 * Tests the main screen as a returning user finds it. Each test builds its own host, and launching
 * is left to open so a test can first seed saved config and the server's config. texts reads the
 * visible strings, tap taps a text and waits for the screen to settle, and openAndClose walks into
 * a screen reached from a header button and back. drag plays a synthetic finger drag. The tests
 * cover footer tabs, header screens, category tab and swipe, pull to refresh, config-driven feed
 * cells, and a top-stories load with the server stopped.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.extra.activity.ActivityLocal;
import net.dratelin.extra.activity.ActivitySearch;
import net.dratelin.extra.activity.ActivitySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The main screen's home tab and footer, as a returning user finds them: footer tabs, header
 * actions, category tabs and pager, the top-story feed's pull to refresh, the feed's
 * config-driven cells.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeScreenTest {

    /**
     * Title of an article in the top-story feed; tests check for it to tell whether the home tab's
     * top stories are showing.
     */
    private static final String TOP_STORY = "Ca sĩ Taylor Swift phá kỷ lục lượt nghe trực tuyến";

    private AppHost host;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Not part of setUp, so preferences and server config can be changed before the activity
     * starts.
     */
    private void open() throws InterruptedException {
        main = host.launchMain();
        host.settleScreen(main, 30_000);
    }

    private List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    /**
     * Finds the view by its visible text in the main window, then allows up to 20 s for loading to
     * finish.
     */
    private void tap(String text) throws InterruptedException {
        AppHost.tap(main.getWindow().getDecorView(), text);
        host.settleScreen(main, 20_000);
    }

    /** Opens the screen a header button leads to and comes back; returns what it showed. */
    private List<String> openAndClose(int button, Class<? extends Activity> screen) throws InterruptedException {
        // Waits up to 10 s for an activity of the given class to be on top and reads its texts
        // once it settles. It then presses back and waits for the main activity to be on top
        // again; either wait failing fails the test.
        main.findViewById(button).performClick();
        assertTrue(host.settle(10_000, () -> screen.isInstance(host.top())));
        Activity opened = host.top();
        host.settleScreen(opened, 10_000);
        List<String> shown = texts(opened);
        opened.onBackPressed();
        assertTrue(host.settle(10_000, () -> host.top() == main));
        return shown;
    }

    /** A finger drag across the view, in its own coordinates. */
    private void drag(View view, float fromX, float fromY, float toX, float toY) throws InterruptedException {
        // All events share one down time. Ten moves at 30 ms steps each cover a further tenth of
        // the path, and the up comes at 330 ms. For example, a drag from y 100 to 1100 moves in
        // steps of 100 px.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 30, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 330, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void footerTabsShowTheirFeeds() throws Exception {
        open();
        tap("Video");
        // settle polls the condition for up to 20 s; the current texts serve as the failure
        // message.
        assertTrue(texts(main).toString(), host.settle(20_000, () -> texts(main).contains("Video: Đen Vâu hát mộc giữa phố đi bộ")));
        assertFalse(texts(main).contains(TOP_STORY));
        tap("Ảnh");
        assertTrue(texts(main).toString(), host.settle(20_000, () -> texts(main).contains("Ảnh: Dàn sao Việt dự lễ trao giải Cánh Diều")));
        tap("Sao");
        assertTrue(texts(main).toString(), host.settle(20_000, () -> texts(main).contains("Sao bạn có thể quan tâm")));
        // Back from another tab returns to the home tab.
        main.onBackPressed();
        host.settleScreen(main, 20_000);
        assertTrue(texts(main).toString(), texts(main).contains(TOP_STORY));
        assertFalse(main.isFinishing());
    }

    @Test
    public void headerButtonsOpenSearchSavedAndSettings() throws Exception {
        open();
        // Each header button must open its own screen class; the checked strings are texts that
        // screen shows.
        assertTrue(openAndClose(R.id.SEARCH_BUTTON, ActivitySearch.class).contains("Hủy"));
        List<String> saved = openAndClose(R.id.SAVED_BUTTON, ActivityLocal.class);
        assertTrue(saved.toString(), saved.containsAll(List.of("Tin đã lưu", "Chưa có tin đã lưu")));
        assertTrue(openAndClose(R.id.SETTINGS_BUTTON, ActivitySetting.class).contains("Cài đặt"));
        // The scale check below needs the main screen settled again after the settings sheet
        // closes.
        host.settleScreen(main, 10_000);
        // The home page, shrunk behind the sheet, is whole again.
        assertEquals(1f, main.findViewById(R.id.page_content).getScaleX(), 0f);
    }

    @Test
    public void categoryTabAndSwipeShowTheCategoryLists() throws Exception {
        open();
        tap("Hậu trường");
        List<String> shown = texts(main);
        // Its list comes from the server and holds the articles of its sub-categories.
        assertTrue(shown.toString(), shown.containsAll(List.of("Infographic: 5 bước chăm sóc da mùa đông",
                "Xu hướng áo dài cách tân lên ngôi dịp Tết")));
        assertFalse(shown.contains(TOP_STORY));
        // A swipe to the left brings the next category.
        View pager = main.findViewById(R.id.VIEW_PAGER);
        // Drags from 90% to 10% of the width along the middle line, a leftward swipe that should
        // turn the pager to the next category.
        drag(pager, pager.getWidth() * 0.9f, pager.getHeight() / 2f, pager.getWidth() * 0.1f, pager.getHeight() / 2f);
        host.settleScreen(main, 20_000);
        shown = texts(main);
        assertTrue(shown.toString(), shown.contains("Đạo diễn Christopher Nolan nhận giải thành tựu trọn đời"));
        assertFalse(shown.contains("Infographic: 5 bước chăm sóc da mùa đông"));
    }

    @Test
    public void pullingTheTopStoriesDownReloadsThem() throws Exception {
        open();
        // One home request at start; the pull must cause exactly a second one within 10 s.
        assertEquals(1, host.server.hits("/api/home"));
        View refresh = main.findViewById(R.id.refreshLayout);
        // Drags 1000 px straight down from near the top of the refresh layout.
        drag(refresh, refresh.getWidth() / 2f, 100, refresh.getWidth() / 2f, 1100);
        assertTrue(host.settle(10_000, () -> host.server.hits("/api/home") == 2));
        host.settleScreen(main, 20_000);
        assertTrue(texts(main).toString(), texts(main).contains(TOP_STORY));
    }

    @Test
    public void configuredBannerAndUpdatePromptShowInTheFeed() throws Exception {
        String page = host.server.baseUrl() + "/event";
        // Seeds an update prompt and an image banner for position 1 of id 1002835 into the saved
        // config before launch. The prompt is expected to show for version 99.0, while the next
        // test expects it hidden for 0.9.9.
        host.app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit()
                .putString("android_update", "{\"display\":{\"1002835\":[{\"pos\":1}]},\"version\":\"99.0\","
                        + "\"message\":\"Phiên bản 99.0 đã sẵn sàng\",\"status\":{\"all\":1}}")
                .putString("android_event_banner_v2", "{\"settings\":{\"padding\":12},\"banners\":[{\"id\":7,"
                        + "\"type\":\"image\",\"url\":\"" + page + "\",\"thumbnail\":\"" + page + ".png\"}],"
                        + "\"display\":{\"1002835\":[{\"pos\":1,\"width\":600,\"height\":200,\"line\":0,\"bns\":\"[7]\"}]}}")
                .commit();
        // Remote config still gives them at the start's refresh.
        host.app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).getAll()
                .forEach((key, value) -> host.server.data().getAsJsonObject("config").addProperty(key, (String) value));
        open();
        // The cells sit below the top-story cards: a scroll brings them up.
        main.findViewById(R.id.recyclerView).scrollBy(0, 600);
        host.settleScreen(main, 10_000);
        assertTrue(texts(main).toString(), texts(main).contains("Phiên bản 99.0 đã sẵn sàng"));

        AppHost.tap(main.getWindow().getDecorView(), "Cập nhật");
        // The update button starts a market intent for this app's package, read from the shadow
        // application instead of being launched.
        Intent store = shadowOf(host.app).getNextStartedActivity();
        assertEquals("market://details?id=" + host.app.getPackageName(), store.getDataString());

        // The banner opens the in-app web view with the configured page URL in its extra.
        main.findViewById(R.id.image_banner).performClick();
        assertTrue(host.settle(10_000, () -> host.top() instanceof ActivityWebView));
        assertEquals(page, host.top().getIntent().getStringExtra("13_extra_url"));
    }

    @Test
    public void updatePromptStaysHiddenWhenTheConfiguredVersionIsOlder() throws Exception {
        // Same prompt as above but with an older version, given both in saved config and by the
        // server at the start's refresh.
        String update = "{\"display\":{\"1002835\":[{\"pos\":1}]},\"version\":\"0.9.9\","
                + "\"message\":\"Phiên bản 0.9.9 đã sẵn sàng\",\"status\":{\"all\":1}}";
        host.app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit()
                .putString("android_update", update).commit();
        host.server.data().getAsJsonObject("config").addProperty("android_update", update);
        open();
        main.findViewById(R.id.recyclerView).scrollBy(0, 600);
        host.settleScreen(main, 10_000);
        List<String> shown = texts(main);
        assertFalse(shown.toString(), shown.contains("Phiên bản 0.9.9 đã sẵn sàng"));
        assertFalse(shown.toString(), shown.contains("Cập nhật"));
    }

    @Test
    public void topStoriesThatFailToLoadEndTheLoadingView() throws Exception {
        // Stopping the test server before launch makes the top-story load fail; the page must
        // still show and drop its shimmer placeholder within 10 s.
        host.server.stop();
        open();
        // Picks the TopStoryFragment among the home fragment's child pages; get throws if there is
        // none.
        View topStories = HomeFragment.getInstance().getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof app.category.ui.TopStoryFragment).findFirst().get().getView();
        assertTrue(topStories.isShown());
        assertTrue(host.settle(10_000, () -> topStories.findViewById(R.id.shimmer_view_container) == null));
    }
}
