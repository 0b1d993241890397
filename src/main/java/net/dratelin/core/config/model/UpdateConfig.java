/*
 * Parses an update-check JSON into per-category display positions, an update type, version,
 * message and details flag, and derives whether an update should be offered. The status object
 * gives a code for all versions and optionally one for the running app version; a positive code
 * with an app version older than the advertised one sets the update flag. getUpdateVersion then
 * returns the position map stored for a category's resolved key.
 */
package net.dratelin.core.config.model;

import android.content.Context;
import android.util.SparseArray;

import java.util.HashMap;

import net.dratelin.core.model.Category;
import net.dratelin.core.model.UpdateHolder;
import net.dratelin.core.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateConfig {
    private String version = "";
    private String message = "";
    private boolean update = false;
    private int status = 0;
    private boolean isDetails;
    private int type;
    private HashMap<String, SparseArray<UpdateHolder>> holders;
    private int pos;
    private int categoryId;

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public boolean hasUpdate() {
        return update;
    }

    public boolean getIsDetails() {
        return isDetails;
    }

    public int getType() {
        return type;
    }

    public UpdateConfig(Context context, String jsonString) {
        try {
            // A null string leaves all fields at their defaults and holders null.
            if (jsonString == null) {
                return;
            }

            JSONObject json = new JSONObject(jsonString);

            holders = new HashMap<>();

            // display is read first and is required: if it is missing, the exception skips
            // everything below, so type, version, message and status keep their defaults.
            JSONObject jsonDisplays = json.getJSONObject("display");

            JSONArray cates = jsonDisplays.names();
            for (int i = 0; i < cates.length(); i++) {
                String key = cates.getString(i);
                JSONArray jsonPositions = jsonDisplays.getJSONArray(key);

                SparseArray<UpdateHolder> positions = new SparseArray<>();
                for (int j = 0; j < jsonPositions.length(); j++) {
                    UpdateHolder holder = new UpdateHolder();
                    JSONObject updateJson = jsonPositions.getJSONObject(j);

                    int pos = updateJson.getInt("pos");

                    holder.categoryId = Integer.parseInt(key);
                    holder.position = pos;

                    // A repeated pos within a category overwrites the earlier holder.
                    positions.put(pos, holder);
                }

                holders.put(key, positions);
            }

            if (json.has("type")) {
                type = json.getInt("type");
            }

            if (json.has("version")) {
                version = json.getString("version");
            }

            if (json.has("message")) {
                message = json.getString("message");
            }

            if (json.has("is_details")) {
                isDetails = json.getBoolean("is_details");
            }

            if (json.has("status")) {
                JSONObject statusJson = json.getJSONObject("status");
                if (statusJson == null) {
                    return;
                }

                // The trimmed app version is both a status key and the left side of the version
                // comparison.
                String appVersion = AppUtils.getAppVersion(context).trim();

                boolean isValid = false;

                //có rặt mới xử lý, không có thì thôi.
                if (statusJson.has("all")) {
                    status = statusJson.getInt("all");
                    isValid = true;
                }

                // Checked after all, so a version-specific entry overrides it: with
                // {"all":1,"2.3.1":0} an app at 2.3.1 gets status 0 and no update.
                if (statusJson.has(appVersion)) {
                    status = statusJson.getInt(appVersion);
                    isValid = true;
                }

                if (isValid) {
                    // Update is decided only when a status entry matched and it is positive. The
                    // dot-separated parts are compared as ints in order: app "2.3.1" against
                    // "2.4.0" is older at the second part, so an update is flagged. A parse failure
                    // leaves update false.
                    if (status > 0) {
                        //Kiểm tra version nếu cũ hơn thì cho update, hoặc message...
                        update = compareVersions(appVersion, version) < 0;
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns negative, zero or positive as a is older, equal or newer; missing parts count as 0,
     * so "2.4" equals "2.4.0" and "2.10" is newer than "2.9". A non-numeric part throws
     * NumberFormatException.
     */
    private static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? Integer.parseInt(pa[i]) : 0;
            int y = i < pb.length ? Integer.parseInt(pb[i]) : 0;
            if (x != y) return Integer.compare(x, y);
        }
        return 0;
    }

    /**
     * The default category id is kept; any other is mapped through Category.getTopLevelId, with
     * the category's parentId used when Category.isTopLevel rejects that id. Null for a null
     * category or an unmapped key.
     */
    public SparseArray<UpdateHolder> getUpdateVersion(Context context, Category cat) {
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
}
