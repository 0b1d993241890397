package net.dratelin.core.anim;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * Canned view animations. They run as view Animations, so they leave the view's own alpha and
 * scale untouched; visibility stays the caller's job.
 */
public final class AnimationManager {
    private static final long DURATION = 300;

    private AnimationManager() {
    }

    /**
     * Tap feedback: the view shrinks to 80 % and bounces back to full size around its centre.
     */
    public static void startBounceAnimation(View view) {
        ScaleAnimation animation = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new BounceInterpolator());
        start(view, animation);
    }

    public static void startFadeInAnimation(View view) {
        start(view, new AlphaAnimation(0f, 1f));
    }

    public static void startFadeOutAnimation(View view) {
        start(view, new AlphaAnimation(1f, 0f));
    }

    private static void start(View view, Animation animation) {
        if (view == null) return;
        animation.setDuration(DURATION);
        view.startAnimation(animation);
    }
}
