/*
 * Caches three identifiers in the private eclick_tracking_manager preferences: the package name, a
 * device id and the screen size. Each getter reads its key, computes and stores the value only
 * when the key is absent, and returns the stored value on every later call. A later change, such
 * as a new screen size, is therefore never picked up.
 */
package net.dratelin.core.eclick;

import android.content.Context;
import android.content.SharedPreferences;

import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;

public class DataManager {

    private static final String KEY_APP_ID          = "app_id";
    private static final String KEY_DEVICE_ID       = "device_id";
    private static final String KEY_RESOLUTION_ID   = "screen_resolution";

    public static String getAppId(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        String value = pref.getString(KEY_APP_ID, null);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the return does not wait for the write.
        if (value == null) {
            value = context.getPackageName();
            pref.edit()
                .putString(KEY_APP_ID, value)
                .apply();
        }
        return value;
    }

    public static String getDeviceId(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        String value = pref.getString(KEY_DEVICE_ID, null);
        if (value == null) {
            // If DeviceUtils returns null, putString with null acts as a remove, so the id is
            // computed again on the next call.
            value = DeviceUtils.getDeviceId(context);
            pref.edit()
                .putString(KEY_DEVICE_ID, value)
                .apply();
        }
        return value;
    }

    public static String getScreenResolution(Context context) {
        SharedPreferences pref = getSharedPreferences(context);
        String value = pref.getString(KEY_RESOLUTION_ID, null);
        if (value == null) {
            // For example, a width of 1080 and a height of 1920 give "1080x1920".
            value = AppUtils.getScreenWidth() + "x" + AppUtils.getScreenHeight();
            pref.edit()
                .putString(KEY_RESOLUTION_ID, value)
                .apply();
        }
        return value;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("eclick_tracking_manager", Context.MODE_PRIVATE);
    }

}
