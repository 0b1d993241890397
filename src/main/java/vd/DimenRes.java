package vd;

import net.dratelin.core.R;

/**
 * Dimension ids (R.dimen), text sizes.
 */
public final class DimenRes {

    public static final int cell_title_size = R.dimen.cell_title_size;
}
