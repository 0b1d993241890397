/*
 * Stores the user's chosen text size as an index in a private preferences file and turns it into
 * pixel sizes and a web view zoom percentage. Reads default to index 1, which maps to the
 * text_size_dt_2pt dimension.
 */
package net.dratelin.core.font;

import android.app.Activity;
import android.content.Context;

import net.dratelin.core.R;

/**
 * Util for getting base font size in the application.
 */
public class FontSizeUtils {

    private static final String KEY_STORE = "text_size";
    private static final String KEY_VALUE = "key_index";

    /**
     * Call this function to update new font size.
     * @param context activity or fragment's context
     * @param index support 4 sizes from 0 to 3.
     *              (0: smallest; 1: default; 2: larger; 3: largest)
     */
    public static void updateValue(Context context, int index) {

        // apply writes asynchronously. The index is stored as given with no range check, and
        // getBaseSize maps any value other than 0, 2 and 3 to the default size.
        context.getSharedPreferences(KEY_STORE, Activity.MODE_PRIVATE)
                .edit().putInt(KEY_VALUE, index).apply();
    }


    public static int getBaseIndex(Context context) {
        return context.getSharedPreferences(KEY_STORE, Activity.MODE_PRIVATE)
                .getInt(KEY_VALUE, 1);
    }


    public static float getBaseSize(Context context) {
        int index = context.getSharedPreferences(KEY_STORE, Activity.MODE_PRIVATE)
                .getInt(KEY_VALUE, 1);

        switch (index) {
            case 0:
                return context.getResources().getDimension(R.dimen.text_size_dt_1pt);
            case 2:
                return context.getResources().getDimension(R.dimen.text_size_dt_3pt);
            case 3:
                return context.getResources().getDimension(R.dimen.text_size_dt_4pt);
            default:
                return context.getResources().getDimension(R.dimen.text_size_dt_2pt);
        }
    }

    /**
     * Grows the base size by a tenth per unit of rate: a 16 px base with rate 2 gives 16 + 16 * 2
     * / 10 = 19.2 px. A null context yields 0.
     */
    public static float getBaseSize(Context context, float rate) {
        if (context == null){
            return 0;
        }
        // base size + base size * rate * 1/10
        float baseRateValue = 1;
        float baseSize = getBaseSize(context);
        return baseSize + (baseSize * rate * baseRateValue / 10);

    }

    /**
     * Ratio of scaled to plain density as a percentage, so the system font scale shows through;
     * e.g. 2.4 / 2.0 gives 120.
     */
    private static int getBaseZoom(Context context){
        return  (int)((context.getResources().getDisplayMetrics().scaledDensity /
                context.getResources().getDisplayMetrics().density)*100);
    }

    public static int getWebTextZoom(Context context){
        int index = getBaseIndex(context);
        float baseSize = getBaseSize(context);

        // The default index uses the system ratio alone. Other sizes scale it by the chosen size
        // over the default size: zoom 100, base 20 px and default 16 px give 125, truncated to
        // int.
        if(index == 1){
            return getBaseZoom(context);
        }else{
            return (int)(baseSize * getBaseZoom(context) * 1
                / context.getResources().getDimension(R.dimen.text_size_dt_2pt));
        }
    }
}
