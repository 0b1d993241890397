package res;

import net.dratelin.core.R;

/**
 * Style and theme ids (R.style).
 */
public final class StyleIds {

    public static final int styleMain = R.style.AppTheme;
}
