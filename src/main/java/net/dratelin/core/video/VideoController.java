/*
 * Turns a frame layout into an overlay of playback controls for a VideoPlayer: play and pause, a
 * seek bar, full screen, a mute toggle with a volume ramp, and bottom sheets for picking a quality
 * or a caption track. Each tap removes any pending hide and posts hideControllerRunnable again, so
 * the controls fade after CONTROLLER_TIMEOUT of no input. A ControllerViewHandler holds only a
 * weak reference to the controller and handles two messages: one hides the controls, the other
 * refreshes the bar and time labels and posts itself again while the controls show and the video
 * plays. setVideoPlayer must run before the controls are used, since most listeners and methods
 * dereference videoPlayer without a null check. isPaused, isDurationBarDragging and isFullScreen
 * are shared between the listeners, the handler and the public getters.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import net.dratelin.core.R;
import net.dratelin.core.anim.AnimationManager;
import net.dratelin.core.font.FontUtils;
import net.dratelin.core.listener.EndVideoListener;
import net.dratelin.core.model.Video;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.video.VideoThumb.DisplayType;
import net.dratelin.core.video.model.ClickStatusListener;
import net.dratelin.core.video.sub.SubData;
import net.dratelin.core.view.BottomSheetView;
import net.dratelin.core.view.model.SheetAdapter;

/**
 * Control video playing
 */
public class VideoController extends FrameLayout {
    /**
     * Every post of hideControllerRunnable uses this delay and is preceded by a removeCallbacks,
     * so each interaction restarts the countdown and at most one hide is pending.
     */
    public static final int CONTROLLER_TIMEOUT = 3000; // ms

    /**
     * Message codes read by ControllerViewHandler: ANIMATE_OUT calls hide(), UPDATE_PROGRESS
     * refreshes the seek bar and may post itself again.
     */
    private static final int HANDLER_ANIMATE_OUT = 1;
    private static final int HANDLER_UPDATE_PROGRESS = 2;

    /**
     * Set only by setVideoPlayer; listeners and most public methods dereference it directly.
     */
    private VideoPlayer videoPlayer;
    /**
     * Becomes true when the play button pauses, and false when playback starts from the play
     * button or the thumbnail; only read through isPaused().
     */
    private boolean isPaused;
    /**
     * While true, updateSeekPosition returns early and the progress loop does not post itself
     * again, so the bar does not jump under the finger.
     */
    private boolean isDurationBarDragging;                          //Keep track of user touch on durationBar
    /**
     * Changed only through setFullScreen; the full-screen button, the quality switch and
     * setFullScreenAction branch on it.
     */
    private boolean isFullScreen;

    private View controlView;
    private View qualitySettingView;
    private ImageView playButton;
    private ImageView captionButton;
    private VideoThumb thumbnailView;
    private SeekBar durationBar;
    private TextView currentTimeView;
    private TextView durationTimeView;
    private ImageView fullScreenButton;
    private TextView volumeBanner;
    /**
     * The last full-screen view created; kept so a later tap, cancelFullScreen or
     * offFullScreenComplete can hide it.
     */
    private VideoFullScreenView videoFullScreenView;
    /**
     * A ControllerViewHandler created without a Looper argument, so it runs on the looper of the
     * thread that builds this view.
     */
    private Handler handler;
    private View volumeContainer, volumeHint, mainView;
    private ImageView volumeView;

    private FrameLayout qualityContainer;

    private ClickStatusListener clickStatusListener;
    private EndVideoListener endVideoListener;

    /**
     * Stored code read through getFullScreenAction; setFullScreenAction may rewrite the value
     * before storing it.
     */
    private int fullScreenAction = 0;
    /**
     * Shared hide task; holding one instance lets removeCallbacks cancel whatever countdown is
     * pending.
     */
    private final Runnable hideControllerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * All three constructors end in initialize, so each inflation path gets the same child views
     * and listeners.
     */
    public VideoController(Context context) {
        super(context);
        initialize(context);
    }

    public VideoController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    /**
     * These three helpers read straight from videoPlayer and feed updateSeekPosition.
     */
    private long getParentCurrentPosition() {
        return videoPlayer.getCurrentPosition();
    }

    private long getParentDuration() {
        return videoPlayer.getDuration();
    }

    private int getParentBufferPercentage() {
        return videoPlayer.getBufferPercentage();
    }

    /**
     * Inflates the controller layout into this view, looks up each child once, and installs every
     * click and seek listener; later code relies on these fields and, except in show, does not
     * check for missing ids.
     */
    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this);
        // Created before the listeners so any callback can post to it.
        handler = new ControllerViewHandler(this);
        mainView = findViewById(R.id.mainControl);
        controlView = findViewById(R.id.controls);
        volumeContainer = findViewById(R.id.volumeContainer);
        volumeHint = findViewById(R.id.volumeHint);
        qualitySettingView = findViewById(R.id.quality);
        qualityContainer = findViewById(R.id.qualityContainer);
        volumeBanner = findViewById(R.id.volumeBanner);
        thumbnailView = findViewById(R.id.videoThumb);
        playButton = findViewById(R.id.play);
        captionButton = findViewById(R.id.caption);
        fullScreenButton = findViewById(R.id.fullscreen);
        volumeView = findViewById(R.id.volume);
        durationBar = findViewById(R.id.slider);
        currentTimeView = findViewById(R.id.runtime);
        durationTimeView = findViewById(R.id.duration);

        // A range of 0 to 1000 gives position in tenths of a percent; updateSeekPosition and
        // onProgressChanged both scale by this 1000.
        durationBar.setMax(1000);

        // Opens or closes full screen based on isFullScreen; this listener never changes
        // isFullScreen itself, which comes only through setFullScreen.
        fullScreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any earlier full-screen view is hidden before a new one is built and shown with
                // this player.
                if (!isFullScreen) {
                    if (videoFullScreenView != null) {
                        videoFullScreenView.hide();
                    }
                    videoFullScreenView = new VideoFullScreenView(getContext());
                    videoFullScreenView.showWith(videoPlayer);
                } else {
                    if (videoFullScreenView != null) {
                        videoFullScreenView.hide();
                    }
                }
            }
        });


        // Tapping the thumbnail starts playback; nothing happens in the ERROR display state, when
        // no player is set, or when it is already playing.
        thumbnailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thumbnailView.getDisplayType() == DisplayType.ERROR)
                    return;
                if (videoPlayer != null && !videoPlayer.isPlaying()) {
                    // The task runs at once on this thread; it starts playback, tells the click
                    // listener, applies mute, switches to the volume-hint layout, and starts the
                    // progress loop.
                    Runnable autoPlayTask = new Runnable() {
                        @Override
                        public void run() {
                            isPaused = false;
                            if (videoPlayer.getToroPlayer() != null) {
                                videoPlayer.getToroPlayer().start();
                            }
                            videoPlayer.startByClickPlayButton();
                            if (clickStatusListener != null) {
                                clickStatusListener.onClickPlay();
                            }
                            // Volume 0 when the global mute flag is set, otherwise full volume 1.
                            videoPlayer.setVolume(VideoUtils.isMute() ? 0 : 1);
                            videoPlayer.showVolumeHint(true);
                            validateVolumeIcon();
                            updateSeekPosition();
                            handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
                        }
                    };
                    autoPlayTask.run();
                }
            }
        });

        // Opens a bottom sheet of the video's qualities with a close row at the end; any
        // exception, such as a missing video, is caught and printed, so the tap then does nothing.
        qualitySettingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    AnimationManager.startBounceAnimation(v);

                    final LayoutInflater inflater = LayoutInflater.from(getContext());
                    final Video video = videoPlayer.getVideo();
                    final ArrayList<Video.Quality> videoSize = video.getVideoSize();
                    // The qualities are copied before reversing, so the Video's own list keeps its
                    // order.
                    final ArrayList<Video.Quality> qualities = new ArrayList<>();
                    qualities.addAll(videoSize);
                    Collections.reverse(qualities);

                    SheetAdapter sheet = new SheetAdapter() {
                        @Override
                        public int getCount() {
                            // One extra row for closing: with 3 qualities the count is 4, rows 0
                            // to 2 are qualities and row 3 is the close row.
                            return qualities.size() + 1;
                        }

                        @Override
                        public Object getItem(int i) {
                            return qualities.get(i);
                        }

                        @Override
                        public int getItemHeight(int i) {
                            // The close row is taller (64 against 48), and both values go through
                            // AppUtils.dp2px.
                            return (int) AppUtils.dp2px(i == getCount() - 1 ? 64 : 48);
                        }

                        @Override
                        public View getView(int i, View view, ViewGroup viewGroup) {
                            // The last row always uses the close layout and the close handler;
                            // every other row is a quality.
                            boolean isCloseRow = i == getCount() - 1;

                            if (view == null) {
                                view = inflater.inflate(isCloseRow ? R.layout.cell_sheet_close : R.layout.cell_sheet, null);
                                FontUtils.validateFonts(view);
                            }

                            if (isCloseRow) {
                                View close = view.findViewById(R.id.close);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });
                            } else {
                                final View tickView = view.findViewById(R.id.tick);
                                TextView textView = view.findViewById(R.id.text);

                                // Init data
                                final Video.Quality quality = (Video.Quality) getItem(i);
                                // The tick marks the row whose id equals the video's current
                                // quality id.
                                tickView.setVisibility(video.getQualityId() == quality.id
                                        ? View.VISIBLE : View.INVISIBLE);
                                if (video.getQualityId() == quality.id) {
                                    video.setQualityId(quality.id);
                                }
                                // Names containing "720" get an " (HD)" suffix, so a name "720p"
                                // shows as "720p (HD)".
                                textView.setText(quality.name + (quality.name.contains("720")
                                        ? " (HD)" : ""));
                                // A tap switches only when the row has no tick, i.e. is not the
                                // current quality; the sheet is dismissed 300 ms later in either
                                // case.
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (tickView.getVisibility() == View.INVISIBLE) {
                                            // The position is captured before the source changes
                                            // so the new quality resumes at the same point.
                                            int seekPosition = (int) videoPlayer.getCurrentPosition();
                                            video.setAutoPlayUrl(quality.url);
                                            video.setQualityId(quality.id);

                                            findViewById(R.id.hdBanner).setVisibility(quality.name.contains("720")
                                                    ? View.VISIBLE : View.GONE);

                                            // With a Toro player and not in full screen, playback
                                            // is switched through that player using the auto-play
                                            // URL; otherwise VideoPlayer itself is paused, given
                                            // the quality URL, seeked and started.
                                            if (videoPlayer.getToroPlayer() != null && !isFullScreen
                                                    ()) {
                                                videoPlayer.getToroPlayer().pause();
                                                if (video.getAutoPlayUrl(getContext()) != null) {
                                                    videoPlayer.setMedia(Uri.parse(video
                                                            .getAutoPlayUrl(getContext())));
                                                }
                                                videoPlayer.getToroPlayer().seekTo(seekPosition);
                                                videoPlayer.getToroPlayer().start();
                                            } else {
                                                videoPlayer.pause();
                                                videoPlayer.setMedia(Uri.parse(quality.url));
                                                videoPlayer.seekTo(seekPosition);
                                                videoPlayer.start();
                                            }

                                            // Keeps a muted player silent after the new source
                                            // starts.
                                            if (videoPlayer.isMute()) {
                                                videoPlayer.setVolume(0);
                                            }

                                            // Hides the controls once the switch is done.
                                            hide();
                                        }

                                        // Dismiss
                                        v.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                            }
                                        }, 300);
                                    }
                                });
                            }

                            return view;
                        }
                    };

                    // Showing the sheet also restarts the auto-hide countdown, so the controls
                    // fade behind it after the timeout.
                    BottomSheetView.show(getContext(), sheet);

                    // Auto hide control
                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        // Opens a bottom sheet of caption choices: row 0 turns captions off, then one row per
        // subtitle track, then a close row; exceptions are caught and printed.
        captionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    AnimationManager.startBounceAnimation(v);

                    final LayoutInflater inflater = LayoutInflater.from(getContext());
                    final Video video = videoPlayer.getVideo();
                    final SubData[] subData = video.getSubData();

                    SheetAdapter sheet = new SheetAdapter() {
                        @Override
                        public int getCount() {
                            // Two fixed rows plus one per track: 3 tracks give 5 rows (0 off, 1 to
                            // 3 tracks, 4 close); no subtitle data gives just the off row and the
                            // close row.
                            return subData == null ? 2 : subData.length + 2;
                        }

                        @Override
                        public Object getItem(int i) {
                            // Takes a track index, not a row position; the caller passes position
                            // - 1.
                            return subData[i];
                        }

                        @Override
                        public int getItemHeight(int i) {
                            return (int) AppUtils.dp2px(i == getCount() - 1 ? 64 : 48);
                        }

                        @Override
                        public View getView(final int position, View view, ViewGroup viewGroup) {
                            boolean isCloseRow = position == getCount() - 1;

                            if (view == null) {
                                view = inflater.inflate(isCloseRow ? R.layout.cell_sheet_close : R.layout.cell_sheet, null);
                                FontUtils.validateFonts(view);
                            }

                            if (isCloseRow) {
                                View close = view.findViewById(R.id.close);
                                close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dismiss();
                                    }
                                });
                            } else {
                                // The global caption setting is read on each bind, so ticks follow
                                // the latest stored choice.
                                boolean isEnabled = VideoUtils.isCaptionEnabled(getContext());

                                final View tickView = view.findViewById(R.id.tick);
                                TextView textView = view.findViewById(R.id.text);

                                // Row 0 has a fixed label, and its tick shows only while captions
                                // are disabled.
                                if (position == 0) {
                                    textView.setText("Tắt phụ đề");
                                    tickView.setVisibility(isEnabled ? View.INVISIBLE : View.VISIBLE);
                                } else {
                                    String name = ((SubData) getItem(position - 1)).getName(getContext());
                                    textView.setText(name);

                                    // A track row is ticked only when captions are enabled and
                                    // video.subPosition equals that track's index.
                                    if (!isEnabled || video.subPosition != (position - 1)) {
                                        tickView.setVisibility(View.INVISIBLE);
                                    } else {
                                        tickView.setVisibility(View.VISIBLE);
                                    }
                                }

                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Row 0 turns captions off globally; any other row selects
                                        // track position - 1 and turns them on; both set the
                                        // caption icon and then applySub updates the player.
                                        if (position == 0) {
                                            VideoUtils.setEnableCaption(getContext(), false);
                                            captionButton.setImageResource(R.drawable.ic_media_caption_off);
                                        } else {
                                            video.subPosition = (position - 1);
                                            VideoUtils.setEnableCaption(getContext(), true);
                                            captionButton.setImageResource(R.drawable.ic_media_caption_on);
                                        }
                                        videoPlayer.applySub();

                                        // Dismiss
                                        v.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismiss();
                                            }
                                        }, 300);
                                    }
                                });
                            }

                            return view;
                        }
                    };

                    BottomSheetView.show(getContext(), sheet);


                    // Auto hide control
                    handler.removeCallbacks(hideControllerRunnable);
                    handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        durationBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                // Only drags by the user seek; setProgress calls from updateSeekPosition arrive
                // with fromuser false and stop here.
                if (!fromuser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Each move seeks at once, not only on release, after the subtitle check and with
                // the quality container closed.
                videoPlayer.getVideoEngine().checkSub();
                qualityContainer.setVisibility(View.GONE);

                long duration = videoPlayer.getDuration();
                // Maps progress back to milliseconds: duration 120000 and progress 250 give 30000;
                // the long multiply keeps duration * progress from overflowing int.
                long newPosition = ((duration * progress) / 1000L);
                videoPlayer.seekTo((int) newPosition);
                if (currentTimeView != null) {
                    currentTimeView.setText(VideoUtils.stringToTime((int) newPosition));
                }
            }

            // Starting a drag stops the progress loop and cancels auto-hide, so the controls stay
            // put while the user drags.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDurationBarDragging = true;
                qualityContainer.setVisibility(View.GONE);

                handler.removeMessages(HANDLER_UPDATE_PROGRESS);
                handler.removeCallbacks(hideControllerRunnable);
            }

            // Releasing clears the flag, refreshes once, restarts the progress loop, and restarts
            // the hide countdown.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDurationBarDragging = false;
                updateSeekPosition();
                handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
                handler.removeCallbacks(hideControllerRunnable);
                handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
            }
        });
        // Each tap restarts the hide countdown and restores the normal layout in place of the
        // volume hint before toggling playback.
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                qualityContainer.setVisibility(View.GONE);
                handler.removeCallbacks(hideControllerRunnable);
                handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                showVolumeHint(false);
                if (videoPlayer.isPlaying()) {
                    // An empty-string tag marks that the user paused with this button;
                    // isPlayButtonHandled reads it and resetPlayButtonHandled clears it.
                    playButton.setTag("");
                    isPaused = true;
                    playButton.setImageResource(R.drawable.ic_media_play_large);
                    // Pauses both the Toro player, when present, and VideoPlayer, stops the
                    // progress loop, then shows the centered thumbnail, which also hides the
                    // controls.
                    if (videoPlayer.getToroPlayer() != null) {
                        videoPlayer.getToroPlayer().pause();
                    }

                    videoPlayer.pause();
                    handler.removeMessages(HANDLER_UPDATE_PROGRESS);
                    showThumbnail(DisplayType.CENTER);
                } else {
                    isPaused = false;
                    playButton.setImageResource(R.drawable.ic_media_pause_large);
                    // Resume path: sets the pause icon, starts through VideoPlayer, shows the
                    // volume hint only when muted, and restarts the progress loop.
                    videoPlayer.startByClickPlayButton();
                    if (videoPlayer.isMute()) {
                        videoPlayer.showVolumeHint(true);
                    }
                    updateSeekPosition();
                    handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
                }
            }
        });

        volumeContainer.setOnClickListener(new OnClickListener() {
            // Debounce flag: after a click, further clicks are ignored for 400 ms until the posted
            // runnable sets it back.
            boolean acceptedClick = true;

            @Override
            public void onClick(View v) {
                if (!acceptedClick)
                    return;

                VideoUtils.saveFirstTimes(getContext(), false);
                acceptedClick = false;
                qualityContainer.setVisibility(View.GONE);
                handler.removeCallbacks(hideControllerRunnable);
                handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
                // isVolumeShowing holds the player's mute state: when muted, unmute and ramp the
                // volume up; otherwise set volume 0 and store the mute flag.
                boolean isVolumeShowing = videoPlayer.isMute();
                if (isVolumeShowing) {
                    // The global flag is cleared before showVolumeBanner because the ramp does
                    // nothing while VideoUtils.isMute() is true.
                    VideoUtils.setMute(context, false);
                    showVolumeBanner();
                    stopOtherSound();
                } else {
                    videoPlayer.setVolume(0);
                    VideoUtils.setMute(context, true);
                }
                // Then restores the normal layout, shows the controls and refreshes the speaker
                // icon for the new state.
                showVolumeHint(false);
                show();
                validateVolumeIcon();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        acceptedClick = true;
                    }
                }, 400);
            }
        });

        // A tap anywhere on the overlay outside child views toggles the controls through
        // controlHandle.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controlHandle();
            }
        });
    }

    /**
     * Runs an update seek task
     *
     * @return The current position
     */
    private int updateSeekPosition() {
        // Always hides the player's progress indicator first; returns 0 while dragging or on any
        // exception, and ControllerViewHandler uses the returned value to time its next tick.
        try {
            videoPlayer.hideProgress();

            // We're dragging the seek bar.
            if (isDurationBarDragging) {
                return 0;
            }

            // Get the media player's properties.
            int currentTime = (int) getParentCurrentPosition();
            int duration = (int) getParentDuration();

            if (durationBar != null) {
                // Skipped when duration is 0 or negative, which avoids a division by zero;
                // example: current 45000 and duration 180000 give progress 250, the long math
                // keeping current * 1000 within range.
                if (duration > 0) {
                    // Average the current time against the total duration
                    long percentPos = (currentTime * 1000L) / duration;
                    // A known duration means playback has media, so the thumbnail is removed.
                    videoPlayer.getVideoController().hideThumb();

                    // Update the seek bar's progress
                    durationBar.setProgress((int) percentPos);
                }

                // Buffer percent 0 to 100 scaled to the 0 to 1000 range, so 40% becomes 400.
                int percent = getParentBufferPercentage();
                // Update the secondary progress based on the media's buffer percentage
                durationBar.setSecondaryProgress(percent * 10);
            }

            if (durationTimeView != null) {
                durationTimeView.setText(VideoUtils.stringToTime(duration));
            }

            if (currentTimeView != null) {
                currentTimeView.setText(VideoUtils.stringToTime(currentTime));
            }

            // Asks the player to lay out again after the labels change.
            videoPlayer.requestLayout();
            return currentTime;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Starts the progress loop from outside; it keeps running only while the controls show, the
     * video plays and no drag is active.
     */
    public void activeSeek() {
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Acts only when a full-screen view exists: rewinds to 0, pauses, hides the full-screen view,
     * and 100 ms later shows the thumbnail, centered if the context's toString contains
     * "ActivityArticleDetail", otherwise in the bottom-left style.
     */
    public void cancelFullScreen() {
        try {
            if (videoFullScreenView != null) {
                videoPlayer.seekTo(0L);
                videoPlayer.pause();
                videoFullScreenView.hide();
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showThumbnail(getContext().toString().contains("ActivityArticleDetail")
                                ? DisplayType.CENTER
                                : DisplayType.BOTTOM_LEFT);
                    }
                }, 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the pending hide-volume and hide-controller tasks; progress messages are left in the
     * queue.
     */
    public void clearCallbacks() {
        handler.removeCallbacks(hideVolumeRunnable);
        handler.removeCallbacks(hideControllerRunnable);
    }

    /**
     * An open quality container is closed first and the countdown restarted; otherwise hidden
     * controls are shown, and showing ones are hidden through ANIMATE_OUT after 100 ms, replacing
     * any pending one so quick repeated taps give a single hide.
     */
    public void controlHandle() {
        handler.removeCallbacks(hideControllerRunnable);
        if (qualityContainer.getVisibility() == View.VISIBLE) {
            handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
            qualityContainer.setVisibility(View.GONE);
            return;
        }
        if (!isShowing()) {
            show();
        } else {
            Message msg = handler.obtainMessage(HANDLER_ANIMATE_OUT);
            handler.removeMessages(HANDLER_ANIMATE_OUT);
            handler.sendMessageDelayed(msg, 100);
        }
    }

    /**
     * Only toggles mainView; the subtitle view is then told to check its position so it can follow
     * the controls. Errors are caught and printed.
     */
    public void enableController(boolean enable) {
        try {
            mainView.setVisibility(enable ? View.VISIBLE : View.GONE);
            VideoSubTitleView videoSubTitleView = videoPlayer.getSubTitleView();
            if (videoSubTitleView != null)
                videoSubTitleView.checkPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ClickStatusListener getClickStatusListener() {
        return clickStatusListener;
    }

    public int getFullScreenAction() {
        return fullScreenAction;
    }

    public ImageView getPlayButton() {
        return playButton;
    }

    public VideoThumb getThumbnailView() {
        return thumbnailView;
    }

    /**
     * Stops the countdown and the progress loop, hides the thumbnail, and hides mainView; the
     * volume-hint layout is left as it is.
     */
    public void hide() {
        handler.removeCallbacks(hideControllerRunnable);
        handler.removeMessages(HANDLER_UPDATE_PROGRESS);
        thumbnailView.setVisibility(View.GONE);
        enableController(false);
    }

    public void hideThumb() {
        thumbnailView.setVisibility(View.GONE);
    }

    /**
     * The quality button shows only when the video has more than one quality; the caption button
     * shows when subtitle data is present, with the "on" icon when a track is selected and
     * captions are enabled. This method never hides the caption button or sets its icon back to
     * off.
     */
    public void initQualitySettings() {
        try {
            Video video = videoPlayer.getVideo();

            if (video != null) {
                ArrayList<Video.Quality> qualities = video.getVideoSize();
                if (qualities != null && qualities.size() > 1) {
                    qualitySettingView.setVisibility(View.VISIBLE);
                } else {
                    qualitySettingView.setVisibility(View.GONE);
                }

                if (video.getSubData() != null && video.getSubData().length > 0) {
                    captionButton.setVisibility(View.VISIBLE);
                    if (video.subPosition != -1 && VideoUtils.isCaptionEnabled(getContext())) {
                        captionButton.setImageResource(R.drawable.ic_media_caption_on);
                    }
                }
            } else {
                qualitySettingView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isFullScreen() {
        return isFullScreen;
    }

    public boolean isPaused() {
        return isPaused;
    }

    /**
     * True once the play button has paused playback, until resetPlayButtonHandled clears the tag.
     */
    public boolean isPlayButtonHandled() {
        return playButton.getTag() != null;
    }

    /**
     * Needs both views visible: in volume-hint mode controlView is GONE while mainView shows, so
     * this returns false there.
     */
    public boolean isShowing() {
        return controlView.getVisibility() == View.VISIBLE
                && mainView.getVisibility() == View.VISIBLE;
    }

    public boolean isThumbnailShow() {
        return thumbnailView.getVisibility() == View.VISIBLE;
    }

    public void offFullScreenComplete() {
        if (videoFullScreenView != null) {
            videoFullScreenView.hide();
        }
    }

    public void resetPlayButtonHandled() {
        playButton.setTag(null);
    }

    public void setClickStatusListener(ClickStatusListener clickStatusListener) {
        this.clickStatusListener = clickStatusListener;
    }

    public void setEndVideoListener(EndVideoListener endVideoListener) {
        this.endVideoListener = endVideoListener;
    }

    /**
     * The icon shows the action that comes next: "off" while full screen, "on" otherwise.
     */
    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
        fullScreenButton.setImageResource(isFullScreen ? R.drawable.ic_media_full_screen_off
                : R.drawable.ic_media_full_screen_on);
    }

    /**
     * Outside full screen, 4 and 5 are stored as 1; every other value, and any value while full
     * screen, is stored unchanged, so call setFullScreen first when both change.
     */
    public void setFullScreenAction(int fullScreenAction) {
        if (!isFullScreen && (fullScreenAction == 5 ||
                fullScreenAction == 4))
            this.fullScreenAction = 1;
        else
            this.fullScreenAction = fullScreenAction;
    }

    /**
     * Also hands the player to the thumbnail, which then uses it too.
     */
    public void setVideoPlayer(VideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
        thumbnailView.setVideoPlayer(videoPlayer);
    }

    /**
     * Refreshes the play icon and closes the quality container each time; when the controls were
     * not showing, it restores the normal layout, shows them, starts the progress loop and
     * restarts the countdown, then sizes the top bar, updates the HD banner and refreshes the bar.
     */
    public void show() {
        playButton.setImageResource(videoPlayer.isPlaying() ? R.drawable.ic_media_pause_large2 : R.drawable
                .ic_media_play_large2);
        qualityContainer.setVisibility(View.GONE);
        validateVolumeIcon();

        if (!isShowing()) {
            showVolumeHint(false);
            enableController(true);
            handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            handler.removeCallbacks(hideControllerRunnable);
            handler.postDelayed(hideControllerRunnable, CONTROLLER_TIMEOUT);
        }

        View view = findViewById(R.id.topControls);
        if (view != null) {
            // In landscape the 50 dp top bar gets 24 dp of top padding, 74 dp high in all; in
            // portrait it is 50 dp with no top padding.
            if (DeviceUtils.isLandscape(getContext())) {
                int top = (int) AppUtils.dp2px(24);
                view.getLayoutParams().height = (int) (AppUtils.dp2px(50) + top);
                view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), 0);
            } else {
                view.getLayoutParams().height = (int) AppUtils.dp2px(50);
                view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
            }
        }

        Video video = videoPlayer.getVideo();

        // The HD banner follows the current quality name, showing only when it contains "720".
        if (video != null && video.getVideoSize() != null) {
            Video.Quality quality = video.getCurrentQuality();

            if (quality != null) {
                findViewById(R.id.hdBanner).setVisibility(quality.name.contains("720")
                        ? View.VISIBLE : View.GONE);
            }
        }

        updateSeekPosition();
        handler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
    }

    /**
     * Hides the controls and progress and shows the thumbnail in its ERROR state, in which a
     * thumbnail tap does nothing.
     */
    public void showError() {
        try {
            hide();
            videoPlayer.hideProgress();
            thumbnailView.setVisibility(View.VISIBLE);
            thumbnailView.setDisplayType(DisplayType.ERROR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same sequence as showError but with the NOT_FOUND display state, which a tap does not block.
     */
    public void showNotFound() {
        try {
            hide();
            videoPlayer.hideProgress();
            thumbnailView.setVisibility(View.VISIBLE);
            thumbnailView.setDisplayType(DisplayType.NOT_FOUND);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the controls and the progress indicator, then shows the thumbnail in the given state;
     * the type is set before the view is made visible.
     */
    public void showThumbnail(DisplayType type) {
        try {
            hide();
            videoPlayer.hideProgress();
            thumbnailView.setDisplayType(type);
            thumbnailView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a banner containing the volume
     */
    public void showVolumeBanner() {
        // Does nothing while globally muted; when playing with no thumbnail, locks player volume
        // and ramps it up from 0 while the banner shows the percent, otherwise hides the controls
        // and shows the thumbnail.
        try {
            if (!VideoUtils.isMute()) {
                if (videoPlayer.isPlaying() && thumbnailView.getVisibility() == View.GONE) {
                    final AudioManager audio = (AudioManager) getContext().getSystemService
                            (Context.AUDIO_SERVICE);
                    videoPlayer.setAcceptedSetVolume(false);
                    videoPlayer.setVolume(0);
                    if (audio != null) {
                        // System music volume as a percentage of its maximum: level 9 of 15 gives
                        // 60; the float factor keeps the division from truncating before the
                        // multiply by 100.
                        final int percent = (int) (audio.getStreamVolume(AudioManager.STREAM_MUSIC) *
                                1.0f * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        // Run once at once, then posted again every 10 ms by itself;
                        // runningPercent lives in this runnable, so each call starts its own ramp
                        // from 0.
                        new Runnable() {
                            int runningPercent = 0;

                            @Override
                            public void run() {
                                // Muting during the ramp stops it: the banner hides, the volume
                                // lock is released at 0, and nothing is posted again.
                                if (VideoUtils.isMute()) {
                                    volumeBanner.setVisibility(View.GONE);
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(0);
                                    return;
                                }

                                // With a system volume of 0 the banner stays hidden and the first
                                // run goes straight to the final branch, since 0 < 0 is false.
                                if (percent == 0) {
                                    volumeBanner.setVisibility(View.GONE);
                                } else {
                                    volumeBanner.setVisibility(View.VISIBLE);
                                    volumeBanner.setText("Âm lượng " + runningPercent + "%");
                                }

                                if (runningPercent < percent) {
                                    videoPlayer.setVolume(1.0f * runningPercent / 100);
                                    handler.postDelayed(this, 10);
                                    // Each step adds percent / 20 (at least 1) and is capped at
                                    // percent. With
                                    // percent 60, the step is 3, so volume climbs 0, 3, 6 … 60
                                    // over 20 steps of 10 ms (about 200 ms), and the next call
                                    // finishes the ramp.
                                    runningPercent = runningPercent + Math.max(1, percent / 20) > percent ? percent :
                                            runningPercent + Math.max(1, percent / 20);
                                } else {
                                    // End of the ramp: releases the lock, sets full volume 1.0,
                                    // and hides the banner one second later.
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(1.0f);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            volumeBanner.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                            }
                        }.run();
                    }
                } else {
                    hide();
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same ramp as showVolumeBanner, but the mute state comes from the parameter instead of the
     * global flag; the banner shows only while playing with no thumbnail, and stays hidden while
     * runningPercent is 0.
     */
    public void showVolumeBannerDetailVideo(final boolean isMute) {
        if (!isMute) {
            try {
                if (videoPlayer.isPlaying() && thumbnailView.getVisibility() == View.GONE) {
                    final AudioManager audio = (AudioManager) getContext().getSystemService
                            (Context.AUDIO_SERVICE);
                    videoPlayer.setAcceptedSetVolume(false);
                    videoPlayer.setVolume(0);
                    if (audio != null) {
                        final int percent = (int) (audio.getStreamVolume(AudioManager.STREAM_MUSIC) *
                                1.0f * 100 / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                        new Runnable() {
                            int runningPercent = 0;

                            @Override
                            public void run() {
                                if (isMute) {
                                    volumeBanner.setVisibility(View.GONE);
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(0);
                                    return;
                                }

                                if (videoPlayer.isPlaying() && thumbnailView.getVisibility() == View.GONE) {
                                    volumeBanner.setVisibility(View.VISIBLE);
                                }
                                // The first run has runningPercent 0, so the banner text first
                                // appears on the second 10 ms step.
                                if (runningPercent > 0) {
                                    volumeBanner.setText("Âm lượng " + runningPercent + "%");
                                } else {
                                    volumeBanner.setVisibility(View.GONE);
                                }

                                if (runningPercent < percent) {
                                    videoPlayer.setVolume(1.0f * runningPercent / 100);
                                    handler.postDelayed(this, 10);
                                    runningPercent = runningPercent + Math.max(1, percent / 20) > percent ? percent :
                                            runningPercent + Math.max(1, percent / 20);
                                } else {
                                    videoPlayer.setAcceptedSetVolume(true);
                                    videoPlayer.setVolume(1.0f);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            volumeBanner.setVisibility(View.GONE);
                                        }
                                    }, 1000);
                                }
                            }
                        }.run();
                    }
                } else {
                    hide();
                    thumbnailView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the volume hint view
     */
    public void showVolumeHint(boolean show) {
        // show true switches to volume-hint mode: transparent background, no play button,
        // thumbnail, bottom or top controls, mainView visible, the hint box only when muted; show
        // false restores the normal layout. Exceptions are caught and printed.
        try {
            // The parent of controlView is the view whose background swaps between transparent and
            // the bottom gradient.
            final View parentControls = (View) controlView.getParent();
            validateVolumeIcon();
            // Any pending hide-volume is cancelled first, so each call restarts that countdown.
            handler.removeCallbacks(hideVolumeRunnable);

            if (show) {
                final Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        // When muted, the hint mode reverts through hideVolumeRunnable after
                        // CONTROLLER_TIMEOUT; when unmuted it stays until something else restores
                        // the layout.
                        if (VideoUtils.isMute()) {
                            handler.postDelayed(hideVolumeRunnable, CONTROLLER_TIMEOUT);
                        }
                        parentControls.setBackgroundColor(0);
                        playButton.setVisibility(View.GONE);
                        thumbnailView.setVisibility(View.GONE);
                        enableController(true);
                        controlView.setVisibility(View.GONE);
                        findViewById(R.id.topControls).setVisibility(View.GONE);
                        if (VideoUtils.isMute()) {
                            volumeHint.setVisibility(View.VISIBLE);
                            volumeContainer.setBackgroundResource(R.drawable.bg_volume_hint);
                        } else {
                            volumeContainer.setBackgroundColor(0);
                            volumeHint.setVisibility(View.GONE);
                        }
                    }
                };
                // A stopped player is first restarted 100 ms later: stop, prepare, load the
                // auto-play URL if any, seek to the position VideoUtils stored for this videoId,
                // start, apply mute, then apply the hint layout; a null video ends it before any
                // of this.
                if (!videoPlayer.isPlaying()) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Video video = videoPlayer.getVideo();
                            if (video == null)
                                return;

                            thumbnailView.setVisibility(View.GONE);
                            int position =
                                    (int) VideoUtils.getPosition(getContext(), video.videoId);
                            videoPlayer.stop();
                            videoPlayer.preparePlayer(true);

                            if (video.getAutoPlayUrl(getContext()) != null) {
                                videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(getContext())));
                            }

                            videoPlayer.seekTo(position);
                            videoPlayer.start();
                            videoPlayer.setVolume(VideoUtils.isMute() ? 0 : 1);
                            handler.removeCallbacks(hideVolumeRunnable);
                            action.run();
                        }
                    }, 100);
                } else {
                    action.run();
                }
            } else {
                parentControls.setBackgroundResource(R.drawable.bg_gradient_black_bottom);
                playButton.setVisibility(View.VISIBLE);
                controlView.setVisibility(View.VISIBLE);
                volumeContainer.setBackgroundColor(0);
                volumeHint.setVisibility(View.GONE);
                findViewById(R.id.topControls).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only when the player is not muted, requests full audio focus on the music stream so other
     * apps that follow audio focus pause or duck; with a null listener, later focus loss is not
     * observed here.
     */
    public void stopOtherSound() {
        if (videoPlayer != null && !videoPlayer.isMute()) {
            AudioManager am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * Picks the speaker icon from the player's mute state, not from the global flag.
     */
    public void validateVolumeIcon() {
        volumeView.setImageResource(videoPlayer.isMute() ? R.drawable.ic_media_volume_off
                : R.drawable.ic_media_volume_on);
    }

    /**
     * Posted by showVolumeHint when muted and removed by clearCallbacks; restores the normal
     * layout and then hides the controls.
     */
    private final Runnable hideVolumeRunnable = new Runnable() {
        @Override
        public void run() {
            showVolumeHint(false);
            hide();
        }
    };

    // Handler logic

    private static class ControllerViewHandler extends Handler {

        /**
         * A static nested class with a weak reference, so delayed messages in the queue do not
         * keep the view alive.
         */
        private final WeakReference<VideoController> controllerRef;

        private ControllerViewHandler(VideoController controller) {
            controllerRef = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the controller has been collected are dropped.
            VideoController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            int pos;
            switch (msg.what) {
                case HANDLER_ANIMATE_OUT: {
                    controller.hide();
                    break;
                }
                // Reschedules only while not dragging, showing and playing, timed to the next
                // whole second: pos 12345 gives a delay of 1000 - 345 = 655 ms, landing at 13000;
                // a returned 0 gives a full 1000 ms.
                case HANDLER_UPDATE_PROGRESS: {
                    pos = controller.updateSeekPosition();
                    if (!controller.isDurationBarDragging && controller.isShowing() &&
                            controller.videoPlayer.isPlaying()) {
                        msg = obtainMessage(HANDLER_UPDATE_PROGRESS);
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
                }
            }
        }
    }

}
