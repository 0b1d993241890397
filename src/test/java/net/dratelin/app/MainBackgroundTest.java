package net.dratelin.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;

import net.dratelin.core.model.LocationAuto;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.util.WidgetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the main screen does in the background: keep the session alive, learn the location
 * for ad targeting and ask for the notification permission.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MainBackgroundTest {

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
    public void theSessionIsKeptAliveWhileTheAppRuns() throws Exception {
        host.loggedIn("fb-token-1002");
        String jwt = MyVnExpress.getUser(host.app).jwt_token;
        ActivityMain main = host.launchMain();
        host.settleScreen(main, 30_000);

        // The report comes every three minutes; the test shortens the period, then the user
        // leaves the app and comes back, which starts the reports again.
        ReflectionHelpers.setField(main, "onlineInterval", 200L);
        host.leaveAndReturn(main);
        // The server knows the session and gives a new token after each report.
        host.settle(10_000, () -> !jwt.equals(MyVnExpress.getUser(host.app).jwt_token));

        assertNotEquals(jwt, MyVnExpress.getUser(host.app).jwt_token);
        assertTrue(host.server.hits("/api/online") > 0);
    }

    @Test
    public void startLearnsTheLocationFromTheServer() throws Exception {
        ActivityMain main = host.launchMain();
        host.settle(10_000, () -> WidgetUtils.getWeatherLocation(main) != null);

        LocationAuto location = WidgetUtils.getWeatherLocation(main);
        assertNotNull(location);
        assertEquals("VN", location.country_code);
        assertEquals(1, host.server.hits("/api/location"));
    }

    @Test
    public void startAsksForTheNotificationPermissionWhenNotificationsAreOff() throws Exception {
        shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        ActivityMain main = host.launchMain();

        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(235, request.requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
    }
}
