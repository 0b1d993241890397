/*
 * Checks two developer switches kept per context. A host prefix rewrites config URLs only while
 * its use is switched on, and clearing the prefix also drops the stored authentication. A device
 * whose id is in the app config's devices list opens some category ids as app screens.
 */
package net.dratelin.core.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.dev.model.WebAuthen;
import net.dratelin.core.util.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The developer host prefix rewrites URLs while in use, and a debug device opens the listed
 * top-level categories as app screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DevUrlAndWebUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void developerPrefixRewritesUrls() {
        String url = "https://api.dratelin.net/home";
        DevUrlUtils.set(context, "dev-");
        // Setting a prefix alone does not rewrite yet: the URL comes back unchanged until usage is
        // switched on.
        assertEquals(url, DevUrlUtils.getConfigUrl(context, url));

        DevUrlUtils.setUsage(context, true);
        WebAuthen auth = new WebAuthen();
        auth.acc = "tester";
        DevUrlUtils.setAuthentication(context, auth);
        // With usage on, the prefix goes in front of the host, so api.dratelin.net becomes
        // dev-api.dratelin.net.
        assertEquals("https://dev-api.dratelin.net/home", DevUrlUtils.getConfigUrl(context, url));
        // A URL that already carries the prefix is returned as is, not prefixed a second time.
        assertEquals("https://dev-api.dratelin.net/home", DevUrlUtils.getConfigUrl(context, "https://dev-api.dratelin.net/home"));
        assertEquals("tester", DevUrlUtils.getAuthentication(context).acc);

        // A null prefix resets the state: the authentication reads back null and URLs are no
        // longer rewritten.
        DevUrlUtils.set(context, null);
        assertNull(DevUrlUtils.getAuthentication(context));
        assertEquals(url, DevUrlUtils.getConfigUrl(context, url));
    }

    @Test
    public void debugDeviceViewsListedCategoriesAsApp() {
        // Listing this device's own id in the app config makes it a debug device for the checks
        // below.
        DynamicConfig.getAppConfig(context).devices = new String[]{DeviceUtils.getDeviceId(context)};
        DevWebUtils.set(context, new String[]{"1002836"});

        assertEquals(1, DevWebUtils.get(context).length);
        // One stored id, 1002836, is enough for 1002906 to open as an app while 1003450 does not.
        // The rule linking these ids is left to DevWebUtils.
        assertTrue(DevWebUtils.isViewApp(context, 1002906));
        assertFalse(DevWebUtils.isViewApp(context, 1003450));
    }
}
