package net.dratelin.extra.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J53: the search button of the home header opens the article search; Enter shows the hit count
 * and the articles, or the no-result text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivitySearchTest {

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
    public void keywordShowsTheCountAndTheArticles() throws Exception {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        main.findViewById(R.id.SEARCH_BUTTON).performClick();
        host.settle(5_000, () -> host.running(ActivitySearch.class) != null);
        ActivitySearch search = host.running(ActivitySearch.class);
        View screen = search.getWindow().getDecorView();
        EditText input = search.findViewById(R.id.search_input);

        input.setText("my tam");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);
        assertEquals(List.of("my tam", "Hủy", "2 kết quả", "Video: Mỹ Tâm tập luyện cho liveshow   ", "Mỹ Tâm", "15/12/25",
                "Mỹ Tâm chia sẻ về tuổi thơ ở Đà Nẵng", "Mỹ Tâm", "14/12/25"), AppHost.visibleTexts(screen));

        input.setText("qwerty<i>");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);
        assertEquals(List.of("qwerty<i>", "Hủy", "Không có kết quả phù hợp với từ khóa qwerty<i>"), AppHost.visibleTexts(screen));
    }
}
