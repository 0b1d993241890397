/*
 * Static int fields mirroring R.anim entries; nothing runs except reading each id when the class
 * loads.
 */
package res;

import net.dratelin.core.R;

/**
 * Animation ids (R.anim), for overridePendingTransition.
 */
public final class AnimIds {

    public static final int back_enter = R.anim.back_enter;
    public static final int back_exit = R.anim.back_exit;
    public static final int close_exit = R.anim.close_exit;
    public static final int fade_in = R.anim.fade_in;
    public static final int fade_out = R.anim.fade_out;
    /**
     * Same resource as AnimRes.slide_out.
     */
    public static final int slide_out = R.anim.slide_out;
}
