/*
 * Two R.color ids as constants.
 */
package res;

import net.dratelin.core.R;

/**
 * Colour ids (R.color).
 */
public final class ColorIds {

    /**
     * Reads R.color.link, the same id as resources.ColorIds.link.
     */
    public static final int linkColor = R.color.link;
    public static final int navigation_bar = R.color.navigation_bar;
}
