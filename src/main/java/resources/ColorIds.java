package resources;

import net.dratelin.core.R;

/**
 * Colour ids (R.color).
 */
public final class ColorIds {

    public static final int link = R.color.link;
}
