package res;

import net.dratelin.core.R;

/**
 * Style and theme ids (R.style).
 */
public final class StyleRes {

    public static final int font_size_theme = R.style.FontSizeDialog;
}
