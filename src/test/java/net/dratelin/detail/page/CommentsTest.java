/*
 * Checks the reader's comment features against the same local test server, reusing
 * ArticleReaderTest's helpers to open the article titled FIRST from the feed and to find views.
 * The inline comment block is a web view. The tests read its loaded address, then fetch that
 * address directly to see what the server serves. Reply links are passed back through the web view
 * client to open the thread screen. Posting needs a login, done through the API and then stored as
 * settings does; a posted comment or reply then appears in later fetches of the comment page.
 */
package net.dratelin.detail.page;

import static net.dratelin.detail.page.ArticleReaderTest.FIRST;
import static net.dratelin.detail.page.ArticleReaderTest.find;
import static net.dratelin.detail.page.ArticleReaderTest.openFromFeed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.article.refresh.CommentWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.LoginHolder;
import net.dratelin.core.myvne.model.UserHolder;
import net.dratelin.extra.activity.ActivitySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/**
 * Comments of an article in the reader: the inline comment page, the thread and reply screen,
 * posting, voice input and the toolbar's comment button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CommentsTest {

    /**
     * A fresh host for each test, started in setUp and stopped in tearDown.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** Logs in with the server's user store, then keeps the user as the settings screen does. */
    private void logIn() throws Exception {
        // The login callback may run on another thread, so an AtomicReference carries its result
        // to the test.
        AtomicReference<UserHolder> answer = new AtomicReference<>();
        ApiAdapter.login(host.app, LoginHolder.email("lan.phuong@mail.example", "matkhau123"), (data, message) -> answer.set(data));
        // Waits up to 10 seconds for the callback; the assertion below fails if it never answered
        // with success.
        host.settle(10_000, () -> answer.get() != null);
        assertTrue(answer.get().isSuccessful());
        // Storing the user makes later sends in the reader and thread count as logged in.
        MyVnExpress.updateUser(answer.get().user, host.app);
    }

    /** What a web view shows at the address: the page the server answers with. */
    private static String fetch(String url) throws Exception {
        // Opens a real connection to the test server and reads the whole answer as UTF-8;
        // try-with-resources closes the stream even on failure.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Scrolls the article down to its comments, as the reader does. */
    private WebView commentPage(ActivityArticleDetail detail) throws Exception {
        RecyclerView list = detail.getCurrentFragment().getRecyclerView();
        // The comment block is the list's last row, so scrolling there makes the list bind it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle(10_000, () -> find(list, CommentWebView.class) != null);
        // Searches the whole fragment view, which contains the list.
        CommentWebView comments = find(detail.getCurrentFragment().getView(), CommentWebView.class);
        assertNotNull("the comment block", comments);
        // The inner WebView of the block holds the comment page.
        return find(comments, WebView.class);
    }

    private static String firstReplyLink(String html) {
        // Takes the value of the first href attribute in the page, which the tests use as a reply
        // link; 6 is the length of href=" so the value starts right after the quote.
        int start = html.indexOf("href=\"") + 6;
        return html.substring(start, html.indexOf('"', start));
    }

    @Test
    public void commentsUnderTheArticleShowTheServersCommentPage() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        WebView web = commentPage(detail);
        String url = shadowOf(web).getLastLoadedUrl();
        // The block loads the server's comment widget for this article, identified by
        // objectid=40001201.
        assertTrue(url, url.startsWith(host.server.baseUrl() + "/widget/mcomment?") && url.contains("objectid=40001201"));
        // Fetching the same address shows the server's first comment.
        assertTrue(fetch(url).contains("Hoa hậu thật đẹp và tốt bụng!"));

        // Calling onPageFinished directly stands in for a real page load finishing.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        View block = (View) web.getParent();
        // After the page finishes, the block's height changes to wrap content so the whole comment
        // page can show.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, block.getLayoutParams().height);
    }

    @Test
    public void replyLinkOpensTheReplyScreenForThatComment() throws Exception {
        // Logs in before opening, so the reply screen opens for a known user.
        logIn();
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        WebView web = commentPage(detail);
        String reply = firstReplyLink(fetch(shadowOf(web).getLastLoadedUrl()));

        // Returning true shows the app takes over the reply link instead of the web view
        // navigating.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, reply));
        host.settle(5_000, () -> host.running(ActivityCommentDetail.class) != null);
        ActivityCommentDetail thread = host.running(ActivityCommentDetail.class);
        assertNotNull(thread);
        host.settleScreen(thread, 10_000);
        List<String> texts = AppHost.visibleTexts(thread.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(FIRST));
        assertTrue(texts.toString(), texts.contains("Hoa hậu thật đẹp và tốt bụng!"));
        // The thread screen shows a text starting with the expected name.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("Lan Phương")));
    }

    @Test
    public void aReplyLandsUnderTheCommentItAnswers() throws Exception {
        logIn();
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        WebView web = commentPage(detail);
        String page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, firstReplyLink(fetch(page)));
        host.settle(5_000, () -> host.running(ActivityCommentDetail.class) != null);
        ActivityCommentDetail thread = host.running(ActivityCommentDetail.class);
        host.settleScreen(thread, 10_000);

        ((EditText) thread.findViewById(R.id.comment_box)).setText("Cảm ơn bạn nhiều!");
        thread.findViewById(R.id.send_icon).performClick();
        // Waits for the success toast, which shows the server accepted the reply.
        host.settle(10_000, () -> "Gửi bình luận thành công".equals(ShadowToast.getTextOfLatestToast()));

        // The thread of the first comment holds the reply, before the next comment of the article.
        String html = fetch(page);
        int reply = html.indexOf("Cảm ơn bạn nhiều!");
        // The reply's position in the refetched page lies after the first comment's existing reply
        // and before the article's next comment.
        assertTrue(html, reply > html.indexOf("Đồng ý với bạn.") && reply < html.indexOf("Mong có thêm nhiều hoạt động như vậy."));
    }

    @Test
    public void postingACommentSendsItToTheServer() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        detail.findViewById(R.id.input_preview).performClick();
        // Sending an empty box only shows a toast asking for content.
        detail.findViewById(R.id.send_icon).performClick();
        assertEquals("Bạn phải nhập nội dung để bình luận!", ShadowToast.getTextOfLatestToast());

        // Logged out, sending asks for a login first.
        EditText box = detail.findViewById(R.id.comment_box);
        box.setText("Chúc mừng hoa hậu!");
        detail.findViewById(R.id.send_icon).performClick();
        // peekNext leaves the intent queued, so the settings screen still starts and is waited for
        // below.
        Intent login = shadowOf(detail).peekNextStartedActivityForResult().intent;
        assertEquals(ActivitySetting.class.getName(), login.getComponent().getClassName());
        // The extra asks settings to close itself after a login.
        assertTrue(login.getBooleanExtra("close_after_login", false));
        host.settle(3_000, () -> host.running(ActivitySetting.class) != null);
        // Settings is closed without logging in; the wait then lets the reader come back to the
        // front.
        host.running(ActivitySetting.class).finish();
        host.settle(1_000, () -> false);

        // After a real login, the same send succeeds.
        logIn();
        detail.findViewById(R.id.input_preview).performClick();
        box.setText("Chúc mừng hoa hậu!");
        detail.findViewById(R.id.send_icon).performClick();
        host.settle(10_000, () -> "Gửi bình luận thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Gửi bình luận thành công", ShadowToast.getTextOfLatestToast());
        // A successful send empties the box.
        assertEquals("", box.getText().toString());
        // Refetching the comment page shows the new comment on the server.
        assertTrue(fetch(shadowOf(commentPage(detail)).getLastLoadedUrl()).contains("Chúc mừng hoa hậu!"));
    }

    @Test
    public void voiceInputWritesTheSpokenWords() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        detail.findViewById(R.id.input_preview).performClick();
        detail.findViewById(R.id.speech_icon).performClick();

        // The system asks for the microphone and the user allows it.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        // Grants the permission to the app first, so checks made while handling the result below
        // see it granted.
        shadowOf(host.app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The result is delivered by hand with the code of the request the reader made.
        detail.onRequestPermissionsResult(shadowOf(detail).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});

        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        Intent listening = shadowOf(recognizer).getLastRecognizerIntent();
        // The recognizer is asked for Vietnamese.
        assertEquals("vi-VN", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("xin chào mọi người")));
        // Feeds one result as if the user had spoken.
        shadowOf(recognizer).triggerOnResults(heard);

        // The recognized words go into the comment box with the first letter capitalised, so "xin
        // chào" becomes "Xin chào".
        assertEquals("Xin chào mọi người", ((EditText) detail.findViewById(R.id.comment_box)).getText().toString());
    }

    @Test
    public void commentButtonOpensTheThread() throws Exception {
        ActivityArticleDetail detail = openFromFeed(host, FIRST);
        List<String> texts = ArticleReaderTest.texts(detail);
        // Before the tap, the reader shows a text of exactly "3".
        assertTrue(texts.toString(), texts.contains("3"));

        detail.findViewById(R.id.comment_button).performClick();
        host.settle(5_000, () -> host.running(ActivityCommentDetail.class) != null);
        ActivityCommentDetail thread = host.running(ActivityCommentDetail.class);
        assertNotNull(thread);
        // The thread screen's web view loads the same comment widget address for article
        // 40001202's neighbour, article 40001201.
        WebView web = find(thread.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(host.server.baseUrl() + "/widget/mcomment?") && url.contains("objectid=40001201"));
        host.settleScreen(thread, 10_000);
        List<String> shown = AppHost.visibleTexts(thread.getWindow().getDecorView());
        // The thread screen also shows the article title.
        assertTrue(shown.toString(), shown.contains(FIRST));
    }
}
