// Stands in for com.google.ads.interactivemedia.v3:interactivemedia AdsManager (not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdEventListener(AdEvent.AdEventListener listener);
}
