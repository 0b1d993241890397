/*
 * Copies drawable ids from net.dratelin.core's R under the names that home screen code uses. Each
 * constant simply repeats its R.drawable value, and the names mix camelCase and upper case.
 */
package app.home;

import net.dratelin.core.R;

/**
 * Drawable ids (R.drawable).
 */
public final class DrawableIds {

    public static final int articleModeIcon = R.drawable.article_mode_icon;
    /**
     * Day and night variants come in pairs, and callers choose one by theme.
     */
    public static final int EVENT_DAY = R.drawable.event_day;
    public static final int EVENT_NIGHT = R.drawable.event_night;
    public static final int headerBackgroundDay = R.drawable.header_background_day;
    public static final int headerBackgroundNight = R.drawable.header_background_night;
    public static final int listModeIcon = R.drawable.list_mode_icon;
    /**
     * The logo has day, night and event variants, and the day and night ones also have a default
     * form.
     */
    public static final int LOGO_DAY = R.drawable.logo_day;
    public static final int LOGO_DAY_DEFAULT = R.drawable.logo_day_default;
    public static final int LOGO_EVENT = R.drawable.logo_event;
    public static final int LOGO_NIGHT = R.drawable.logo_night;
    public static final int LOGO_NIGHT_DEFAULT = R.drawable.logo_night_default;
    public static final int searchBoxDark = R.drawable.search_box_dark;
    public static final int searchBoxLight = R.drawable.search_box_light;
    /**
     * This is a drawable id, separate from the R.id.tabArrow view id in ViewIds.
     */
    public static final int tabArrow = R.drawable.tab_arrow;
}
