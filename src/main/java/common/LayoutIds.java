/*
 * Re-exports the cell_multi_video layout id under another constant name.
 */
package common;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int CUSTOM_LAYOUT = R.layout.cell_multi_video;
}
