/*
 * A single layout id constant, separate from the two other LayoutIds classes.
 */
package resource;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int multiVideoCell = R.layout.cell_multi_video;
}
