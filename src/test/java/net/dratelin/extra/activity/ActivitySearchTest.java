/*
 * Drives the article search end to end on a Robolectric screen of 360 by 640 dp. A returning
 * user's home screen opens the search from its header button. A keyword submitted with Enter is
 * checked against the exact list of visible texts. A sideways swipe on a result must leave that
 * list and the top activity unchanged. A keyword with no match must show only the input, the
 * cancel label and the no-result message.
 */
package net.dratelin.extra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
 * The search button of the home header opens the article search; Enter shows the hit count
 * and the articles, or the no-result text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivitySearchTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Each test starts its own host as a returning user, and tearDown stops it after every
        // test.
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void keywordShowsTheCountAndTheArticles() throws Exception {
        ActivityMain main = host.launchMain();
        // The home screen must settle before its header button is used; the later screens get
        // shorter limits.
        host.settleScreen(main, 30_000);
        main.findViewById(R.id.SEARCH_BUTTON).performClick();
        // The search screen starts after the click returns, so the test waits up to 5 s for it to
        // be running before fetching it.
        host.settle(5_000, () -> host.running(ActivitySearch.class) != null);
        ActivitySearch search = host.running(ActivitySearch.class);
        View screen = search.getWindow().getDecorView();
        EditText input = search.findViewById(R.id.search_input);

        input.setText("my tam");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);
        // The comparison is exact and ordered, so it lists the input's own text, the cancel label
        // and the count, then title, star and date for each of the two hits; the first title keeps
        // its trailing spaces as shown.
        List<String> results = List.of("my tam", "Hủy", "2 kết quả", "Video: Mỹ Tâm tập luyện cho liveshow   ", "Mỹ Tâm", "15/12/25",
                "Mỹ Tâm chia sẻ về tuổi thơ ở Đà Nẵng", "Mỹ Tâm", "14/12/25");
        assertEquals(results, AppHost.visibleTexts(screen));

        // A result swiped sideways leaves the screen as it was.
        View cell = ((ViewGroup) search.findViewById(R.id.list)).getChildAt(1);
        float y = cell.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        // Worked swipe: the finger goes down at 90% of the cell width. Ten moves 20 ms apart each
        // step 8% left (82%, 74% and so on down to 10%), and the finger lifts at 10% after 220 ms,
        // a fast right-to-left drag over most of the cell.
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, cell.getWidth() * 0.9f, y, 0));
        for (int i = 1; i <= 10; i++) {
            cell.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, cell.getWidth() * (0.9f - 0.08f * i), y, 0));
        }
        cell.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, cell.getWidth() * 0.1f, y, 0));
        host.settleScreen(search, 10_000);
        // The swipe must neither open another screen nor change the result texts.
        assertSame(search, host.top());
        assertEquals(results, AppHost.visibleTexts(screen));

        // The angle brackets in this keyword must come back literally inside the no-result
        // message.
        input.setText("qwerty<i>");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(search, 10_000);
        assertEquals(List.of("qwerty<i>", "Hủy", "Không có kết quả phù hợp với từ khóa qwerty<i>"), AppHost.visibleTexts(screen));
    }
}
