package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.DrateLin;
import net.dratelin.core.eclick.view.DfpView;
import net.dratelin.item.view.AdBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Ad slots of the home screen: the masthead and the in-feed banner. The bundled ad
 * configs hold no slots, so each test gives one as remote config would; the ads never fill.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeAdsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** A config value as remote config saved it, and still gives it at the start's refresh. */
    private void remoteConfig(String key, String json) {
        host.app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit().putString(key, json).commit();
        host.server.data().getAsJsonObject("config").addProperty(key, json);
        DrateLin.removeDataStorage(key);
    }

    @Test
    public void mastheadSlotRequestsItsAdAndTheFeedStaysWhenNoneComes() throws Exception {
        remoteConfig("android_masthead_ads", "{\"base\":\"/1234/%s/%s/%s\",\"base_ov\":\"/1234/ov/%s/%s/%s\","
                + "\"zones\":[{\"id\":1,\"txt\":\"App\",\"active\":1,\"masthead_size\":[[320,100]]}],"
                + "\"masthead_banners\":[{\"id\":1002835,\"txt\":\"Home\",\"spt\":[1]}]}");
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);

        // The user swipes to the next category and back to the top stories, whose page then
        // loads the slot (the load at first show races the pager's first layout).
        ViewPager pager = main.findViewById(ViewIds.VIEW_PAGER);
        pager.setCurrentItem(1);
        host.settle(1_000, () -> false);
        pager.setCurrentItem(0);
        host.settleScreen(main, 10_000);

        // The header slot takes the width of the screen at 207:414 and holds the ad view.
        FrameLayout slot = main.findViewById(ViewIds.AD_CONTAINER);
        assertTrue(slot.isShown());
        assertEquals(slot.getWidth() * 207 / 414, slot.getHeight());
        DfpView ad = (DfpView) slot.getChildAt(0);
        assertNotNull(ad.getAdView());
        assertFalse(ad.isLoad());
        assertTrue(AppHost.visibleTexts(main.getWindow().getDecorView()).contains("Nổi bật"));
    }

    @Test
    public void inFeedBannerRowIsLabelledAndTheArticlesFollowWhenNoAdComes() throws Exception {
        remoteConfig("android_dfp_ids", "{\"list\":[{\"category_id\":[1002835],\"banners\":[{\"id\":1,"
                + "\"txt\":\"home_infeed\",\"base\":\"/1234/home_infeed\",\"base_ov\":\"/1234/home_infeed_ov\",\"size\":[300,250]}]}]}");
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);

        RecyclerView feed = main.findViewById(R.id.recyclerView);
        AdBannerView adRow = null;
        int adPosition = -1;
        for (int i = 0; i < feed.getAdapter().getItemCount() && adRow == null; i++) {
            feed.scrollToPosition(i);
            host.settle(100, () -> false);
            RecyclerView.ViewHolder row = feed.findViewHolderForAdapterPosition(i);
            if (row != null && row.itemView instanceof AdBannerView) {
                adRow = (AdBannerView) row.itemView;
                adPosition = i;
            }
        }
        assertNotNull(adRow);
        host.settle(1_000, () -> false);

        // The row after the fifth keeps its label and placeholder: no ad view was added.
        assertEquals(5, adPosition);
        assertEquals(List.of("Quảng cáo"), AppHost.visibleTexts(adRow));
        assertEquals(0, ((ViewGroup) adRow.findViewById(R.id.container)).getChildCount());
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.image).getVisibility());
        feed.scrollToPosition(adPosition + 1);
        host.settle(500, () -> false);
        assertNotNull(feed.findViewHolderForAdapterPosition(adPosition + 1));
    }
}
