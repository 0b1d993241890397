package app.fensatix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Once enabled, an object whose failure was caught is remembered as shielded.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashGuardTest {

    @Test
    public void remembersFailedObjectsOnlyWhenEnabled() {
        // Reporting needs an initialised Facebook SDK, which this app never starts.
        FacebookSdk.setAutoLogAppEventsEnabled(false);
        Object task = new Object();
        CrashGuard.catchAndReport(new IllegalStateException("lỗi"), task);
        assertFalse(CrashGuard.isShielded(task));

        CrashGuard.enable();
        CrashGuard.catchAndReport(new IllegalStateException("lỗi"), task);
        assertTrue(CrashGuard.isShielded(task));
        assertFalse(CrashGuard.isShielded(new Object()));
    }
}
