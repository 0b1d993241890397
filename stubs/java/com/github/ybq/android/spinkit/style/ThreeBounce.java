// Stands in for com.github.ybq:Android-SpinKit style.ThreeBounce (not served by the registry).
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.animation.LinearInterpolator;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Three dots in a row that grow and shrink one after another.
 */
public class ThreeBounce extends Sprite {
    private static final long DURATION = 1400;
    private static final float DELAY = 0.16f;

    @Override
    protected ValueAnimator onCreateAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        return animator;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float cell = bounds.width() / 3f;
        float maxRadius = Math.min(cell, bounds.height()) / 2f * 0.8f;
        float cy = bounds.exactCenterY();
        float fraction = getAnimatedFraction();
        for (int i = 0; i < 3; i++) {
            // Scale 0 -> 1 over the first 40% of a dot's cycle, back to 0 by 80%, then rest.
            float phase = (fraction - i * DELAY + 1f) % 1f;
            float scale = phase < 0.4f ? phase / 0.4f : phase < 0.8f ? 1f - (phase - 0.4f) / 0.4f : 0f;
            if (scale > 0f) {
                canvas.drawCircle(bounds.left + cell * (i + 0.5f), cy, maxRadius * scale, paint);
            }
        }
    }
}
