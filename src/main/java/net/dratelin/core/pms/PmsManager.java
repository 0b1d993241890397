package net.dratelin.core.pms;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import net.dratelin.core.util.AppUtils;

/**
 * Runtime permissions. One request is pending at a time; the activity forwards the system's
 * answer to onResponse (ExActivity.onRequestPermissionsResult).
 */
public final class PmsManager {
    private static PmsListener pending;

    private PmsManager() {
    }

    /**
     * Calls onAccepted at once when the target's permissions are already held (or not needed on
     * this Android version); otherwise asks for the missing ones.
     */
    public static void request(Activity activity, PmsListener listener) {
        ArrayList<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT <= listener.target.maxSdk) {
            for (String permission : listener.target.permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        if (missing.isEmpty()) {
            listener.onAccepted();
            return;
        }
        pending = listener;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), listener.target.requestCode());
    }

    /**
     * An empty result (the request was interrupted) or any refusal counts as cancelled. Codes of
     * other requests are ignored.
     */
    public static void onResponse(int requestCode, int[] results) {
        PmsListener listener = pending;
        if (listener == null || requestCode != listener.target.requestCode()) return;
        pending = null;
        boolean granted = results != null && results.length > 0;
        for (int i = 0; granted && i < results.length; i++) {
            granted = results[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onAccepted();
        } else {
            listener.onCancelled();
        }
    }

    /**
     * Opens this app's page in the system settings, where refused permissions can be granted.
     */
    public static void openAppDetailSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same, after a toast telling why the permission is needed.
     */
    public static void openAppDetailSettings(Context context, String message) {
        AppUtils.showToast(context, message);
        openAppDetailSettings(context);
    }
}
