/*
 * Copies the caption and thumbnail view ids from R.
 */
package app.res;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class ViewIds {

    public static final int caption = R.id.caption;
    public static final int thumbnail = R.id.thumbnail;
}
