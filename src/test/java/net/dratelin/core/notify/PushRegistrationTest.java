/*
 * Checks that the first launch registers the device for push with its token. Registration is seen
 * through a stored expire time and the server's record for this device id. The developer dialog
 * opened from settings must then show the same token. The host is started for a returning user
 * before each test and stopped after.
 */
package net.dratelin.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.Map;

import net.dratelin.app.ActivityMain;
import net.dratelin.app.AppHost;
import net.dratelin.app.R;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.extra.activity.ActivitySetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app registers the device for push at its start, with its push token, which the
 * developer dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushRegistrationTest {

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
    public void theStartRegistersTheDeviceWithItsTokenAndStoresTheTime() throws Exception {
        ActivityMain main = host.launchMain();
        // An expire time above zero marks a finished registration. Zero is the default when
        // nothing was stored.
        assertTrue(host.settle(10_000, () -> NotifyManager.getSharedPreferences(host.app).getLong("_expire_", 0) > 0));
        String token = NotifyManager.getToken(host.app);
        Map<String, String> registration = host.server.registration(DeviceUtils.getDeviceId(host.app));
        assertEquals(token, registration.get("token"));
        // The server sees the category list as 0 for this device.
        assertEquals("0", registration.get("categories"));
        assertTrue(token.length() > 0);

        host.settleScreen(main, 30_000);
        main.findViewById(R.id.SETTINGS_BUTTON).performClick();
        host.settle(5_000, () -> host.running(ActivitySetting.class) != null);
        ActivitySetting setting = host.running(ActivitySetting.class);
        host.settleScreen(setting, 10_000);
        // Five taps on this title open the developer dialog.
        for (int i = 0; i < 5; i++) {
            setting.findViewById(R.id.txtTitle2).performClick();
        }
        // A condition that is never true makes settle simply run for its full 500 ms, giving the
        // dialog time to appear.
        host.settle(500, () -> false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must show the token with a Token: prefix, matching the one sent to the
        // server.
        assertTrue(AppHost.visibleTexts(dialog.getWindow().getDecorView()).contains("Token: " + token));
    }
}
