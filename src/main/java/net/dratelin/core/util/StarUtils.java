/*
 * Keeps starred items as Gson JSON strings in the SharedPreferences file "my_stars", one entry per
 * star under the key "star_" plus its id. saveStar adds an entry only when its key is absent.
 * deleteStar, getStar and isExistedStar look up that key. getIds, getNames and getStars read back
 * every entry: the first two join one field with commas, and the last returns the parsed objects
 * in an array. The stored entries impose no order, so each read follows the map's iteration order.
 * Every method prints and swallows exceptions and returns an empty or default value on failure.
 */
package net.dratelin.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import net.dratelin.core.model.Star;

public class StarUtils {

    /**
     * This is the name of the preferences file, not the key of an entry.
     */
    private static final String KEY = "my_stars";

    public static void deleteStar(Context context, int starId) {
        try {
            SharedPreferences sps = getSharedPreferences(context);

            String key = "star_" + starId;

            if (sps.contains(key)) {
                sps.edit().remove(key).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getIds(Context context) {
        String ids = "";

        try {
            SharedPreferences sps = getSharedPreferences(context);

            Map<String, ?> map = sps.getAll();

            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String json = sps.getString(entry.getKey(), null);

                if (json != null) {
                    Star star = AppUtils.GSON.fromJson(json, Star.class);

                    // Each id is followed by a comma and the last comma is trimmed below: ids 3
                    // and 7 give "3,7," and then "3,7". With no stars the result stays "".
                    ids += star.id + ",";
                }
            }

            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ids;
    }

    public static String getNames(Context context) {
        String names = "";

        try {
            SharedPreferences sps = getSharedPreferences(context);

            Map<String, ?> map = sps.getAll();

            for (Map.Entry<String, ?> entry : map.entrySet()) {
                String json = sps.getString(entry.getKey(), null);

                if (json != null) {
                    Star star = AppUtils.GSON.fromJson(json, Star.class);

                    // A star with a null name adds the text "null". A comma inside a name cannot
                    // be told apart from the separator.
                    names += star.name + ",";
                }
            }

            if (names.length() > 0) {
                names = names.substring(0, names.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return names;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no entry exists for the id or when reading or parsing fails.
     */
    public static Star getStar(Context context, int starId) {
        try {
            SharedPreferences sps = getSharedPreferences(context);

            String key = "star_" + starId;

            String json = sps.getString(key, null);

            if (json != null) {
                return AppUtils.GSON.fromJson(json, Star.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static Star[] getStars(Context context) {
        Star[] stars;

        try {
            SharedPreferences sps = getSharedPreferences(context);

            Map<String, ?> map = sps.getAll();

            // The array is sized to all entries. The position advances even when json is null, so
            // such a slot stays null instead of being filled by the next star.
            stars = new Star[map.size()];

            int position = 0;

            for (Map.Entry<String, ?> e : map.entrySet()) {
                String json = sps.getString(e.getKey(), null);

                if (json != null) {
                    stars[position] = AppUtils.GSON.fromJson(json, Star.class);
                }

                position++;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure part way through discards the stars already parsed and returns an empty
            // array.
            stars = new Star[0];
        }

        return stars;
    }

    public static boolean isExistedStar(Context context, int starId) {
        boolean value = false;

        try {
            SharedPreferences sps = getSharedPreferences(context);

            String key = "star_" + starId;

            value = sps.contains(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void saveStar(Context context, Star star) {
        try {
            // The timestamp is set before the existence check, so the caller's Star is changed
            // even when nothing is stored.
            star.saveTime = System.currentTimeMillis();

            SharedPreferences sps = getSharedPreferences(context);

            String key = "star_" + star.id;

            if (!sps.contains(key)) {
                sps.edit().putString(key, AppUtils.GSON.toJson(star)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
