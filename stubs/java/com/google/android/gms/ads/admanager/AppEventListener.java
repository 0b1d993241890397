// Stands in for com.google.android.gms:play-services-ads admanager.AppEventListener (not served by the registry).
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
