/*
 * Checks the category sheet opened from the home header image. The sheet lists the home
 * categories, and picking a sub-category closes it and leaves the home tab showing only that
 * sub-category's articles. setUp launches the home screen and lets it settle before each test.
 */
package net.dratelin.home.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
 * The category sheet over the home tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GridFolderTest {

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
    public void pickingASubCategoryInTheSheetShowsItsArticles() throws Exception {
        // The header image is looked up by the id constant app.home.ViewIds.HEADER_IMAGE.
        main.findViewById(app.home.ViewIds.HEADER_IMAGE).performClick();
        // The sheet may take up to 10 s to start after the click.
        host.settle(10_000, () -> host.running(ActivityGridFolder.class) != null);
        ActivityGridFolder sheet = host.running(ActivityGridFolder.class);
        assertNotNull(sheet);
        View screen = sheet.getWindow().getDecorView();
        host.settleScreen(sheet, 10_000);
        List<String> shown = AppHost.visibleTexts(screen);
        assertTrue(shown.toString(), shown.containsAll(List.of("Hậu trường", "Thời trang", "Làm đẹp", "Thời cuộc", "Góc nhìn")));

        AppHost.tap(screen, "Làm đẹp");
        // Waits for the sheet to finish, then asserts it is gone before the home screen is read.
        host.settle(10_000, () -> host.running(ActivityGridFolder.class) == null);
        assertNull(host.running(ActivityGridFolder.class));
        host.settleScreen(main, 20_000);

        // The tab "Hậu trường" on its sub-category "Làm đẹp": that sub-category's articles only.
        List<String> texts = AppHost.visibleTexts(main.getWindow().getDecorView());
        // An article of the chosen sub-category must be shown.
        assertTrue(texts.toString(), texts.contains("Bí quyết trang điểm tự nhiên cho nàng công sở"));
        // An article outside the chosen sub-category must be gone after the pick.
        assertFalse(texts.toString(), texts.contains("Xu hướng áo dài cách tân lên ngôi dịp Tết"));
    }
}
