/*
 * Tests moving from the home feed to a category. setUp starts the app for a returning user and
 * settles the main screen. The test finds the feed cell of one known article, checks its category
 * label, taps it, and expects that category's articles to replace the top stories. cell scrolls
 * the visible article list until that cell is bound, and feed finds the list by a depth-first
 * search of the views.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.core.R;
import net.dratelin.item.view.BaseCellView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The home tab's categories: going to a category.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeCategoryTest {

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
    public void aCellsCategoryLabelOpensThatCategoryOnTheHomeTab() throws Exception {
        BaseCellView cell = cell("Bí quyết trang điểm tự nhiên cho nàng công sở");
        TextView label = cell.findViewById(R.id.folderName);
        // The label shows the top category "Hậu trường" rather than the article's own category,
        // and it must be on screen before it is clicked.
        assertEquals("Hậu trường", label.getText().toString());
        assertTrue(label.isShown());
        // The click navigates within the main screen, so the same activity is settled and read
        // afterwards.
        label.performClick();
        host.settleScreen(main, 20_000);

        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        // "Làm đẹp" is not a home tab: its top category "Hậu trường" shows, in place of the top stories.
        assertTrue(texts.toString(), texts.contains("Xu hướng áo dài cách tân lên ngôi dịp Tết"));
        assertFalse(texts.toString(), texts.contains("Ảnh: Hồ Ngọc Hà cùng các con đón Giáng sinh"));
    }

    /** The home feed's cell of the article with the title, scrolled into view. */
    private BaseCellView cell(String title) throws Exception {
        // Scrolls through the positions until a BaseCellView bound to an article with exactly this
        // title appears. If none does it throws AssertionError, so callers always get a bound,
        // on-screen cell.
        RecyclerView feed = feed(main.getWindow().getDecorView());
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            host.settle(200, () -> false);
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView instanceof BaseCellView && ((BaseCellView) row.itemView).getArticle() != null
                    && title.equals(((BaseCellView) row.itemView).getArticle().title)) {
                return (BaseCellView) row.itemView;
            }
        }
        throw new AssertionError("no cell for " + title);
    }

    /**
     * Same search as CategoryArticlesTest.shownList: the first on-screen RecyclerView with an
     * ArticleAdapter, or null when there is none.
     */
    private static RecyclerView feed(View view) {
        if (view instanceof RecyclerView && view.getGlobalVisibleRect(new android.graphics.Rect()) && ((RecyclerView) view).getAdapter() instanceof app.feed.ArticleAdapter) {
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
