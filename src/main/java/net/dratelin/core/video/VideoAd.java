/*
 * Puts a full-size FrameLayout over the given VideoPlayer to hold ad views, and tracks ad state
 * from IMA ad events. AdsManagerListener writes the loaded manager into the package-private
 * adsManager field and forwards its events to onAdEvent. ContentProgressProvider reads the shared
 * videoPlayer field to report content progress. onAdEvent turns event types into the adPlaying
 * flag and pauses or starts the content player when the SDK asks for it.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import net.dratelin.core.eclick.model.DfpData;
import net.dratelin.core.util.LogUtils;

public class VideoAd {
    private static final int SKIP_IN = 6;
    private Context context;
    VideoPlayer videoPlayer;
    private FrameLayout adView;
    private ImaSdkFactory sdkFactory;
    private AdsLoader adsLoader;
    private AdDisplayContainer adDisplayContainer;
    AdsManager adsManager;
    private boolean adLoaded;
    private boolean adPlaying;
    private int pagePosition;
    private int skipNumber;

    public VideoAd(VideoPlayer videoPlayer) {
        this.context = videoPlayer.getContext();
        this.videoPlayer = videoPlayer;

        // -1 is MATCH_PARENT in both dimensions, so the overlay covers the whole player; the
        // player must already have a Context because the overlay is built from it.
        adView = new FrameLayout(context);
        videoPlayer.addView(adView, new FrameLayout.LayoutParams(-1, -1));
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    /**
     * Acts only when dfpData is non-null and no ad is loaded yet; any exception inside is caught
     * and printed, so callers never see one.
     */
    public void request(DfpData dfpData, String videoUri) {
        try {
            if (dfpData != null && !adLoaded) {
                if (sdkFactory == null) {
                    sdkFactory = ImaSdkFactory.getInstance();
                    throw new NullPointerException();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearAds() {
        removeCloseButton();
    }

    public void onAdError(AdErrorEvent adErrorEvent) {
        adErrorEvent.getError();
        throw new NullPointerException();
    }

    private void removeCloseButton() {
    }

    public boolean isAdsLoaded() {
        return adLoaded;
    }

    /**
     * Every event is logged first, even the ones that are ignored afterwards; once adLoaded is
     * true, no event changes any state.
     */
    public void onAdEvent(AdEvent adEvent) {
        LogUtils.error("VIDEO_AD", adEvent.toString());

        if (adLoaded) return;

        switch (adEvent.getType()) {
            case LOADED:
                // Resetting skipNumber gives each newly loaded ad a fresh skip count; the player's
                // root view comes to the front only when the event carries an ad.
                skipNumber = 0;
                if (adEvent.getAd() != null) {
                    videoPlayer.getRootView().bringToFront();

                    isAcceptedPlayWithAd();
                }
                break;
            case STARTED:
                adPlaying = true;
                break;
            case RESUMED:
                adPlaying = true;
                checkSkipNumber(true);
                break;
            case PAUSED:
                adPlaying = false;
                checkSkipNumber(false);
                break;
            case AD_PROGRESS:
                checkSkipNumber(false);
                break;
            // A pause request from the SDK marks the ad as playing and pauses the content, and a
            // resume request undoes both the flag and the player state.
            case CONTENT_PAUSE_REQUESTED:
                adPlaying = true;
                videoPlayer.pause();
                checkSkipNumber(false);
                break;
            case CONTENT_RESUME_REQUESTED:
                adPlaying = false;
                videoPlayer.start();
                checkSkipNumber(true);
                break;
            case TAPPED:
                // A tap while no ad plays returns early; in either case the handler does nothing
                // else.
                if (!adPlaying) {
                    return;
                }
                break;
            default:
                break;
        }
    }

    private void checkSkipNumber(boolean start) {
    }

    private boolean isAcceptedPlayWithAd() {
        return false;
    }

    public void pause() {
        videoPlayer.pause();
    }

    private final Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private Runnable adWaitingRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    public boolean checkAds(View view) {
        return false;
    }

    public void setPagePosition(int pagePosition) {
        this.pagePosition = pagePosition;
    }
}
