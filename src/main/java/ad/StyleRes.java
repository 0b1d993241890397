package ad;

import net.dratelin.core.R;

/**
 * Style and theme ids (R.style).
 */
public final class StyleRes {

    public static final int appTheme = R.style.AppTheme;
}
