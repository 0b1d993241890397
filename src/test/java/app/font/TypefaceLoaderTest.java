/*
 * Registers a fake font provider package with Robolectric's package manager and creates the
 * provider behind its authority. It then asks TypefaceLoader twice, asynchronously, for the same
 * font through a CallbackDispatcher bound to the main looper. The test idles the main looper until
 * both callbacks have run. It then checks that both got one and the same typeface and that the
 * provider was queried only once. A third request must return that typeface at once, from the
 * cache, still without a new query.
 */
package app.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.provider.FontsContractCompat.Columns;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Two requests for one font share a single fetch from the font provider, both callbacks get
 * the typeface on the main thread, and a later request is answered from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class TypefaceLoaderTest {

    /**
     * AUTHORITY and PACKAGE must agree across the ProviderInfo, the installed package and the
     * FontRequest. CERT must match both the package signature and the request's certificate list,
     * or the font fetch cannot resolve and verify the provider.
     */
    private static final String AUTHORITY = "net.dratelin.fonts";
    private static final String PACKAGE = "net.dratelin.fontprovider";
    private static final byte[] CERT = {1, 2, 3};

    /** Serves the app's Roboto for the query "name=Roboto". */
    public static final class FontProvider extends ContentProvider {
        /**
         * Static, so the test can read the count although Robolectric creates the provider
         * instance. Every query is counted, including one that matches no font.
         */
        static final AtomicInteger queries = new AtomicInteger();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            queries.incrementAndGet();
            // Answers with the FontsContractCompat columns the fetch reads. The single row
            // describes file id 1, ttc index 0, weight 400, not italic, with result OK.
            MatrixCursor cursor = new MatrixCursor(new String[]{Columns._ID, Columns.FILE_ID, Columns.TTC_INDEX,
                    Columns.VARIATION_SETTINGS, Columns.WEIGHT, Columns.ITALIC, Columns.RESULT_CODE});
            // Only the exact selection argument gets a row; any other query receives an empty
            // cursor.
            if ("name=Roboto".equals(args[0])) {
                cursor.addRow(new Object[]{1, 1, 0, null, 400, 0, Columns.RESULT_CODE_OK});
            }
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            // Copies the bundled asset into a cache file on every open, because
            // ParcelFileDescriptor.open needs a real File. An IO failure returns null instead of a
            // descriptor.
            try (InputStream in = getContext().getAssets().open("fonts/Roboto-Regular.ttf")) {
                File file = new File(getContext().getCacheDir(), "Roboto-Regular.ttf");
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (IOException e) {
                return null;
            }
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void loadsAFontOnceForConcurrentRequestsAndCachesIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The ProviderInfo and PackageInfo share one ApplicationInfo and the package carries CERT
        // as its signature, so the provider lookup sees a consistent installed package.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AUTHORITY;
        provider.packageName = PACKAGE;
        provider.name = FontProvider.class.getName();
        PackageInfo fonts = new PackageInfo();
        fonts.packageName = PACKAGE;
        fonts.applicationInfo = new ApplicationInfo();
        fonts.applicationInfo.packageName = PACKAGE;
        provider.applicationInfo = fonts.applicationInfo;
        fonts.providers = new ProviderInfo[]{provider};
        fonts.signatures = new Signature[]{new Signature(CERT)};
        shadowOf(context.getPackageManager()).installPackage(fonts);
        // Attaches a FontProvider instance under the same ProviderInfo, so queries to AUTHORITY
        // reach it and bump its counter.
        Robolectric.buildContentProvider(FontProvider.class).create(provider);

        FontRequest request = new FontRequest(AUTHORITY, PACKAGE, "name=Roboto", List.of(List.of(CERT)));
        List<Typeface> received = new ArrayList<>();
        // Every result is appended to received, with a failure recorded as null, so the list shows
        // how many callbacks ran and what each got; both are posted through a main-looper Handler.
        CallbackDispatcher dispatcher = new CallbackDispatcher(new FontsContractCompat.FontRequestCallback() {
            @Override
            public void onTypefaceRetrieved(Typeface typeface) {
                received.add(typeface);
            }

            @Override
            public void onTypefaceRequestFailed(int reason) {
                received.add(null);
            }
        }, new Handler(Looper.getMainLooper()));

        // Both calls return null because nothing is cached yet. The second arrives while the first
        // fetch is pending, and the single query counted below shows it joined that fetch.
        assertNull(TypefaceLoader.getTypefaceAsync(context, request, Typeface.NORMAL, null, dispatcher));
        assertNull(TypefaceLoader.getTypefaceAsync(context, request, Typeface.NORMAL, null, dispatcher));
        long deadline = System.currentTimeMillis() + 10_000;
        // Robolectric runs the main looper only when idled, so it is idled by hand to deliver
        // posted callbacks. The loop stops at two results or after 10 seconds, and the size
        // assertion then reports a timeout.
        while (received.size() < 2 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(2, received.size());
        assertNotNull(received.get(0));
        // Same object, not just equal: both callbacks were served from one fetch.
        assertSame(received.get(0), received.get(1));
        assertEquals(1, FontProvider.queries.get());
        // The synchronous return here is the cached typeface, and the unchanged count confirms no
        // second provider query.
        assertSame(received.get(0), TypefaceLoader.getTypefaceAsync(context, request, Typeface.NORMAL, null, dispatcher));
        assertEquals(1, FontProvider.queries.get());
    }
}
