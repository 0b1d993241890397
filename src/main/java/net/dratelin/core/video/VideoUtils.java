/*
 * Static helpers for video playback state kept in the "video_utils" SharedPreferences: per-video
 * resume positions under "pos_" keys, a stored "current_time" value, a first-time flag, and the
 * caption and mute settings. They also decide whether auto-play is allowed and format milliseconds
 * as clock text. Mute is cached in a static field: initValues loads it, setMute updates both the
 * field and the preferences, and isMute reads only the field, which starts as true. Each
 * preference helper returns its default, or does nothing, when the context is null or the
 * preferences cannot be opened.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.util.AppUtils;

public class VideoUtils {

    private static final String KEY_VOLUME = "key_volume";
    private static final String KEY_CAPTION = "key_caption";

    /**
     * Reused by every stringToTime call; the builder is cleared before each format, so the
     * returned String is built fresh each time.
     */
    private static StringBuilder formatBuilder;
    private static Formatter formatter;
    private static boolean mute = true;

    /**
     * Removes only keys that start with "pos_", so the caption, mute, duration and first-time
     * values stay.
     */
    public static void clearAllPosition(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) return;
        Map<String, ?> prefsMap = prefs.getAll();
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, ?> entry : prefsMap.entrySet()) {
            String key = entry.getKey();
            if (key.startsWith("pos_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public static long getDuration(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null)
            return prefs.getLong("current_time", 0);
        return 0;
    }

    public static boolean getFirstTimes(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) return false;
        return prefs.getBoolean("time", false);
    }

    public static long getPosition(Context context, int videoId) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) return 0;
        long position = prefs.getLong("pos_" + videoId, 0);
        // positions under one second count as no saved position
        if (position < 1000) position = 0;
        return position;
    }

    /**
     * Returns null for a null context or when opening the preferences throws; every caller checks
     * for that null.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) return null;
        try {
            return context.getSharedPreferences("video_utils", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void initValues(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Without usable preferences, the cached mute value stays as it was.
        if (prefs != null) mute = prefs.getBoolean(KEY_VOLUME, true);
    }

    public static boolean isAutoPlayEnabled(Context context) {
        try {
            // Auto-play needs the battery check to pass and the setting not to be disabled; after
            // that it is allowed on any connection if that option is on, otherwise only when the
            // network type is not "mobile"; any exception gives false.
            boolean is = BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(context);
            if (is) {
                if (VideoSettings.isAutoPlayEnabledAllConnection(context)) return true;
                String networkType = AppUtils.getNetworkType(context);
                return !networkType.equals("mobile");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isCaptionEnabled(Context context) {
        SharedPreferences prefs = getSharedPreferences(context);
        // Captions count as enabled when nothing is stored and also when the preferences cannot be
        // opened.
        return prefs == null || prefs.getBoolean(KEY_CAPTION, true);
    }

    public static boolean isMute() {
        return mute;
    }

    public static void saveDuration(Context context, long duration) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            prefs.edit().putLong("current_time", duration).apply();
        }
    }

    public static void saveFirstTimes(Context context, boolean time) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean("time", time).apply();
        }
    }

    public static void savePosition(Context context, int videoId, long position) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs == null) return;
        SharedPreferences.Editor editor = prefs.edit();
        // A position of 0 deletes the key instead of storing 0; getPosition returns 0 for a
        // missing key, so both cases read back the same.
        if (position == 0) {
            editor.remove("pos_" + videoId);
        } else {
            editor.putLong("pos_" + videoId, position);
        }
        editor.apply();
    }

    public static void setEnableCaption(Context context, boolean enable) {
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null)
            prefs.edit().putBoolean(KEY_CAPTION, enable).apply();
    }

    public static void setMute(Context context, boolean mute) {
        VideoUtils.mute = mute;
        SharedPreferences prefs = getSharedPreferences(context);
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_VOLUME, mute).apply();
        }
    }

    public static String stringToTime(int timeMs) {
        if (formatBuilder == null) formatBuilder = new StringBuilder();
        if (formatter == null) formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Example: 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, formatted as
        // "1:02:05"; 65000 ms has no hours and gives "01:05".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The formatter appends to this builder, so without clearing it each result would carry
        // the earlier text in front.
        formatBuilder.setLength(0);
        return (hours > 0 ?
                formatter.format("%d:%02d:%02d", hours, minutes, seconds) :
                formatter.format("%02d:%02d", minutes, seconds)).toString();
    }

}
