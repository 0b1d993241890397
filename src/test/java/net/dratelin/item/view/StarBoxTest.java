/*
 * Checks the home feed's star box for a returning user with two saved stars. The stars are saved
 * before the home screen launches. The box is found by scrolling the feed position by position,
 * then scrolled to the top. Its texts must begin with the heading and the two stars, newest first,
 * and include the newest star's article. Its see-more button must lead to the stars tab showing
 * only the newest star's articles.
 */
package net.dratelin.item.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.core.model.Star;
import net.dratelin.core.util.StarUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home feed's box of the reader's stars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StarBoxTest {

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
    public void theBoxLeadsWithTheNewestSavedStarAndItsArticles() throws Exception {
        save(13, "Sơn Tùng M-TP");
        // The 5 ms pause keeps the two saves apart in time, so Mỹ Tâm is clearly the newer one.
        Thread.sleep(5);
        save(14, "Mỹ Tâm");
        // The stars are saved before launch so the feed is built with them.
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);

        View screen = main.getWindow().getDecorView();
        // box scrolls the feed and settles while it searches, so the box is laid out when it is
        // returned.
        StarCellView box = box(screen);
        // The reader scrolls the box to the top of the screen.
        feed(screen).scrollBy(0, box.getTop());
        // A fixed second for the scroll to lay out before the texts are read.
        host.settle(1_000, () -> false);
        // Read from the box only, so texts elsewhere in the feed do not interfere.
        List<String> texts = AppHost.visibleTexts(box);
        // The saved stars first, the newest saved leading, then the others.
        assertEquals(texts.toString(), List.of("Sao của bạn", "Mỹ Tâm", "Sơn Tùng M-TP"), texts.subList(0, 3));
        // The newest star's unread articles.
        assertTrue(texts.toString(), texts.contains("Video: Mỹ Tâm tập luyện cho liveshow"));

        // The see-more link inside the box; the home screen then gets up to 20 s to settle.
        box.findViewById(R.id.item_see_more).performClick();
        host.settleScreen(main, 20_000);
        List<String> shown = AppHost.visibleTexts(screen);
        // The stars tab on the newest star's articles.
        assertTrue(shown.toString(), shown.containsAll(List.of("Bài viết của Sao", "Mỹ Tâm chia sẻ về tuổi thơ ở Đà Nẵng")));
        // The older star's article must not be among them.
        assertFalse(shown.toString(), shown.contains("Sơn Tùng M-TP công bố dự án âm nhạc mới"));
    }

    /**
     * Saves a star with only id and name set, through the application context, since no activity
     * exists yet at that point.
     */
    private void save(int id, String name) {
        Star star = new Star();
        star.id = id;
        star.name = name;
        StarUtils.saveStar(host.app, star);
    }

    /** The star box of the home feed, scrolled into view. */
    private StarCellView box(View screen) throws Exception {
        // Scrolls each position into view, waits 200 ms and returns the first laid-out row that is
        // a StarCellView; throws if none is found.
        RecyclerView feed = feed(screen);
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            host.settle(200, () -> false);
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView instanceof StarCellView) {
                return (StarCellView) row.itemView;
            }
        }
        throw new AssertionError("no star box in the feed");
    }

    private static RecyclerView feed(View view) {
        // Unlike isShown, this requires some part of the list on screen; the first such list in
        // depth-first order with an ArticleAdapter is taken as the feed.
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new android.graphics.Rect())
                && ((RecyclerView) view).getAdapter() instanceof app.feed.ArticleAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = feed(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
