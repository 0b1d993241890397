/*
 * Stores a single weather location as Gson JSON under one fixed key in its own SharedPreferences
 * file. Each save replaces the previous value.
 */
package net.dratelin.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.dratelin.core.model.LocationAuto;

public class WidgetUtils {

    private static final String KEY_STORAGE = "key_storage_widget";
    private static final String KEY_WEATHER_LOCATION = "key_weather_location";

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the context is null, when nothing has been saved, or when reading or
     * parsing fails.
     */
    public static LocationAuto getWeatherLocation(Context context) {
        if (context == null) {
            return null;
        }

        LocationAuto location = null;

        try {
            String json = getSharedPreferences(context).getString(KEY_WEATHER_LOCATION, null);

            if (json != null) {
                location = AppUtils.GSON.fromJson(json, LocationAuto.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return location;
    }

    public static void saveWeatherLocation(Context context, LocationAuto location) {
        // A null context or location is ignored, so the earlier saved location is kept.
        if (location == null || context == null) {
            return;
        }

        try {
            getSharedPreferences(context).edit().putString(KEY_WEATHER_LOCATION, AppUtils.GSON.toJson(location)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
