package net.dratelin.core.video;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ContentProgressProvider {
    final VideoAd videoAd;

    ContentProgressProvider(VideoAd videoAd) {
        this.videoAd = videoAd;
    }

    /**
     * With no player, or a duration of zero or less, this returns the shared
     * VideoProgressUpdate.VIDEO_TIME_NOT_READY constant. Otherwise it returns the player's current
     * position and duration.
     */
    public VideoProgressUpdate getContentProgress() {
        if (videoAd.videoPlayer == null || videoAd.videoPlayer.getDuration() <= 0) {
            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
        return new VideoProgressUpdate(videoAd.videoPlayer.getCurrentPosition(), videoAd.videoPlayer.getDuration());
    }

}
