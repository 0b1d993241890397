package res;

import net.dratelin.core.R;

/**
 * Style and theme ids (R.style).
 */
public final class ThemeRes {

    public static final int theme = R.style.AppTheme;
}
