/*
 * Signed-in profile, read either by Gson through the annotated keys or by hand through
 * getFromJson; getSettings later turns the raw setting string into per-category display settings.
 */
package net.dratelin.core.myvne.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import net.dratelin.core.model.Category;
import net.dratelin.core.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class User {

    @SerializedName("user_id")
    public String id;

    @SerializedName("user_fullname")
    public String name;

    @SerializedName("user_fullname_original")
    public String nameOriginal;

    @SerializedName("user_avatar_original")
    public String avatarOriginal;

    @SerializedName("user_avatar")
    public String avatar;

    @SerializedName("user_login_type")
    public int type;

    @SerializedName("user_email")
    public String email;

    @SerializedName("user_session")
    public String session;

    @SerializedName("token")
    public String token;

    @SerializedName("setting")
    public String setting;

    @SerializedName("user_profile_status")
    public int status;

    @SerializedName("jwt_token")
    public String jwt_token;
    @SerializedName("jwt_refresh_token")
    public String jwt_refresh_token;

    /**
     * Builds a User by hand with org.json: getString throws when a key is missing, and the outer
     * catch turns any missing required key into a null result rather than a half-filled user.
     */
    public static User getFromJson(JSONObject object) {
        try {
            User user = new User();
            // Optional key; status stays 0 when it is absent.
            if (object.has("user_profile_status")) {
                user.status = object.getInt("user_profile_status");
            }
            user.id = object.getString("user_id");
            user.name = object.getString("user_fullname");
            user.nameOriginal = object.getString("user_fullname_original");
            user.avatarOriginal = object.getString("user_avatar_original");
            user.avatar = object.getString("user_avatar");
            // Optional like status; type stays 0 when absent.
            if (object.has("user_login_type")) {
                user.type = object.getInt("user_login_type");
            }
            user.email = object.getString("user_email");
            user.session = object.getString("user_session");
            user.token = object.getString("token");
            // The setting key may be missing; the user is still returned, with setting null.
            try {
                user.setting = object.getString("setting");
            } catch (Exception e) {
                user.setting = null;
            }
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses setting as JSON holding a "category" array and returns the categories keyed by their
     * id as text, for example id 12 under "12"; a later entry with the same id replaces an earlier
     * one. A null setting or no "category" key gives an empty map, and a parse error returns
     * whatever was collected before it.
     */
    public HashMap<String, Category> getSettings() {
        HashMap<String, Category> categories = new HashMap<String, Category>();
        try {
            if (setting != null) {
                JSONObject object = new JSONObject(setting);
                if (object.has("category")) {
                    JSONArray array = object.getJSONArray("category");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        Category cate = AppUtils.GSON.fromJson(obj.toString(), Category.class);
                        if (obj.has("show_hide")) {
                            // show_hide arrives as a string and is parsed to int; a non-numeric
                            // value ends the loop through the catch.
                            cate.showFolder = Integer.parseInt(obj.getString("show_hide"));
                        } else {
                            cate.showFolder = 1; //default: LUÔN LUÔN HIỆN
                        }
                        categories.put("" + cate.categoryId, cate);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return categories;
    }
}
