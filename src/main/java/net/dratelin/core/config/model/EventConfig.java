/*
 * Builds an event layout from JSON in one pass: settings, a banner table keyed by id, and
 * per-category slot maps keyed by position that reference those banners. Any parse error makes
 * init return null, so callers get a whole config or none; getEvents then picks one category's
 * slot map.
 */
package net.dratelin.core.config.model;

import android.content.Context;
import android.util.SparseArray;

import com.google.gson.Gson;

import java.util.HashMap;

import net.dratelin.core.model.Category;
import net.dratelin.core.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventConfig {
    private EventSetting setting;
    private HashMap<String, EventBanner> banners;
    private HashMap<String, SparseArray<EventHolder>> holders;

    public static EventConfig init(String jsonString) {
        // Inputs shorter than ten characters after trimming are treated as empty and yield null
        // without parsing.
        if (jsonString == null || jsonString.trim().length() < 10) {
            return null;
        }

        try {
            EventConfig self = new EventConfig();

            JSONObject json = new JSONObject(jsonString);
            Gson gson = AppUtils.GSON;
            // read setting
            self.setting = gson.fromJson(json.getString("settings"), EventSetting.class);

            // read banners
            self.banners = new HashMap<>();
            self.holders = new HashMap<>();

            // Banner ids are turned into string keys; a later banner with the same id replaces an
            // earlier one.
            EventBanner[] events = gson.fromJson(json.getString("banners"), EventBanner[].class);
            for (EventBanner event : events) {
                self.banners.put(event.id + "", event);
            }

            // read holders
            JSONObject jsonDisplays = json.getJSONObject("display");

            JSONArray cates = jsonDisplays.names();
            for (int i = 0; i < cates.length(); i++) {
                // Each display key must parse as an int, since it becomes the holder's categoryId;
                // otherwise parsing fails and init returns null.
                String key = cates.getString(i);
                JSONArray jsonPositions = jsonDisplays.getJSONArray(key);

                SparseArray<EventHolder> positions = new SparseArray<>();
                for (int j = 0; j < jsonPositions.length(); j++) {
                    EventHolder holder = new EventHolder();
                    JSONObject eventJson = jsonPositions.getJSONObject(j);

                    int pos = eventJson.getInt("pos");
                    int w = eventJson.getInt("width");
                    int h = eventJson.getInt("height");
                    int line = eventJson.getInt("line");

                    boolean is_full = false;

                    // is_full is optional and defaults to false; pos, width, height, line and bns
                    // are required.
                    if (eventJson.has("is_full")) {
                        is_full = eventJson.getBoolean("is_full");
                    }

                    Integer[] bannerIds = AppUtils.GSON.fromJson(eventJson.getString("bns"), Integer[].class);
                    holder.categoryId = Integer.parseInt(key);

                    // Ids in bns with no matching banner are skipped; bns [3,7] with only banner 3
                    // defined gives one banner.
                    for (int id : bannerIds) {
                        if (self.banners.containsKey(id + "")) {
                            holder.banners.add(self.banners.get(id + ""));
                        }
                    }
                    holder.position = pos;
                    holder.width = w;
                    holder.height = h;
                    holder.line = line;
                    holder.is_full = is_full;

                    // A second slot with the same pos in one category overwrites the first.
                    positions.put(pos, holder);
                }

                self.holders.put(key, positions);
            }

            return self;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Non-default ids go through Category.getTopLevelId, falling back to the category's parentId
     * when Category.isTopLevel rejects the result; null for a null category or unknown key.
     */
    public SparseArray<EventHolder> getEvents(Context context, Category cat) {
        if (cat == null) return null;

        int catId = cat.categoryId;
        if (catId != Category.C_DEFAULT_ID) {
            catId = Category.getTopLevelId(context, catId);
            if (!Category.isTopLevel(context, catId)) {
                catId = cat.parentId;
            }
        }

        if (holders.containsKey(catId + "")) {
            return holders.get(catId + "");
        }
        return null;
    }

    public EventSetting getSetting() {
        return setting;
    }
}
