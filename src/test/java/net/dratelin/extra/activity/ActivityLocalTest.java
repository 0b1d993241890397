/*
 * Robolectric tests of the saved and viewed articles sheet, which is opened by the main screen's
 * saved button. setUp launches the main screen and waits for it. openSheet clicks the button and
 * returns the sheet's activity, and openArticle taps TITLE in the feed and returns the article
 * screen once it has settled. The bookmark test saves the article from its screen, then checks
 * that it is listed, that search finds it and that the menu filters by kind. The viewed test reads
 * the article without saving it and expects it only on the second tab. The viewed tab is read
 * through its fragment by viewedTexts rather than from the screen.
 */
package net.dratelin.extra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.detail.page.ActivityArticleDetail;

import news.fragment.LatestArticleFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

/**
 * The saved-articles button of the home header opens the sheet of saved and viewed articles,
 * which lists the bookmarked articles and the read ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ActivityLocalTest {

    /**
     * openArticle taps this text, so it must be visible in the main feed after setUp.
     */
    private static final String TITLE = "Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện";

    private AppHost host;
    private ActivityMain main;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
        main = host.launchMain();
        // Each test starts with the main feed settled, which openArticle and openSheet depend on.
        host.settleScreen(main, 30_000);
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void savedButtonOpensTheSheetOnTheSavedTab() throws Exception {
        ActivityLocal local = openSheet();
        View screen = local.getWindow().getDecorView();
        ViewPager pager = local.findViewById(R.id.view_pager);
        // The saved tab is page 0 and the viewed tab is page 1.
        assertEquals(0, pager.getCurrentItem());
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Tin đã lưu", "Tin đã xem", "Chưa có tin đã lưu")));

        AppHost.tap(screen, "Tin đã xem");
        host.settleScreen(local, 5_000);
        assertEquals(1, pager.getCurrentItem());
        // Read with viewedTexts, because the viewed page is not on screen for visibleTexts.
        assertTrue(viewedTexts(local).toString(), viewedTexts(local).contains("Chưa có tin"));

        local.onBackPressed();
        // Polls until the activity is finishing; the assertion below fails if it never does.
        host.settle(2_000, local::isFinishing);
        assertTrue(local.isFinishing());
    }

    @Test
    public void bookmarkedArticleIsListedSearchedAndFiltered() throws Exception {
        ActivityArticleDetail detail = openArticle();
        detail.findViewById(R.id.save_icon).performClick();
        detail.onBackPressed();
        host.settleScreen(main, 5_000);

        ActivityLocal local = openSheet();
        View screen = local.getWindow().getDecorView();
        assertTrue(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains(TITLE));

        EditText input = local.findViewById(R.id.search_input);
        // An upper-case query without diacritics is expected to find the accented title, and the
        // results header quotes the query as it was typed.
        input.setText("THANH THUY");
        // Only the Enter key press runs the search; setting the text alone is not enough.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(local, 5_000);
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Kết quả cho \"THANH THUY\"", TITLE)));

        input.setText("xyz");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        host.settleScreen(local, 5_000);
        texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Không tìm thấy \"xyz\"", "Chưa có tin đã lưu")));
        assertFalse(texts.toString(), texts.contains(TITLE));

        // The search is cleared before the filter is chosen, so the filter is checked on its own.
        local.findViewById(R.id.clear_button).performClick();
        local.findViewById(R.id.filter_button).performClick();
        // The photo-article filter must hide the text article and show the empty state.
        pick(ShadowPopupMenu.getLatestPopupMenu(), "Bài ảnh");
        host.settleScreen(local, 5_000);
        texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Bài ảnh", "Chưa có tin đã lưu")));
        assertFalse(texts.toString(), texts.contains(TITLE));

        local.findViewById(R.id.filter_button).performClick();
        pick(ShadowPopupMenu.getLatestPopupMenu(), "Bài viết");
        host.settleScreen(local, 5_000);
        texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Bài viết", TITLE)));
    }

    @Test
    public void readArticleIsListedInTheViewedTab() throws Exception {
        openArticle().onBackPressed();
        host.settleScreen(main, 5_000);

        ActivityLocal local = openSheet();
        View screen = local.getWindow().getDecorView();
        // Reading the article without saving it leaves it off the saved tab.
        assertFalse(AppHost.visibleTexts(screen).toString(), AppHost.visibleTexts(screen).contains(TITLE));
        AppHost.tap(screen, "Tin đã xem");
        host.settleScreen(local, 5_000);
        assertTrue(viewedTexts(local).toString(), viewedTexts(local).contains(TITLE));
    }

    /**
     * The texts of the viewed tab's page. The pager's page scroll runs on drawing, which does not
     * happen here, so the page is read where it is laid out.
     */
    private static List<String> viewedTexts(ActivityLocal local) {
        List<String> texts = new ArrayList<>();
        for (Fragment fragment : local.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LatestArticleFragment) {
                collect(fragment.getView(), texts);
            }
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A subtree that is not visible is skipped whole, so texts of hidden pages and empty
        // states are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private ActivityArticleDetail openArticle() throws InterruptedException {
        AppHost.tap(main.getWindow().getDecorView(), TITLE);
        // The wait's result is ignored; the lookup and the settle below rely on the article screen
        // having started.
        host.settle(5_000, () -> host.running(ActivityArticleDetail.class) != null);
        ActivityArticleDetail detail = host.running(ActivityArticleDetail.class);
        host.settleScreen(detail, 15_000);
        return detail;
    }

    private ActivityLocal openSheet() throws InterruptedException {
        main.findViewById(R.id.SAVED_BUTTON).performClick();
        // The click starts the sheet asynchronously, so the lookup waits for it to be running.
        host.settle(5_000, () -> host.running(ActivityLocal.class) != null);
        ActivityLocal local = host.running(ActivityLocal.class);
        host.settleScreen(local, 5_000);
        return local;
    }

    private static void pick(PopupMenu popup, String title) {
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            // contentEquals compares the text even though the title is a CharSequence and not a
            // String.
            if (title.contentEquals(item.getTitle())) {
                // Runs the item's action as if the user had chosen it from the menu.
                popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new AssertionError(title + " not in the menu");
    }
}
