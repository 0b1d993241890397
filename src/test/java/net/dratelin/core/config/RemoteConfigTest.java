/*
 * Checks that a config value changed on the test server reaches the app and its screens. The test
 * edits the server data before launch, waits for the value to land in the dynamic_config
 * preferences, and confirms the config endpoint was called once. It then opens settings and looks
 * for the new text in the settings list. Each test gets a fresh host for a returning user, stopped
 * afterwards.
 */
package net.dratelin.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.List;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.extra.activity.ActivitySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The loading screen refreshes the remote config from the config server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class RemoteConfigTest {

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
    public void aValueChangedOnTheServerShowsAfterTheRefresh() throws Exception {
        // The edit happens before the main screen launches, so the app's first config request
        // already gets the changed title.
        host.server.data().getAsJsonObject("config").getAsJsonObject("android_footer_config_1")
                .addProperty("title_1", "Đường dây nóng 24/7");
        ActivityMain main = host.launchMain();
        // The stored footer entry holds more than the title, so the check only looks for 24/7
        // inside it. A missing key gives the empty default and keeps the condition false.
        assertTrue(host.settle(10_000, () -> host.app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE)
                .getString("android_footer_config_1", "").contains("24/7")));
        // A count other than one would mean the launch fetched the config more than once, or not
        // at all.
        assertEquals(1, host.server.hits("/api/config"));
        host.settleScreen(main, 30_000);

        main.findViewById(R.id.SETTINGS_BUTTON).performClick();
        host.settle(5_000, () -> host.running(ActivitySetting.class) != null);
        ActivitySetting setting = host.running(ActivitySetting.class);
        host.settleScreen(setting, 10_000);
        // Only texts shown inside the settings list count, so a match elsewhere on the screen does
        // not pass.
        List<String> texts = AppHost.visibleTexts(setting.findViewById(R.id.lvSetting));
        assertTrue(texts.toString(), texts.contains("Đường dây nóng 24/7"));
    }
}
