/*
 * Checks the in-app browser and the hits sent to the tracking and log endpoints. open starts the
 * browser from the main screen and plays the page-load callbacks. The tests then use the link
 * menu, check the close button and the hit sent on returning to the page, and break video URLs to
 * make the player report an error. Each test gets a fresh host for a returning user, stopped
 * afterwards.
 */
package net.dratelin.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.notify.NotifyReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-app browser, and the page hit it reports to the tracking server, as the video
 * player and the push messages report theirs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InAppBrowserTest {

    private AppHost host;
    private String url;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
        // The page lives on the test server, so loads and hits can be counted there.
        url = host.server.baseUrl() + "/widget/mcomment?objectid=40001201";
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Opens the browser on the url from the main screen. Robolectric's web view has no engine, so
     * the test plays the engine's page-load callbacks.
     */
    private ActivityWebView open() throws Exception {
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        ActivityWebView.show(main, url);
        host.settle(5_000, () -> host.running(ActivityWebView.class) != null);
        ActivityWebView browser = host.running(ActivityWebView.class);
        WebView page = browser.findViewById(R.id.webView);
        // The browser must have asked its web view for exactly this url before the callbacks are
        // played.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        WebViewClient engine = shadowOf(page).getWebViewClient();
        // Page start and page finish are called in that order, as a real engine would call them,
        // so the progress view can show and then hide.
        engine.onPageStarted(page, url, null);
        engine.onPageFinished(page, url);
        // Lets the screen settle for 500 ms after the callbacks; the condition is never true.
        host.settle(500, () -> false);
        return browser;
    }

    @Test
    public void browserLoadsThePageAndCopiesItsLink() throws Exception {
        ActivityWebView browser = open();
        assertEquals(View.GONE, browser.findViewById(R.id.progress).getVisibility());

        browser.findViewById(R.id.more).performClick();
        // The menu opened by the more button is read back as the app's most recent popup window.
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View actions = popup.getContentView();
        assertEquals("Chia sẻ", ((TextView) actions.findViewById(R.id.action_share)).getText().toString());
        assertEquals("Mở bằng trình duyệt", ((TextView) actions.findViewById(R.id.action_browser)).getText().toString());
        TextView copy = actions.findViewById(R.id.action_copy);
        assertEquals("Sao chép liên kết", copy.getText().toString());
        copy.performClick();

        assertEquals("Đã sao chép liên kết!", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the menu.
        assertFalse(popup.isShowing());

        browser.findViewById(R.id.close).performClick();
        // Closing loads about:blank into the web view before the activity finishes.
        assertEquals("about:blank", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserReportsThePageToTheTrackingServer() throws Exception {
        ActivityWebView browser = open();
        // Loading the page alone sends no hit; the count must still be zero.
        assertEquals(0, host.server.hits("/app"));

        // The user leaves to share the page and comes back.
        host.leaveAndReturn(browser);

        // Leaving and coming back is what sends the page hit to /app.
        assertTrue(host.settle(5_000, () -> host.server.hits("/app") > 0));
    }

    /** Moves the server's video files away: their addresses no longer load. */
    private void videoFilesGone(JsonElement data) {
        // Walks arrays and objects depth first and changes matching strings in place. Other values
        // are left alone.
        if (data.isJsonArray()) {
            data.getAsJsonArray().forEach(this::videoFilesGone);
        } else if (data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                // Only string values ending in .mp4 are changed. For example, /media/clip.mp4
                // becomes /gone/clip.mp4, which the server does not serve.
                if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().endsWith(".mp4")) {
                    e.setValue(new JsonPrimitive(e.getValue().getAsString().replace("/media/", "/gone/")));
                }
                // The walk goes into every value after the check. A primitive that was just
                // replaced has nothing to walk into.
                videoFilesGone(e.getValue());
            }
        }
    }

    @Test
    public void aVideoPlayItsErrorAndAPushMessageAreReportedToTheirLogs() throws Exception {
        // Breaking the video URLs before launch means the first play already fails.
        videoFilesGone(host.server.data().getAsJsonArray("articles"));
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);

        // The video tab plays its first video, whose file does not load.
        AppHost.tap(main.getWindow().getDecorView(), "Video");
        // A play hit on /track/video must come first, then an error hit on /errorlog.
        assertTrue(host.settle(20_000, () -> host.server.hits("/track/video") > 0));
        assertTrue(host.settle(10_000, () -> host.server.hits("/errorlog") > 0));

        // Calling the receiver directly, with no thumbnail extra, is enough to send the push event
        // hit.
        new NotifyReceiver().onReceive(host.app, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("article_id", "40001202").putExtra("msg", "Tin mới").putExtra("msg_id", "m-1"));
        assertTrue(host.settle(10_000, () -> host.server.hits("/noti/event_app/") > 0));
    }
}
