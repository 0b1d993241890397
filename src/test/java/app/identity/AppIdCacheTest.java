/*
 * AppIdCache.getAppId returns a Glide Key for a context's package and hands back the same instance
 * on each later call for that package. The installed package maps to its version code. An unknown
 * package gets an id that differs from it.
 */
package app.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.ContextWrapper;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One id per package for the process: the version code, or a random id when the package is
 * unknown.
 */
@RunWith(RobolectricTestRunner.class)
public class AppIdCacheTest {

    @Test
    public void givesOneIdPerPackage() {
        Context context = RuntimeEnvironment.getApplication();
        Key id = AppIdCache.getAppId(context);
        // The test application's version code is 1, wrapped in an ObjectKey.
        assertEquals(new ObjectKey("1"), id);
        // assertSame checks that the cached instance comes back, not merely an equal one.
        assertSame(id, AppIdCache.getAppId(context));

        // The wrapper keeps the real context but reports a package name that is not installed.
        Context unknown = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return "net.dratelin.absent";
            }
        };
        Key random = AppIdCache.getAppId(unknown);
        assertNotEquals(id, random);
        assertSame(random, AppIdCache.getAppId(unknown));
    }
}
