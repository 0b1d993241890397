/*
 * Checks that a hot-topic cell in the home feed opens the topic screen. The feed, taken as the
 * tallest visible RecyclerView, is scrolled one position at a time until the topic title is
 * visible, and the title is tapped. The topic screen must then have caused exactly one topic
 * request and show the topic's articles, while an article outside the topic must not appear.
 */
package net.dratelin.extra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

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
 * The hot-topic cell of the home feed opens the topic's article list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivityTopicTest {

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
    public void hotTopicCellOpensTheTopicsArticles() throws Exception {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        View screen = main.getWindow().getDecorView();
        // The home screen may hold several lists; the tallest visible one is taken as the feed.
        RecyclerView feed = largestList(screen);
        // Stops at the first position where the topic title is visible, or after the last adapter
        // position.
        for (int i = 0; i < feed.getAdapter().getItemCount()
                && !AppHost.visibleTexts(screen).contains("Sao Việt làm từ thiện"); i++) {
            feed.scrollToPosition(i);
            // The condition never holds, so each scroll gets the full 200 ms to lay out before the
            // texts are read again.
            host.settle(200, () -> false);
        }

        AppHost.tap(screen, "Sao Việt làm từ thiện");
        host.settle(5_000, () -> host.running(ActivityTopic.class) != null);
        ActivityTopic topic = host.running(ActivityTopic.class);
        host.settleScreen(topic, 10_000);

        // Exactly one topic request: opening the screen must not load the topic twice.
        assertEquals(1, host.server.hits("/api/topic"));
        List<String> texts = AppHost.visibleTexts(topic.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Sao Việt làm từ thiện",
                "Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện", "Ảnh: Dàn sao Việt dự lễ trao giải Cánh Diều")));
        assertTrue(texts.toString(), !texts.contains("Mỹ Tâm chia sẻ về tuổi thơ ở Đà Nẵng"));
    }

    /**
     * Depth-first search that returns the tallest RecyclerView that is at least partly on screen,
     * or null when there is none.
     */
    private static RecyclerView largestList(View view) {
        // getGlobalVisibleRect is false for a list wholly off screen or hidden, so such a list is
        // never a candidate, though its children still are.
        RecyclerView best = view instanceof RecyclerView && view.getGlobalVisibleRect(new Rect()) ? (RecyclerView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView child = largestList(((ViewGroup) view).getChildAt(i));
                // Only a strictly taller list replaces the current best, so on equal heights the
                // one found first in child order stays.
                if (child != null && (best == null || child.getHeight() > best.getHeight())) {
                    best = child;
                }
            }
        }
        return best;
    }
}
