/*
 * Re-exports the core R.color cover colour id in this package.
 */
package ad;

import net.dratelin.core.R;

/**
 * Colour ids (R.color).
 */
public final class ColorIds {

    public static final int coverColor = R.color.coverColor;
}
