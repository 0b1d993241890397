package ld;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class IdRes {

    public static final int backButton = R.id.backButton;
}
