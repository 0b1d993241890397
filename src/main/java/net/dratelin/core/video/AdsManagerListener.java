package net.dratelin.core.video;

import l4.h_2;

class AdsManagerListener {
    final VideoAd videoAd;

    AdsManagerListener(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    /**
     * The manager is stored on videoAd before the listener is added. All of its ad events then go
     * to VideoAd.onAdEvent.
     */
    public void onAdsManagerLoaded(h_2 adsManagerLoadedEvent) {
        videoAd.adsManager = adsManagerLoadedEvent.a();
        videoAd.adsManager.addAdEventListener(videoAd::onAdEvent);
    }
}
