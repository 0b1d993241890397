/*
 * Thirty-seven R.drawable ids as static constants read from R at class load. Most come as a day
 * entry plus a night entry named with a night suffix, for example tab_1_bg and tab_1_bg_night,
 * across six numbered tab pairs; the three numbered photo header and quote icon entries have a
 * single night entry each. Nothing here picks a variant.
 */
package resources;

import net.dratelin.core.R;

/**
 * Drawable ids (R.drawable).
 */
public final class DrawableRes {

    /**
     * authorIcon and the border fields use camelCase field names while the rest keep underscores.
     */
    public static final int authorIcon = R.drawable.author_icon;
    public static final int border = R.drawable.border;
    public static final int borderNight = R.drawable.border_night;
    public static final int cellBorder = R.drawable.cell_border;
    public static final int cellBorderNight = R.drawable.cell_border_night;
    public static final int comment_bg = R.drawable.comment_bg;
    public static final int comment_bg_night = R.drawable.comment_bg_night;
    /**
     * Same resource as res.DrawableRes.itemBackground.
     */
    public static final int item_background = R.drawable.item_background;
    public static final int photo_default = R.drawable.photo_default;
    public static final int photo_header_1 = R.drawable.photo_header_1;
    public static final int photo_header_2 = R.drawable.photo_header_2;
    public static final int photo_header_3 = R.drawable.photo_header_3;
    public static final int photo_header_night = R.drawable.photo_header_night;
    /**
     * R.drawable.placeholder is a different resource from the placeholderLarge, placeholderSmall
     * and placeholderTop entries in res.DrawableRes.
     */
    public static final int placeholder = R.drawable.placeholder;
    public static final int quote_icon_1 = R.drawable.quote_icon_1;
    public static final int quote_icon_2 = R.drawable.quote_icon_2;
    public static final int quote_icon_3 = R.drawable.quote_icon_3;
    public static final int quote_icon_night = R.drawable.quote_icon_night;
    public static final int save_check_bg = R.drawable.save_check_bg;
    public static final int save_check_bg_night = R.drawable.save_check_bg_night;
    public static final int saved_bg = R.drawable.saved_bg;
    public static final int saved_bg_night = R.drawable.saved_bg_night;
    public static final int tab_1_bg = R.drawable.tab_1_bg;
    public static final int tab_1_bg_night = R.drawable.tab_1_bg_night;
    public static final int tab_2_bg = R.drawable.tab_2_bg;
    public static final int tab_2_bg_night = R.drawable.tab_2_bg_night;
    public static final int tab_3_bg = R.drawable.tab_3_bg;
    public static final int tab_3_bg_night = R.drawable.tab_3_bg_night;
    public static final int tab_4_bg = R.drawable.tab_4_bg;
    public static final int tab_4_bg_night = R.drawable.tab_4_bg_night;
    public static final int tab_5_bg = R.drawable.tab_5_bg;
    public static final int tab_5_bg_night = R.drawable.tab_5_bg_night;
    public static final int tab_6_bg = R.drawable.tab_6_bg;
    public static final int tab_6_bg_night = R.drawable.tab_6_bg_night;
    /**
     * These two duplicate res.DrawableRes.thumbnailBackground and thumbnailDefault.
     */
    public static final int thumbnail_background = R.drawable.thumbnail_background;
    public static final int thumbnail_default = R.drawable.thumbnail_default;
    /**
     * title_underline has no night entry here.
     */
    public static final int title_underline = R.drawable.title_underline;
}
