package net.dratelin.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Follows ACTION_BATTERY_CHANGED (ExActivity registers one per activity) and keeps one app-wide
 * flag: while charging, discharging or not charging, 15 % or less is low. Other states (full,
 * unknown) keep the last value. Until the first broadcast the battery counts as ok.
 */
public class BatteryReceiver extends BroadcastReceiver {
    private static boolean batteryLow;

    @Override
    public void onReceive(Context context, Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        int rawLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        int level = (int) ((float) rawLevel / scale * 100.0f);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_DISCHARGING
                || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            batteryLow = level <= 15;
        }
    }

    public static boolean batteryIsOk() {
        return !batteryLow;
    }
}
