/*
 * Answers questions about the device and its screen. Tablet and memory class are computed once by
 * initValues and held in static fields, so isTablet and isFlagShip return false until it runs. The
 * other methods query the system or Build on each call. getDeviceId keeps its generated id in its
 * own private preferences file.
 */
package net.dratelin.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.UUID;

/**
 * Device facts (ids, model, bar heights, orientation, tablet) and the soft keyboard.
 */
public final class DeviceUtils {

    private static final String KEY = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static boolean tablet;
    private static int memoryClass;

    private DeviceUtils() {
    }

    /**
     * Caches what the no-argument methods answer; called once from AppUtils.initValues.
     */
    public static void initValues(Context context) {
        // Masks out the size bits of screenLayout. Large and extra-large screens count as tablets;
        // normal and small screens do not.
        tablet = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        android.app.ActivityManager manager = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service leaves 0, which isFlagShip reads as not flagship.
        memoryClass = manager != null ? manager.getMemoryClass() : 0;
    }

    /**
     * An id made once per installation and kept in preferences.
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sps = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        String id = sps.getString(KEY_DEVICE_ID, null);
        // The first call creates and stores a random UUID. Later calls return the stored one until
        // the app data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            sps.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getRealDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to the per-installation id when the system returns no ANDROID_ID.
        return id != null ? id : getDeviceId(context);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isTablet() {
        return tablet;
    }

    /**
     * A device whose per-app memory class is 256 MB or more.
     */
    public static boolean isFlagShip() {
        return memoryClass >= 256;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Height of the status bar in pixels.
     */
    public static int getTitleBarHeight(Context context) {
        return getDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // A device with a hardware menu key is taken to have no on-screen navigation bar, so this
        // reports 0.
        return hasSoftKeys(context) ? getDimension(context, "navigation_bar_height") : 0;
    }

    public static boolean hasSoftKeys(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey();
    }

    private static int getDimension(Context context, String name) {
        // Looks the dimension up by name in the platform's resources. An id of 0 means the
        // platform does not define it, and 0 pixels is returned.
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showSoftKeyboard(Context context, EditText editText) {
        // Focus comes first so that the input method attaches to this field before the keyboard is
        // shown.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing without a view, since the window token comes from it.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
