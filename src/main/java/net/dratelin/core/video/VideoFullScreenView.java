/*
 * Moves a VideoPlayer out of its list parent into a black overlay added to the activity's
 * full-screen container, and puts it back on hide(). showWith saves the original parent and layout
 * params and shifts the RecyclerView offscreen. For non-square video it forces landscape and
 * immersive mode; square (1x1) video stays portrait, sized to the screen width and padded for the
 * system bars. hide() reverses these steps with the saved parent and params and restores portrait
 * and the status bar colour. The context must be an ExActivity; hide() catches and prints
 * exceptions, while showWith's work runs in posted runnables outside its try block.
 */
package net.dratelin.core.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import net.dratelin.core.base.ExActivity;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;

public class VideoFullScreenView extends FrameLayout {
    private VideoPlayer videoPlayer;
    private ViewGroup videoParent;
    private RecyclerView recyclerView;
    private ViewGroup.LayoutParams lastLayoutParams;

    public VideoFullScreenView(@NonNull Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);

        // Being clickable lets the overlay consume touches so they do not reach the views beneath
        // it.
        setClickable(true);
    }

    public void showWith(VideoPlayer videoPlayer) {
        if (videoPlayer == null) return;
        try {
            // There are two posts. The outer one runs on the player's next message-queue turn, and
            // the inner one runs in a later turn after this view has been added to the container.
            videoPlayer.post(new Runnable() {
                @Override
                public void run() {
                    ExActivity activity = ((ExActivity) getContext());

                    if (activity.getFullScreenView() != null) {
                        // Visible floating action buttons in the container are hidden so they do
                        // not draw over the video; hide() does not show them again.
                        for (int i = 0; i < activity.getFullScreenView().getChildCount(); i++) {
                            View v = activity.getFullScreenView().getChildAt(i);
                            if (v instanceof FloatingActionButton && v.getVisibility() == View.VISIBLE) {
                                v.setVisibility(View.GONE);
                            }
                        }

                        activity.getFullScreenView().addView(VideoFullScreenView.this, new LinearLayout.LayoutParams(-1, -1));
                    }

                    Window window = activity.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);

                    VideoFullScreenView.this.post(new Runnable() {
                        @Override
                        public void run() {
                            videoPlayer.setFullScreenSate(true);

                            recyclerView = videoPlayer.getRecyclerView();
                            if (recyclerView != null) {
                                // Translating the list by the larger screen dimension moves it
                                // fully offscreen in either orientation without detaching it;
                                // hide() sets it back to 0.
                                recyclerView.setTranslationX((int) Math.max(AppUtils.getScreenHeight(), AppUtils.getScreenWidth()));
                            }
                            // The params are saved before the player leaves its parent so hide()
                            // can reattach it with the same layout.
                            lastLayoutParams = videoPlayer.getLayoutParams();

                            VideoFullScreenView.this.videoPlayer = videoPlayer;

                            videoPlayer.getVideoController().setFullScreen(true);
                            // When the player has no parent, videoParent keeps its value from an
                            // earlier call. Setting the minimum height keeps the old parent at the
                            // player's height while the player is away.
                            if (videoPlayer.getParent() != null)
                                videoParent = (ViewGroup) videoPlayer.getParent();
                            if (videoParent != null) {
                                videoParent.setMinimumHeight(videoPlayer.getLayoutParams().height);
                                videoParent.removeView(videoPlayer);
                            }

                            VideoFullScreenView.this.addView(videoPlayer, new LinearLayout.LayoutParams(-1, -1));

                            // getVideo() must be non-null here.
                            if (!videoPlayer.getVideo().is1x1()) {
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                                View decorView = activity.getWindow().getDecorView();
                                // Immersive fullscreen: hide the nav bar and status bar
                                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                                decorView.setSystemUiVisibility(uiOptions);
                                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                                decorView.requestLayout();
                            } else {
                                // The cast requires the thumbnail to sit in a RelativeLayout.
                                // Setting both heights to the screen width gives a full-width 1:1
                                // area, and the padding keeps it clear of the title bar and
                                // navigation bar.
                                RelativeLayout.LayoutParams r = ((RelativeLayout.LayoutParams) videoPlayer.getVideoController().getThumbnailView().getLayoutParams());
                                int h = (int) AppUtils.getScreenWidth();
                                r.height = h;
                                videoPlayer.getVideoEngine().getLayoutParams().height = h;
                                setPadding(0, DeviceUtils.getTitleBarHeight(activity), 0, DeviceUtils.getNavigationBarHeight(activity));
                            }
                        }
                    });
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If showWith never finished, videoPlayer is null and only the list translation is reset.
     */
    public void hide() {
        try {
            if (recyclerView != null) {
                recyclerView.setTranslationX(0);
            }
            if (videoPlayer != null) {
                videoPlayer.setFullScreenSate(false);
                videoPlayer.getVideoController().setFullScreen(false);
                removeAllViews();

                if (videoParent != null) {
                    // removeAllViews has already detached the player from the overlay, so this
                    // check only matters if the player sits in some other parent. Index 0 puts it
                    // back as the old parent's first child, whatever its earlier position was.
                    if (videoPlayer.getParent() != null)
                        ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);
                    videoParent.addView((View) videoPlayer, 0, lastLayoutParams);
                    videoParent.setMinimumHeight(0);
                }
                // The overlay takes itself out of the full-screen container, so the next showWith
                // can add it again.
                if (getParent() != null) ((ViewGroup) getParent()).removeView(this);

                ExActivity activity = ((ExActivity) getContext());

                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.parseColor("#333333"));
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                View decorView = activity.getWindow().getDecorView();

                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE;
                decorView.setSystemUiVisibility(uiOptions);

                decorView.requestLayout();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
