/*
 * Loads typefaces for font provider requests and caches them by request identifier and style.
 * fetchTypeface does the work: a cache lookup, then fetchFonts, a status check, and typeface
 * creation, caching only successes. The async path keeps one in-flight fetch per key, queuing
 * later callers in pendingRequests under lock and delivering the single result to all of them; the
 * sync path fetches on the calling thread or through the shared executor with a timeout. Every
 * outcome goes through CallbackDispatcher, and a typeface that is available at once is also
 * returned.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.collection.LruCache;
import androidx.collection.SimpleArrayMap;
import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Consumer;

class TypefaceLoader {
    private static final ExecutorService executor = FontRequestExecutor.createDefaultExecutor("fonts-androidx", 10, 10000);
    /**
     * Guards pendingRequests, which the requesting threads and the fetch-completion callback both
     * touch.
     */
    static final Object lock = new Object();
    /**
     * A key is present exactly while a fetch for it is in flight; its list holds every caller
     * waiting on that fetch.
     */
    static final SimpleArrayMap<String, ArrayList<Consumer<LoadResult>>> pendingRequests = new SimpleArrayMap<>();
    /**
     * Holds at most 16 typefaces, keyed as built by createCacheKey.
     */
    static final LruCache<String, Typeface> typefaceCache = new LruCache<>(16);

    /**
     * A non-zero statusCode comes with a null typeface; the Typeface constructor always means
     * success.
     */
    static final class LoadResult {

        final int statusCode;
        final Typeface typeface;

        LoadResult(int i) {
            this.typeface = null;
            this.statusCode = i;
        }

        @SuppressLint("WrongConstant")
        LoadResult(Typeface typeface) {
            this.typeface = typeface;
            this.statusCode = 0;
        }

        @SuppressLint("WrongConstant")
        boolean isSuccess() {
            return this.statusCode == 0;
        }
    }

    /**
     * Identifier and style joined by a dash, for example identifier "name=Roboto" with style 1
     * gives "name=Roboto-1".
     */
    private static String createCacheKey(FontRequest request, int style) {
        StringBuilder sb = new StringBuilder();
        sb.append(request.getIdentifier());
        sb.append("-");
        sb.append(style);
        return sb.toString();
    }

    @SuppressLint("WrongConstant")
    private static int getResultCode(FontsContractCompat.FontFamilyResult result) {
        if (result.getStatusCode() != 0) {
            return result.getStatusCode() != 1 ? -3 : -2;
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts != null && fonts.length != 0) {
            for (FontsContractCompat.FontInfo fontEntry : fonts) {
                int resultCode = fontEntry.getResultCode();
                if (resultCode != 0) {
                    if (resultCode < 0) {
                        return -3;
                    }
                    return resultCode;
                }
            }
            return 0;
        }
        return 1;
    }

    /**
     * Checks the cache again because the fetch can run after another request has filled it;
     * failures are not cached, so the next call retries.
     */
    static LoadResult fetchTypeface(String cacheKey, Context context, FontRequest request, int style) {
        Typeface cached = typefaceCache.get(cacheKey);
        if (cached != null) {
            return new LoadResult(cached);
        }
        try {
            FontsContractCompat.FontFamilyResult familyResult = FontsContractCompat.fetchFonts(context, null, request);
            int resultCode = getResultCode(familyResult);
            if (resultCode != 0) {
                return new LoadResult(resultCode);
            }
            Typeface typeface = TypefaceCompat.createFromFontInfo(context, null, familyResult.getFonts(), style);
            if (typeface != null) {
                typefaceCache.put(cacheKey, typeface);
                return new LoadResult(typeface);
            }
            return new LoadResult(-3);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing provider package gives -1.
            return new LoadResult(-1);
        }
    }

    /**
     * Returns the typeface only on a cache hit; otherwise it returns null and the result arrives
     * later through the dispatcher.
     */
    static Typeface getTypefaceAsync(final Context context, final FontRequest request, final int i, Executor requestExecutor, final CallbackDispatcher callbackDispatcher) {
        final String cacheKey = createCacheKey(request, i);
        Typeface cached = typefaceCache.get(cacheKey);
        if (cached != null) {
            callbackDispatcher.dispatchResult(new LoadResult(cached));
            return cached;
        }
        Consumer<LoadResult> dispatchConsumer = new Consumer<LoadResult>() {
            @Override
            public void accept(LoadResult loadResult) {
                callbackDispatcher.dispatchResult(loadResult);
            }
        };
        // Only the first caller for a key creates the pending list and starts a fetch; later
        // callers just join it.
        synchronized (lock) {
            ArrayList<Consumer<LoadResult>> waiting = pendingRequests.get(cacheKey);
            if (waiting != null) {
                // A request for the same key is already running; wait for its result
                waiting.add(dispatchConsumer);
                return null;
            }
            ArrayList<Consumer<LoadResult>> newWaiting = new ArrayList<>();
            newWaiting.add(dispatchConsumer);
            pendingRequests.put(cacheKey, newWaiting);
        }
        Callable<LoadResult> fetchCall = new Callable<LoadResult>() {
            @Override
            public LoadResult call() {
                return TypefaceLoader.fetchTypeface(cacheKey, context, request, i);
            }
        };
        // Uses the shared executor unless the caller supplies one.
        FontRequestExecutor.execute(requestExecutor == null ? executor : requestExecutor, fetchCall, new Consumer<LoadResult>() {
            @Override
            public void accept(LoadResult loadResult) {
                ArrayList<Consumer<LoadResult>> waiting;
                synchronized (TypefaceLoader.lock) {
                    waiting = TypefaceLoader.pendingRequests.get(cacheKey);
                    // A missing list means the waiters for this key were already served.
                    if (waiting == null) {
                        return;
                    }
                    TypefaceLoader.pendingRequests.remove(cacheKey);
                }
                // Callbacks run outside the lock
                for (int j = 0; j < waiting.size(); j++) {
                    waiting.get(j).accept(loadResult);
                }
            }
        });
        return null;
    }

    /**
     * timeout -1 means fetch on the calling thread; any other value runs the fetch on the shared
     * executor, waiting up to that timeout.
     */
    static Typeface getTypefaceSync(final Context context, final FontRequest request, CallbackDispatcher callbackDispatcher, final int i, int timeout) {
        final String cacheKey = createCacheKey(request, i);
        Typeface cached = typefaceCache.get(cacheKey);
        if (cached != null) {
            callbackDispatcher.dispatchResult(new LoadResult(cached));
            return cached;
        } else if (timeout == -1) {
            LoadResult fetchResult = fetchTypeface(cacheKey, context, request, i);
            callbackDispatcher.dispatchResult(fetchResult);
            return fetchResult.typeface;
        } else {
            Callable<LoadResult> fetchCall = new Callable<LoadResult>() {
                @Override
                public LoadResult call() {
                    return TypefaceLoader.fetchTypeface(cacheKey, context, request, i);
                }
            };
            try {
                LoadResult loadResult = FontRequestExecutor.submit(executor, fetchCall, timeout);
                callbackDispatcher.dispatchResult(loadResult);
                return loadResult.typeface;
            } catch (InterruptedException e) {
                // An interrupted wait is reported as -3 and returns null.
                callbackDispatcher.dispatchResult(new LoadResult(-3));
                return null;
            }
        }
    }
}
