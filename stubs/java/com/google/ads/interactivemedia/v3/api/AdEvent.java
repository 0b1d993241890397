// Stands in for com.google.ads.interactivemedia.v3:interactivemedia AdEvent (not served by the registry).
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    Ad getAd();

    enum AdEventType {
        LOADED,
        STARTED,
        RESUMED,
        PAUSED,
        AD_PROGRESS,
        CONTENT_PAUSE_REQUESTED,
        CONTENT_RESUME_REQUESTED,
        TAPPED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
