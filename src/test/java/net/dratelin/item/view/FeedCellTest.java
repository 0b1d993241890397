/*
 * Tests the cells of the home feed: opening an article, the bookmark and share buttons, and the
 * star label. setUp launches the home screen. Each test then uses cell to scroll the feed until a
 * cell of the wanted type is laid out whose article passes a filter, and acts on it. The feed is
 * the first shown RecyclerView backed by app.feed.ArticleAdapter. Results are checked on the
 * opened activity, the saved-article store, the recorded chooser intent and the home screen's
 * texts.
 */
package net.dratelin.item.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.util.StarUtils;
import net.dratelin.detail.page.ActivityArticleDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The cells of the home feed: open, bookmark, share, and jump to a star / topic / category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FeedCellTest {

    private AppHost host;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
        main = host.launchMain();
        host.settleScreen(main, 30_000);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void tappingACellOpensItsArticle() throws Exception {
        // Cells whose article plays as a video in the cell are skipped.
        BaseCellView cell = cell(StarArticleCell.class, a -> !a.isVideoInCell(main));
        // The title is captured before the click so the detail screen can be checked for the same
        // text.
        String title = cell.getArticle().title;
        cell.performClick();
        host.settle(10_000, () -> host.running(ActivityArticleDetail.class) != null);

        ActivityArticleDetail detail = host.running(ActivityArticleDetail.class);
        assertNotNull(detail);
        View screen = detail.getWindow().getDecorView();
        // Waits until the title appears, then asserts separately so that a timeout fails with the
        // shown texts in the message.
        host.settle(20_000, () -> AppHost.visibleTexts(screen).contains(title));
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains(title));
    }

    @Test
    public void theBookmarkButtonSavesTheArticle() throws Exception {
        ImageArticleCell cell = cell(ImageArticleCell.class, a -> true);
        // The id is read before the click and later used to look the article up in the saved
        // store.
        int id = cell.getArticle().articleId;
        cell.findViewById(R.id.bookmarkButton).performClick();
        // The message shows for a second: the clock moves on in small steps to catch it.
        for (int i = 0; i < 20 && !AppHost.visibleTexts(cell).contains("Lưu tin thành công!"); i++) {
            // Each step moves the main looper clock on by 100 ms and runs what is due; there are
            // at most 20 steps, 2 s in all, and the loop stops as soon as the message is seen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(AppHost.visibleTexts(cell).toString(), AppHost.visibleTexts(cell).contains("Lưu tin thành công!"));
        // The article must also be stored, not only announced.
        assertTrue(SavedUtils.isArticleExisted(main, id));
    }

    @Test
    public void theShareButtonOffersTheArticleLink() throws Exception {
        ImageArticleCell cell = cell(ImageArticleCell.class, a -> true);
        cell.findViewById(R.id.shareButton).performClick();

        // No settle: the chooser must already have been started by the click.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(cell.getArticle().shareUrl, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theStarLabelOpensThatStarsArticles() throws Exception {
        // Any cell type will do; the cell is chosen by its article's star name.
        BaseCellView cell = cell(BaseCellView.class, a -> "Sơn Tùng M-TP".equals(a.starName));
        Star star = new Star();
        star.id = 13;
        star.name = "Sơn Tùng M-TP";
        // The star is saved under id 13 before its label is tapped.
        StarUtils.saveStar(main, star);
        // The test uses folderName as the star label of this cell.
        cell.findViewById(R.id.folderName).performClick();
        host.settleScreen(main, 20_000);

        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Bài viết của Sao"));
        assertTrue(texts.toString(), texts.contains("Sơn Tùng M-TP công bố dự án âm nhạc mới"));
    }

    /** The first cell of the type in the home feed, scrolled into view. */
    private <T extends BaseCellView> T cell(Class<T> type, Predicate<Article> which) throws Exception {
        // Worked order: position 0 is scrolled to and given 200 ms, then its holder is checked;
        // positions 1, 2 and so on follow until a match or the last position.
        RecyclerView feed = feed(main.getWindow().getDecorView());
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            host.settle(200, () -> false);
            // Null when the row is not laid out after the scroll, which the next check guards
            // against.
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            // The cast to BaseCellView holds because T extends it and type.isInstance has passed;
            // a cell with no article is skipped before the filter sees it.
            if (row != null && type.isInstance(row.itemView) && ((BaseCellView) row.itemView).getArticle() != null
                    && which.test(((BaseCellView) row.itemView).getArticle())) {
                return type.cast(row.itemView);
            }
        }
        // Fails the test, naming the wanted type, when no position matches.
        throw new AssertionError("no " + type.getSimpleName() + " in the feed");
    }

    /**
     * Depth-first search that returns the first RecyclerView that is shown and has an
     * ArticleAdapter, or null.
     */
    private static RecyclerView feed(View view) {
        // isShown requires this view and all its ancestors to be visible, so a list on a hidden
        // tab is passed over.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() instanceof app.feed.ArticleAdapter) {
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
