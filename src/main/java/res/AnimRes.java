/*
 * Six more R.anim ids held as static constants, read once when the class initialises; there are no
 * methods or state.
 */
package res;

import net.dratelin.core.R;

/**
 * Animation ids (R.anim), for overridePendingTransition.
 */
public final class AnimRes {

    public static final int ab_no_anim = R.anim.ab_no_anim;
    public static final int ab_slide_out_top = R.anim.ab_slide_out_top;
    public static final int slide_in = R.anim.slide_in;
    /**
     * Duplicates AnimIds.slide_out; both read R.anim.slide_out.
     */
    public static final int slide_out = R.anim.slide_out;
    public static final int stop = R.anim.stop;
    public static final int translate_left_to_center = R.anim.translate_left_to_center;
}
