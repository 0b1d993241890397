/*
 * A recycler list cell that shows one article as a video item and lets an autoplay layer drive its
 * embedded player. The constructor wraps the player in an ExoPlayerViewHelper subclass, which
 * turns buffering, ready and ended states into progress display, read marking and position saving.
 * refresh binds the article's labels, night-mode colors, Glide thumbnail, buttons and a player
 * sized by aspect ratio. The autoplay side asks isPlaying whether the cell should play, then calls
 * start, pause, resume, stop and reset. The inherited enabled flag is set in prepare and cleared
 * in resume and shouldHandleError, and it gates the helper's buffering shortcut.
 */
package net.dratelin.item.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.Player;

import autoplay.VideoPlayer2;
import autoplay.VisibilityUtils;
import im.ene.toro.exoplayer2.ExoPlayerViewHelper;
import net.dratelin.core.DrateLin;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.image.ImageRatio;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Video;
import net.dratelin.core.model.ui.AutoPlayChecker;
import net.dratelin.core.model.ui.TimeRemain;
import net.dratelin.core.receiver.BatteryReceiver;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.ReadUtils;
import net.dratelin.core.util.SavedUtils;
import net.dratelin.core.util.TrackUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoSettings;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import res.DrawableRes;
import res.IdRes;
import res.LayoutIds;

/**
 * Each VideoPlayer2 method delegates to the inherited videoPlayer and returns a neutral value
 * (null, 0 or false) or does nothing when that view is null.
 */
public class VideoItemView2 extends BaseCellView implements VideoPlayer2 {

    /**
     * Bound to the page_view_icon view and shown next to pageViewText only when the article has a
     * non-empty page-view string and showIconShare is set.
     */
    private ImageView shareIcon;

    private TextView pageViewText;

    private TextView videoLabel;

    public VideoItemView2(Context context, RecyclerView recyclerView) {
        super(context);

        // Stored before the helper is built so it can be handed to the player below.
        this.recyclerView = recyclerView;

        shareIcon = findViewById(IdRes.page_view_icon);
        pageViewText = findViewById(IdRes.page_view_text);
        videoLabel = findViewById(IdRes.video_label);

        // When the layout has no player view, no helper is created and every playback method below
        // takes its null branch.
        if (videoPlayer != null) {
            this.helper = new ExoPlayerViewHelper(this, this) {

                // Local to this helper. While it is false after a StackOverflowError, only the
                // buffering shortcut is skipped; the super call and the switch still run.
                boolean handlingEnabled = true;

                @Override
                public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                    try {
                        // A buffering state that follows a handled play-button tap hides progress,
                        // clears enabled and returns before super, so the base helper never sees
                        // that event. The play-button flag is reset 1000 ms later. Because enabled
                        // stays false until prepare sets it again, this shortcut fires at most
                        // once per prepare.
                        if (handlingEnabled && enabled) {
                            if (playbackState == Player.STATE_BUFFERING && videoPlayer.getVideoController().isPlayButtonHandled()) {
                                videoPlayer.progress(false);
                                enabled = false;
                                videoPlayer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        videoPlayer.getVideoController().resetPlayButtonHandled();
                                    }
                                }, 1000);
                                return;
                            }
                        }

                        // The base helper is told about every other state before the cell reacts
                        // to it.
                        super.onPlayerStateChanged(playWhenReady, playbackState);

                        switch (playbackState) {
                            case Player.STATE_READY:
                                // Ready marks the article read, hides progress and passes the
                                // current playback position to VideoUtils.saveDuration.
                                ReadUtils.read(thumbnail.getContext(), article);
                                videoPlayer.progress(false);
                                VideoUtils.saveDuration(thumbnail.getContext(), videoPlayer.getCurrentPosition());
                                break;

                            case Player.STATE_ENDED:
                                videoPlayer.progress(false);
                                break;

                            // Reached only when the shortcut above did not return, so progress is
                            // shown for ordinary buffering.
                            case Player.STATE_BUFFERING:
                                videoPlayer.progress(true);
                                break;
                        }
                    } catch (StackOverflowError ex) {
                        // Pause the custom handling briefly so the recursion can unwind
                        handlingEnabled = false;
                        ex.printStackTrace();
                        thumbnail.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handlingEnabled = true;
                            }
                        }, 500);
                    }
                }

            };

            // The player reports state changes to the helper, and gets this cell as its toro
            // player and the list it scrolls in.
            videoPlayer.setPlayerCallback(helper);
            videoPlayer.setToroPlayer(this);
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    /**
     * Any exception, such as a null article reaching article.getPageView(), is caught at the end,
     * so binding stops part way and the remaining views keep their previous content.
     */
    @Override
    public void refresh(final Article article) {

        try {
            bindBookmarkLongClick(endVideoListener);

            this.article = article;

            if (shareIcon != null && pageViewText != null) {
                String pageView = article.getPageView();
                // An empty page-view string hides both views even when showIconShare is true;
                // showIconShare also chooses between the two button sets further down.
                if (pageView.length() > 0 && article.showIconShare) {
                    shareIcon.setVisibility(VISIBLE);
                    pageViewText.setVisibility(VISIBLE);

                    pageViewText.setText(pageView);
                    pageViewText.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
                    shareIcon.setImageResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.ic_page_view_night : DrawableRes.ic_page_view);

                } else {
                    shareIcon.setVisibility(GONE);
                    pageViewText.setVisibility(GONE);
                }
            }

            if (thumbnail != null) {
                thumbnail.checkArticle(article);
                // The 4 dp radius is applied on the view because the Glide request below uses
                // dontTransform and does no cropping or rounding. That request skips the memory
                // cache, caches both source and result on disk (ALL), and decodes to RGB_565 at 2
                // bytes per pixel instead of 4.
                thumbnail.applyRadius(AppUtils.dp2px(4.0));

                // Thumbnails taller than dp2px(100) load the larger resize; shorter ones load the
                // small one.
                Glide.with(getContext())
                        .load(
                            (thumbnail.getLayoutParams().height > AppUtils.dp2px(100.0) ? ImageResize.RECTANGLE : ImageResize.RECTANGLE_SMALL)
                                    .convert(getContext(), article.thumbnailUrl)
                        )
                        .apply(new RequestOptions()
                                .dontTransform()
                                .dontAnimate()
                                .error(DrawableRes.thumbnail_placeholder)
                                .placeholder(DrawableRes.thumbnail_placeholder)
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .format(DecodeFormat.PREFER_RGB_565)
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(thumbnail);

                thumbnail.invalidate();
            }

            if (tagView != null) {
                // Concatenating with an empty string turns the int count into text. Counts below 5
                // hide both the count and the comment button: 4 hides them, 5 shows them.
                tagView.setText("" + article.totalComment);
                tagView.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
                if (commentButton != null)
                    commentButton.setVisibility(article.totalComment >= 5 ? View.VISIBLE : View.GONE);
            }

            if (subtitleView != null) {
                // The subtitle is the TimeRemain text built from the publish time.
                subtitleView.setText(new TimeRemain(article.publishTime).toString());

            }

            if (titleView != null) {
                // The title is parsed as HTML, so entities and inline tags in it are rendered
                // rather than shown literally.
                titleView.setText(Html.fromHtml(article.title));
                titleView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#0A0A0A"));
            }

            if (commentButton != null) {
                commentButton.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.bg_comment_night : DrawableRes.bg_comment);
            }

            if (savedIcon != null) {
                savedIcon.setBackgroundResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.ic_saved_night : DrawableRes.ic_saved);
            }

            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#BFBFBF" : "#0A0A0A"));
            }

            if (folderView != null) {
                folderView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
            }

            if (tagView != null) {
                tagView.setTextColor(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#178fd6"));
            }

            bindCategory();

            bindTitleColor();


            if (videoPlayer != null && article != null) {
                videoPlayer.setArticle(article, "Video Category");

                Video video = article.getVideoAutoPlay();

                if (video != null && (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http"))) {
                    video.thumbnailUrl = article.thumbnailUrl;
                }

                // Square videos get 1x1 and everything else 16x9. The width is the screen width
                // minus dp2px(24).
                ImageRatio ratio = (video != null && video.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                // If dp2px(24.0) yields 72 on a 1080 px wide screen, the player width is 1080 − 72
                // = 1008. The screen width is cast to int before the subtraction.
                ratio.load(videoPlayer, (int) getScreenWidth() - AppUtils.dp2px(24.0));

                // The video is loaded with its thumbnail in the bottom-left style, and the engine
                // gets the same article and video so its tracking matches this cell.
                videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT);
                videoPlayer.getVideoEngine().setArticle(article);
                videoPlayer.getVideoEngine().setVideo(video);
                videoPlayer.getVideoEngine().setReadAction(new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                // Posted on the player's handler, so the thumbnail is shown again about 100 ms
                // after this binding pass.
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                    }
                }, 100);

            }

            setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#0B0B0B" : "#FFFFFF"));

            if (overlay != null)
                overlay.setBackgroundColor(ConfigUtils.isNightMode(getContext()) ? DrateLin.INT_LIGHT_GRAY_COLOR : Color.parseColor("#F3F3F3"));


            ImageView bookmarkButton = findViewById(IdRes.bookmark_button);
            ImageView shareButton = findViewById(IdRes.share_button);

            // Without share icons, the saved button appears only for an article already in
            // SavedUtils, the "Video" label is shown, and the bookmark and share buttons are
            // hidden.
            if (!article.showIconShare) {

                final ImageView savedButton = findViewById(IdRes.saved_button);
                savedButton.setVisibility(View.VISIBLE);

                // This clears the background given to savedIcon earlier in refresh; the other
                // branch does the same.
                this.savedIcon.setBackgroundResource(0);

                if (!SavedUtils.isArticleExisted(getContext(), article.articleId)) {
                    savedButton.setVisibility(GONE);
                } else {
                    savedButton.setImageResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.ic_saved_night : DrawableRes.ic_saved);
                }

                videoLabel.setVisibility(VISIBLE);
                videoLabel.setText("Video");

                // A tap reports a save action, bounces the button and then reuses the long-click
                // handling bound at the start of refresh.
                savedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (endVideoListener != null) {
                            endVideoListener.onSaveAction(true);
                        }
                        AnimationManager.startBounceAnimation(view);
                        performLongClick();
                    }
                });


                bookmarkButton.setVisibility(View.GONE);

                shareButton.setVisibility(View.GONE);

            } else {
                // With share icons, bookmark and share are shown and the bookmark image depends on
                // whether the article is saved.
                bookmarkButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);

                shareButton.setBackgroundResource(DrawableRes.bg_share);
                shareButton.setColorFilter(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);

                bookmarkButton.setImageResource(0);
                this.savedIcon.setBackgroundResource(0);

                if (!SavedUtils.isArticleExisted(getContext(), article.articleId)) {
                    bookmarkButton.setImageResource(DrawableRes.ic_bookmark);
                    bookmarkButton.setColorFilter(ConfigUtils.isNightMode(getContext()) ? Color.parseColor("#595959") : Color.parseColor("#999999"), PorterDuff.Mode.SRC_IN);
                } else {
                    // The grey filter is removed so the saved icon keeps its own colors; the
                    // unsaved bookmark icon is tinted with SRC_IN instead.
                    bookmarkButton.setColorFilter(null);
                    bookmarkButton.setImageResource(ConfigUtils.isNightMode(getContext()) ? DrawableRes.ic_saved_night : DrawableRes.ic_saved);
                }

                bookmarkButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (endVideoListener != null) {
                            endVideoListener.onSaveAction(true);
                        }
                        AnimationManager.startBounceAnimation(view);
                        performLongClick();
                    }
                });


                findViewById(IdRes.share_button).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        AnimationManager.startBounceAnimation(v);
                        // The cell's context must be an Activity for this cast to succeed.
                        AppUtils.share((Activity) getContext(), article.shareUrl);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an OK battery and autoplay not disabled. After that, either autoplay on all
     * connections or a network type other than "mobile" is enough: "wifi" gives true, "mobile"
     * gives false unless all connections are enabled. Any exception gives false.
     */
    public boolean isAutoPlayAllowed() {
        try {
            if (BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(getContext())) {
                if (VideoSettings.isAutoPlayEnabledAllConnection(getContext())) {
                    return true;
                }

                return !AppUtils.getNetworkType(getContext()).equals("mobile");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    public boolean isVideoPlaying() {
        // Reports the player's real state, unlike the isPlaying override below, which decides
        // whether the cell should play.
        return videoPlayer != null ? videoPlayer.isPlaying() : false;
    }

    @Override
    public View getPlayerView() {
        return videoPlayer;
    }

    /**
     * The media id is the autoplay URL of the article's autoplay video, or null when the player,
     * article or video is missing.
     */
    public String getMediaId() {
        if (videoPlayer != null && article != null && article.getVideoAutoPlay() != null) {
            return article.getVideoAutoPlay().getAutoPlayUrl(getContext());
        }

        return null;
    }

    /**
     * After seeking, the article is marked read if isAcceptedReadThread accepts the target
     * position, truncated to int.
     */
    @Override
    public void seekTo(long position) {
        if (videoPlayer != null) {
            videoPlayer.seekTo(position);

            Article article = videoPlayer.getArticle();

            if (videoPlayer.isAcceptedReadThread((int) position) && article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO SEEK");
                ReadUtils.read(getContext(), article);
            }
        }
    }

    /**
     * Returns the fraction of this cell visible inside its parent, not an audio level; isPlaying
     * compares it with 0.95.
     */
    @Override
    public float getVolume() {
        return VisibilityUtils.getVisibleFraction(this, getParent());
    }

    public void setVolume(float volume) {
        if (videoPlayer != null) {
            videoPlayer.setVolume(volume);
        }
    }

    public long getCurrentPosition() {
        if (videoPlayer != null)
            return videoPlayer.getCurrentPosition();

        return 0;
    }

    /**
     * Always 0; no buffer percentage is reported.
     */
    public int getBufferPercentage() {
        return 0;
    }

    public long getDuration() {
        return videoPlayer != null ? videoPlayer.getDuration() : 0;
    }

    /**
     * Pausing shows the centered thumbnail and marks the article read only if the current position
     * passes isAcceptedReadThread.
     */
    @Override
    public void pause() {
        if (videoPlayer == null) return;

        videoPlayer.pause();
        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);

        Article article = videoPlayer.getArticle();
        if (videoPlayer.isAcceptedReadThread((int) videoPlayer.getCurrentPosition()) && article != null) {
            LogUtils.error("READ_ARTICLE", "FROM VIDEO PAUSE");
            ReadUtils.read(getContext(), article);
        }
    }

    @Override
    public void start() {
        VideoPlayer videoPlayer = (VideoPlayer) getPlayerView();
        if (videoPlayer == null) return;

        videoPlayer.start();
        // Volume is 0 when VideoUtils reports mute and full otherwise, set after start.
        videoPlayer.setVolume(VideoUtils.isMute() ? 0 : 1);
    }

    /**
     * The answer is whether at least 95% of the cell is visible, during a scroll it is false. A
     * cell that is not visible enough and has no media URL yet is prepared without playing and
     * sought to its saved position. For example, 50% visible with a video gives a prepared player
     * and false; 96% gives true. Without autoplay permission, a context that is not an
     * AutoPlayChecker just gets the visibility result.
     */
    @Override
    public boolean isPlaying() {

        try {
            if (videoPlayer != null) {
                boolean result;

                result = getVolume() >= 0.95f;

                long savedPosition;

                if (isAutoPlayAllowed()) {
                    // An AutoPlayChecker context that reports the list scrolling blocks playback
                    // outright.
                    if (getContext() instanceof AutoPlayChecker && ((AutoPlayChecker) getContext()).isScrollingRecyclerView())
                        return false;

                    if (result || videoPlayer.getMediaUrl() != null) {
                        return result;
                    }

                    if (videoPlayer.getVideo() != null) {
                        videoPlayer.preparePlayer(false);

                        savedPosition = VideoUtils.getPosition(getContext(), videoPlayer.getVideo().videoId);
                        // This goes through this class's seekTo, so the preload can also mark the
                        // article read when the saved position is accepted.
                        seekTo((int) savedPosition);
                    }

                } else {
                    if (!(getContext() instanceof AutoPlayChecker)) {
                        return result;
                    }
                    if (result || videoPlayer.getMediaUrl() != null) {
                        return result;
                    }

                    if (videoPlayer.getVideo() != null) {
                        videoPlayer.preparePlayer(false);
                        savedPosition = VideoUtils.getPosition(getContext(), videoPlayer.getVideo().videoId);
                        seekTo((int) savedPosition);
                    }
                }

                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public void play() {
        if (videoPlayer != null) videoPlayer.hideProgress();
    }

    /**
     * Handles the end of playback, as the log tag shows. The cell is rewound to 0, with position 0
     * saved so a later preload starts from the beginning. The thumbnail is shown and the article
     * is marked read. Full screen is ended and "videoComplete" is tracked even when the player is
     * in error or has no video.
     */
    @Override
    public void resume() {
        if (videoPlayer != null) {

            // Clearing enabled turns off the helper's buffering shortcut until prepare runs again.
            enabled = false;

            videoPlayer.hideProgress();
            if (!videoPlayer.isError() && videoPlayer.getVideo() != null) {
                // pause() here may already mark the article read, before the unconditional read
                // below.
                pause();

                VideoUtils.savePosition(getContext(), videoPlayer.getVideo().videoId, 0);
                videoPlayer.seekTo(0);

                videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);

                // Keep pausing until the player has really stopped, then show the thumbnail again
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (videoPlayer.isPlaying()) {
                            videoPlayer.pause();
                            videoPlayer.postDelayed(this, 100);
                        }
                        videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.BOTTOM_LEFT);
                    }
                }, 300);

                Article article = videoPlayer.getArticle();
                if (article != null) {
                    LogUtils.error("READ_ARTICLE", "FROM VIDEO PLAY BACK COMPLETED");
                    ReadUtils.read(getContext(), article);
                }
            }
            videoPlayer.getVideoController().offFullScreenComplete();
            videoPlayer.trackingPercenVideo("videoComplete");
        }
    }

    @Override
    public void stop() {
        // Unlike pause and seekTo, stopping marks the article read whenever an article is set,
        // whatever the position.
        if (videoPlayer != null) {
            videoPlayer.stop();

            Article article = videoPlayer.getArticle();

            if (article != null) {
                LogUtils.error("READ_ARTICLE", "FROM VIDEO STOP");
                ReadUtils.read(getContext(), article);
            }
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void reset() {
        if (videoPlayer != null) {
            videoPlayer.releasePlayer();
        }
    }

    @Override
    public void prepare() {
        // Re-arms the helper's buffering shortcut and the retry path in shouldHandleError.
        enabled = true;

        if (videoPlayer != null) videoPlayer.hideProgress();
    }

    /**
     * The inherited adapter position is used as the play order.
     */
    public int getPlayOrder() {
        return position;
    }

    @Override
    public int getCustomLayout() {
        return LayoutIds.item_video;
    }

    @Override
    public void onClick(View v) {
        // The selection is tracked before the detail screen opens.
        DrateLin.trackingSelectVideoItemGTM(getContext(), article);
        startVideoDetail(v, article);
    }

    @Override
    public void destroy() {
        if (videoPlayer != null) videoPlayer.hideProgress();
    }

    @Override
    public void setMuted(boolean mute) {

    }

    /**
     * Returns false only when a retry is started. Errors that arrive while the thumbnail is shown
     * only clear enabled and return true. Otherwise the error is tracked with the category (0
     * without an article), quality and cause message, and the position is saved so a later preload
     * resumes there.
     */
    @Override
    public boolean shouldHandleError(Exception e) {
        enabled = false;
        if (videoPlayer != null && !videoPlayer.getVideoController().isThumbnailShow()) {
            Video video = videoPlayer.getVideo();
            if (video != null) {
                try {
                    TrackUtils.trackVideoError(getContext(), article == null ? 0 : article.originalCate, video.videoId, video.getCurrentQuality().toString(),
                            e.getCause() != null ? e.getCause().getMessage() : e.getMessage());

                    long position = getCurrentPosition();

                    VideoUtils.savePosition(getContext(), video.videoId, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            videoPlayer.hideProgress();

            // The cause's message is preferred over the exception's own.
            String message = (e.getCause() != null ? e.getCause() : e).getMessage();

            // On a missing or unreadable stream, try another quality before showing the error
            if (message != null && (message.contains("404") || message.contains("416") || message.contains("None of the available extractors")) && videoPlayer.getVideo() != null) {
                enabled = true;

                if (videoPlayer.getVideo().check404(getContext())) {

                    videoPlayer.getVideoController().initQualitySettings();

                    if (videoPlayer.getVideo().getAutoPlayUrl(getContext()) != null) {

                        videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(getContext())));
                    }
                    videoPlayer.start();
                    return false;
                }
            }

            // No retry happened, so the error view is shown and the screen is allowed to turn off.
            videoPlayer.getVideoController().showError();
            videoPlayer.setKeepScreenOn(false);
        }

        return true;
    }
}
