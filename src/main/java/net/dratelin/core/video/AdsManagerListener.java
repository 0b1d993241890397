/*
 * Stores the AdsManager from the load event on the shared VideoAd and routes that manager's ad
 * events to VideoAd.onAdEvent.
 */
package net.dratelin.core.video;

import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

class AdsManagerListener {
    final VideoAd videoAd;

    AdsManagerListener(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        videoAd.adsManager = adsManagerLoadedEvent.getAdsManager();
        videoAd.adsManager.addAdEventListener(videoAd::onAdEvent);
    }
}
