/*
 * Twenty-five R.id view ids as constants. Related ids cluster by prefix: six numbered tab ids plus
 * tab_background, and quote_, star_, photo_ and update_ groups; the numbered tab ids match the
 * tab_N_bg drawables in DrawableRes by number, though nothing here links them.
 */
package resources;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class IdRes {

    public static final int article_list = R.id.article_list;
    public static final int click_area = R.id.click_area;
    public static final int header_image = R.id.header_image;
    public static final int photo_image = R.id.photo_image;
    public static final int photo_list = R.id.photo_list;
    public static final int photo_more = R.id.photo_more;
    public static final int quote_brief = R.id.quote_brief;
    public static final int quote_content = R.id.quote_content;
    public static final int quote_icon = R.id.quote_icon;
    public static final int quote_list = R.id.quote_list;
    public static final int quote_name = R.id.quote_name;
    public static final int quote_thumbnail = R.id.quote_thumbnail;
    public static final int star_container = R.id.star_container;
    public static final int star_photo = R.id.star_photo;
    public static final int star_save = R.id.star_save;
    /**
     * tab_1 to tab_6 are separate fields with no array, so code that loops over tabs has to list
     * them itself.
     */
    public static final int tab_1 = R.id.tab_1;
    public static final int tab_2 = R.id.tab_2;
    public static final int tab_3 = R.id.tab_3;
    public static final int tab_4 = R.id.tab_4;
    public static final int tab_5 = R.id.tab_5;
    public static final int tab_6 = R.id.tab_6;
    public static final int tab_background = R.id.tab_background;
    public static final int update_button = R.id.update_button;
    public static final int update_container = R.id.update_container;
    public static final int update_message = R.id.update_message;
}
