/*
 * Keeps one on/off flag per HintType in the private "hint" SharedPreferences file, keyed by the
 * type's id. getState reads a flag and saveState writes it. Both print and swallow any exception,
 * and a flag never saved, or one that fails to load, reads as false.
 */
package net.dratelin.core.hint;

import android.content.Context;
import android.content.SharedPreferences;

public class HintManager {
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("hint", Context.MODE_PRIVATE);
    }

    public static boolean getState(Context context, HintType type) {
        boolean b = false;
        try {
            b = getSharedPreferences(context).getBoolean(type.id, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static void saveState(Context context, HintType type, boolean state) {
        try {
            getSharedPreferences(context).edit().putBoolean(type.id, state).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
