/*
 * Re-exports a single layout id from the core module's R class.
 */
package vd;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int item_view_more = R.layout.item_view_more;
}
