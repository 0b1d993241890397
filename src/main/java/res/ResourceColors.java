/*
 * Day and night tab text colour ids, kept apart from the ColorIds classes.
 */
package res;

import net.dratelin.core.R;

/**
 * Colour ids (R.color).
 */
public final class ResourceColors {

    public static final int tab_text_day = R.color.tab_text_day;
    public static final int tab_text_night = R.color.tab_text_night;
}
