/*
 * Hosts a video engine, a controller with a thumbnail, a subtitle view and a streaming bar, all
 * inflated from one layout, and passes playback calls on to the engine. load takes the stored
 * article and a video, gives the video to the engine and fetches a cover with Glide; the
 * controller becomes visible only once an image arrives. start, startWithButton, pause and stop
 * drive the engine, save the playback position through VideoUtils, toggle keep-screen-on and
 * switch between thumbnail and playback. Each real start sends tracking events, fetching article
 * details for the author fields, and polls once per second for the halfway mark. setArticle must
 * run before load, which otherwise does nothing.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import autoplay.VideoPlayer2;

import im.ene.toro.exoplayer2.ExoVideoView;
import im.ene.toro.exoplayer2.PlayerCallback;

import net.dratelin.core.DrateLin;
import net.dratelin.core.R;
import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Category;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.VideoTarget;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.video.sub.SubData;

import com.bumptech.glide.request.target.Target;

public class VideoPlayer extends FrameLayout {
    /**
     * The inflated layout that holds every child view; getRootView returns it instead of the
     * framework's window root.
     */
    private FrameLayout rootView;
    /**
     * Swapped for a new instance by replaceEngine, so a reference taken from getVideoEngine can go
     * stale after that call.
     */
    private VideoEngine videoEngine;
    private VideoController videoController;
    private VideoSubTitleView subTitleView;
    /**
     * Created by trackingVideo and cleared when the halfway event fires, when playback is found
     * stopped, or in stop().
     */
    private CountDownTimer countDownTimer;
    private ProgressBar streamingBar;

    /**
     * setTarget also passes its video size to the thumbnail view.
     */
    private VideoTarget target;

    private boolean autoPlay = true;

    // List section
    private int positionInList = -1;
    /**
     * Stored with positionInList for callers; neither is read inside this class.
     */
    private RecyclerView recyclerView;

    private boolean fullScreenSate;

    /**
     * When false, setVolume ignores a request of exactly 1 but still applies other values such as
     * 0.
     */
    private boolean acceptedSetVolume = true;

    private Category category;
    private Article article;

    private VideoPlayer2 toroPlayer;
    /**
     * Kept so replaceEngine can attach the same callback to the engine it creates.
     */
    private PlayerCallback playerCallback;
    /**
     * True only while startByClickPlayButton runs start, which makes trackingVideo send
     * "videoPlay" instead of the auto-start events.
     */
    private boolean clickButtonPlay = false;
    /**
     * Set by setArticle and sent with every tracking event.
     */
    private String source = "";
    /**
     * Overwritten by each article-detail response in trackingPercenVideo before an event is sent.
     */
    private String authorName = "";
    private String authorId = "";

    public VideoPlayer(Context context) {
        super(context);
        initialize(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * The layout is inflated without a parent and added with MATCH_PARENT params, so the params on
     * its root are replaced. The engine and controller are looked up on this view, and
     * findViewById searches the whole inflated tree. Playback begins muted at volume 0, which
     * acceptedSetVolume never blocks.
     */
    private void initialize(Context context) {
        addView(rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.view_video_player, null), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        streamingBar = rootView.findViewById(R.id.streaming);
        subTitleView = rootView.findViewById(R.id.subTitle);
        videoEngine = findViewById(R.id.player);
        videoController = findViewById(R.id.controller);
        videoEngine.setResizeMode(2);
        videoEngine.setVideoPlayer(this);
        videoController.setVideoPlayer(this);
        setVolume(0f);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click only requests a new layout pass.
                requestLayout();
            }
        });
    }

    /**
     * Applies subtitles only when captions are enabled, the video has subtitle data and
     * subPosition indexes inside it; otherwise null is passed. For example, subPosition 2 with two
     * tracks passes null.
     */
    public void applySub() {
        Video video = getVideo();
        if (video != null) {
            SubData[] subData = video.getSubData();
            subTitleView.setVideoPlayer(this);
            subTitleView.applySub(VideoUtils.isCaptionEnabled(getContext()) && subData != null && video.subPosition >= 0 && video.subPosition < subData.length
                    ? subData[video.subPosition].subTexts
                    : null);
        }
    }

    /**
     * Returns true only when full screen was active and has been cancelled, so callers can tell
     * whether the request was used.
     */
    public boolean cancelFullScreen() {
        if (videoController.isFullScreen()) {
            videoController.cancelFullScreen();
            return true;
        }
        return false;
    }

    public void checkSub() {
        // The engine position is truncated to an int before the subtitle lookup.
        subTitleView.checkSub((int) videoEngine.getCurrentPosition());
    }

    public void clearAds() {

    }

    public Article getArticle() {
        return article;
    }

    public int getBufferPercentage() {
        return videoEngine.getBufferPercentage();
    }

    public long getCurrentPosition() {
        return videoEngine.getCurrentPosition();
    }

    public long getDuration() {
        return videoEngine.getDuration();
    }

    public String getMediaUrl() {
        return videoEngine.getUrl();
    }

    public int getPositionInList() {
        return positionInList;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public FrameLayout getRootView() {
        return rootView;
    }

    public VideoSubTitleView getSubTitleView() {
        return subTitleView;
    }

    public VideoTarget getTarget() {
        return target;
    }

    public VideoPlayer2 getToroPlayer() {
        return toroPlayer;
    }

    public Video getVideo() {
        return videoEngine.getVideo();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public VideoEngine getVideoEngine() {
        return videoEngine;
    }

    /**
     * Removes the spinner added by showProgress, if one is present, and hides the thumbnail.
     */
    public void hideProgress() {
        View indicator = findViewById(R.id.loading_indicator);
        if (indicator != null) removeView(indicator);
        videoController.hideThumb();
    }

    /**
     * Sets media only while the engine has no URL, so repeated calls do not reload; getVideo()
     * must be non-null here.
     */
    public void initMedia() {
        if (videoEngine.getUrl() == null) {
            String autoPlayUrl = getVideo().getAutoPlayUrl(getContext());
            if (autoPlayUrl != null) setMedia(Uri.parse(autoPlayUrl));
        }
    }

    /**
     * With a duration of 1000 or less this is always false. Under 60000 the position must reach
     * half the duration; for example, a 40000 duration needs pos 20000. From 60000 up, a fixed
     * 30000 is enough; for example, a 120000 duration still needs only 30000.
     */
    public boolean isAcceptedReadThread(int pos) {
        if (getDuration() <= 1000) {
            return false;
        }
        if (getDuration() < 60000) {
            return pos >= getDuration() / 2;
        }
        return pos >= 30000;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    /**
     * The error state is read from the thumbnail's display type, not from the engine.
     */
    public boolean isError() {
        return videoController.getThumbnailView().getDisplayType() == VideoThumb.DisplayType.ERROR;
    }

    public boolean isFullScreenSate() {
        return fullScreenSate;
    }

    public boolean isMute() {
        return videoEngine.isMute();
    }

    public boolean isPlaying() {
        return videoEngine.isPlaying();
    }

    public void load(final Video video, final VideoThumb.DisplayType displayType) {
        try {
            // Without an article nothing is loaded and the player keeps its previous video.
            if (article == null) return;
            Video newVideo;
            if (video == null) {
                // A missing video becomes an empty Video carrying only the article's thumbnail
                // URL.
                newVideo = new Video();
                newVideo.thumbnailUrl = article.thumbnailUrl;
            } else {
                newVideo = video;
                // A non-blank url2 replaces url and clears the quality fields on the passed object
                // itself, so the caller's Video is changed too.
                if (newVideo.url2 != null && newVideo.url2.trim().length() > 0) {
                    newVideo.url = newVideo.url2;
                    newVideo.qualityId = 0;
                    newVideo.quality = null;
                    newVideo.videoSize = null;
                }
            }

            setVideo(newVideo);
            // The controller stays invisible until a thumbnail arrives.
            videoController.setVisibility(INVISIBLE);
            videoController.getThumbnailView().setVideo(getVideo());

            // Live articles always use the article's thumbnail as the cover.
            String cover = article.isLive() ? article.thumbnailUrl : newVideo.thumbnailUrl;
            ImageResize imageResize = newVideo.is1x1() ? ImageResize.OTHER_TOP : ImageResize.RECTANGLE;
            final String thumbnailUrl = imageResize.getThumbnailUrl(getContext(), cover);
            final String finalThumbnailUrl;
            // If the resized URL ends in "." but the article's URL does not, the article's URL is
            // loaded instead.
            if (thumbnailUrl.endsWith(".") && !article.thumbnailUrl.endsWith(".")) {
                finalThumbnailUrl = article.thumbnailUrl;
            } else {
                finalThumbnailUrl = thumbnailUrl;
            }
            LogUtils.error("VIDEO_THUMB", finalThumbnailUrl);
            // Shows the controller with its thumbnail once an image is in; a failure does nothing.
            final RequestListener<Drawable> showThumbnail = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    videoController.setVisibility(VISIBLE);
                    videoController.showThumbnail(displayType);
                    return false;
                }
            };
            // The first load uses default caching; on failure one retry is posted with
            // DiskCacheStrategy.ALL. Both listeners return false, so Glide still sets the image
            // into the thumbnail view.
            Glide.with(getContext()).load(finalThumbnailUrl).listener(new RequestListener<Drawable>() {

                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // The retry is posted to the UI thread and its listener only handles success,
                    // so a second failure doesn't start another retry.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Glide.with(getContext()).load(finalThumbnailUrl).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).listener(showThumbnail).into(videoController.getThumbnailView());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return showThumbnail.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
            }).into(videoController.getThumbnailView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        // The streaming bar is hidden even when the early returns below skip the rest.
        progress(false);
        if (getVideo() == null) return;
        if (isError()) return;
        // The saved position is what showThumbnail reads, so a position above 0 leads to the
        // CENTER style.
        VideoUtils.savePosition(getContext(), getVideo().videoId, getCurrentPosition());
        videoEngine.pause();
        videoController.clearCallbacks();
        setKeepScreenOn(false);
        showThumbnail();
        videoController.hide();
        // The article is marked as read only once enough has been watched, by the rules in
        // isAcceptedReadThread.
        if (isAcceptedReadThread((int) getCurrentPosition()) && article != null) {
            ReadUtils.read(getContext(), article);
        }
        videoController.showThumbnail(VideoThumb.DisplayType.CENTER);
        // This last call decides the display type left on screen, using the position saved above.
        showThumbnail();
    }

    /**
     * Sets media from the auto-play URL when the engine has none yet, then prepares only if a
     * video is present. callPlayer is passed through to the engine unchanged.
     */
    public void preparePlayer(boolean callPlayer) {
        try {
            if (videoEngine.getUrl() == null && getVideo() != null && getVideo().getAutoPlayUrl(getContext()) != null) {
                setMedia(Uri.parse(getVideo().getAutoPlayUrl(getContext())));
            }

            if (getVideo() != null) {
                videoEngine.preparePlayer(callPlayer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void progress(boolean visible) {
        (streamingBar).setVisibility(isPlaying() && visible ? VISIBLE : GONE);
    }

    public void releasePlayer() {
        try {
            videoEngine.releasePlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the old engine, then builds a new one with the same layout params and video. It is
     * added at index 0, so later children draw above it. The callback is attached again, media is
     * set from the auto-play URL because the new engine has none, and playback resumes at
     * currentPosition with volume taken from the global mute flag.
     */
    public void replaceEngine(int currentPosition) {
        try {
            videoEngine.releasePlayer();
            LayoutParams layoutParams = (LayoutParams) videoEngine.getLayoutParams();
            removeView(videoEngine);
            Video video = getVideo();
            videoEngine = new VideoEngine(getContext());
            videoEngine.setLayoutParams(layoutParams);
            videoEngine.setVideo(video);
            videoEngine.setVideoPlayer(this);
            addView(videoEngine, 0);

            videoEngine.setPlayerCallback(playerCallback);
            preparePlayer(false);

            videoEngine.seekTo(currentPosition);
            videoEngine.start();
            videoEngine.setVolume(VideoUtils.isMute() ? 0 : 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void seekTo(long seekTo) {
        videoEngine.seekTo(seekTo);
    }

    public void setAcceptedSetVolume(boolean acceptedSetVolume) {
        this.acceptedSetVolume = acceptedSetVolume;
    }

    public void setAdPagePosition(int position) {

    }

    public void setArticle(Article article, String source) {
        this.article = article;
        this.source = source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setFullScreenSate(boolean fullScreenSate) {
        this.fullScreenSate = fullScreenSate;
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        videoEngine.setKeepScreenOn(keepScreenOn);
    }

    public void setMedia(Uri uri) {
        videoEngine.setMedia(uri);
        // Subtitles are applied again for each new media.
        applySub();
    }

    /**
     * The minimum width is copied to the root layout and to the streaming bar.
     */
    @Override
    public void setMinimumWidth(int minpx) {
        super.setMinimumWidth(minpx);
        rootView.setMinimumWidth(minpx);
        streamingBar.setMinimumWidth(minpx);
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        ExoVideoView videoEngine = this.videoEngine;
        this.playerCallback = playerCallback;
        videoEngine.setPlayerCallback(playerCallback);
    }

    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * target must be non-null, because its video size is read right away.
     */
    public void setTarget(VideoTarget target) {
        this.target = target;
        videoController.getThumbnailView().setVideoSize(target.getVideoSize());
    }

    public void setToroPlayer(VideoPlayer2 toroPlayer) {
        this.toroPlayer = toroPlayer;
    }

    /**
     * A null video is ignored. Quality settings are initialized again after the engine has the
     * video.
     */
    public void setVideo(Video video) {
        if (video == null) return;
        videoEngine.setVideo(video);
        video.getAutoPlayUrl(getContext());
        videoController.initQualitySettings();
    }

    public void setVolume(float volume) {
        // Only an exact 1 is blocked; 0 and any other value always pass.
        if (volume == 1 && !acceptedSetVolume) return;
        videoEngine.setVolume(volume);
    }

    /**
     * Adds at most one 40dp white, centered, indeterminate spinner; the id check keeps repeated
     * calls from stacking spinners.
     */
    public void showProgress() {
        if (findViewById(R.id.loading_indicator) != null) return;
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setId(R.id.loading_indicator);
        progressBar.setProgressTintList(ColorStateList.valueOf(0xFFFFFFFF));
        progressBar.setIndeterminate(true);
        LayoutParams lp = new LayoutParams(AppUtils.dp2px(40.0), AppUtils.dp2px(40.0));
        lp.gravity = Gravity.CENTER;
        addView(progressBar, lp);
    }

    /**
     * With no saved position (0 or less), and a package name without "ArticleDetail", the style is
     * BOTTOM_LEFT; otherwise it is CENTER. For example, a saved position of 15000 gives CENTER,
     * and stop() saves 0, which gives BOTTOM_LEFT.
     */
    public void showThumbnail() {
        Video video = getVideo();
        int position = 0;
        if (video != null) {
            position = (int) VideoUtils.getPosition(getContext(), video.videoId);
        }
        videoController.showThumbnail(position <= 0 && !getContext().getPackageName().contains("ArticleDetail") ? VideoThumb.DisplayType.BOTTOM_LEFT : VideoThumb.DisplayType.CENTER);
    }

    public void showVolumeHint(boolean showVolume) {
        videoController.showVolumeHint(showVolume);
    }

    public void start() {
        // Passing true skips preparePlayer inside start.
        start(true);
    }

    /**
     * If the engine is already playing, only tracking runs. Otherwise media is set if missing, and
     * the player is prepared when fullScreen is false. The engine then starts, overlays are hidden
     * and the screen is kept on. After 500 ms subtitles are checked and other sound is stopped.
     */
    public void start(boolean fullScreen) {
        if (getVideo() == null) return;

        videoController.hideThumb();

        if (isPlaying()) {
            trackingVideo();
        } else {
            if (getVideo() == null) {
                trackingVideo();
                return;
            }

            trackingVideo();
            initMedia();
            if (!fullScreen) {
                preparePlayer(true);
            }
            videoEngine.start();
            videoController.hide();
            videoController.hideThumb();
            hideProgress();
            setKeepScreenOn(true);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoEngine.checkSub();
                    videoController.stopOtherSound();
                }
            }, 500);
        }
    }

    public void startByClickPlayButton() {
        // Marks this start as a click, so its tracking takes the click path.
        clickButtonPlay = true;
        start();
        // Reset right after the synchronous start, so later starts track as auto starts.
        clickButtonPlay = false;
    }

    /**
     * Stops other sound, sets media if missing and prepares the player. The rest is posted to the
     * UI thread: start(false), seek controls, volume from the mute flag, a subtitle check and the
     * click listener. Because clickButtonPlay stays false here, its tracking sends the auto-start
     * events. The spinner is removed 600 ms later.
     */
    public void startWithButton() {
        try {
            videoController.stopOtherSound();
            if (getVideo() != null) {
                if (isPlaying()) {
                    return;
                }

                if (getVideo() == null) {
                    return;
                }

                if (videoEngine.getUrl() == null) {
                    String autoPlayUrl = getVideo().getAutoPlayUrl(getContext());
                    if (autoPlayUrl != null) setMedia(Uri.parse(autoPlayUrl));
                    videoController.hideThumb();
                }

                preparePlayer(true);
            }

            post(new Runnable() {
                @Override
                public void run() {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                        }
                    }, 600);
                    videoController.hideThumb();
                    start(false);
                    setKeepScreenOn(true);
                    videoController.activeSeek();
                    setVolume(VideoUtils.isMute() ? 0 : 1);

                    videoEngine.checkSub();
                    if (videoController.getClickStatusListener() != null) {
                        videoController.getClickStatusListener().onClickPlay();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves position 0, so the next showThumbnail sees no progress. The article is marked read
     * whenever it is set, and the halfway timer is cancelled.
     */
    public void stop() {
        progress(false);
        if (getVideo() == null) return;
        if (isError()) return;
        VideoUtils.savePosition(getContext(), getVideo().videoId, 0);
        videoEngine.stop();
        setKeepScreenOn(false);
        showThumbnail();
        if (article != null) {
            ReadUtils.read(getContext(), article);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Does nothing without an article. The event is sent only after the article-detail response
     * arrives, with author fields taken from listObject or blanked when it is absent. These fields
     * are shared, so overlapping calls each send whatever the latest response set.
     */
    public void trackingPercenVideo(final String path) {
        if (article != null) {
            ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> args, String message) throws Exception {
                    if (args != null) {
                        try {
                            if (args.listObject != null) {
                                authorName = args.listObject.getName();
                                authorId = args.listObject.getId();
                            } else {
                                authorName = "";
                                authorId = "";
                            }
                            DrateLin.trackingPlayEventVideoGTM(getContext(), article,
                                    article.trackingCategory,
                                    article.trackingSubCategory,
                                    path, source, authorName, authorId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

        }
    }

    /**
     * A click start sends one "videoPlay" event; other starts send "videoAutoPlay" and then
     * "videoStart", each after its own detail fetch. The article is then marked read, and a
     * one-second timer restarts itself while playback continues.
     */
    public void trackingVideo() {
        String event;

        if (clickButtonPlay) {
            event = "videoPlay";
        } else {
            trackingPercenVideo("videoAutoPlay");
            event = "videoStart";
        }
        trackingPercenVideo(event);
        ReadUtils.read(getContext(), article);

        countDownTimer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (isPlaying()) {
                    // Compares whole seconds after integer division. For example, a duration of
                    // 90000 gives 90 / 2 = 45, so a position of 45500 (45) matches. If no tick
                    // lands on that second, polling goes on until playback stops.
                    if ((int) getCurrentPosition() / 1000 == (int) getDuration() / 1000 / 2) {
                        trackingPercenVideo("videoProgress50%");
                        if (countDownTimer == null) return;
                        countDownTimer.cancel();
                        countDownTimer = null;
                        return;
                    }
                    if (countDownTimer != null) countDownTimer.start();
                } else {
                    if (countDownTimer == null) return;
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
            }
        }.start();
    }

    public void updateHeight(int width) {
        // Keeps a 16:9 ratio; for example, width 1080 gives 607.5, truncated to 607.
        int height = (int) (width * 9f / 16f);
        if (getLayoutParams() != null) getLayoutParams().height = height;
        videoEngine.getLayoutParams().height = height;
        videoController.getLayoutParams().height = height;
    }
}
