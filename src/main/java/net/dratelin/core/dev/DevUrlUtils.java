/*
 * Keeps a developer URL prefix, an on/off usage switch and optional web credentials in a private
 * SharedPreferences file. When the switch is on, it rewrites app URLs with the prefix.
 * getConfigUrl reads both the switch and the prefix, while credentials are returned only while a
 * prefix is stored.
 */
package net.dratelin.core.dev;

import android.content.Context;
import android.content.SharedPreferences;

import net.dratelin.core.dev.model.WebAuthen;
import net.dratelin.core.util.AppUtils;

public class DevUrlUtils {

    private static final String KEY_STORE = "dev_url";
    private static final String KEY_AUTH = "auth";
    private static final String KEY_USAGE = "usage";

    public static String get(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getString(KEY_STORE, null);
    }

    public static WebAuthen getAuthentication(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // Credentials are tied to the prefix: with no prefix stored, null is returned even if auth
        // JSON is still present.
        if (sharedPreferences.getString(KEY_STORE, null) != null) {
            String value = sharedPreferences.getString(KEY_AUTH, null);
            if (value != null) {
                return AppUtils.GSON.fromJson(value, WebAuthen.class);
            }
        }
        return null;
    }

    public static String getConfigUrl(Context context, String url) {
        if (isUsage(context)) {
            String developerUrl = get(context);
            if (developerUrl != null && url != null && !url.contains(developerUrl)) {
                return url.replace("://", "://" + developerUrl);
            }
        }
        return url;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    public static boolean isUsage(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        return sharedPreferences.getBoolean(KEY_USAGE, false);
    }

    /**
     * A null url clears the prefix and the credentials together but keeps the usage flag.
     */
    public static void set(Context context, String url) {
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        (url != null
                ? editor.putString(KEY_STORE, url)
                : editor.remove(KEY_STORE).remove(KEY_AUTH))
                .apply();
    }

    public static void setAuthentication(Context context, WebAuthen webAuthen) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        // A null argument is ignored, so credentials are cleared only through set(context, null).
        if (webAuthen != null) {
            sharedPreferences.edit().putString(KEY_AUTH, AppUtils.GSON.toJson(webAuthen)).apply();
        }
    }

    public static void setUsage(Context context, boolean isUsage) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        sharedPreferences.edit().putBoolean(KEY_USAGE, isUsage).apply();
    }

}
