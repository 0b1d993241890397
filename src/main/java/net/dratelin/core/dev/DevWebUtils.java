/*
 * Stores a list of category ids as a JSON string array and uses it to decide whether a category
 * may be viewed in-app on a debug device. The list is written with org.json's JSONArray and read
 * back with Gson into a String array.
 */
package net.dratelin.core.dev;

import android.content.Context;
import android.content.SharedPreferences;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.AppConfig;
import net.dratelin.core.model.Category;
import net.dratelin.core.util.AppUtils;

import org.json.JSONArray;

public class DevWebUtils {

    private static final String KEY_STORE = "dev_web";

    /**
     * Returns an empty array, never null, when nothing is stored.
     */
    public static String[] get(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        String string = sharedPreferences.getString(KEY_STORE, null);
        return string != null ? AppUtils.GSON.fromJson(string, String[].class) : new String[0];
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    /**
     * True only when an AppConfig exists, it marks this device as a debug device, and the stored
     * list holds either "1002835" or the top-level id of categoryId as a decimal string. For
     * example, a top-level id of 42 matches the entry "42".
     */
    public static boolean isViewApp(Context context, int categoryId) {
        AppConfig appConfig = DynamicConfig.getAppConfig(context);
        if (appConfig != null) {
            boolean isDebugDevice = appConfig.isDebugDevice(context);
            if (isDebugDevice) {
                String[] devWebs = get(context);
                for (String what : devWebs) {
                    if (what.equals("1002835")) {
                        return true;
                    }
                    if (what.equals(Category.getTopLevelId(context, categoryId) + "")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static void set(Context context, String[] categoryNames) {
        // A null array leaves the stored list unchanged; an empty array stores "[]".
        if (categoryNames != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            JSONArray jsonArray = new JSONArray();
            for (String name : categoryNames) {
                jsonArray.put(name);
            }
            sharedPreferences.edit().putString(KEY_STORE, jsonArray.toString()).apply();
        }
    }
}
