/*
 * Looks up Category objects by id and maps child category ids to parent ids, using three lazily
 * built static caches. getCategory flattens the category tree from DynamicConfig into a map keyed
 * by the id as a string. getTopCategory and getSubId read JSON resources that map a parent id to a
 * list of child ids. Once a cache is non-null it is kept for the life of the process, so later
 * config changes are not seen.
 */
package net.dratelin.core.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import net.dratelin.core.R;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.model.Category;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryUtils {
    private static HashMap<String, Category> cateMaps = null;
    private static HashMap<String, Integer> idMaps = null;
    private static HashMap<Integer, Integer> subCateIds = null;

    /**
     * Returns a new list on each call, filled from DynamicConfig.
     */
    public static ArrayList<Category> getCategories(Context context) {
        ArrayList<Category> categories = new ArrayList<>();
        // load dynamic data
        categories.addAll(DynamicConfig.getCategoriesConfig(context));

        return categories;
    }

    public static Category getCategory(Context context, int categoryId) {
        try {
            if (cateMaps == null) {
                cateMaps = new HashMap<>();

                for (Category item : getCategories(context) ) {
                    putCategory(cateMaps, item);
                }
            }

            if (cateMaps != null && cateMaps.containsKey("" + categoryId)) {
                return cateMaps.get("" + categoryId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a child id to its parent using data_category_ids2, and returns the id unchanged when it
     * is not a listed child. Example: with {"1001":[2001,2002]}, 2002 gives 1001 and 1001 gives
     * 1001. A failed parse leaves a map that is not rebuilt.
     */
    public static int getSubId(Context context, int subId) {
        if (subCateIds == null) {
            subCateIds = new HashMap<>();
            try {
                String datas = AppUtils.getRawData(context, R.raw.data_category_ids2);
                JSONObject jObject = new JSONObject(datas);
                JSONArray jNames = jObject.names();
                for (int i = 0; i < jNames.length(); i++) {
                    String key = jNames.getString(i);
                    int parentId = Integer.parseInt(key);
                    JSONArray jArray = jObject.getJSONArray(key);
                    for (int j = 0; j < jArray.length(); j++) {
                        subCateIds.put(jArray.getInt(j), parentId);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        if (subCateIds != null && subCateIds.containsKey(subId)) {
            return subCateIds.get(subId);
        }
        return subId;
    }

    /**
     * Resolves an id to its top-level Category. Each parent id maps to itself and each listed
     * child maps to the parent, so with {"1001":[2001]} both 1001 and 2001 return
     * getCategory(1001). If the resource cannot be read, idMaps stays null and loading is retried
     * on the next call.
     */
    public static Category getTopCategory(Context context, int id) {
        try {
            if (idMaps == null) {
                String datas = AppUtils.getRawData(context, R.raw.data_category_ids);
                if (datas != null) {
                    JSONObject jObject = new JSONObject(datas);
                    JSONArray jNames = jObject.names();
                    idMaps = new HashMap<>();
                    for (int i = 0; i < jNames.length(); i++) {
                        String key = jNames.getString(i);
                        // getString returns the array's JSON text, which Gson then parses into
                        // integers.
                        Integer[] ids = AppUtils.GSON.fromJson(jObject.getString(key), Integer[].class);

                        int categoryId = Integer.parseInt(key);
                        idMaps.put(key, categoryId);
                        for (int subId : ids) {
                            idMaps.put("" + subId, categoryId);
                        }
                    }
                }
            }
            if (idMaps != null && idMaps.containsKey(id + "")) {
                return getCategory(context, idMaps.get(id + ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adds the category and, recursively, all of its descendants, so nested children can be found
     * by id. A repeated id overwrites the earlier entry.
     */
    private static void putCategory(HashMap<String, Category> maps, Category model) {
        if (maps != null && model != null) {
            maps.put("" + model.categoryId, model);
            if (model.children != null) {
                for (Category item : model.children) {
                    putCategory(maps, item);
                }
            }
        }
    }
}
