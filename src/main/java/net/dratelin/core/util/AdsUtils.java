/*
 * Keeps ad-filtering settings in one private SharedPreferences file and uses them to decide
 * whether an ad slot, described by a string, gets an ad. The save methods store JSON string arrays
 * of include and exclude patterns, plus a masthead flag. checkInsertAds reads these back through
 * the getters, parses them with the shared Gson instance, and matches the slot string by
 * case-insensitive substring. Values saved with apply() are seen by the next read in the same
 * process straight away.
 */
package net.dratelin.core.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsUtils {
    private static final String KEY_DATA_ROOT_ADS = "key_data_root_ads";
    private static final String KEY_EXCLUDE_ADS = "key_exclude_ads";
    private static final String KEY_INCLUDE_ADS = "key_include_ads";
    private static final String KEY_INPAGE_ADS = "key_inpage_ads";
    private static final String KEY_LOAD_DATA_CONFIG_ADS_MASTHEAD = "key_load_data_config_ads_masthead";

    /**
     * A null or blank slot string returns false. Otherwise the result depends on whether an
     * include list is stored. With one, the first include pattern found in the slot decides.
     * Without one, only slots containing masthead are checked, against the stored flag. Every
     * other path returns true, including a slot that matches no include pattern.
     */
    public static boolean checkInsertAds(Context context, String heightAd) {
        try {
            if (heightAd == null || heightAd.trim().equals("")) {
                return false;
            }

            heightAd = heightAd.toLowerCase();

            String includeContent = getIncludeAds(context);
            // A stored value is parsed only if it is longer than four characters after trimming,
            // so an empty string, [] or [""] counts as no list.
            if (includeContent != null && !includeContent.trim().equals("") && includeContent.trim().length() > 4) {
                String[] includes = AppUtils.GSON.fromJson(includeContent, String[].class);
                if (includes != null && includes.length > 0) {
                    String excludeContent = getExcludeAds(context);
                    String[] excludes = null;
                    if (excludeContent != null && !excludeContent.trim().equals("") && excludeContent.trim().length() > 4) {
                        excludes = AppUtils.GSON.fromJson(excludeContent, String[].class);
                    }

                    for (String wValue : includes) {
                        // Include patterns are trimmed and lowercased before the test. Example:
                        // slot masthead_home with includes ["home"] matches. With excludes
                        // ["masthead"] the result is true, with excludes ["video"] it is false,
                        // and with no excludes it is also false.
                        if (heightAd.contains(wValue.trim().toLowerCase())) {
                            if (excludes != null && excludes.length > 0) {
                                boolean existExclude = false;
                                for (String exValue : excludes) {
                                    // Exclude patterns are lowercased but not trimmed, so spaces
                                    // around a stored pattern take part in the match.
                                    if (heightAd.contains(exValue.toLowerCase())) {
                                        existExclude = true;
                                        break;
                                    }
                                }
                                if (existExclude) {
                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    }
                }
            } else if (heightAd.contains("masthead")) {
                if (!isLoadDataConfigMasthead(context)) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Parse errors and other exceptions caught above also end here, so a failure allows the
        // ad.
        return true;
    }

    public static String getExcludeAds(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(KEY_EXCLUDE_ADS, "");
    }

    public static String getIncludeAds(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getString(KEY_INCLUDE_ADS, "");
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_DATA_ROOT_ADS, Context.MODE_PRIVATE);
    }

    public static boolean isLoadDataConfigMasthead(Context context) {
        SharedPreferences preferences = getSharedPreferences(context);
        return preferences.getBoolean(KEY_LOAD_DATA_CONFIG_ADS_MASTHEAD, false);
    }

    public static void saveExcludeAds(Context context, String content) {
        try {
            SharedPreferences appPref = getSharedPreferences(context);
            appPref.edit().putString(KEY_EXCLUDE_ADS, content).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void saveIncludeAds(Context context, String content) {
        try {
            SharedPreferences appPref = getSharedPreferences(context);
            appPref.edit().putString(KEY_INCLUDE_ADS, content).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void saveInpageAds(Context context, String content) {
        try {
            SharedPreferences appPref = getSharedPreferences(context);
            appPref.edit().putString(KEY_INPAGE_ADS, content).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void setLoadDataConfigMasthead(Context context, boolean loadData) {
        try {
            SharedPreferences appPref = getSharedPreferences(context);
            appPref.edit().putBoolean(KEY_LOAD_DATA_CONFIG_ADS_MASTHEAD, loadData).apply();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
