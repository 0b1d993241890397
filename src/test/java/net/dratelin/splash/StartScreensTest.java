/*
 * Tests what appears over the main screen at start, for a returning user and for a first run.
 * setUp starts the host without marking a returning user. The splash test adds that itself, while
 * the tour test runs as a first launch. Both end by waiting for the main screen to come back on
 * top and checking that the home feed was requested exactly once and shows the top story.
 */
package net.dratelin.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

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
 * What shows over the main screen at start: the splash that preloads the feed, the
 * introduction on the first run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartScreensTest {

    /**
     * The home feed's first story, expected on the main screen in both tests.
     */
    private static final String TOP_STORY = "Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện";

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private static List<String> texts(Activity activity) {
        return AppHost.visibleTexts(activity.getWindow().getDecorView());
    }

    @Test
    public void splashLoadsTheFeedThenCloses() throws Exception {
        host.returningUser();
        ActivityMain main = host.launchMain();
        // Peeking leaves the recorded intent in place; main must have started the loading screen
        // for a result right at launch.
        assertEquals(ActivityLoading.class.getName(),
                shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        host.settle(5_000, () -> host.top() instanceof ActivityLoading);
        // settle returns whether the condition held, so the test fails if the splash has not
        // closed within 20 s.
        assertTrue(host.settle(20_000, () -> host.top() == main));
        host.settleScreen(main, 20_000);
        // The splash's preload is the only home request, so main must not load the feed again.
        assertEquals(1, host.server.hits("/api/home"));
        assertTrue(texts(main).toString(), texts(main).contains(TOP_STORY));
    }

    @Test
    public void firstRunTourEndsOnTheHomeFeed() throws Exception {
        // Without returningUser, the launch shows the tour instead of the splash.
        ActivityMain main = host.launchMain();
        assertTrue(host.settle(5_000, () -> host.top() instanceof ActivityOnBoarding));
        Activity tour = host.top();
        host.settleScreen(tour, 10_000);
        // Three pages: Tiếp moves on twice, and the last page offers Khám phá instead.
        assertTrue(texts(tour).toString(), texts(tour).containsAll(List.of("Bookmarks", "Tiếp")));

        AppHost.tap(tour.getWindow().getDecorView(), "Tiếp");
        host.settleScreen(tour, 10_000);
        assertTrue(texts(tour).toString(), texts(tour).contains("Voice comment"));
        AppHost.tap(tour.getWindow().getDecorView(), "Tiếp");
        host.settleScreen(tour, 10_000);
        assertTrue(texts(tour).toString(), texts(tour).containsAll(List.of("Read more views", "Khám phá")));

        AppHost.tap(tour.getWindow().getDecorView(), "Khám phá");
        assertTrue(host.settle(10_000, () -> host.top() == main));
        // The tour ends with RESULT_OK for the main screen.
        assertEquals(Activity.RESULT_OK, shadowOf(tour).getResultCode());
        // The stored flag reads false when absent, so true shows the tour marked itself as shown.
        assertTrue(host.app.getSharedPreferences("app_on_boarding", Context.MODE_PRIVATE)
                .getBoolean("on_boarding_show", false));
        // The tour loaded the feed for the home screen; no splash was needed.
        host.settleScreen(main, 20_000);
        assertEquals(1, host.server.hits("/api/home"));
        assertTrue(texts(main).toString(), texts(main).contains(TOP_STORY));
    }
}
