/*
 * Runs the article reader end to end under Robolectric against the local test server that AppHost
 * starts. Articles open either by tapping a home feed cell or by launching the reader directly
 * with an article id extra, as a notification would. Static helpers walk the view tree depth-first
 * to find views by type, text views by a predicate, shown texts, and clickable spans by their
 * exact linked text; CommentsTest reuses several of them. Most tests publish or reuse server
 * articles and wait with settle or settleScreen until a view or text appears. They then act
 * through clicks, span clicks or the web view client, and assert on texts, started intents, toasts
 * or stored state.
 */
package net.dratelin.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.article.refresh.RelatedArticles;
import app.article.view.ArticleWebView;
import app.article.view.ErrorImageView;
import app.home.VideoTabTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gallery.ImageGalleryActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.detail.model.ImageObject;
import net.dratelin.extra.activity.ActivitySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The article reader opened from a home feed cell: the pager, one page and its second page,
 * links, web-view articles, related articles and in-page history, text size, share, bookmark,
 * the image viewer, night mode, read history and a body clip's auto-play.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ArticleReaderTest {

    /**
     * Title of the feed cell that most tests open. As the share, bookmark and read tests assert,
     * it belongs to the served article with id 40001201.
     */
    static final String FIRST = "Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện";
    /**
     * Address that the web-view article 40001202 loads into its web view. Two tests compare the
     * web view's last loaded URL against it.
     */
    static final String SECOND_VIEW = "https://celebnews.newsportal.example/bai-viet-2-40001202.html?view=app&wv=android";

    /**
     * A fresh host is created for each test. The static helpers take it as a parameter instead of
     * reading this field, so CommentsTest can share them.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // A new host is started before every test, so no test depends on what another left
        // running.
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        // Stops the host so the next test's host starts on its own.
        host.stop();
    }

    /** Taps the feed cell with the title and waits for the reader to show its page. */
    static ActivityArticleDetail openFromFeed(AppHost host, String title) throws Exception {
        var main = host.launchMain();
        // The feed loads from the server asynchronously, so this waits up to 30 seconds until the
        // title is among the home screen's visible texts; a tap before then would find no cell.
        host.settle(30_000, () -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains(title));
        // Taps the cell by its text, which is only reliable once the wait above has succeeded.
        AppHost.tap(main.getWindow().getDecorView(), title);
        // The reader starts as a separate activity, so this waits up to 5 seconds until the host
        // reports it running before fetching it.
        host.settle(5_000, () -> host.running(ActivityArticleDetail.class) != null);
        ActivityArticleDetail detail = host.running(ActivityArticleDetail.class);
        assertNotNull("the reader opens", detail);
        // Waits for the reader's own content to load before returning, so callers can read its
        // texts and views right away.
        host.settleScreen(detail, 30_000);
        return detail;
    }

    static List<String> texts(ActivityArticleDetail detail) {
        // Visible texts of the reader's whole window, including the toolbar as well as the current
        // page.
        return AppHost.visibleTexts(detail.getWindow().getDecorView());
    }

    /** Taps the link with the text inside the article body. */
    static void tapLink(View view, String text) {
        // Fails the test with the link text in its message when no span matches.
        ClickableSpan span = findLink(view, text);
        assertNotNull("link " + text, span);
        // Calling onClick runs the same handler a tap on the link would, without working out where
        // the link sits on screen.
        span.onClick(view);
    }

    /**
     * Depth-first search that returns the first clickable span whose covered text equals the given
     * text. It returns null when none exists anywhere, which the notification test uses as "not
     * loaded yet" while waiting.
     */
    private static ClickableSpan findLink(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            Spanned spanned = (Spanned) ((TextView) view).getText();
            for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                // Compares the whole text the span covers. A link reading "Trang 2" matches "Trang
                // 2", but a longer link that merely contains those words does not.
                if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                    return span;
                }
            }
        }
        // Children are searched in index order, so among equal links the first one in pre-order
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ClickableSpan span = findLink(((ViewGroup) view).getChildAt(i), text);
                if (span != null) {
                    return span;
                }
            }
        }
        return null;
    }

    /** Texts of the shown text views below view, wherever the view is scrolled to. */
    static List<String> pageTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            // Empty texts are skipped, so placeholder text views do not appear in the list.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(pageTexts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Waits for a view of the type on the current page (a page without texts settles early). */
    static <T extends View> T pageView(AppHost host, ActivityArticleDetail detail, Class<T> type) throws Exception {
        // The settle result is ignored here. The assertNotNull below then reports the type's
        // simple name if the view never appeared.
        host.settle(10_000, () -> find(detail.getCurrentFragment().getView(), type) != null);
        T view = find(detail.getCurrentFragment().getView(), type);
        assertNotNull(type.getSimpleName(), view);
        return view;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // The starting view itself is checked first, so find(v, View.class) returns v. Children
        // are then searched in pre-order.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aBodyClipScrolledAwayAndBackPlaysAgain() throws Exception {
        // A text article with two clips in its body, far apart.
        String words = "<p>" + "Khán giả cổ vũ nhiệt tình suốt buổi diễn ngoài trời. ".repeat(12) + "</p>";
        // withTwoClips makes clips 50600001 and 50600002 (id + 1 and id + 2), matching the two
        // video placeholders in the body. Six blocks of twelve repeated sentences follow each
        // placeholder to keep the clips far apart.
        JsonObject article = withTwoClips(40001201, 50600000, "Hai clip trong bài viết",
                "<p>Mở đầu</p><div id=\"video-50600001\"></div>" + words.repeat(6) + "<div id=\"video-50600002\"></div>" + words.repeat(6));
        // Drops the pages entry copied from article 40001201 before publishing.
        article.remove("pages");
        host.server.publish(article);
        ActivityArticleDetail detail = openFromFeed(host, "Hai clip trong bài viết");
        RecyclerView page = detail.getCurrentFragment().getRecyclerView();
        // The clip rows are laid out asynchronously, so this waits until a VideoPlayer exists
        // inside the list.
        assertTrue(host.settle(10_000, () -> find(page, VideoPlayer.class) != null));
        // At the top of the article this is the player of the first clip, kept to check the same
        // instance after scrolling.
        VideoPlayer first = find(page, VideoPlayer.class);
        // A short scroll: the first clip plays.
        page.smoothScrollBy(0, 200);
        assertTrue(host.settle(10_000, first::isPlaying));
        // Down past the second clip, and back up to the first: it plays again.
        page.smoothScrollToPosition(page.getAdapter().getItemCount() - 1);
        // Detachment from the window shows the first clip's row has left the screen.
        assertTrue(host.settle(10_000, () -> !first.isAttachedToWindow()));
        page.smoothScrollToPosition(0);
        // Waits for the row to be back and the scroll to be idle, so the short scroll below starts
        // from rest, as in the first pass.
        assertTrue(host.settle(10_000, () -> first.isAttachedToWindow() && page.getScrollState() == RecyclerView.SCROLL_STATE_IDLE));
        page.smoothScrollBy(0, 200);
        // Requiring a position above zero proves playback actually advanced, not just that the
        // playing flag was set again.
        assertTrue(host.settle(10_000, () -> first.isPlaying() && first.getCurrentPosition() > 0));
    }

    @Test
    public void videoArticleWithoutAnAutoPlayVideoShowsItsBody() throws Exception {
        // A video report with two clips and no auto-play clip marked.
        String body = "Nhóm nhạc đường phố hát cùng khán giả đến khuya.";
        // The copy gets two clips through withTwoClips, and the three fields removed below strip
        // the video type and auto-play marking from the copied article.
        JsonObject article = withTwoClips(40001203, 50610000, "Buổi hát mộc giữa phố đi bộ", "<p>" + body + "</p>");
        article.remove("list_object_type");
        article.remove("video_auto_play");
        article.remove("check_object");
        host.server.publish(article);
        ActivityArticleDetail detail = openFromFeed(host, "Buổi hát mộc giữa phố đi bộ");
        // The settle result is ignored; the assertion below prints the page's texts when the body
        // is missing.
        host.settle(10_000, () -> pageTexts(detail.getCurrentFragment().getView()).contains(body));
        List<String> page = pageTexts(detail.getCurrentFragment().getView());
        assertTrue(page.toString(), page.contains(body));
    }

    @Test
    public void paragraphInAShortHexColourStillShowsItsText() throws Exception {
        String body = "Ban tổ chức công bố danh sách nghệ sĩ biểu diễn đêm giao thừa.";
        // The paragraph's colour is the three-digit hex form, which the test expects not to stop
        // the text from showing.
        JsonObject article = copyOf(40001201, 50620000, "Danh sách nghệ sĩ đêm giao thừa", "<p color=\"#c00\">" + body + "</p>");
        article.remove("pages");
        host.server.publish(article);
        ActivityArticleDetail detail = openFromFeed(host, "Danh sách nghệ sĩ đêm giao thừa");
        host.settle(10_000, () -> pageTexts(detail.getCurrentFragment().getView()).contains(body));
        List<String> page = pageTexts(detail.getCurrentFragment().getView());
        assertTrue(page.toString(), page.contains(body));
    }

    @Test
    public void bodyImageThatFailsToLoadShowsItsErrorState() throws Exception {
        JsonObject article = copyOf(40001201, 50630000, "Ảnh hậu trường bị gỡ khỏi máy chủ",
                "<p>Mở đầu</p><p><img src=\"" + host.server.baseUrl() + "/img/go-50630000.jpg\"/></p>");
        article.remove("pages");
        host.server.publish(article);
        ActivityArticleDetail detail = openFromFeed(host, "Ảnh hậu trường bị gỡ khỏi máy chủ");
        // Waits for the body image view to exist before watching its state.
        ErrorImageView image = pageView(host, detail, ErrorImageView.class);
        // Waits until the image view reports its error state.
        host.settle(10_000, image::isError);
        // The fallback load after the retry runs on; it must not crash the reader either.
        host.settle(2_000, () -> false);
        // The error state must still hold after the extra wait.
        assertTrue(image.isError());
    }

    /** A copy of a served article under a new id, title and body, newer than the served ones. */
    private JsonObject copyOf(int copyOf, int id, String title, String content) throws Exception {
        // Starts from the JSON the server serves for article copyOf, so every field the reader
        // needs is present before the overrides below.
        JsonObject article = VideoScreenTest.dataArticle(host, copyOf);
        article.addProperty("article_id", id);
        article.addProperty("title", title);
        article.addProperty("publish_time", 1765990000L);
        article.addProperty("content", content);
        return article;
    }

    /** A copy of a served article under a new id, title and body, with two clips (ids id + 1, id + 2). */
    private JsonObject withTwoClips(int copyOf, int id, String title, String content) throws Exception {
        JsonObject article = copyOf(copyOf, id, title, content);
        JsonArray clips = new JsonArray();
        for (int i = 1; i <= 2; i++) {
            // Each clip is the video_auto_play object of a video built for id + i; for id 50610000
            // the clips are 50610001 and 50610002.
            clips.add(VideoTabTest.video(host.server, id + i, "Clip " + i, 0).get("video_auto_play"));
        }
        // Adds the clips under list_video.
        article.add("list_video", clips);
        return article;
    }

    @Test
    public void nextArticleFollowsInThePager() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        ViewPager pager = detail.findViewById(R.id.view_pager);
        // The next button needs a neighbour page, so the pager must hold more than one article.
        assertTrue(pager.getAdapter().getCount() > 1);

        detail.findViewById(R.id.btn_next).performClick();
        host.settleScreen(detail, 30_000);

        // Pager index 1 is the second article.
        assertEquals(1, pager.getCurrentItem());
        String second = "Ca sĩ Taylor Swift phá kỷ lục lượt nghe trực tuyến";
        assertEquals(second, ((TextView) detail.findViewById(R.id.title_text)).getText().toString());
        // The second article is a web-view article: its page shows the article's app view.
        assertEquals(40001202, detail.getCurrentFragment().getArticle().articleId);
        // Waits for the web-view block, since the page builds it after the fragment appears.
        ArticleWebView web = pageView(host, detail, ArticleWebView.class);
        assertEquals(SECOND_VIEW, shadowOf(web.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void pageShowsTheArticleBodyAndItsSecondPage() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        List<String> texts = texts(detail);
        assertTrue(texts.toString(), texts.contains(FIRST));
        // Matched by prefix because the body paragraph continues past this opening.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Hoa hậu Thanh Thủy rạng rỡ tại sự kiện từ thiện — nội dung chi tiết")));

        // The second-page link loads in the same reader, so after settling the reader's texts show
        // page two's paragraph.
        tapLink(detail.getWindow().getDecorView(), "Trang 2");
        host.settleScreen(detail, 30_000);
        texts = texts(detail);
        assertTrue(texts.toString(), texts.contains("Trang 2: Người đẹp gửi lời cảm ơn tới các nhà hảo tâm."));
    }

    @Test
    public void linkToAnotherArticleLoadsItAndOthersOpenTheWebView() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);

        // A link to an outside site opens the separate web view activity rather than loading in
        // the reader.
        tapLink(detail.getWindow().getDecorView(), "trang của quỹ");
        host.settle(5_000, () -> host.running(ActivityWebView.class) != null);
        ActivityWebView web = host.running(ActivityWebView.class);
        WebView page = find(web.getWindow().getDecorView(), WebView.class);
        // The web view may load after the activity starts, so this waits for the expected URL
        // before asserting it.
        host.settle(2_000, () -> "https://quy.example/tu-thien".equals(shadowOf(page).getLastLoadedUrl()));
        assertEquals("https://quy.example/tu-thien", shadowOf(page).getLastLoadedUrl());

        // The link is tapped in the reader's own window again. An article link loads that article
        // in the reader, whose texts then show its title.
        tapLink(detail.getWindow().getDecorView(), "dự án mới của Sơn Tùng");
        host.settleScreen(detail, 30_000);
        assertTrue(texts(detail).toString(), texts(detail).contains("Sơn Tùng M-TP công bố dự án âm nhạc mới"));
    }

    @Test
    public void webViewArticleLoadsItsAppViewAndAnswersItsSignals() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, "Ca sĩ Taylor Swift phá kỷ lục lượt nghe trực tuyến");
        ArticleWebView block = pageView(host, detail, ArticleWebView.class);
        WebView web = block.getWebView();
        assertEquals(SECOND_VIEW, shadowOf(web).getLastLoadedUrl());
        // The block's child at index 1 is the loading spinner, shown while the page loads.
        View spinner = block.getChildAt(1);
        assertEquals(View.VISIBLE, spinner.getVisibility());

        // What the page asks of the app: loading started, reload, another app, an article link.
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Each special address is answered with true, meaning the app handles it instead of the
        // web view navigating there.
        assertTrue(client.shouldOverrideUrlLoading(web, "viewapp://loading_start"));
        // Loading a blank page first proves that the refresh signal reloads SECOND_VIEW, rather
        // than the URL merely staying unchanged.
        web.loadUrl("about:blank");
        assertTrue(client.shouldOverrideUrlLoading(web, "http://refresh"));
        assertEquals(SECOND_VIEW, shadowOf(web).getLastLoadedUrl());
        // A tel: address is handed to another app as an ACTION_VIEW intent with the same data.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:19001234"));
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:19001234", call.getDataString());
        // A link to another article's page (id 40001209) loads that article inside the reader; the
        // check below looks for its title.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://news.example/bai-viet-9-40001209.html"));
        host.settleScreen(detail, 30_000);
        List<String> page = pageTexts(detail.getCurrentFragment().getView());
        assertTrue(page.toString(), page.contains("Sơn Tùng M-TP công bố dự án âm nhạc mới"));
    }

    @Test
    public void categoryLinkOfTheReaderAloneOpensHomeOnThatCategory() throws Exception {
        // Opened from a notification, the reader is the root of the app's task.
        Intent push = new Intent(host.app, ActivityArticleDetail.class).putExtra("4_extra_article_id", 40001201);
        // Launched directly with the article id extra, with no home screen beneath it.
        ActivityArticleDetail detail = host.launch(ActivityArticleDetail.class, push);
        // The category link appears only once the article has loaded, so this waits for the span
        // itself.
        host.settle(30_000, () -> findLink(detail.getWindow().getDecorView(), "Gia đình") != null);
        tapLink(detail.getWindow().getDecorView(), "Gia đình");
        host.settle(5_000, () -> host.running(ActivityMain.class) != null);
        ActivityMain home = host.running(ActivityMain.class);
        assertNotNull("home opens", home);
        // Opening home this way also finishes the reader.
        assertTrue(detail.isFinishing());
        host.settleScreen(home, 30_000);
        // The tabs: Nổi bật, Hậu trường, Thời cuộc, Thể thao, Gia đình.
        assertEquals(4, ((ViewPager) home.findViewById(R.id.VIEW_PAGER)).getCurrentItem());
    }

    @Test
    public void textSizeChoiceEnlargesTheOpenArticle() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        String body = "Bài viết khép lại với lời cảm ơn người hâm mộ. Xem thêm dự án mới của Sơn Tùng và trang của quỹ.";
        // Measures the text size of the body's closing paragraph, found by its exact text, before
        // the change.
        float before = textView(detail.getCurrentFragment().getView(), body::equals).getTextSize();

        detail.findViewById(R.id.btn_font_size).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Picks the largest option in the text size dialog.
        dialog.findViewById(R.id.largest_option).performClick();
        host.settleScreen(detail, 10_000);

        // The largest option is stored as base index 3.
        assertEquals(3, FontSizeUtils.getBaseIndex(detail));
        // The same paragraph, found again after the restyle, must now be larger.
        assertTrue(textView(detail.getCurrentFragment().getView(), body::equals).getTextSize() > before);
    }

    @Test
    public void shareOffersTheArticleLink() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        // The action button starts a share chooser, not the share intent directly.
        detail.findViewById(R.id.article_action).performClick();

        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser title quotes the article title.
        assertEquals("Chia sẻ bài: \"" + FIRST + "\"", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the article's web address for id 40001201.
        assertEquals("https://celebnews.newsportal.example/bai-viet-1-40001201.html", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkIconSavesAndRemovesTheArticle() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        // The first tap saves the article; the toast and SavedUtils both confirm it.
        detail.findViewById(R.id.save_icon).performClick();
        assertEquals("Lưu tin thành công", ShadowToast.getTextOfLatestToast());
        assertTrue(SavedUtils.isArticleExisted(detail, 40001201));

        // The condition never holds, so this always waits the full second before the second tap.
        host.settle(1_000, () -> false);
        // The same icon now removes the saved article.
        detail.findViewById(R.id.save_icon).performClick();
        assertEquals("Xóa tin đã lưu thành công", ShadowToast.getTextOfLatestToast());
        assertFalse(SavedUtils.isArticleExisted(detail, 40001201));
    }

    @Test
    public void tappingTheArticleImageOpensItFull() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        // The first image view in the page is the article's body image.
        ErrorImageView image = find(detail.getCurrentFragment().getView(), ErrorImageView.class);
        assertNotNull(image);
        image.performClick();
        host.settle(5_000, () -> host.running(ImageGalleryActivity.class) != null);
        ImageGalleryActivity gallery = host.running(ImageGalleryActivity.class);
        assertNotNull(gallery);
        // The gallery receives its images as a parcelable array under this extra; the first entry
        // is the tapped image.
        ImageObject shown = (ImageObject) gallery.getIntent().getParcelableArrayExtra("12_extra_data")[0];
        // The gallery shows the large variant of the body image.
        assertEquals(host.server.baseUrl() + "/img/body-40001201-large.png", shown.url);
    }

    @Test
    public void shownArticleEndMarksTheArticleRead() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        // The short article's end row is on screen; the neighbour page is built but not shown.
        assertTrue(ReadUtils.isRead(detail, 40001201));
        assertFalse(ReadUtils.isRead(detail, 40001202));
    }

    @Test
    public void relatedArticleReplacesThePageAndBackReturns() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        String related = "Sơn Tùng M-TP công bố dự án âm nhạc mới";
        // The related-articles row sits at the end of the page.
        View row = find(detail.getCurrentFragment().getView(), RelatedArticles.class);
        View title = textView(row, t -> t.startsWith(related));
        // The click listener may sit on a container rather than the text view, so this climbs
        // parents until it reaches the view that handles clicks.
        while (!title.hasOnClickListeners()) {
            title = (View) title.getParent();
        }
        title.performClick();
        host.settleScreen(detail, 30_000);
        List<String> page = pageTexts(detail.getCurrentFragment().getView());
        assertTrue(page.toString(), page.stream().anyMatch(t -> t.startsWith(related + " — nội dung chi tiết")));

        // Back pops the in-page history instead of closing the reader: it stays open and shows the
        // first article again.
        detail.onBackPressed();
        host.settleScreen(detail, 30_000);
        assertFalse(detail.isFinishing());
        page = pageTexts(detail.getCurrentFragment().getView());
        assertTrue(page.toString(), page.stream().anyMatch(t -> t.startsWith(FIRST + " — nội dung chi tiết")));
    }

    @Test
    public void nightModeSwitchedWhileReadingRestylesTheReader() throws Exception {
        // Robolectric recreates an activity only while frames run on their own.
        ShadowChoreographer.setPaused(false);
        // Opened from a notification: the reader alone, without the home feed's videos.
        Intent push = new Intent(host.app, ActivityArticleDetail.class).putExtra("4_extra_article_id", 40001201);
        ActivityArticleDetail detail = host.launch(ActivityArticleDetail.class, push);
        host.settleScreen(detail, 30_000);
        // The article must be shown before night mode changes, so the later check compares like
        // with like.
        assertTrue(texts(detail).toString(), texts(detail).contains(FIRST));
        // Sending a comment while logged out opens the settings sheet; night mode is switched there.
        detail.findViewById(R.id.input_preview).performClick();
        ((TextView) detail.findViewById(R.id.comment_box)).setText("Hay quá");
        // Sending while logged out opens the settings screen.
        detail.findViewById(R.id.send_icon).performClick();
        host.settle(5_000, () -> host.running(ActivitySetting.class) != null);
        ActivitySetting settings = host.running(ActivitySetting.class);
        host.settleScreen(settings, 10_000);
        // Switching night mode here restyles the reader that is still open beneath settings.
        settings.findViewById(R.id.imgNightMode).performClick();
        host.settleScreen(settings, 10_000);

        // Looked up again rather than reusing detail, since a recreated reader is a new activity
        // object.
        ActivityArticleDetail reader = host.running(ActivityArticleDetail.class);
        assertTrue(ConfigUtils.isNightMode(reader));
        ColorDrawable bar = (ColorDrawable) reader.findViewById(R.id.title_bar).getBackground();
        // In night mode the title bar's background is the colour #333333.
        assertEquals(Color.parseColor("#333333"), bar.getColor());
        host.settleScreen(reader, 30_000);
        // The recreated reader still loads and shows the same article.
        assertTrue(texts(reader).toString(), texts(reader).contains(FIRST));
    }

    /** The text view below view whose text passes the test. */
    static TextView textView(View view, Predicate<String> test) {
        // Checks the view itself first, then children in pre-order, and returns the first text
        // view whose text passes. It returns null when none does.
        if (view instanceof TextView && test.test(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = textView(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
