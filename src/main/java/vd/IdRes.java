/*
 * Re-exports two view ids from the core module's R class as constants.
 */
package vd;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class IdRes {

    public static final int cell_root = R.id.cell_root;
    public static final int view_more = R.id.view_more;
}
