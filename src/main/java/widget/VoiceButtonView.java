/*
 * Builds a padded panel holding one centred 64 dp microphone icon and tracks whether it is idle.
 * start marks it busy and swaps in the active icon. stop and reset both restore the idle icon and
 * clear any running pulse, so a pulse begun by animateListening lasts until one of them is called.
 * The idle flag, the icon image and its animation are the only state.
 */
package widget;

import android.content.Context;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.dratelin.core.util.AppUtils;
import res.DrawableRes;

/**
 * Panel with the microphone button of voice comments. The button is active from start until
 * stop, and pulses while the recognizer listens.
 */
public class VoiceButtonView extends FrameLayout {
    private final ImageView iconView;
    private boolean idle = true;

    public VoiceButtonView(Context context) {
        super(context);
        int padding = AppUtils.dp2px(24);
        setPadding(0, padding, 0, padding);
        iconView = new ImageView(context);
        iconView.setImageResource(DrawableRes.ic_mic);
        int size = AppUtils.dp2px(64);
        addView(iconView, new LayoutParams(size, size, Gravity.CENTER));
    }

    public ImageView getIconView() {
        return iconView;
    }

    public boolean isIdle() {
        return idle;
    }

    public void start() {
        idle = false;
        iconView.setImageResource(DrawableRes.ic_mic_active);
    }

    public void stop() {
        reset();
    }

    public void reset() {
        idle = true;
        // Clearing the animation also lets the next animateListening start a fresh pulse, since
        // that method returns early while getAnimation is non-null.
        iconView.clearAnimation();
        iconView.setImageResource(DrawableRes.ic_mic);
    }

    /**
     * Starts the pulse once; later calls while it runs change nothing.
     */
    public void animateListening() {
        if (iconView.getAnimation() != null) {
            return;
        }
        // Scales from 1 to 1.2 around the icon's centre. With REVERSE and INFINITE repeats it
        // grows for 600 ms, shrinks for 600 ms and loops until cleared.
        ScaleAnimation pulse = new ScaleAnimation(1f, 1.2f, 1f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(600);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        iconView.startAnimation(pulse);
    }
}
