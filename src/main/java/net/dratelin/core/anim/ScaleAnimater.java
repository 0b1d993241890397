package net.dratelin.core.anim;

import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;

/**
 * Pop for the selected footer-tab icon: it grows from 70 % past full size and settles at 100 %.
 */
public class ScaleAnimater {
    private static final long DURATION = 300;
    private final OvershootInterpolator interpolator = new OvershootInterpolator(3f);

    /**
     * An unselected icon only has any running pop stopped and its scale reset.
     */
    public void playAnimate(ImageView icon, boolean selected) {
        icon.animate().cancel();
        icon.setScaleX(selected ? 0.7f : 1f);
        icon.setScaleY(selected ? 0.7f : 1f);
        if (selected) {
            icon.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).setInterpolator(interpolator).start();
        }
    }
}
