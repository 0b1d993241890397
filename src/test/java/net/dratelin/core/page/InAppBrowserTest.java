package net.dratelin.core.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-app browser (J66), and the page hit it reports to the tracking server (J78).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InAppBrowserTest {

    private AppHost host;
    private String url;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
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
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        WebViewClient engine = shadowOf(page).getWebViewClient();
        engine.onPageStarted(page, url, null);
        engine.onPageFinished(page, url);
        host.settle(500, () -> false);
        return browser;
    }

    @Test
    public void browserLoadsThePageAndCopiesItsLink() throws Exception {
        ActivityWebView browser = open();
        assertEquals(View.GONE, browser.findViewById(R.id.progress).getVisibility());

        browser.findViewById(R.id.more).performClick();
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
        assertFalse(popup.isShowing());

        browser.findViewById(R.id.close).performClick();
        assertEquals("about:blank", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(browser.isFinishing());
    }

    @Test
    public void browserReportsThePageToTheTrackingServer() throws Exception {
        ActivityWebView browser = open();
        assertEquals(0, host.server.hits("/app"));

        // The user leaves to share the page and comes back.
        host.leaveAndReturn(browser);

        assertTrue(host.settle(5_000, () -> host.server.hits("/app") > 0));
    }
}
