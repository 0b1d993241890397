/*
 * Copies layout ids from net.dratelin.core's R under the names that home screen code uses. Each
 * constant repeats its R.layout value.
 */
package app.home;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutIds {

    public static final int activity_grid_folder = R.layout.activity_grid_folder;
    public static final int activity_star_detail = R.layout.activity_star_detail;
    public static final int activity_star_grid = R.layout.activity_star_grid;
    public static final int activity_star_search = R.layout.activity_star_search;
    public static final int fragmentPhoto = R.layout.fragment_photo;
    public static final int fragmentStars = R.layout.fragment_stars;
    public static final int fragmentTopStory = R.layout.fragment_top_story;
    public static final int fragmentVideo = R.layout.fragment_video;
    public static final int HOME_LAYOUT = R.layout.fragment_home;
    public static final int HOME_TAB = R.layout.home_tab;
    public static final int HOME_TAB_CHILD = R.layout.home_tab_child;
    public static final int item_category = R.layout.item_category;
    public static final int item_category_child = R.layout.item_category_child;
    /**
     * Same layout as activity_star_search above, so both names hold one id.
     */
    public static final int STAR_SEARCH = R.layout.activity_star_search;
    public static final int starGroupHeader = R.layout.star_group_header;
    public static final int starMoreItem = R.layout.star_more_item;
}
