// Stands in for Toro 2's ExoPlayer extension ExoVideoView (im.ene.toro.exoplayer2; not served by the registry).
package im.ene.toro.exoplayer2;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * Plays one media Uri with a SimpleExoPlayer on a TextureView. setMedia builds and prepares the
 * player without starting it; start and pause set play-when-ready. The view keeps the video's
 * aspect ratio by the resize mode, and a black shutter covers it until the first frame. The player
 * stays while the view moves to another parent or scrolls out of a list; releasePlayer lets it go.
 */
public class ExoVideoView extends FrameLayout {
    /** Width or height shrinks to fit the aspect ratio. */
    public static final int RESIZE_MODE_DEFAULT = 0;
    /** The width stays; the height follows the aspect ratio. */
    public static final int RESIZE_MODE_FIXED_WIDTH = 1;
    /** The height stays; the width follows the aspect ratio. */
    public static final int RESIZE_MODE_FIXED_HEIGHT = 2;

    private static final float MAX_ASPECT_RATIO_DEFORMATION_FRACTION = 0.01f;

    private final TextureView textureView;
    private final View shutterView;
    private final ComponentListener componentListener = new ComponentListener();
    private SimpleExoPlayer player;
    private PlayerCallback playerCallback;
    private Uri mediaUri;
    private float videoAspectRatio;
    private int resizeMode = RESIZE_MODE_FIXED_WIDTH;
    private boolean shouldAutoPlay;
    private long resumePosition = C.TIME_UNSET;

    public ExoVideoView(Context context) {
        this(context, null);
    }

    public ExoVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shutterView = new View(context);
        shutterView.setBackgroundColor(Color.BLACK);
        addView(shutterView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private final class ComponentListener implements Player.Listener {
        @Override
        public void onVideoSizeChanged(VideoSize videoSize) {
            setAspectRatio(videoSize.height == 0 ? 1
                    : (videoSize.width * videoSize.pixelWidthHeightRatio) / videoSize.height);
        }

        @Override
        public void onRenderedFirstFrame() {
            shutterView.setVisibility(GONE);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if (playerCallback != null) {
                playerCallback.onPlayerStateChanged(playWhenReady, playbackState);
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            if (playerCallback != null) {
                playerCallback.onPlayerError(error);
            }
        }
    }

    private void setAspectRatio(float widthHeightRatio) {
        if (videoAspectRatio != widthHeightRatio) {
            videoAspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoAspectRatio == 0 || width == 0 || height == 0) {
            return;
        }
        float aspectDeformation = videoAspectRatio / ((float) width / height) - 1;
        if (Math.abs(aspectDeformation) <= MAX_ASPECT_RATIO_DEFORMATION_FRACTION) {
            return;
        }
        if (resizeMode == RESIZE_MODE_FIXED_WIDTH
                || (resizeMode != RESIZE_MODE_FIXED_HEIGHT && aspectDeformation > 0)) {
            height = (int) (width / videoAspectRatio);
        } else {
            width = (int) (height * videoAspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * A new Uri replaces the player and prepares it from the start; null or the same Uri changes
     * nothing.
     */
    public void setMedia(Uri uri) {
        if (uri == null || uri.equals(mediaUri)) {
            return;
        }
        mediaUri = uri;
        releasePlayer();
        resumePosition = C.TIME_UNSET;
        preparePlayer(false);
    }

    /**
     * Builds the player if needed, gives it the media unless it already has it, and sets whether
     * it plays once ready. A player rebuilt after releasePlayer resumes where it stopped.
     */
    public final void preparePlayer(boolean shouldAutoPlay) {
        this.shouldAutoPlay = shouldAutoPlay;
        if (mediaUri == null) {
            return;
        }
        boolean needsSource = player == null || player.getPlaybackState() == Player.STATE_IDLE;
        if (player == null) {
            player = new SimpleExoPlayer.Builder(getContext()).build();
            player.setVideoTextureView(textureView);
            player.addListener(componentListener);
        }
        if (needsSource) {
            try {
                player.setMediaItem(MediaItem.fromUri(mediaUri),
                        resumePosition == C.TIME_UNSET ? 0 : resumePosition);
                player.prepare();
            } catch (RuntimeException e) {
                // No media source can read this stream type.
                if (playerCallback != null) {
                    playerCallback.onPlayerError(e);
                }
                return;
            }
        }
        player.setPlayWhenReady(this.shouldAutoPlay);
    }

    public final void releasePlayer() {
        if (player != null) {
            shouldAutoPlay = player.getPlayWhenReady();
            resumePosition = player.isCurrentWindowSeekable()
                    ? Math.max(0, player.getCurrentPosition()) : C.TIME_UNSET;
            player.removeListener(componentListener);
            player.clearVideoTextureView(textureView);
            player.release();
            player = null;
        }
        shutterView.setVisibility(VISIBLE);
    }

    public long getDuration() {
        return player != null ? player.getDuration() : C.TIME_UNSET;
    }

    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : C.TIME_UNSET;
    }

    public boolean isPlaying() {
        return player != null && player.getPlayWhenReady();
    }

    public int getBufferPercentage() {
        return player != null ? player.getBufferedPercentage() : 0;
    }

    public void start() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    public void stop() {
        if (player != null) {
            player.stop();
            player.setPlayWhenReady(false);
            shouldAutoPlay = false;
            resumePosition = C.TIME_UNSET;
        }
    }

    public void seekTo(long positionMs) {
        if (player != null) {
            player.seekTo(positionMs);
        }
    }

    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setResizeMode(int resizeMode) {
        if (this.resizeMode != resizeMode) {
            this.resizeMode = resizeMode;
            requestLayout();
        }
    }

    public void setPlayerCallback(PlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }
}
