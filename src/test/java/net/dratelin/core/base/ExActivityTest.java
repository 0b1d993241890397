/*
 * Checks two behaviours every screen gets from ExActivity: handling an incoming link and showing
 * the no-network notice. Each test gets a fresh AppHost, set up as a returning user, and stops it
 * afterwards. The link tests launch ActivityMain with a VIEW intent and settle until a different
 * activity is on top. The offline test removes the active network before launching.
 */
package net.dratelin.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.page.ActivityWebView;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What every screen does through ExActivity: opening a (dynamic) link, the no-network notice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ExActivityTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /**
     * Builds the intent as it arrives when a link is opened from outside the app: ACTION_VIEW with
     * the link as the data URI.
     */
    private ActivityMain openLink(String link) {
        return host.launch(ActivityMain.class,
                new Intent(host.app, ActivityMain.class).setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)));
    }

    @Test
    public void campaignLinkOpensInTheAppBrowser() throws Exception {
        String link = "https://store.example/khuyen-mai?utm_source=newsletter";
        openLink(link);
        assertTrue(host.settle(20_000, () -> host.top() instanceof ActivityWebView));
        String id = DeviceUtils.getDeviceId(host.app);
        // The link already has a query, so the app's parameters follow with '&'. secure is
        // AppUtils.md5 of the link's host, a dot, and the device id, and the whole URL travels in
        // the "13_extra_url" extra of the activity on top.
        assertEquals(link + "&device_id=" + id + "&secure=" + AppUtils.md5("store.example." + id)
                + "&from=app&os=android&open=first", host.top().getIntent().getStringExtra("13_extra_url"));
    }

    @Test
    public void linkFromAKnownSourceReopensHomeOnItsCategory() throws Exception {
        ActivityMain first = openLink("https://news.example/the-thao?utm_source=thethao");
        // Waits for a second ActivityMain rather than reuse of the first, which must be finishing
        // by then.
        assertTrue(host.settle(20_000, () -> host.top() instanceof ActivityMain && host.top() != first));
        assertTrue(first.isFinishing());
        ActivityMain home = (ActivityMain) host.top();
        assertNotSame(first, home);
        host.settleScreen(home, 20_000);
        // The tabs: Nổi bật, Hậu trường, Thời cuộc, Thể thao; its page lists the Thể thao article.
        assertEquals(3, ((ViewPager) home.findViewById(R.id.VIEW_PAGER)).getCurrentItem());
        // The texts are read after settleScreen so the selected page has loaded. The check on
        // index 0 relies on visibleTexts walking depth-first in layout order, which puts the tab
        // strip first.
        List<String> texts = AppHost.visibleTexts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Trấn Thành tiết lộ kịch bản phim Tết"));
        // The tab strip shows that tab.
        assertEquals(texts.toString(), "Thể thao", texts.get(0));
    }

    @Test
    public void offlineStartSaysThereIsNoNetwork() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees a device without a connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityMain main = host.launchMain();
        // The notice shows for a few seconds.
        assertTrue(host.settle(10_000, () -> AppHost.visibleTexts(main.getWindow().getDecorView()).contains("Không có kết nối mạng")));
        // No splash waits for a feed that cannot come.
        assertTrue(host.top() == main);
    }
}
