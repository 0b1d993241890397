/*
 * Checks the local stores through their static helpers: saved articles, followed stars, read
 * history, and how a saved time is placed into a time bucket. Each test builds plain Article and
 * Star objects. Where order matters, short sleeps keep two saves from sharing a timestamp.
 */
package net.dratelin.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.Star;
import net.dratelin.core.model.ui.FilterTime;
import net.dratelin.core.util.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local stores: bookmarks, followed stars, read history and the saved-time
 * buckets of the bookmark list.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Only the id and title are filled in; every other field keeps its default.
     */
    private static Article article(int id, String title) {
        Article article = new Article();
        article.articleId = id;
        article.title = title;
        return article;
    }

    @Test
    public void bookmarksAreSavedFilteredAndDeleted() throws Exception {
        SavedUtils.saveArticle(context, article(1, "Bão số 3 đổ bộ"));
        // The pause gives the two saves different times, so their order can be checked.
        Thread.sleep(5);
        SavedUtils.saveArticle(context, article(2, "Giá vàng tăng"));

        ArrayList<Article> all = SavedUtils.getArticles(context);
        assertEquals(2, all.size());
        // Saved articles come back oldest first: article 1 was saved first and sits at index 0.
        assertEquals(1, all.get(0).articleId);
        assertTrue(SavedUtils.isArticleExisted(context, 2));

        // The search ignores letter case, even for Vietnamese letters: bão SỐ matches the title
        // Bão số 3 đổ bộ and nothing else.
        ArrayList<Article> found = SavedUtils.getArticles(context, "bão SỐ");
        assertEquals(1, found.size());
        assertEquals(1, found.get(0).articleId);

        // Deleting by id removes only that entry and leaves one article.
        SavedUtils.deleteArticle(context, 1);
        assertFalse(SavedUtils.isArticleExisted(context, 1));
        assertEquals(1, SavedUtils.getArticles(context).size());
    }

    @Test
    public void savingAgainKeepsTheFirstSaveTime() throws Exception {
        Article first = article(3, "Một");
        SavedUtils.saveArticle(context, first);
        long saved = SavedUtils.getArticles(context).get(0).userSavedTime;
        Thread.sleep(5);
        SavedUtils.saveArticle(context, article(3, "Hai"));

        Article stored = SavedUtils.getArticles(context).get(0);
        // Saving an id that is already stored changes nothing. The first save time and the first
        // title Một stay, and Hai is dropped.
        assertEquals(saved, stored.userSavedTime);
        assertEquals("Một", stored.title);
    }

    @Test
    public void followedStarsAreListedAndRemoved() {
        Star star = new Star();
        star.id = 7;
        star.name = "Sơn Tùng";
        StarUtils.saveStar(context, star);

        assertTrue(StarUtils.isExistedStar(context, 7));
        // With one followed star, ids and names are single values, 7 and its name, with no
        // separator.
        assertEquals("7", StarUtils.getIds(context));
        assertEquals("Sơn Tùng", StarUtils.getNames(context));
        assertEquals("Sơn Tùng", StarUtils.getStar(context, 7).name);

        StarUtils.deleteStar(context, 7);
        assertFalse(StarUtils.isExistedStar(context, 7));
        // With no followed stars, the id list is the empty string rather than null.
        assertEquals("", StarUtils.getIds(context));
    }

    @Test
    public void readHistoryListsTheLastReadFirst() throws Exception {
        ReadUtils.read(context, article(10, "Cũ"));
        Thread.sleep(5);
        ReadUtils.read(context, article(11, "Mới"));

        assertTrue(ReadUtils.isRead(context, 10));
        assertFalse(ReadUtils.isRead(context, 12));
        ArrayList<Article> history = ReadUtils.getArticles(context);
        // History is listed newest first, the reverse of the bookmark order: 11 was read last, so
        // it comes first.
        assertEquals(11, history.get(0).articleId);
        assertEquals(10, history.get(1).articleId);
    }

    @Test
    public void savedTimesFallIntoBuckets() {
        long now = 1_700_000_000_000L;
        Article article = new Article();

        // A time given in seconds three days back falls into the 7 ngày trước bucket.
        article.userSavedTime = (now - 3 * TimeUtils.TIME_24H) / 1000;
        FilterTime.validFilter(now, article);
        assertEquals("7 ngày trước", article.filterTitle);

        // A time already in milliseconds is recognised.
        article.userSavedTime = now - 40 * TimeUtils.TIME_24H;
        // Forty days back, given in milliseconds, lands in 3 tháng trước, so the filter must tell
        // the two units apart.
        FilterTime.validFilter(now, article);
        assertEquals("3 tháng trước", article.filterTitle);

        article.userSavedTime = (now - 2 * 365 * TimeUtils.TIME_24H) / 1000;
        // Two years back, in seconds, passes every bucket and falls into Cũ hơn.
        FilterTime.validFilter(now, article);
        assertEquals("Cũ hơn", article.filterTitle);
    }
}
