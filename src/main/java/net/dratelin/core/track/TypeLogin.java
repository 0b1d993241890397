package net.dratelin.core.track;

import android.content.Context;

/**
 * Remembers the provider of the last login ("Facebook" or "Google"); "" before any login.
 */
public final class TypeLogin {

    private static final String KEY = "type_login";

    private TypeLogin() {
    }

    public static String getTypeLogin(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY, "");
    }

    public static void saveTypeLogin(Context context, String type) {
        context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().putString(KEY, type).apply();
    }
}
