/*
 * Re-exports the activity_topic layout id as a constant of this package.
 */
package ld;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutRes {

    public static final int activity_topic = R.layout.activity_topic;
}
