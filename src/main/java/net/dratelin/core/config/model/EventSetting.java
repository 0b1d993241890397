/*
 * Pads and sizes a view for an event slot, taking width from the shorter screen side and height
 * from the slot's aspect ratio.
 */
package net.dratelin.core.config.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;

import net.dratelin.core.util.AppUtils;

public class EventSetting {
    @SerializedName("padding")
    public int padding;

    /**
     * Padding first, then size; each step catches its own exceptions.
     */
    public void applyAll(final EventHolder holder, View container) {
        applyPadding(container);
        applySize(holder, container);
    }

    public void applyPadding(View container) {
        try {
            // Sets a fixed 12dp top padding and zeroes the other three sides.
            int padding = AppUtils.dp2px(12.0);
            container.setPadding(0, padding, 0, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Width is the shorter screen side less the parent's left and right padding; height scales
     * that full side, so 1080px with a 600x300 slot gives 540. No layout params means no change.
     */
    public void applySize(final EventHolder holder, View container) {
        try {
            int w = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (container.getLayoutParams() != null) {
                int padding = 0;
                if (container.getParent() != null) {
                    View parent = (View) container.getParent();
                    padding = parent.getPaddingLeft() + parent.getPaddingRight();
                }

                container.getLayoutParams().width = w - padding;
                container.getLayoutParams().height = (int) (1.0f * holder.height * w / holder.width);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Uses the full shorter side as width and leaves the height untouched when the slot height is
     * 0.
     */
    public void applySizeIgnorePadding(final EventHolder holder, View container) {
        try {
            int w = (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight());
            if (container.getLayoutParams() != null) {
                container.getLayoutParams().width = w;
                if (holder.height != 0) {
                    container.getLayoutParams().height = (int) (1.0f * holder.height * w / holder.width);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
