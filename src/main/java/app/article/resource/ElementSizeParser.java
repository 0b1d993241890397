package app.article.resource;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Per-URL cache of measured image heights (px), kept in memory and in SharedPreferences so an image
 * row gets its height before the bitmap loads. An unknown URL reads as -2 (WRAP_CONTENT).
 */
public final class ElementSizeParser {

    public static final int UNKNOWN = -2;

    private static final String PREFS = "element_sizes";
    private static final Map<String, Integer> heights = new HashMap<>();

    public static int calculateHeight(Context context, String url) {
        if (url == null) return UNKNOWN;
        synchronized (heights) {
            Integer height = heights.get(url);
            if (height == null && context != null) {
                height = prefs(context).getInt(url, UNKNOWN);
                heights.put(url, height);
            }
            return height != null ? height : UNKNOWN;
        }
    }

    /**
     * Heights of 0 or less (a view not yet measured) are not stored.
     */
    public static void applyHeight(Context context, String url, int height) {
        if (url == null || height <= 0) return;
        synchronized (heights) {
            Integer old = heights.put(url, height);
            if (old != null && old == height) return;
        }
        if (context != null) prefs(context).edit().putInt(url, height).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
