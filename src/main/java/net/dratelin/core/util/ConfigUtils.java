/*
 * Reads and writes the app's user settings as booleans in one private preferences file, each under
 * its own key. A key that was never written gives its default: night mode and the tag code overlay
 * start off, and notifications start on.
 */
package net.dratelin.core.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's switches (night mode, notifications, the Google tag code overlay) and the first-open
 * flag, kept in the "app_config" preferences file.
 */
public final class ConfigUtils {

    private static final String KEY = "app_config";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_NOTIFICATION = "notification";
    private static final String KEY_SHOW_TAG_CODE_GOOGLE = "show_tag_code_google";
    private static final String KEY_FIRST_OPEN = "first_open";
    private static final String KEY_PRIVATE_IMAGE = "";

    private ConfigUtils() {
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    public static boolean isNightMode(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_NIGHT_MODE, false);
    }

    /**
     * apply writes to disk asynchronously, but a following isNightMode in the same process already
     * sees the new value.
     */
    public static void setNightMode(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_NIGHT_MODE, value).apply();
    }

    /**
     * The default is true, so notifications stay on until the user turns them off.
     */
    public static boolean isNotification(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_NOTIFICATION, true);
    }

    public static void setNotification(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_NOTIFICATION, value).apply();
    }

    public static boolean isShowTagCodeGoogle(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_SHOW_TAG_CODE_GOOGLE, false);
    }

    public static void setShowTagCodeGoogle(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(KEY_SHOW_TAG_CODE_GOOGLE, value).apply();
    }

    /**
     * True only the first time it is asked after installation.
     */
    public static boolean isFirstOpen(Context context) {
        SharedPreferences sps = getSharedPreferences(context);
        boolean first = sps.getBoolean(KEY_FIRST_OPEN, true);
        if (first) {
            // apply updates the in-memory preferences at once, so a second call in the same
            // process already returns false.
            sps.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
        }
        return first;
    }

    /**
     * Signing key of the image proxy; the app ships none.
     */
    public static String getKeyPrivateImage() {
        return KEY_PRIVATE_IMAGE;
    }
}
