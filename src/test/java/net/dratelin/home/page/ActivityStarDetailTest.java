/*
 * Checks that tapping a star name in an article search result opens that star's screen with only
 * the star's articles. The test goes from the home screen to the article search and submits an
 * unaccented keyword with Enter. It then taps the accented star name among the results and
 * compares the star screen's visible texts exactly and in order.
 */
package net.dratelin.home.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.KeyEvent;
import android.widget.EditText;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.extra.activity.ActivitySearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A star label tapped in a search result opens that star's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivityStarDetailTest {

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
    public void starLabelOpensTheStarsArticles() throws Exception {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        main.findViewById(R.id.SEARCH_BUTTON).performClick();
        host.settle(5_000, () -> host.running(ActivitySearch.class) != null);
        ActivitySearch search = host.running(ActivitySearch.class);
        EditText input = search.findViewById(R.id.search_input);
        // The keyword has no accents, while the star label tapped next carries them.
        input.setText("thanh thuy");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);

        // The tap targets the view whose text is the star's name in the results.
        AppHost.tap(search.getWindow().getDecorView(), "Thanh Thủy");
        host.settle(5_000, () -> host.running(ActivityStarDetail.class) != null);
        ActivityStarDetail detail = host.running(ActivityStarDetail.class);
        // The message names the expectation when the screen has not started within 5 s.
        assertNotNull("the star's screen opens", detail);
        host.settleScreen(detail, 20_000);
        // Back arrow and the star name as title, then title, star and date for each of the two
        // articles.
        assertEquals(List.of("←", "Thanh Thủy", "Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện", "Thanh Thủy", "15/12/25",
                "Ảnh: Dàn sao Việt dự lễ trao giải Cánh Diều", "Thanh Thủy", "15/12/25"), AppHost.visibleTexts(detail.getWindow().getDecorView()));
    }
}
