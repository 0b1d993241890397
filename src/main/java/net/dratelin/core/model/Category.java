/*
 * Category model parsed by Gson, with a Parcel form and static lookups over category data.
 * getCategory and getDefaults build from DynamicConfig.getCategoriesConfig. getTopLevelId, getUrl
 * and isListOnVideo build tables from raw JSON resources. Each lookup saves its table in DrateLin
 * storage under its own key and reuses it on later calls. getDefaults fills both the list key and
 * the id map key, so calling it first spares getCategory a rebuild. Parceling flattens the fields
 * into eight strings, with the children as a JSON array.
 */
package net.dratelin.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A category tree node, parsed from JSON and passed between screens as a Parcel. The lookup
 * helpers cache their tables in DrateLin storage so later calls can skip parsing.
 */
public class Category implements Parcelable {

    public static final int C_COMMUNITY_ID = 1001012;
    public static final int C_DEFAULT_ID = 1002835;
    public static final int C_SORT_ID = 2000000;
    public static final int C_INFOGRAPHICS_ID = 2222222;

    public static final int C_BUSINESS_ID = 1003159;
    public static final int C_VIDEO_ID = 1003232;
    public static final int C_VIDEO_ID_OLD = 1001019;
    public static final int C_PHOTO_ID = 1004300;

    public static final int C_HAUTRUONG_ID = 1002836;

    public static final int C_CARRIAGE_ID = 1001006;

    public static final int C_THOITRANG_ID = 1002906;
    public static final int C_LAMDEP_ID = 1002907;
    public static final int C_INTERVIEW_ID = 1003794;

    public static final int C_CONFIDENTIAL_ID = 1001014;
    public static final int C_FUNNY_ID = 1001011;

    public static final int C_ANCHOI_ID = 1002913;
    public static final int C_TRACNGHIEM_ID = 1002910;

    public static final int C_THETHAO_ID = 1002837;

    public static final int C_PERSPECTIVE_ID = 1003450;
    public static final int C_THOICUOC_ID = 1002838;
    public static final int C_GIADINH_ID = 1003720;

    public static final int C_BUONCHUYEN_ID  = 1002915;
    public static final int C_THUONGTRUONG_ID  = 1002905;

    @SerializedName("category_id")
    public int categoryId;

    /**
     * writeToParcel does not carry childIds or dock, so a copy read back from a Parcel has both
     * left null.
     */
    @SerializedName("child_ids")
    public int[] childIds;

    @SerializedName("child")
    public Category[] children;

    @SerializedName("catename")
    public String cateName;

    @SerializedName("catecode")
    public String cateCode;

    @SerializedName("full_parent")
    public String fullParent;

    @SerializedName("show_folder")
    public int showFolder;

    @SerializedName("display_order")
    public int displayOrder;

    @SerializedName("parent_id")
    public int parentId;

    @SerializedName("dock")
    public Dock dock;

    /**
     * Keys for the tables cached in DrateLin storage. Most lookups own one key, and getDefaults
     * writes two.
     */
    private static final String KEY_CATEGORY_IDS = "category_ids";
    private static final String KEY_CATEGORIES = "categories";
    private static final String KEY_CATEGORY_MAP = "category_map";
    private static final String KEY_CATEGORY_VIDEO_IDS = "category_video_ids";
    private static final String KEY_CATEGORY_COLORS = "category_colors";
    private static final String KEY_CATEGORY_URLS = "category_urls";

    public Category() {
    }

    /**
     * Nested dock descriptor with a position and a string id, filled only from JSON.
     */
    public static class Dock {
        @SerializedName("pos")
        public int pos;

        @SerializedName("id")
        public String id;
    }

    public Category(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Reads the eight-string layout written by writeToParcel, in the same order. The four numeric
     * slots must hold integers, or parseInt throws out of the constructor. Bad children JSON only
     * leaves children null.
     */
    public Category(Parcel in) {
        String[] data = new String[8];
        in.readStringArray(data);
        this.cateName = data[0];
        this.cateCode = data[1];
        this.fullParent = data[2];
        this.showFolder = Integer.parseInt(data[3]);
        this.categoryId = Integer.parseInt(data[4]);
        this.displayOrder = Integer.parseInt(data[5]);
        this.parentId = Integer.parseInt(data[6]);

        try {
            this.children = AppUtils.GSON.fromJson(data[7], Category[].class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On first use, builds the id-to-category map from DynamicConfig and caches it. When the
     * config returns null, the empty map is not saved, so the next call tries again. Only the
     * categories in the config list itself are indexed, not their nested children. Unknown ids, a
     * failed cast and any other error give null.
     */
    public static Category getCategory(Context context, int categoryId) {
        try {
            HashMap<String, Category> map = (HashMap<String, Category>) DrateLin.getStorageData(KEY_CATEGORY_MAP);
            if (map == null) {
                map = new HashMap<>();
                ArrayList<Category> categories = DynamicConfig.getCategoriesConfig(context);
                if (categories != null) {
                    for (Category category : categories)
                        map.put("" + category.categoryId, category);
                    DrateLin.saveDataStorage(KEY_CATEGORY_MAP, map);
                }
            }
            if (map.containsKey("" + categoryId))
                return map.get("" + categoryId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks direct children only; grandchildren are not searched.
     */
    public boolean isParentOf(int categoryId) {
        if (children != null) {
            for (Category category : children) {
                if (categoryId == category.categoryId)
                    return true;
            }
        }
        return false;
    }

    /**
     * Same one-level scan as isParentOf, returning the matching child or null.
     */
    public Category getChild(int childId) {
        if (children != null) {
            for (Category category : children) {
                if (childId == category.categoryId)
                    return category;
            }
        }
        return null;
    }

    /**
     * Returns the cached list if there is one. Otherwise it loads the config and, when that is
     * non-null, stores both the list and an id map so getCategory can reuse the map. Gives null
     * for a null context, a null config or an error.
     */
    public static ArrayList<Category> getDefaults(Context context) {
        if (context == null)
            return null;
        try {
            ArrayList<Category> list = (ArrayList<Category>) DrateLin.getStorageData(KEY_CATEGORIES);
            if (list == null) {
                list = DynamicConfig.getCategoriesConfig(context);
                if(list != null){
                    HashMap<String, Category> map = new HashMap<>();
                    for(Category category : list)
                        map.put("" + category.categoryId, category);
                    DrateLin.saveDataStorage(KEY_CATEGORIES, list);
                    DrateLin.saveDataStorage(KEY_CATEGORY_MAP, map);
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The raw data maps each top-level id string to an array of descendant ids, and each
     * descendant and the top id itself map to that top id. For example, an entry "100":[101,102]
     * makes 100, 101 and 102 all resolve to 100. A missing id, a null context or an error returns
     * the input unchanged.
     */
    public static int getTopLevelId(Context context, int categoryId) {

        if (context != null) {
            try {
                HashMap<String, Integer> map = (HashMap<String, Integer>) DrateLin.getStorageData(KEY_CATEGORY_IDS);
                if (map == null) {
                    map = new HashMap<>();
                    String jsonString = AppUtils.getRawData(context, R.raw.data_category_ids);

                    if (jsonString != null) {
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            JSONArray array = json.getJSONArray(key);
                            // A non-numeric key makes parseInt throw, which abandons the whole
                            // build through the catch below.
                            int topLevel = Integer.parseInt(key);
                            map.put(key, topLevel);
                            if (array != null) {
                                for (int i = 0; i < array.length(); i++)
                                    map.put("" + array.getInt(i), topLevel);
                            }
                        }
                    }
                }
                // Saved on every call, even when the map came from storage. When the raw data is
                // missing, an empty map is cached. If parsing throws before this point, nothing is
                // saved and the next call parses again.
                DrateLin.saveDataStorage(KEY_CATEGORY_IDS, map);
                if (map.containsKey("" + categoryId))
                    return map.get("" + categoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return categoryId;
    }

    /**
     * Falls back to a fixed default URL when there is no context, no entry or an error.
     */
    public static String getUrl(Context context, int categoryId) {
        String url = "https://stars.example/";

        if (context != null) {
            try {
                HashMap<String, String> map = (HashMap<String, String>) DrateLin.getStorageData(KEY_CATEGORY_URLS);
                if (map == null) {
                    map = new HashMap<>();
                    String jsonString = AppUtils.getRawData(context, R.raw.data_category_urls);

                    if (jsonString != null) {
                        JSONObject json = new JSONObject(jsonString);
                        Iterator<String> it = json.keys();
                        while (it.hasNext()) {
                            String key = it.next();
                            String u = json.getString(key);
                            // Values that do not start with http are dropped, so those ids get the
                            // default URL.
                            if (u != null && u.startsWith("http"))
                                map.put(key, u);
                        }
                    }
                }
                DrateLin.saveDataStorage(KEY_CATEGORY_URLS, map);
                if (map.containsKey("" + categoryId))
                    url = map.get("" + categoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * C_VIDEO_ID returns before any table is read, so it is true even without a context. Other ids
     * are matched as strings against the raw id list, which is cached the same way as the other
     * tables.
     */
    public static boolean isListOnVideo(Context context, int categoryId) {
        if (categoryId == C_VIDEO_ID)
            return true;

        if (context != null) {
            try {
                ArrayList<String> array = (ArrayList<String>) DrateLin.getStorageData(KEY_CATEGORY_VIDEO_IDS);
                if (array == null) {
                    array = new ArrayList<>();
                    String jsonString = AppUtils.getRawData(context, R.raw.data_category_video_ids);
                    if (jsonString != null) {
                        JSONArray json = new JSONArray(jsonString);
                        for (int i = 0; i < json.length(); i++)
                            array.add("" + json.getInt(i));
                    }
                }
                DrateLin.saveDataStorage(KEY_CATEGORY_VIDEO_IDS, array);
                return array.contains("" + categoryId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Only the single hard-coded id gets a URL, with a night-mode query parameter added when
     * ConfigUtils reports night mode. Every other category gets an empty string, not null.
     */
    public String getSingleUrl(Context context) {
        int dataIdMotoChapchin = 1003967;
        if (categoryId == dataIdMotoChapchin) {
            return "https://stars.example/interactive/2016/bang-gia-xe?view=app" + (ConfigUtils.isNightMode(context) ? "&night_mode=1" : "");
        }
        return "";
    }

    /**
     * Copies id, code, name and parent id. Children, display fields and dock are left out.
     */
    public SimpleCategory getSimpleCategory() {
        SimpleCategory cate = new SimpleCategory();
        cate.categoryId = this.categoryId;
        cate.cateCode = this.cateCode;
        cate.cateName = this.cateName;
        cate.parentId = this.parentId;
        return cate;
    }

    /**
     * Decided only by a fixed list of id constants; the context argument is not used and no table
     * is read.
     */
    public static boolean isTopLevel(Context context, int categoryId) {
        return categoryId == C_HAUTRUONG_ID
                || categoryId == C_THOICUOC_ID
                || categoryId == C_PERSPECTIVE_ID
                || categoryId == C_BUSINESS_ID
                || categoryId == C_THUONGTRUONG_ID
                || categoryId == C_THOITRANG_ID
                || categoryId == C_LAMDEP_ID
                || categoryId == C_THETHAO_ID
                || categoryId == C_GIADINH_ID
                || categoryId == C_ANCHOI_ID
                || categoryId == C_BUONCHUYEN_ID
                || categoryId == C_TRACNGHIEM_ID
                || categoryId == C_VIDEO_ID
                || categoryId == C_PHOTO_ID;
    }

    /**
     * The C_DEFAULT_ID passed to the constructor is overwritten at once, so the result carries the
     * given id.
     */
    public static Category newCate(int categoryId, String cateName) {
        Category category = new Category(C_DEFAULT_ID);
        category.categoryId = categoryId;
        category.cateName = cateName;
        return category;
    }

    /**
     * Keeps C_DEFAULT_ID as the id.
     */
    public static Category newCate(String cateName) {
        Category category = new Category(C_DEFAULT_ID);
        category.cateName = cateName;
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializes each child with Gson and joins them with commas inside brackets, so two children
     * give "[{...},{...}]" and none gives "[]". The order of the string array must stay in step
     * with Category(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        String array = "[";
        if (children != null)
            for (int i = 0; i < children.length; i++) {
                Category cate = children[i];
                array += AppUtils.GSON.toJson(cate);
                if (i < children.length - 1)
                    array += ",";
            }
        array += "]";
        if (array.length() <= 1)
            array = "[]";

        dest.writeStringArray(new String[]{
                this.cateName,
                this.cateCode,
                this.fullParent,
                "" + this.showFolder,
                "" + this.categoryId,
                "" + this.displayOrder,
                "" + this.parentId,
                array
        });
    }

    /**
     * Raw Creator type; createFromParcel hands the Parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        public Category[] newArray(int size) {
            return new Category[size];
        }
    };

    /**
     * May return null for a Category built from an id alone.
     */
    @Override
    public String toString() {
        return cateName;
    }
}
