/*
 * Re-exports the day and night banner drawable ids from the core module as constants.
 */
package vd;

import net.dratelin.core.R;

/**
 * Drawable ids (R.drawable).
 */
public final class DrawableRes {

    public static final int topic_banner = R.drawable.topic_banner;
    public static final int topic_banner_night = R.drawable.topic_banner_night;
}
