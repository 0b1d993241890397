package net.dratelin.core.pms;

import android.Manifest;

/**
 * Permission group a PmsListener asks for. maxSdk mirrors the manifest's maxSdkVersion: above it
 * the permission is neither declared nor needed, so the group counts as granted.
 */
public enum Target {
    STORAGE(28, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    MICRO(Integer.MAX_VALUE, Manifest.permission.RECORD_AUDIO),
    PHONE(Integer.MAX_VALUE, Manifest.permission.CALL_PHONE);

    final int maxSdk;
    final String[] permissions;

    Target(int maxSdk, String... permissions) {
        this.maxSdk = maxSdk;
        this.permissions = permissions;
    }

    /**
     * Small and distinct per group, so FragmentActivity accepts it and onResponse can match it.
     */
    int requestCode() {
        return ordinal() + 1;
    }
}
