/*
 * Builds a Glide cache-signature Key from the app's versionCode and keeps one per package name.
 * When the package info can't be read, a random UUID is used in place of the versionCode. getAppId
 * reads the concurrent map first and builds a key only on a miss; putIfAbsent then makes every
 * concurrent caller end up with the one stored instance.
 */
package app.identity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Holds one Key per package name for the life of the process.
 */
public final class AppIdCache {
    private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();

    private static PackageInfo fetchPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
            new StringBuilder().append("Cannot resolve info for").append(context.getPackageName());
            return null;
        }
    }

    private static String buildVersionId(PackageInfo packageInfo) {
        // With the UUID fallback the key changes on every process start, but caching keeps it
        // fixed within a run.
        return packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
    }

    public static Key getAppId(Context context) {
        String key = context.getPackageName();
        Key id = cache.get(key);
        if (id == null) {
            Key newId = createAppId(context);
            // If two threads miss together, both build a key; putIfAbsent stores only the first
            // and returns it to the second, which drops its own.
            id = cache.putIfAbsent(key, newId);
            if (id == null) {
                id = newId;
            }
        }
        return id;
    }

    private static Key createAppId(Context context) {
        String id = buildVersionId(fetchPackageInfo(context));
        return new ObjectKey(id);
    }
}
