/*
 * Re-exports four core R.drawable ids: day and night variants of the background and of the
 * view-more background.
 */
package ad;

import net.dratelin.core.R;

/**
 * Drawable ids (R.drawable).
 */
public final class DrawableRes {

    public static final int backgroundDay = R.drawable.background_day;
    public static final int backgroundNight = R.drawable.background_night;
    public static final int view_more_bg = R.drawable.view_more_bg;
    public static final int view_more_bg_night = R.drawable.view_more_bg_night;
}
