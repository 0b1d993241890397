/*
 * Extends ExoVideoView with keep-screen-on, a 10 ms subtitle polling loop, and read and view
 * tracking around playback. start() makes this engine's VideoPlayer the activity's current player,
 * pausing any other one that is playing. It then starts polling and schedules readAction at 50%
 * and at 100% of article.timeToRead. pause() and stop() cancel the pending readAction posts and
 * the polling. setVideo derives the article's timing from the video duration, so setArticle must
 * come before setVideo for that to happen.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import im.ene.toro.exoplayer2.ExoVideoView;

import net.dratelin.core.base.ExActivity;
import net.dratelin.core.eclick.EClick;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Video;
import net.dratelin.core.util.LogUtils;

public class VideoEngine extends ExoVideoView {
    private Video video;
    private Article article;
    private String url;
    private float volume;
    private Runnable readAction;
    private VideoPlayer videoPlayer;

    public VideoEngine(Context context) {
        super(context);
    }

    public VideoEngine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoEngine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Nullable
    public Video getVideo() {
        return video;
    }

    public boolean isMute() {
        return VideoUtils.isMute();
    }

    public String getUrl() {
        return url;
    }

    public void clearUrl() {
        this.url = null;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * The runnable posts itself again every 10 ms. It stops when the context is null or
     * removeCallbacks removes it, and also when checkSub throws, because the catch skips the
     * repost.
     */
    private final Runnable checkSubAction = new Runnable() {
        @Override
        public void run() {
            try {
                if (getContext() == null) {
                    return;
                }
                videoPlayer.checkSub();
                postDelayed(this, 10);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    public void checkSub() {
        // Removing the runnable first keeps a single polling loop alive when checkSub is called
        // repeatedly; run() does the first tick at once on the calling thread.
        removeCallbacks(checkSubAction);
        checkSubAction.run();
    }

    /**
     * Only percents 50 and 100 schedule anything, each after percent/100 of article.timeToRead.
     * For example, a timeToRead of 30000 ms gives delays of 15000 and 30000 ms. Both posts use the
     * same Runnable, so it runs twice unless it is cancelled; clearAction removes every pending
     * post of it first.
     */
    private void trackingRead(String name, int percent, boolean clearAction) {
        if (clearAction && readAction != null) {
            removeCallbacks(readAction);
        }

        if (readAction == null) {
            return;
        }

        if (percent == 50 || percent == 100) {
            if (article == null) return;
            float cc = (percent * 1.f) / 100;
            long ll = (long) (article.timeToRead * cc);
            LogUtils.error("CALL_TRACKING_LA3", percent + " " + article.wordCount + " " + ll + " " + name);
            postDelayed(readAction, ll);
        }
    }

    @Override
    public void pause() {
        super.pause();
        trackingRead("HOLDER", 0, true);
        setKeepScreenOn(false);
        removeCallbacks(checkSubAction);
    }

    @Override
    public void start() {
        // Only one player per ExActivity plays at a time: a playing one is paused and shows its
        // centred thumbnail before this player is registered.
        if (getContext() instanceof ExActivity) {
            ExActivity ac = (ExActivity) getContext();
            if (ac.getVideoPlayer() != null && ac.getVideoPlayer().isPlaying()) {
                ac.getVideoPlayer().pause();
                ac.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }
            ac.setVideoPlayer(videoPlayer);

            setKeepScreenOn(true);
        }
        checkSub();
        super.start();
        try {
            if (article != null) {
                // A fresh timestamp string for each start identifies this viewing in the view
                // tracking.
                article.randomId = "" + System.currentTimeMillis();
            }
            if (readAction != null) {
                EClick.trackingLA3View(getContext(), article, article.randomId);
            }

            // The first call clears older posts, and the second passes false so that the 50% post
            // survives.
            trackingRead("HOLDER", 50, true);
            trackingRead("HOLDER", 100, false);
            EClick.trackingVideo(getContext(), video.videoId, article.articleId, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() {
        super.stop();
        trackingRead("HOLDER", 0, true);
        setKeepScreenOn(false);
        removeCallbacks(checkSubAction);
    }

    @Override
    public void setVolume(float leftVolume) {
        super.setVolume(leftVolume);
        this.volume = leftVolume;
    }

    @Override
    public void setMedia(@Nullable Uri videoUri) {
        // url keeps the trimmed string form of the Uri, or null when no Uri is given.
        this.url = videoUri == null ? null : videoUri.toString().trim();
        super.setMedia(videoUri);
    }

    public void setVideo(Video video) {
        this.video = video;
        // The duration stands in as wordCount, and timeToRead is wordCount/5 seconds in ms. For
        // example, a duration of 100 gives 20000 ms, which is raised to 30000 because 100 > 60.
        // ratio is always set to 50.
        if (video != null && article != null) {
            article.wordCount = video.duration;
            article.timeToRead = article.wordCount / 5 * 1000L;
            if (article.wordCount > 60 && article.timeToRead < 30 * 1000) {
                article.timeToRead = 30 * 1000;
            }
            article.ratio = 50;
        }
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public void setReadAction(Runnable readAction) {
        // Cancels the posts of the previous readAction before it is replaced, so the old one
        // cannot fire later.
        trackingRead("HOLDER", 0, true);
        this.readAction = readAction;
    }

    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }
}
