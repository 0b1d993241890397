/*
 * Stores the auto-play mode as one int in a private preferences file named "video_settings". Three
 * setters write modes 0, 1 and 2, and three checks compare the stored value against one mode each.
 * A missing key reads as all connections. The preferences object is cached in a static field on
 * first use.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoSettings {
    public static final int AUTO_PLAY_DISABLE = 0;
    public static final int AUTO_PLAY_ONLY_WIFI = 1;
    public static final int AUTO_PLAY_ALL_CONNECTION = 2;

    private static final String KEY_AUTO_PLAY = "key_auto_play";

    /**
     * Set from the first context passed in; later contexts are not used to look it up again.
     */
    private static SharedPreferences sharedPreferences;

    private static void initSharedPreferences(Context context) {
        if (sharedPreferences == null)
            sharedPreferences = context.getSharedPreferences("video_settings", Context.MODE_PRIVATE);
    }

    public static void autoPlayAllConnection(Context context) {
        initSharedPreferences(context);
        // apply() writes asynchronously, but reads through the same object see the new value at
        // once.
        sharedPreferences.edit().putInt(KEY_AUTO_PLAY, AUTO_PLAY_ALL_CONNECTION).apply();
    }

    public static void autoPlayDisable(Context context) {
        initSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_AUTO_PLAY, AUTO_PLAY_DISABLE).apply();
    }

    public static void autoPlayOnlyWifi(Context context) {
        initSharedPreferences(context);
        sharedPreferences.edit().putInt(KEY_AUTO_PLAY, AUTO_PLAY_ONLY_WIFI).apply();
    }

    public static boolean isAutoPlayDisabled(Context context) {
        initSharedPreferences(context);
        // Because of the ALL_CONNECTION default, with nothing stored only
        // isAutoPlayEnabledAllConnection returns true.
        return sharedPreferences.getInt(KEY_AUTO_PLAY, AUTO_PLAY_ALL_CONNECTION) == AUTO_PLAY_DISABLE;
    }

    public static boolean isAutoPlayEnabledAllConnection(Context context) {
        initSharedPreferences(context);
        return sharedPreferences.getInt(KEY_AUTO_PLAY, AUTO_PLAY_ALL_CONNECTION) == AUTO_PLAY_ALL_CONNECTION;
    }

    public static boolean isAutoPlayEnabledOnlyWifi(Context context) {
        initSharedPreferences(context);
        return sharedPreferences.getInt(KEY_AUTO_PLAY, AUTO_PLAY_ALL_CONNECTION) == AUTO_PLAY_ONLY_WIFI;
    }

}
