package app.home;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The ad filter config the start fetches from the ad server: its include and exclude lists
 * decide which ad slots show.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AdsConfigTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aServedIncludeListLeavesTheHomeMastheadOut() throws Exception {
        // A masthead slot for home, as remote config gave it before and gives it still.
        String masthead = "{\"base\":\"/1234/%s/%s/%s\",\"base_ov\":\"/1234/ov/%s/%s/%s\","
                + "\"zones\":[{\"id\":1,\"txt\":\"App\",\"active\":1,\"masthead_size\":[[320,100]]}],"
                + "\"masthead_banners\":[{\"id\":1002835,\"txt\":\"Home\",\"spt\":[1]}]}";
        host.app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString("android_masthead_ads", masthead).commit();
        host.server.data().getAsJsonObject("config").addProperty("android_masthead_ads", masthead);
        host.server.data().getAsJsonObject("ads_config").getAsJsonObject("app").getAsJsonObject("dratelin")
                .getAsJsonArray("include").add("/home");
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);
        assertEquals(1, host.server.hits("/delivery/dfp/app-ads.json"));

        // Back on the top stories, the page decides on its masthead (as in HomeAdsTest).
        ViewPager pager = main.findViewById(ViewIds.VIEW_PAGER);
        pager.setCurrentItem(1);
        host.settle(1_000, () -> false);
        pager.setCurrentItem(0);
        host.settleScreen(main, 10_000);

        // The include list names the home slot and no exclude list spares it: no ad view is added.
        assertEquals(0, ((FrameLayout) main.findViewById(ViewIds.AD_CONTAINER)).getChildCount());
    }
}
