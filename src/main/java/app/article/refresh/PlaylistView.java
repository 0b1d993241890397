/*
 * Builds a collapsible playlist panel for an article's videos and drives playback through the host
 * fragment's video player. The constructor builds a header and a hidden list of rows, fills
 * pendingQueue from the rows, and plays the given video muted. A row click rebuilds the queue from
 * that row onward and plays it. When playback ends, onPlayerStateChanged plays the next queued
 * video, shuffling the rest first if shuffle is checked, or refills the queue when repeat is
 * checked. playVideo moves the now-playing badge, rewrites the host's first list items and starts
 * the video; refresh reapplies font sizes and reloads thumbnails.
 */
package app.article.refresh;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.res.DrawableRes;
import app.res.ViewIds;
import app.article.detail.ArticleDetailFragment;
import app.article.element.HtmlBlock;
import net.dratelin.core.DrateLin;
import net.dratelin.core.font.FontSizeUtils;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.Video;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.LogUtils;
import net.dratelin.core.util.TrackUtils;
import net.dratelin.core.video.VideoPlayer;
import net.dratelin.core.video.VideoThumb;
import net.dratelin.core.video.VideoUtils;
import net.dratelin.core.view.ExViewText;
import net.dratelin.core.view.ThumbnailView;

import static net.dratelin.core.util.AppUtils.dp2px;

/**
 * Gets playback end and error events from the player because playVideo registers this view as its
 * PlayerCallback each time it plays something.
 */
public class PlaylistView extends LinearLayout implements Refreshable, im.ene.toro.exoplayer2.PlayerCallback {

    private ArticleDetailFragment host;
    private Article article;
    /**
     * Points at the same Video object held in a row's tag once buildPlaylist has matched it by
     * videoId, so removing it from pendingQueue hits that row's entry.
     */
    private Video currentVideo;

    /**
     * The list section built by buildPlaylist; it starts hidden and only the header arrow shows or
     * hides it.
     */
    private View playlistView;
    private boolean darkMode;
    private LinearLayout playlistContainer;
    /**
     * Videos still waiting to play, front first. playVideo removes the video it starts, so the
     * head is always the next candidate.
     */
    private ArrayList<Video> pendingQueue;

    private TextView titleView;
    private TextView headerLabel;

    private CheckBox shuffleCheckBox;
    private CheckBox repeatCheckBox;

    /**
     * darkMode is read once here, so every colour below is fixed for the life of this view.
     */
    public PlaylistView(ArticleDetailFragment host, Article article, Video playingNow) {
        super(host.getContext());
        setOrientation(VERTICAL);
        darkMode = ConfigUtils.isNightMode(host.getContext());
        setBackgroundColor(darkMode ? DrateLin.DARK_COLOR : DrateLin.TITLE_SCREEN_COLOR);
        this.host = host;
        this.article = article;
        this.currentVideo = playingNow;

        View line = new View(host.getContext());
        line.setBackgroundColor(Color.parseColor("#D6D6D6"));
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(2)));

        addView(buildHeader(host.getContext()),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        playlistView = buildPlaylist(host.getContext());
        addView(playlistView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Must come after buildPlaylist, because it reads the rows of playlistContainer.
        resetQueue();

        FontUtils.validateFonts(this);

        // currentVideo already equals the video passed here, so playVideo takes its same-video
        // branch: it seeks to 0 and starts without calling host.showVideo. The volume is then set
        // to 0.
        playVideo(this.currentVideo, false);
        if (getVideoPlayer() != null) getVideoPlayer().setVolume(0);
    }

    /**
     * Returns null when reaching the host activity's player throws, so every caller checks for
     * null before using the result.
     */
    private VideoPlayer getVideoPlayer() {
        try {
            return host.getDetailActivity().getVideoPlayer();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rows list article.videos in reverse. Example: videos [A, B, C] give rows C, B, A with
     * separators between them, and pendingQueue later follows that same order.
     */
    private View buildPlaylist(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(VERTICAL);
        view.setVisibility(GONE);

        LinearLayout headerView = new LinearLayout(context);
        if (darkMode) headerView.setBackgroundColor(DrateLin.DARK_COLOR);
        headerView.setOrientation(HORIZONTAL);
        if (!darkMode) headerView.setBackgroundColor(Color.parseColor("#F2F2F2"));
        headerView.setPadding(dp2px(16), dp2px(4), dp2px(16), dp2px(4));

        headerLabel = new ExViewText(context);
        headerLabel.setTextColor(Color.parseColor("#797979"));
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        headerView.addView(headerLabel, lp2);

        shuffleCheckBox = new CheckBox(context);
        shuffleCheckBox.setButtonDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_shuffle));
        lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        headerView.addView(shuffleCheckBox, lp2);

        repeatCheckBox = new CheckBox(context);
        repeatCheckBox.setButtonDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_repeat));
        lp2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.gravity = Gravity.CENTER_VERTICAL;
        lp2.leftMargin = dp2px(16);
        headerView.addView(repeatCheckBox, lp2);

        view.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        View divider = new View(context);
        divider.setBackgroundColor(Color.parseColor("#E7E7E7"));
        view.addView(divider, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1)));

        playlistContainer = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        playlistContainer.setBackgroundColor(Color.parseColor("#F2F2F2"));
        playlistContainer.setOrientation(LinearLayout.VERTICAL);
        if (article.videos != null) {
            // The playlist lists a reversed copy; article.videos keeps its order.
            List<Video> videos = new ArrayList<>(Arrays.asList(article.videos));
            Collections.reverse(videos);

            for (int i = 0; i < article.videos.length; i++) {
                final Video video = videos.get(i);

                // With no video given, the first row shown, which is the last element of
                // article.videos, becomes current.
                if (currentVideo == null) currentVideo = video;

                View itemView = buildVideoItem(context, video);
                // In dark mode even-indexed rows and odd-indexed rows get different shades; in
                // light mode every row shares one colour.
                itemView.setBackgroundColor(darkMode ? Color.parseColor(i % 2 == 0 ? "#212121":"#272727") : Color.parseColor("#F2F2F2"));
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the badge on the old video first, then rebuilds the queue in
                        // display order, which drops any earlier shuffle.
                        setItemPlaying(currentVideo, false);
                        resetQueue();
                        // Drops queued rows ahead of the clicked one, comparing by videoId.
                        // Example: queue C, B, A and a click on B removes C, then B is taken off
                        // and played, leaving A. If no id matches, the queue empties and nothing
                        // plays.
                        while(pendingQueue.size() > 0) {
                            Video queued = pendingQueue.get(0);
                            if (queued.videoId == video.videoId) break;
                            pendingQueue.remove(queued);
                        }
                        if (pendingQueue.size() > 0) playVideo(pendingQueue.remove(0), true);
                    }
                });
                // Swaps currentVideo for this row's own object and schedules the host's titles to
                // update 100 ms later instead of right away.
                if (video.videoId == currentVideo.videoId) {
                    currentVideo = video;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateItemTitles(currentVideo);
                        }
                    }, 100);
                }
                playlistContainer.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                // Separators go only between items, never after the last one. They carry no tag,
                // so refresh skips them.
                if (i < article.videos.length - 1) {
                    View separatorView = new View(context);
                    separatorView.setBackgroundColor(Color.parseColor("#E7E7E7"));
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp2px(1));
                    lp3.leftMargin = lp3.rightMargin = dp2px(12);
                    playlistContainer.addView(separatorView, lp3);
                }
            }
        }
        // Bottom padding comes after the last row, which has no separator below it.
        playlistContainer.setPadding(0, 0, 0, dp2px(12));
        view.addView(playlistContainer, lp);

        return view;
    }

    /**
     * Each row holds a thumbnail with the now-playing badge laid over it, and a caption column
     * beside it.
     */
    private View buildVideoItem(Context context, Video video) {
        LinearLayout itemView = new LinearLayout(context);
        // refresh reads this tag to find the Video for each row.
        itemView.setTag(video);
        itemView.setMinimumWidth((int) AppUtils.getScreenWidth());
        itemView.setOrientation(HORIZONTAL);
        itemView.setPadding(dp2px(12), dp2px(12), dp2px(12), dp2px(12));

        FrameLayout thumbnailContainer = new FrameLayout(context);
        ThumbnailView thumbnailView = new ThumbnailView(context);
        thumbnailView.setId(ViewIds.thumbnail);
        // A JSON round trip makes a separate Article, so the single-video fields set next change
        // only the copy given to the thumbnail, not the host's article.
        Article article1 = AppUtils.GSON.fromJson(AppUtils.GSON.toJson(host.getArticle()), Article.class);
        article1.objectType = null;
        article1.video = video;
        article1.videos = new Video[] { video };
        thumbnailView.checkArticle(article1);
        thumbnailView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailContainer.addView(thumbnailView, new LayoutParams(dp2px(150), dp2px(90)));
        itemView.addView(thumbnailContainer);

        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(VERTICAL);
        contentView.setPadding(dp2px(12), 0, 0, 0);
        TextView captionView = new ExViewText(context);
        captionView.setId(ViewIds.caption);
        captionView.setTextColor(Color.parseColor(darkMode ? "#F4F4F4" : "#333333"));
        captionView.setMaxLines(3);
        captionView.setEllipsize(TextUtils.TruncateAt.END);
        // The caption is wrapped in bold tags and parsed as HTML, so any markup in video.caption
        // is also interpreted.
        captionView.setText(Html.fromHtml("<b>" + video.caption + "</b>"));
        net.dratelin.core.util.TextUtils.setLineSpacing(captionView, 3);
        net.dratelin.core.util.TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(context, -0.5f));
        contentView.addView(captionView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        TextView nowPlayingView = new ExViewText(context);
        // setItemPlaying and refresh find the badge by videoId. This needs ids unique
        // within the playlist and distinct from ViewIds.thumbnail.
        nowPlayingView.setId(video.videoId);
        nowPlayingView.setVisibility(GONE);
        nowPlayingView.setBackgroundResource(DrawableRes.bg_now_playing);
        nowPlayingView.setTextColor(darkMode ? DrateLin.DARK_COLOR : Color.WHITE);
        nowPlayingView.setText("Đang xem");
        nowPlayingView.setTag("arial");
        nowPlayingView.setPadding(dp2px(4), 0, dp2px(4), dp2px(2));
        net.dratelin.core.util.TextUtils.setTextSize(nowPlayingView, FontSizeUtils.getBaseSize(context, -3.5f));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(6);
        lp.leftMargin = dp2px(8);
        // The badge goes into the thumbnail's FrameLayout, so its parent is the container that
        // holds the ViewIds.thumbnail view that setItemPlaying looks up.
        thumbnailContainer.addView(nowPlayingView, lp);

        itemView.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        return itemView;
    }

    /**
     * Builds the always-visible bar: playlist icon, article title and an expand arrow that shows
     * or hides the list.
     */
    private View buildHeader(Context context) {
        LinearLayout headerView = new LinearLayout(context);
        if (darkMode) headerView.setBackgroundColor(DrateLin.DARK_COLOR);
        headerView.setOrientation(HORIZONTAL);
        headerView.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(8));

        ImageView iconView = new ImageView(context);
        iconView.setImageResource(DrawableRes.ic_playlist);
        iconView.setPadding(dp2px(2), dp2px(2), dp2px(2), dp2px(2));
        headerView.addView(iconView, new LinearLayout.LayoutParams(dp2px(24), dp2px(24)));

        titleView = new ExViewText(context);
        titleView.setTextColor(darkMode ? Color.WHITE : Color.parseColor("#373737"));
        titleView.setMinimumHeight(dp2px(24));
        net.dratelin.core.util.TextUtils.setLineSpacing(titleView, 4);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = lp.rightMargin = dp2px(8);
        headerView.addView(titleView, lp);

        CheckBox arrowView = new CheckBox(context);
        // The arrow starts checked so that setChecked(false) below really changes state.
        // CompoundButton only notifies its listener on a change, and that first call is what hides
        // the list and sets the first title text.
        arrowView.setChecked(true);
        arrowView.setButtonDrawable(ContextCompat.getDrawable(context, DrawableRes.ic_expand));
        headerView.addView(arrowView, new LayoutParams(dp2px(24), dp2px(24)));

        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title acts the same as tapping the arrow.
                arrowView.setChecked(!arrowView.isChecked());
            }
        });

        arrowView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (playlistView != null) playlistView.setVisibility(isChecked ? VISIBLE : GONE);
                // Expanded shows only the bold title; collapsed adds a grey "[N Videos]" count.
                // Example: three videos give "[3 Videos]".
                titleView.setText(Html.fromHtml("<b>" + article.title + (isChecked ? "" : " <font color=\"" + (darkMode ? "#F4F4F4" : "#7F7F7F") + "\"></b>[" + article.videos.length + " Videos]</font>")));
            }
        });
        // Runs after the listener is set, so the listener fires and the panel opens collapsed with
        // the count shown.
        arrowView.setChecked(false);

        return headerView;
    }

    /**
     * Writes the video's caption into host item 0 and its description into item 2 as bold HTML.
     * This assumes both are HtmlBlock; a cast failure or other exception is only logged.
     */
    private void updateItemTitles(Video video) {
        try {
            if (host.getItems() != null) {
                if (host.getItems().size() > 0) ((HtmlBlock) host.getItems().get(0)).outerHtml = "<b>" + video.caption + "</b>";
                if (host.getItems().size() > 2) ((HtmlBlock) host.getItems().get(2)).outerHtml = "<b>" + video.description + "</b>";
                // With a payload the rows keep their holders; a new holder for a changed row would
                // build a second playlist.
                host.getRecyclerView().getAdapter().notifyItemRangeChanged(0, 3, video);
                // The range of 3 also covers item 1, which is not rewritten.
                host.getRecyclerView().requestLayout();
            }
        } catch (Exception e) {
            LogUtils.error(e.toString());
        }
    }

    /**
     * isSameVideo compares against the current video at call time, before the runnable changes
     * currentVideo, even when the runnable is deferred.
     */
    private void playVideo(final Video video, final boolean autoPlay) {
        final boolean isSameVideo = video.videoId == currentVideo.videoId;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                currentVideo = video;

                setItemPlaying(currentVideo, true);
                // Badge, titles and queue are updated before the player is touched, so they still
                // change when no player is available.
                updateItemTitles(currentVideo);

                VideoPlayer videoPlayer = getVideoPlayer();
                pendingQueue.remove(currentVideo);
                if (videoPlayer != null) {
                    if (isSameVideo) {
                        videoPlayer.seekTo(0);
                        videoPlayer.start();
                    } else {
                        // For a different video the host swaps the media, and the player is then
                        // fetched again. The delayed start and the callback registration use that
                        // new reference.
                        host.showVideo(currentVideo, autoPlay);

                        videoPlayer = getVideoPlayer();
                        if (videoPlayer != null) {
                            final VideoPlayer finalVideoPlayer = videoPlayer;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // About 400 ms after showVideo, the volume is set from the
                                        // global mute setting. Then the video starts, and the
                                        // controller is hidden 200 ms after that; failures are
                                        // only printed.
                                        finalVideoPlayer.setVolume(VideoUtils.isMute() ? 0 : 1);
                                        finalVideoPlayer.startWithButton();
                                        finalVideoPlayer.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finalVideoPlayer.getVideoController().hide();
                                            }
                                        }, 200);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 400);
                        }
                    }

                    // Registered again on every play so end and error events from whichever player
                    // is current reach this view.
                    if (videoPlayer != null) videoPlayer.setPlayerCallback(PlaylistView.this);
                }
            }

        };
        VideoPlayer videoPlayer = getVideoPlayer();
        // In fullscreen, the work runs 300 ms after fullscreen is cancelled instead of right away.
        if (videoPlayer != null && videoPlayer.getVideoController().isFullScreen()) {
            videoPlayer.cancelFullScreen();
            videoPlayer.postDelayed(runnable, 300);
        } else {
            runnable.run();
        }
    }

    private void resetQueue() {
        // Created lazily because the constructor calls this before any other use. The queue
        // follows the playlist's rows, in the order shown.
        if (pendingQueue == null) pendingQueue = new ArrayList<>();
        pendingQueue.clear();
        // Separator views have no tag, so only rows are queued. Example: rows C, sep, B, sep, A
        // give the queue C, B, A.
        for (int i = 0; i < playlistContainer.getChildCount(); i++) {
            if (playlistContainer.getChildAt(i).getTag() instanceof Video) pendingQueue.add((Video) playlistContainer.getChildAt(i).getTag());
        }
    }

    /**
     * Finds the badge by videoId and shows or hides it. The badge's parent is the thumbnail
     * container, whose thumbnail's line is turned on or off to match; errors there are only
     * printed.
     */
    private void setItemPlaying(Video video, boolean playing) {
        View item = playlistContainer.findViewById(video.videoId);
        item.setVisibility(playing ? VISIBLE : GONE);

        try {
            ((ThumbnailView) ((View) item.getParent()).findViewById(ViewIds.thumbnail)).setShowLine(playing);
            ((ThumbnailView) ((View) item.getParent()).findViewById(ViewIds.thumbnail)).invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        try {
            // 4 is the ended playback state
            if (playbackState == 4 && getTag() == null) {
                setTag(currentVideo);
                setItemPlaying(currentVideo, false);
                // An empty queue means the last queued video has finished. Repeat refills the
                // queue in display order and plays the first row. Otherwise the player rewinds,
                // pauses and shows the thumbnail in the centre.
                if (pendingQueue.size() == 0) {
                    if (repeatCheckBox.isChecked()) {
                        resetQueue();
                        playVideo(pendingQueue.get(0), true);
                    } else {
                        VideoPlayer videoPlayer = getVideoPlayer();
                        if (videoPlayer != null) {
                            videoPlayer.seekTo(0);
                            videoPlayer.pause();
                            videoPlayer.getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
                        }
                    }
                } else {
                    // Shuffle reorders only what is left, right before taking the head. Example:
                    // B, C, D may become D, B, C; D plays and B, C remain. Row clicks ignore
                    // shuffle because they rebuild the queue.
                    if (shuffleCheckBox.isChecked()) Collections.shuffle(pendingQueue);
                    playVideo(pendingQueue.get(0), true);
                }

                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTag(null); // prevent reentry
                    }
                }, 200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the current base font size to the header and rows and reloads each row's thumbnail.
     * Rows are found by their Video tag, so untagged separators are skipped.
     */
    @Override
    public void refresh() {
        net.dratelin.core.util.TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(host.getContext()));
        net.dratelin.core.util.TextUtils.setTextSize(headerLabel, FontSizeUtils.getBaseSize(host.getContext()));
        for (int i = 0; i < playlistContainer.getChildCount(); i++) {
            View view = playlistContainer.getChildAt(i);
            Video video = (Video) view.getTag();

            if (video != null) {
                TextView captionView = view.findViewById(ViewIds.caption);
                // The badge is looked up by the row's videoId, the same way setItemPlaying finds
                // it.
                TextView nowPlayingView = view.findViewById(video.videoId);
                ThumbnailView thumbnailView = view.findViewById(ViewIds.thumbnail);

                if (captionView != null) {
                    captionView.setText(Html.fromHtml("<b>" + video.caption + "</b>"));
                    net.dratelin.core.util.TextUtils.setTextSize(captionView, FontSizeUtils.getBaseSize(host.getContext(), -0.5f));
                }

                if (nowPlayingView != null) {
                    net.dratelin.core.util.TextUtils.setTextSize(nowPlayingView, FontSizeUtils.getBaseSize(host.getContext(), -2.5f));
                }

                if (thumbnailView != null) {
                    thumbnailView.applyRadius(dp2px(4));

                    // Loads a resized small rectangle thumbnail URL for the video into the
                    // thumbnail view through Glide, after rounding its corners by 4 dp.
                    String thumbnailUrl = ImageResize.RECTANGLE_SMALL.getThumbnailUrl(host.getContext(), video.thumbnailUrl);
                    Glide.with(host.getContext())
                            .load(thumbnailUrl)
                            .into(thumbnailView);
                }
            }
        }
    }

    /**
     * Records the failure: the category is 0 when article is null, and the message comes from the
     * cause when there is one. The player position is saved so it can resume later. Returns false
     * only when a retry is started, and true otherwise, including when there is no player.
     */
    @Override
    public boolean onPlayerError(Exception error) {
        VideoPlayer videoPlayer = getVideoPlayer();
        if (videoPlayer != null) {
            Video errorVideo = videoPlayer.getVideo();
            if (errorVideo != null) {
                try {
                    TrackUtils.trackVideoError(getContext(), article == null ? 0 : article.originalCate, errorVideo.videoId, errorVideo.getCurrentQuality().toString(), error.getCause() != null ? error.getCause().getMessage() : error.getMessage());
                    VideoUtils.savePosition(host.getContext(), errorVideo.videoId, videoPlayer.getCurrentPosition());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            videoPlayer.hideProgress();

            String errorMsg = error.getCause() != null ? error.getCause().getMessage() : error.getMessage();
            // Retries only when the message contains one of these markers and check404 on the
            // current video returns true. It then rebuilds the quality settings, switches to the
            // auto-play URL when there is one, and restarts.
            if (errorMsg != null && (errorMsg.contains("404") || errorMsg.contains("416") || errorMsg.contains("None of the available extractors"))
                    && videoPlayer.getVideo() != null && videoPlayer.getVideo().check404(host.getContext())) {
                videoPlayer.getVideoController().initQualitySettings();
                if (videoPlayer.getVideo().getAutoPlayUrl(host.getContext()) != null)
                    videoPlayer.setMedia(Uri.parse(videoPlayer.getVideo().getAutoPlayUrl(host.getContext())));
                videoPlayer.start();
                return false;
            }
            // With no retry, the error view is shown and the screen may turn off again.
            videoPlayer.getVideoController().showError();
            videoPlayer.setKeepScreenOn(false);
        } else {
            return true;
        }
        return true;
    }

}
