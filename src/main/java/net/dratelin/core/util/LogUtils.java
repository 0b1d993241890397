package net.dratelin.core.util;

import android.util.Log;

/**
 * Error log that is written only in debug mode.
 */
public final class LogUtils {

    private static final String TAG = "DrateLin";

    private LogUtils() {
    }

    public static void error(String message) {
        error(TAG, message);
    }

    public static void error(String tag, String message) {
        if (AppUtils.isDebugMode()) {
            Log.e(tag, String.valueOf(message));
        }
    }
}
