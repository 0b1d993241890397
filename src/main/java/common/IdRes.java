package common;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class IdRes {

    public static final int TOP_DIVIDER = R.id.TOP_DIVIDER;
}
