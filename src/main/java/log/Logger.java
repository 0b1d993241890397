/*
 * Singleton that writes debug messages under the "Http" tag.
 */
package log;

import android.util.Log;

/**
 * Debug log for the http helpers.
 */
public final class Logger {
    private static final String TAG = "Http";
    private static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        // String.valueOf turns a null message into "null" before it reaches Log.d.
        Log.d(TAG, String.valueOf(message));
    }
}
