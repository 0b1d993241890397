/*
 * Tests the two star screens reached from the stars tab. setUp launches the home screen and taps
 * the Sao tab, so each test starts there. One test opens the grid of a field from its group
 * header, picks a star, finishes with Xong and expects the stars tab to show that star's articles.
 * The other searches stars without accents, follows the star it finds and checks the no-result
 * message.
 */
package net.dratelin.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.util.StarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The star screens opened from the stars tab: the stars of a field and the star search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StarScreensTest {

    private AppHost host;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
        main = host.launchMain();
        host.settleScreen(main, 30_000);
        // The tab is tapped by its visible text, and the screen settles again so the stars tab is
        // drawn before any test taps within it.
        AppHost.tap(main.getWindow().getDecorView(), "Sao");
        host.settleScreen(main, 20_000);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void groupHeaderOpensTheFieldsStarsAndDoneShowsTheirArticles() throws Exception {
        AppHost.tap(main.getWindow().getDecorView(), "Hoa hậu");
        host.settle(5_000, () -> host.running(ActivityStarGrid.class) != null);
        ActivityStarGrid grid = host.running(ActivityStarGrid.class);
        host.settleScreen(grid, 10_000);
        View screen = grid.getWindow().getDecorView();
        // Exact and in order: back arrow, tab name, field name and the one star of that field.
        assertEquals(List.of("←", "Sao", "Hoa hậu", "Thanh Thủy"), AppHost.visibleTexts(screen));

        AppHost.tap(screen, "Thanh Thủy");
        // The star selection is settled before Xong, so the choice is in place when the grid
        // closes.
        host.settleScreen(grid, 5_000);
        AppHost.tap(screen, "Xong");
        host.settleScreen(main, 20_000);

        // The grid has finished by the time the main screen settles.
        assertTrue(grid.isFinishing());
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Bài viết của Sao", "Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện")));
    }

    @Test
    public void searchFindsStarsWithoutAccentsAndFollowsThem() throws Exception {
        // modeButton on the stars tab opens the star search.
        main.findViewById(R.id.modeButton).performClick();
        host.settle(5_000, () -> host.running(ActivityStarSearch.class) != null);
        ActivityStarSearch search = host.running(ActivityStarSearch.class);
        View screen = search.getWindow().getDecorView();
        EditText input = search.findViewById(R.id.search_input);

        input.setText("son tung");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);
        // The unaccented son tung matches Sơn Tùng M-TP, so the match ignores accents; there is
        // exactly one result.
        assertEquals(List.of("son tung", "Hủy", "1 kết quả", "Sơn Tùng M-TP"), AppHost.visibleTexts(screen));

        AppHost.tap(screen, "Sơn Tùng M-TP");
        // The follow is stored at once: StarUtils reads the name back with no settle in between.
        assertEquals("Sơn Tùng M-TP", StarUtils.getNames(search));

        input.setText("xyz");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);
        // Unlike the article search, this message wraps the keyword in quotes.
        assertEquals(List.of("xyz", "Hủy", "Không có kết quả phù hợp với từ khóa \"xyz\""), AppHost.visibleTexts(screen));
    }
}
