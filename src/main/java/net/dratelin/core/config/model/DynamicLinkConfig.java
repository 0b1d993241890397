/*
 * Parses a JSON object's cate_action map of action names to category ids, and looks up a category
 * id by action.
 */
package net.dratelin.core.config.model;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DynamicLinkConfig {
    private HashMap<String, Integer> cateAction = new HashMap<>();

    /**
     * Bad JSON or a missing cate_action leaves the map empty; a non-integer value stops the loop,
     * keeping the entries already read.
     */
    public DynamicLinkConfig(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("cate_action")) {
                JSONObject jsonCateAction = jsonObject.getJSONObject("cate_action");

                Iterator<String> iter = jsonCateAction.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    cateAction.put(key, jsonCateAction.getInt(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for any action not in the map.
     */
    public int getCateId(String action) {
        if (cateAction != null && cateAction.containsKey(action)) {
            return cateAction.get(action);
        }
        return 0;
    }
}
