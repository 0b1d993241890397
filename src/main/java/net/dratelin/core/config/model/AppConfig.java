/*
 * Gson model for app-wide settings whose debug-device array is copied into a list by validate,
 * after which isDebugDevice can match the current device id against it.
 */
package net.dratelin.core.config.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;

public class AppConfig {
    @SerializedName("expire")
    public long expire;

    @SerializedName("copyright")
    public String copyright;

    @SerializedName("limit")
    public int limit;

    @SerializedName("use_personalize")
    public boolean usePersonalize;

    @SerializedName("contact")
    public String contact;

    @SerializedName("debug_device")
    public String[] devices;

    /**
     * Filled only by validate; stays null until then or when debug_device is absent, so only debug
     * mode can make isDebugDevice true.
     */
    private ArrayList<String> deviceIds;

    /**
     * An exception while reading the device id yields false rather than propagating.
     */
    public boolean isDebugDevice(Context context) {
        try {
            if (AppUtils.isDebugMode()) {
                return true;
            }
            String id = DeviceUtils.getDeviceId(context);
            return deviceIds != null && deviceIds.contains(id);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public void validate() {
        if (devices != null) {
            deviceIds = new ArrayList<>();
            deviceIds.addAll(Arrays.asList(devices));
        }
    }
}
