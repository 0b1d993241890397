package anim;

import net.dratelin.core.R;

/**
 * Animation ids (R.anim), for overridePendingTransition.
 */
public final class AnimRes {

    public static final int enter = R.anim.enter;
    public static final int exit = R.anim.exit;
}
