/*
 * Binds one article to a feed row that shows a thumbnail, title, comment count and an inline video
 * player, and routes its save, share, comment and cover taps to the EndVideoListener given at
 * construction. The constructor installs an ExoPlayerViewHelper subclass as the player callback;
 * it turns playback states into progress-spinner changes, thumbnail display and read marking. The
 * remaining methods serve the VideoPlayer2 contract: isPlaying decides from on-screen visibility
 * and autoplay settings whether the row counts as playing and lazily prepares the player, while
 * seek, pause, stop and completion record the article as read through ReadUtils. The enabled flag
 * is set by prepare, cleared by errors and completion, and gates the buffering shortcut in the
 * state callback.
 */
package net.dratelin.item.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import autoplay.VideoPlayer2;
import autoplay.VisibilityUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import im.ene.toro.exoplayer2.ExoPlayerViewHelper;

import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.listener.CommentToolListener;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.eventbus.EventBusTrackingShare;
import net.dratelin.core.model.ui.AutoPlayChecker;
import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.util.TrackUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoSettings;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;

import org.greenrobot.eventbus.EventBus;

import res.DrawableRes;
import res.IdRes;
import res.LayoutIds;

/**
 * Row view for a video article that also acts as the autoplay target for the RecyclerView it is
 * attached to.
 */
public class VideoItemView extends BaseCellView implements VideoPlayer2 {
    /**
     * Kept so the comment button can test whether the host implements CommentToolListener or
     * EndVideoListener.
     */
    private Context context;
    /**
     * Assigned only when the comment button is tapped on an article with no comments and the host
     * context implements CommentToolListener.
     */
    private CommentToolListener commentListener;
    private EndVideoListener endVideoListener2;

    /**
     * Player wiring happens only when videoPlayer exists; without it the row still binds text and
     * images but never receives playback callbacks.
     */
    public VideoItemView(Context context, RecyclerView recyclerView, final EndVideoListener endVideoListener2) {
        super(context);
        this.context = context;
        this.endVideoListener2 = endVideoListener2;
        this.recyclerView = recyclerView;
        bindVideoBookmarkLongClick(endVideoListener2);
        if (videoPlayer != null) {
            // Anonymous helper so playback state changes can drive this row's spinner, thumbnail
            // and read tracking.
            helper = new ExoPlayerViewHelper(this, this) {
                // Cleared for 500 ms after a StackOverflowError; while false, buffering events
                // skip the shortcut below and go through normal handling.
                boolean active = true;

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    // playback states: 2 = buffering, 3 = ready, 4 = ended
                    try {
                        // The first buffering event after a play-button tap, while enabled is set,
                        // only hides the spinner and clears enabled so it fires once per prepare.
                        // Example: prepare sets enabled, the user taps play, state 2 arrives, the
                        // spinner stays hidden and enabled becomes false; a later state 2 goes to
                        // the switch and shows the spinner.
                        if (active && enabled && playbackState == 2 && videoPlayer.getVideoController().isPlayButtonHandled()) {
                            videoPlayer.progress(false);
                            enabled = false;
                            videoPlayer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The play-button flag is reset one second later so later
                                    // buffering is not treated as part of that tap.
                                    videoPlayer.getVideoController().resetPlayButtonHandled();
                                }
                            }, 1000);
                        } else {
                            // The base helper handles the state first; the switch only adjusts
                            // this row's UI.
                            super.onPlayerStateChanged(playWhenReady, playbackState);
                            switch (playbackState) {
                                case 3:
                                    // Reaching the ready state counts as reading the bound
                                    // article.
                                    ReadUtils.read(view.getContext(), article);
                                    videoPlayer.progress(false);
                                    break;
                                case 2:
                                    videoPlayer.progress(true);
                                    break;
                                case 4:
                                    videoPlayer.progress(false);
                                    // On end the thumbnail returns in the bottom-left layout, the
                                    // same layout refresh uses.
                                    videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                                    break;
                            }
                        }
                    } catch (StackOverflowError e) {
                        // Absorbs a StackOverflowError raised during state handling, then re-arms
                        // active half a second later.
                        active = false;
                        e.printStackTrace();
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                active = true;
                            }
                        }, 500);
                    }
                }
            };
            // The player reports state to the helper and this view, and needs the RecyclerView for
            // its own scroll handling.
            videoPlayer.setPlayerCallback(helper);
            videoPlayer.setToroPlayer(this);
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    @Override
    public void refresh(final Article item) {
        // Any exception is printed and swallowed, so a row with bad data stays partly bound rather
        // than crashing the list.
        try {
            article = item;
            if (thumbnail != null) {
                thumbnail.checkArticle(item);
                thumbnail.applyRadius(AppUtils.dp2px(4));
                // Thumbnails no taller than dp2px(100) request the smaller resize variant.
                Glide.with(getContext()).load((thumbnail.getLayoutParams().height > AppUtils.dp2px(100) ? ImageResize.RECTANGLE : ImageResize.RECTANGLE_SMALL).convert(getContext(), item.thumbnailUrl)).apply(new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565)).transition(DrawableTransitionOptions.withCrossFade()).into(thumbnail);
                thumbnail.invalidate();
            }
            if (tagView != null) {
                // The comment count is shown only when it is above zero.
                tagView.setText(item.totalComment + "");
                tagView.setVisibility(item.totalComment > 0 ? VISIBLE : GONE);
                tagView.setTextColor(Color.parseColor("#178fd6"));
            }
            if (titleView != null) {
                // Titles may carry HTML markup, so they are parsed rather than set as plain text.
                titleView.setText(Html.fromHtml(item.title));
            }

            bindTimeRemain();
            if (videoPlayer != null && item != null) {
                videoPlayer.setArticle(item, "Video Portal");
                Video video = item.getVideoAutoPlay();
                if (!(video == null || (video.thumbnailUrl != null && video.thumbnailUrl.trim().startsWith("http")))) {
                    video.thumbnailUrl = item.thumbnailUrl;
                }

                ((video != null && video.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9).load(videoPlayer, ((int) getScreenWidth()) - AppUtils.dp2px(24));
                // Before loading, the player is sized to the screen width minus 24dp, square for
                // 1x1 videos and 16:9 otherwise.
                videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT);
                videoPlayer.getVideoEngine().setArticle(item);
                videoPlayer.getVideoEngine().setVideo(video);
                videoPlayer.getVideoEngine().setReadAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                // Binding always ends with the thumbnail showing, so a recycled row never shows
                // the previous article's frame.
                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
            }
            if (item != null) {
                if (coverView != null) {
                    // An active item fades its cover out to expose the player; inactive items fade
                    // it in. Tapping the cover reports the row's adapter position.
                    if (item.isActived) {
                        AnimationManager.startFadeOutAnimation(coverView);
                        coverView.setVisibility(GONE);
                    } else {
                        AnimationManager.startFadeInAnimation(coverView);
                        coverView.setVisibility(VISIBLE);
                    }
                    coverView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The position is looked up at tap time, so it follows the row after
                            // recycling; RecyclerView returns NO_POSITION (-1) if the row is
                            // detached.
                            endVideoListener2.onItemClick(recyclerView.getChildAdapterPosition(VideoItemView.this));
                        }
                    });
                }

                ImageView savedIcon = findViewById(IdRes.saveIcon);
                LinearLayout articleButton = findViewById(IdRes.saveButton);
                if (this.titleView != null) {
                    this.titleView.setTextColor(Color.WHITE);
                }
                if (this.savedIcon != null) {
                    savedIcon.setBackgroundResource(0);
                }
                // The icon is chosen from whether the article ID is already saved, so it reflects
                // state saved from other screens.
                savedIcon.setImageResource(SavedUtils.isArticleExisted(getContext(), item.articleId) ? DrawableRes.icBookmarked : DrawableRes.icBookmark);
                articleButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endVideoListener2.onSaveAction(true);
                        AnimationManager.startBounceAnimation(v);
                        // Saving reports to the listener, bounces the button and then triggers
                        // this view's long-click handling.
                        performLongClick();
                    }
                });

                findViewById(IdRes.shareButton).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationManager.startBounceAnimation(v);
                        // The cast requires getContext() to be an Activity; a failure here throws
                        // inside the click handler, outside refresh's try block.
                        AppUtils.share((Activity) getContext(), item.shareUrl);
                        // A sticky share-tracking event is posted so a subscriber registered later
                        // still receives it.
                        EventBus.getDefault().postSticky(new EventBusTrackingShare<>("FragmentArticleDetailVideo.class", true));

                    }
                });

                findViewById(IdRes.commentButton).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Articles with comments open the comment screen through the listener;
                        // those without send the user to comment entry through the host context
                        // instead.
                        if (item.totalComment > 0) {
                            new Runnable() {
                                @Override
                                public void run() {
                                    endVideoListener2.onOpenCommentPage();
                                    endVideoListener2.openCommentScreen(item);
                                }
                            }.run();
                        } else {
                            if (context instanceof CommentToolListener) {
                                commentListener = (CommentToolListener) context;
                                commentListener.onClickComment();
                            } else if (context instanceof EndVideoListener) {
                                endVideoListener2.onCommentVideo(true);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Autoplay needs an acceptable battery and autoplay not disabled, then either autoplay on all
     * connections or a network type other than "mobile". Example: on mobile data with
     * all-connections off the result is false; any exception also yields false.
     */
    public boolean isAutoPlayAllowed() {
        try {
            if (!BatteryReceiver.batteryIsOk() || VideoSettings.isAutoPlayDisabled(getContext())) {
                return false;
            }
            return VideoSettings.isAutoPlayEnabledAllConnection(getContext()) || !AppUtils.getNetworkType(getContext()).equals("mobile");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hides the thumbnail unconditionally and reports whether the player is playing.
     */
    public boolean hideThumbIfPlaying() {
        if (videoPlayer != null) {
            videoPlayer.getVideoController().hideThumb();
            return videoPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void reset() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    /**
     * A seek marks the article read once the player accepts the new position for its read
     * threshold and an article is bound.
     */
    @Override
    public void seekTo(long position) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);
            final Article article = videoPlayer.getArticle();
            if (videoPlayer.isAcceptedReadThread((int) position) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO SEEK");
                ReadUtils.read(getContext(), article);
            }
        }
    }

    /**
     * Pausing moves the thumbnail to the centre layout and marks the article read if the current
     * position passes the read check.
     */
    @Override
    public void pause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            final Article article = videoPlayer.getArticle();
            if (videoPlayer.isAcceptedReadThread((int) videoPlayer.getCurrentPosition()) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO PAUSE");
                ReadUtils.read(getContext(), article);
            }
        }
    }

    /**
     * Re-arms the one-shot buffering shortcut in the state callback for the next playback.
     */
    @Override
    public void prepare() {
        enabled = true;
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    public int getBufferPercentage() {
        return 0;
    }

    public long getCurrentPosition() {
        return videoPlayer != null ? videoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.itemVideo;
    }

    public long getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    /**
     * The media ID is the autoplay URL of the bound article's video; it is null when there is no
     * player, article or autoplay video.
     */
    public String getMediaId() {
        if (videoPlayer != null && article != null && article.getVideoAutoPlay() != null) {
            return article.getVideoAutoPlay().getAutoPlayUrl(getContext());
        }
        return null;
    }

    /**
     * Play order follows the row's stored position.
     */
    public int getPlayOrder() {
        return this.position;
    }

    @Override
    public View getPlayerView() {
        return this.videoPlayer;
    }

    /**
     * Returns true when the error stands. If the thumbnail is already showing it returns true with
     * no UI change; otherwise the error is logged, the position saved and the spinner hidden. For
     * 404, 416 or extractor messages, a successful check404 resets quality settings, reloads the
     * autoplay URL and restarts, returning false.
     */
    @Override
    public boolean shouldHandleError(Exception e) {
        enabled = false;
        boolean isError = true;
        if (videoPlayer != null && !videoPlayer.getVideoController().isThumbnailShow()) {
            Video video = videoPlayer.getVideo();
            if (video != null) {
                try {
                    //log error
                    TrackUtils.trackVideoError(getContext(), article == null ? 0 : article.originalCate,
                            video.videoId,
                            video.getCurrentQuality().toString(),
                            e.getCause() != null ? e.getCause().getMessage() : e.getMessage());
                    // The position is saved so a later prepare in isPlaying can resume from it.
                    VideoUtils.savePosition(getContext(), video.videoId, getCurrentPosition());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            videoPlayer.hideProgress();

            // The cause's message is preferred because the player usually wraps the HTTP or
            // parsing failure.
            String msg = ((e.getCause() != null) ? e.getCause() : e).getMessage();
            if (msg != null && (msg.contains("404") || msg.contains("416") || msg.contains("None of the available extractors")) && videoPlayer.getVideo() != null) {
                enabled = true;
                if (videoPlayer.getVideo().check404(getContext())) {
                    isError = false;
                    videoPlayer.getVideoController().initQualitySettings();
                    if (videoPlayer.getVideo().getAutoPlayUrl(getContext()) != null) {
                        videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(getContext())));
                    }
                    videoPlayer.start();
                    return isError;
                }
            }
            videoPlayer.getVideoController().showError();
            // After a shown error the screen may turn off again.
            videoPlayer.setKeepScreenOn(false);
        }
        return isError;
    }

    @Override
    public boolean isPlaying() {
        try {
            if (videoPlayer != null) {
                boolean isPlaying = getVolume() >= 0.95f;
                if (isAutoPlayAllowed()) {
                    if (!(getContext() instanceof AutoPlayChecker) || !((AutoPlayChecker) getContext()).isScrollingRecyclerView()) {
                        if (isPlaying || videoPlayer.getMediaUrl() != null || videoPlayer.getVideo() == null) {
                            return isPlaying;
                        }
                        videoPlayer.preparePlayer(false);
                        seekTo((int) VideoUtils.getPosition(getContext(), videoPlayer.getVideo().videoId));
                        return isPlaying;
                    }
                } else if ((getContext() instanceof AutoPlayChecker) && !isPlaying && videoPlayer.getMediaUrl() == null && videoPlayer.getVideo() != null) {
                    videoPlayer.preparePlayer(false);
                    seekTo((int) VideoUtils.getPosition(getContext(), videoPlayer.getVideo().videoId));
                    return isPlaying;
                } else {
                    return isPlaying;
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return false;
    }

    public void setVolume(float volume) {
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume);
        }
    }

    @Override
    public void start() {
        // Starting hides the thumbnail and sets volume to 0 or 1 from the global mute flag, so
        // each start applies the current mute state.
        VideoPlayer playerView = (VideoPlayer) getPlayerView();
        if (playerView != null) {
            playerView.getVideoController().hideThumb();
            playerView.start();
            playerView.setVolume(VideoUtils.isMute() ? 0 : 1);
        }
    }

    /**
     * A stop always marks a bound article read, with no threshold check.
     */
    @Override
    public void stop() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            final Article article = videoPlayer.getArticle();
            if (article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO STOP");
                ReadUtils.read(getContext(), article);
            }
        }
    }

    @Override
    public float getVolume() {
        // Reports the visibility fraction from VisibilityUtils rather than an audio level;
        // isPlaying compares it to 0.95.
        return VisibilityUtils.getVisibleFraction(this, getParent());
    }

    @Override
    public void play() {
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    @Override
    public void resume() {
        if (videoPlayer != null) {
            enabled = false;
            videoPlayer.hideProgress();
            if (!(videoPlayer.isError() || videoPlayer.getVideo() == null)) {
                pause();
                VideoUtils.savePosition(getContext(), videoPlayer.getVideo().videoId, 0);
                videoPlayer.seekTo(0);
                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                // After 300 ms the task pauses again and reposts every 100 ms while the player
                // still reports playing; each run shows the thumbnail and notifies the listener of
                // the video's end.
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                            videoPlayer.postDelayed(this, 100);
                        }
                        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                        endVideoListener2.onEnVideo();
                    }
                }, 300);
                final Article article = videoPlayer.getArticle();
                if (article != null) {
                    LogUtils.error("READ_ARTICLE", "FROM VIDEO PLAY BACK COMPLETED");
                    // Completion marks the article read even if the pause above already did so.
                    ReadUtils.read(getContext(), article);
                }
            }
            videoPlayer.getVideoController().offFullScreenComplete();
            videoPlayer.trackingPercenVideo("videoComplete");
        }
    }

    @Override
    public void setMuted(boolean state) {
    }

    @Override
    public void destroy() {
        if (videoPlayer != null) {
            videoPlayer.hideProgress();
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void onClick(View view) {
    }

}
