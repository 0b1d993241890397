package net.dratelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starting the app shows the home feed built from the server's data (open the app, the
 * splash preloads the feed, the top-story feed).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeFeedTest {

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
    public void startShowsTheTopStoriesFromTheServer() throws Exception {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);

        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertEquals(1, host.server.hits("/api/home"));
        // Footer tabs and the first home tab.
        assertTrue(texts.toString(), texts.containsAll(List.of("Trang chủ", "Video", "Ảnh", "Sao", "Nổi bật")));
        // The newest articles lead the top-story cards, in the server's order.
        int first = texts.indexOf("Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện");
        int second = texts.indexOf("Ca sĩ Taylor Swift phá kỷ lục lượt nghe trực tuyến");
        assertTrue(texts.toString(), first >= 0 && second > first);
    }
}
