/*
 * Copies two theme attribute ids from net.dratelin.core's R.
 */
package app.ids;

import net.dratelin.core.R;

/**
 * Theme attribute ids (R.attr).
 */
public final class Attrs {

    public static final int theme = R.attr.theme;
    public static final int themeOverlay = R.attr.materialThemeOverlay;
}
