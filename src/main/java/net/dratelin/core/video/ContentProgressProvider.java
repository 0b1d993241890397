package net.dratelin.core.video;

import m4.a_2;

class ContentProgressProvider {
    final VideoAd videoAd;

    ContentProgressProvider(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    /**
     * With no player, or a duration of zero or less, this returns the shared a_2.c constant.
     * Otherwise it returns the player's current position and duration.
     */
    public a_2 getContentProgress() {
        if (videoAd.videoPlayer == null || videoAd.videoPlayer.getDuration() <= 0) {
            return a_2.c;
        }
        return new a_2(videoAd.videoPlayer.getCurrentPosition(), videoAd.videoPlayer.getDuration());
    }

}
