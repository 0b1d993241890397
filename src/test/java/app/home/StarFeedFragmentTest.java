/*
 * Walks the main screen's star tab as a user would: tap a text through AppHost, let the screen
 * settle, then check AppHost.visibleTexts. Each step depends on the one before. The tab's lists
 * must show first, and tapping a star makes the follow bar appear. The bar then opens the article
 * list.
 */
package app.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
 * The footer "Sao" tab lists the server's star groups; tapping a star follows it, and the
 * follow bar opens the followed star's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StarFeedFragmentTest {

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
    public void starsTabFollowsAStarAndShowsItsArticles() throws Exception {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        View screen = main.getWindow().getDecorView();

        AppHost.tap(screen, "Sao");
        host.settleScreen(main, 20_000);
        List<String> texts = AppHost.visibleTexts(screen);
        // Putting the whole list of visible texts in the message shows what was on screen when the
        // check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("Danh sách sao của bạn", "Sao bạn có thể quan tâm", "Sơn Tùng M-TP", "Hoa hậu")));
        // Before any star is followed, the follow bar's text is not on screen.
        assertFalse(texts.toString(), texts.contains("Bắt đầu đọc tin về Sao"));

        AppHost.tap(screen, "Sơn Tùng M-TP");
        host.settleScreen(main, 5_000);
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains("Bắt đầu đọc tin về Sao"));

        AppHost.tap(screen, "Bắt đầu đọc tin về Sao");
        host.settleScreen(main, 20_000);
        texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Bài viết của Sao", "Sơn Tùng M-TP công bố dự án âm nhạc mới")));
        // An article about a different star must stay out of the followed star's list.
        assertFalse(texts.toString(), texts.contains("Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện"));
    }
}
