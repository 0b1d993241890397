/*
 * Keeps Firebase Remote Config JSON values in a private SharedPreferences file and turns them back
 * into typed config objects on demand. applyConfig stages each remote key into one editor batch
 * and, for every key it writes, drops the parsed copy held in DrateLin storage so the next getter
 * call re-reads prefs. Most getters look in DrateLin storage under the same key name first, then
 * read the prefs string, fall back to a bundled raw resource when the key was never stored, parse
 * it, and put the result back into storage. Getters print and swallow parse and read failures and
 * then return null, or for the category lists whatever was built so far.
 */
package net.dratelin.core.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.base.ExActivity;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.config.model.AppConfig;
import net.dratelin.core.config.model.ArticleConfig;
import net.dratelin.core.config.model.DisplayConfig;
import net.dratelin.core.config.model.DynamicLinkConfig;
import net.dratelin.core.config.model.EventConfig;
import net.dratelin.core.config.model.UpdateConfig;
import net.dratelin.core.config.model.ZoneConfig;
import net.dratelin.core.eclick.dfp.DetailDfpModel;
import net.dratelin.core.eclick.dfp.DfpModel;
import net.dratelin.core.eclick.dfp.MastheadDfpCore;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.FooterSetting;
import net.dratelin.core.util.AppUtils;

public class DynamicConfig {

    /**
     * Name of the SharedPreferences file that holds every stored remote value; each value is keyed
     * by its remote config key name.
     */
    private static final String KEY_CONFIG = "dynamic_config";

    /**
     * Each key below names the remote config parameter, the prefs entry it is copied into, and the
     * DrateLin storage slot for its parsed form, so one string ties all three together.
     */
    private static final String CONFIG_GENERAL = "android_config";
    private static final String CONFIG_UPDATE = "android_update";
    private static final String CONFIG_DETAIL_DISPLAY = "android_detail_display";
    private static final String CONFIG_EVENT_BANNER = "android_event_banner_v2";
    private static final String CONFIG_ZONE_IDS = "android_zone_ids";
    private static final String CONFIG_DFP_IDS = "android_dfp_ids";
    private static final String CONFIG_MASTHEAD_ADS = "android_masthead_ads";
    public static final String CONFIG_DETAIL_DFP_IDS = "android_detail_dfp_ids";
    private static final String CONFIG_CATEGORIES = "android_categories";
    private static final String CONFIG_CATEGORIES_SCREEN = "android_categories_screen";
    private static final String CONFIG_CATEGORY_IDS = "android_category_ids";
    public static final String CONFIG_NEXTPAGE_DFP_IDS = "android_nextpage_dfp_ids_v1";
    private static final String CONFIG_DYNAMIC_LINK_ACTION = "android_dynamic_link_action";
    private static final String CONFIG_EVENT_EXTRA = "android_event_extra_v2";
    private static final String CONFIG_DATA_API_EXTRA = "android_data_api_extra";
    private static final String CONFIG_NSCN = "android_nscn";
    private static final String CONFIG_FOOTER_CONFIG = "android_footer_config_1";

    /**
     * Bodies that saveJsonConfig treats as empty, and fallbacks some getters parse when nothing is
     * stored and no raw default is available.
     */
    private static final String DEFAULT_JSON_OBJECT = "{}";
    private static final String DEFAULT_JSON_ARRAY = "[]";

    /**
     * Copies one remote value into the pending prefs batch. Nothing is written when the remote
     * value is null or blank. A value that trims to "{}" or "[]" is written only when ignoreEmpty is true.
     * Whitespace is ignored for that check, but the untrimmed string is what gets stored.
     */
    private static void saveJsonConfig(SharedPreferences.Editor editor, FirebaseRemoteConfig remoteConfig, String configName, boolean ignoreEmpty) {
        String json = remoteConfig.getString(configName);
        // A blank remote value leaves both the previously stored prefs string and its cached
        // parsed object in place.
        if (json == null || json.trim().isEmpty()) return;
        String temp = json.trim();
        // empty values are skipped unless ignoreEmpty is set
        if ((temp.equals(DEFAULT_JSON_OBJECT) || temp.equals(DEFAULT_JSON_ARRAY))
                && !ignoreEmpty)
            return;
        // Drops the parsed copy held in DrateLin storage so the matching getter parses the new JSON
        // instead of returning the old object.
        DrateLin.removeDataStorage(configName);
        editor.putString(configName, json);
    }

    /**
     * Returns the stored string when present; only a missing key (null) triggers the raw-resource
     * fallback, so a stored "[]" is returned as is. A defaultRes of 0 turns the fallback off,
     * which is why the update, detail display and event banner getters can receive null here. Any
     * exception while reading gives null.
     */
    private static String getJsonConfig(Context context, String configName, int defaultRes) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(KEY_CONFIG, Context.MODE_PRIVATE);
            String json = prefs.getString(configName, null);
            if (json == null && defaultRes > 0) {
                return AppUtils.getRawData(context, defaultRes);
            }
            return json;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * With ignoreEmpty false, a remote "{}" or "[]" is skipped, so for those keys the previously
     * stored value, or the raw default if none was stored, stays in effect. For example, a remote
     * general config of " {} " keeps the old app config, while the same value for the update key
     * replaces it.
     */
    public static void applyConfig(ExActivity context, FirebaseRemoteConfig remoteConfig) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(KEY_CONFIG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            saveJsonConfig(editor, remoteConfig, CONFIG_GENERAL, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_UPDATE, true);
            saveJsonConfig(editor, remoteConfig, CONFIG_DETAIL_DISPLAY, true);
            saveJsonConfig(editor, remoteConfig, CONFIG_EVENT_BANNER, true);
            saveJsonConfig(editor, remoteConfig, CONFIG_ZONE_IDS, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_DFP_IDS, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_MASTHEAD_ADS, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_DETAIL_DFP_IDS, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_NEXTPAGE_DFP_IDS, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORIES, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORIES_SCREEN, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_CATEGORY_IDS, false);
            saveJsonConfig(editor, remoteConfig, CONFIG_DYNAMIC_LINK_ACTION, true);
            saveJsonConfig(editor, remoteConfig, CONFIG_EVENT_EXTRA, true);
            saveJsonConfig(editor, remoteConfig, CONFIG_NSCN, true);
            saveJsonConfig(editor, remoteConfig, CONFIG_FOOTER_CONFIG, false);
            // api extra
            saveJsonConfig(editor, remoteConfig, CONFIG_DATA_API_EXTRA, true);

            // Writes become visible in memory at once and reach disk asynchronously. If an
            // exception is thrown before this line, none of the staged values are saved, although
            // storage entries for keys already processed have been removed.
            editor.apply();
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Has no storage cache and no raw default: it builds a new UpdateConfig on every call and
     * returns null until a value has been stored.
     */
    public static UpdateConfig getUpdateConfig(Context context) {
        try {
            String json = getJsonConfig(context, CONFIG_UPDATE, 0);
            if (json != null) return new UpdateConfig(context, json);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * validate() runs on every call, including when the object comes from storage, not only when
     * it is first parsed. Falls back to R.raw.android_config when nothing is stored. If parsing
     * yields null, nothing is cached and null is returned.
     */
    public static AppConfig getAppConfig(Context context) {
        try {
            // check storage
            AppConfig appConfig = (AppConfig) DrateLin.getStorageData(CONFIG_GENERAL);
            if (appConfig != null) {
                appConfig.validate();
                return appConfig;
            }
            String json = getJsonConfig(context, CONFIG_GENERAL, R.raw.android_config);
            if (json != null) {
                appConfig = AppUtils.GSON.fromJson(json, AppConfig.class);
                if (appConfig != null) {
                    appConfig.validate();
                    // save to storage
                    DrateLin.saveDataStorage(CONFIG_GENERAL, appConfig);
                    return appConfig;
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a map from each item's id to the DisplayConfig resolved from its display value.
     * Nothing stored gives "[]", so an empty map is cached and returned rather than null.
     */
    public static SparseArray<DisplayConfig> getArticleConfig(Context context) {
        try {
            // check storage
            SparseArray<DisplayConfig> articleConfig = (SparseArray<DisplayConfig>) DrateLin.getStorageData(CONFIG_DETAIL_DISPLAY);
            if (articleConfig != null) return articleConfig;

            String json = getJsonConfig(context, CONFIG_DETAIL_DISPLAY, 0);
            if (json == null) json = "[]";
            articleConfig = new SparseArray<>();
            ArticleConfig[] items = AppUtils.GSON.fromJson(json, ArticleConfig[].class);
            // SparseArray.put replaces an existing entry, so with two items of id 5 the later
            // item's display wins.
            for (ArticleConfig item : items) {
                articleConfig.put(item.id, DisplayConfig.get(item.display));
            }
            // save to storage
            DrateLin.saveDataStorage(CONFIG_DETAIL_DISPLAY, articleConfig);
            return articleConfig;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * With nothing stored and no raw default, EventConfig.init receives "[]" and whatever it
     * returns is cached.
     */
    public static EventConfig getEventConfig(Context context) {
        try {
            // check storage
            EventConfig eventConfig = (EventConfig) DrateLin.getStorageData(CONFIG_EVENT_BANNER);
            if (eventConfig != null) return eventConfig;

            String json = getJsonConfig(context, CONFIG_EVENT_BANNER, 0);
            if (json == null) json = "[]";
            eventConfig = EventConfig.init(json);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_EVENT_BANNER, eventConfig);
            return eventConfig;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * "{}" is used only when the bundled resource cannot be read either, since getJsonConfig
     * returns the raw text whenever the key is missing.
     */
    public static ZoneConfig getZoneConfig(Context context) {
        try {
            // check storage
            ZoneConfig zoneConfig = (ZoneConfig) DrateLin.getStorageData(CONFIG_ZONE_IDS);
            if (zoneConfig != null) return zoneConfig;

            String json = getJsonConfig(context, CONFIG_ZONE_IDS, R.raw.android_zone_ids);
            if (json == null) json = "{}";
            zoneConfig = new ZoneConfig(json);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_ZONE_IDS, zoneConfig);
            return zoneConfig;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * If Gson yields null, the putBanner call below throws, the exception is caught, null is
     * returned and nothing is cached.
     */
    public static DfpModel getDfpConfig(Context context) {
        try {
            // check storage
            DfpModel dfpModel = (DfpModel) DrateLin.getStorageData(CONFIG_DFP_IDS);
            if (dfpModel != null) return dfpModel;

            String json = getJsonConfig(context, CONFIG_DFP_IDS, R.raw.android_dfp_ids);
            if (json == null) json = "{}";
            dfpModel = AppUtils.GSON.fromJson(json, DfpModel.class);
            // The model is handed to its own putBanner before caching, so the cached instance is
            // the one after that call.
            dfpModel.putBanner(dfpModel);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_DFP_IDS, dfpModel);
            return dfpModel;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * validate(context) runs once per cache fill; later calls return the cached instance without
     * validating again.
     */
    public static MastheadDfpCore getMastheadConfig(Context context) {
        try {
            // check storage
            MastheadDfpCore dfpCore = (MastheadDfpCore) DrateLin.getStorageData(CONFIG_MASTHEAD_ADS);
            if (dfpCore != null) return dfpCore;

            String json = getJsonConfig(context, CONFIG_MASTHEAD_ADS, R.raw.android_masthead_ads);
            if (json == null) json = "{}";
            dfpCore = AppUtils.GSON.fromJson(json, MastheadDfpCore.class);
            dfpCore.validate(context);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_MASTHEAD_ADS, dfpCore);
            return dfpCore;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getDfpConfig, using the detail key and its own bundled resource.
     */
    public static DetailDfpModel getDetailDfpConfig(Context context) {
        try {
            // check storage
            DetailDfpModel dfpModel = (DetailDfpModel) DrateLin.getStorageData(CONFIG_DETAIL_DFP_IDS);
            if (dfpModel != null) return dfpModel;

            String json = getJsonConfig(context, CONFIG_DETAIL_DFP_IDS, R.raw.android_detail_dfp_ids);
            if (json == null) json = "{}";
            dfpModel = AppUtils.GSON.fromJson(json, DetailDfpModel.class);
            dfpModel.putBanner(dfpModel);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_DETAIL_DFP_IDS, dfpModel);
            return dfpModel;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * The storage lookup sits outside the try, so a failing cast here reaches the caller. The
     * parsed list is not put into storage in this method, so each call parses again and returns a
     * new list unless a list was stored under this key elsewhere.
     */
    public static ArrayList<Category> getCategoriesConfig(Context context) {
        // check storage
        ArrayList<Category> categoryList = (ArrayList<Category>) DrateLin.getStorageData(CONFIG_CATEGORIES);
        if (categoryList != null) return categoryList;
        try {
            String json = getJsonConfig(context, CONFIG_CATEGORIES, R.raw.android_categories);
            if (json == null) json = "[]";
            Category[] categories = AppUtils.GSON.fromJson(json, Category[].class);
            categoryList = new ArrayList<>();
            categoryList.addAll(Arrays.asList(categories));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return categoryList;
    }

    /**
     * Same flow as getCategoriesConfig, using the categories-screen key and its own bundled
     * resource.
     */
    public static ArrayList<Category> getCategoriesScreenConfig(Context context) {
        ArrayList<Category> categoryList = (ArrayList<Category>) DrateLin.getStorageData(CONFIG_CATEGORIES_SCREEN);
        if (categoryList != null) return categoryList;
        try {
            String json = getJsonConfig(context, CONFIG_CATEGORIES_SCREEN, R.raw.android_categories_screen);
            if (json == null) json = "[]";
            Category[] categories = AppUtils.GSON.fromJson(json, Category[].class);
            categoryList = new ArrayList<>();
            categoryList.addAll(Arrays.asList(categories));
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return categoryList;
    }

    /**
     * Same flow as getDfpConfig, using the next-page key and the android_dfp_next_page_ids
     * resource.
     */
    public static DfpModel getNextpageDfpConfig(Context context) {
        try {
            // check storage
            DfpModel dfpModel = (DfpModel) DrateLin.getStorageData(CONFIG_NEXTPAGE_DFP_IDS);
            if (dfpModel != null) return dfpModel;

            String json = getJsonConfig(context, CONFIG_NEXTPAGE_DFP_IDS, R.raw.android_dfp_next_page_ids);
            if (json == null) json = "{}";
            dfpModel = AppUtils.GSON.fromJson(json, DfpModel.class);
            dfpModel.putBanner(dfpModel);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_NEXTPAGE_DFP_IDS, dfpModel);
            return dfpModel;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Nothing stored and no readable resource gives "{}" to the DynamicLinkConfig constructor, so
     * an object built from an empty body is cached.
     */
    public static DynamicLinkConfig getDynamicLinkConfig(Context context) {
        try {
            DynamicLinkConfig dynamicLinkConfig = (DynamicLinkConfig) DrateLin.getStorageData(CONFIG_DYNAMIC_LINK_ACTION);
            if (dynamicLinkConfig != null) return dynamicLinkConfig;

            String json = getJsonConfig(context, CONFIG_DYNAMIC_LINK_ACTION, R.raw.android_dynamic_link_config);
            if (json == null) json = DEFAULT_JSON_OBJECT;
            dynamicLinkConfig = new DynamicLinkConfig(json);
            // save to storage
            DrateLin.saveDataStorage(CONFIG_DYNAMIC_LINK_ACTION, dynamicLinkConfig);
            return dynamicLinkConfig;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the JSON text itself, not a parsed object. The storage read only hits if a String
     * was stored under this key elsewhere, since this method never stores one; otherwise prefs, or
     * the raw default, are read on every call. A non-String in storage makes the cast throw, which
     * returns null.
     */
    public static String getConfigConfigEventExtra(Context context) {
        try {
            String json = (String) DrateLin.getStorageData(CONFIG_EVENT_EXTRA);
            if (json != null)
                return json;
            return getJsonConfig(context, CONFIG_EVENT_EXTRA, R.raw.android_event_extra);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * Same flow as getConfigConfigEventExtra, using the NSCN key and its bundled resource.
     */
    public static String getNSCNConfig(Context context) {
        try {
            String json = (String) DrateLin.getStorageData(CONFIG_NSCN);
            if (json != null)
                return json;
            return getJsonConfig(context, CONFIG_NSCN, R.raw.android_nscn);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * There is no "{}" fallback here: if getJsonConfig returns null, Gson returns null for a null
     * string, and that null is passed to storage and returned.
     */
    public static FooterSetting getFooterSetting(Context context) {
        try {
            FooterSetting setting = (FooterSetting) DrateLin.getStorageData(CONFIG_FOOTER_CONFIG);
            if (setting != null)
                return setting;
            String json = getJsonConfig(context, CONFIG_FOOTER_CONFIG, R.raw.android_footer_config);
            setting = AppUtils.GSON.fromJson(json, FooterSetting.class);
            DrateLin.saveDataStorage(CONFIG_FOOTER_CONFIG, setting);
            return setting;
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return null;
    }

    /**
     * The storage check is outside the try, so a failing cast reaches the caller. Only a non-null
     * parsed config is stored; otherwise null is returned and the next call reads prefs again.
     */
    public static ApiExtraConfig getApiExtraConfig(Context context){
        ApiExtraConfig config = (ApiExtraConfig) DrateLin.getStorageData(CONFIG_DATA_API_EXTRA);
        if (config != null)
            return config;
        try {
            String json = getJsonConfig(context, CONFIG_DATA_API_EXTRA, R.raw.android_data_api_extra);
            if (json != null){
                // convert from json string
                config = AppUtils.GSON.fromJson(json, ApiExtraConfig.class);
                if (config != null){
                    // save data to storage
                    DrateLin.saveDataStorage(CONFIG_DATA_API_EXTRA, config);
                    return config;
                }
            }
        } catch (Exception ignored){
            ignored.printStackTrace();
        }
        return null;
    }

}
