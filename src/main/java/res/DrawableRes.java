/*
 * Holds 63 R.drawable ids as static int constants, read from R when the class is first
 * initialised. Many come in day and night pairs whose names differ by a night suffix; nothing here
 * chooses between them, so callers do. Field names mix camelCase with the resource's own
 * underscores, and a few fields alias one resource.
 */
package res;

import net.dratelin.core.R;

/**
 * Drawable ids (R.drawable).
 */
public final class DrawableRes {

    public static final int bg = R.drawable.bg;
    public static final int bg_comment = R.drawable.bg_comment;
    public static final int bg_comment_night = R.drawable.bg_comment_night;
    public static final int bg_floating_day = R.drawable.bg_floating_day;
    public static final int bg_floating_night = R.drawable.bg_floating_night;
    public static final int bg_share = R.drawable.bg_share;
    public static final int bg_toast = R.drawable.bg_toast;
    /**
     * camelCase field for R.drawable.bookmark_saved; bookmarkSavedNight below is its night entry,
     * and bookmarkUnsaved has none.
     */
    public static final int bookmarkSaved = R.drawable.bookmark_saved;
    public static final int bookmarkSavedNight = R.drawable.bookmark_saved_night;
    public static final int bookmarkUnsaved = R.drawable.bookmark_unsaved;
    public static final int bullet = R.drawable.bullet;
    /**
     * comment_background, bg_comment and item_comment are three separate resources, each with a
     * night entry.
     */
    public static final int commentBackground = R.drawable.comment_background;
    public static final int commentBackgroundNight = R.drawable.comment_background_night;
    public static final int ic_avatar_default = R.drawable.ic_avatar_default;
    /**
     * Also exposed below as icBookmark; both read R.drawable.ic_bookmark.
     */
    public static final int ic_bookmark = R.drawable.ic_bookmark;
    public static final int ic_bookmark_press = R.drawable.ic_bookmark_press;
    /**
     * A different resource from bookmarkSaved despite the similar name.
     */
    public static final int ic_bookmark_saved = R.drawable.ic_bookmark_saved;
    public static final int ic_bookmark_saved_night = R.drawable.ic_bookmark_saved_night;
    public static final int ic_dark_dev_call = R.drawable.ic_dark_dev_call;
    /**
     * ic_default_avatar and ic_avatar_default above are two different resources.
     */
    public static final int ic_default_avatar = R.drawable.ic_default_avatar;
    public static final int ic_dev_call = R.drawable.ic_dev_call;
    public static final int ic_facebook = R.drawable.ic_facebook;
    public static final int ic_facebook_black = R.drawable.ic_facebook_black;
    public static final int ic_google = R.drawable.ic_google;
    public static final int ic_google_black = R.drawable.ic_google_black;
    public static final int ic_mic = R.drawable.ic_mic;
    public static final int ic_mic_active = R.drawable.ic_mic_active;
    public static final int ic_page_view = R.drawable.ic_page_view;
    public static final int ic_page_view_night = R.drawable.ic_page_view_night;
    public static final int ic_saved = R.drawable.ic_saved;
    public static final int ic_saved_night = R.drawable.ic_saved_night;
    /**
     * Of the three send icons only the empty one has a night entry.
     */
    public static final int ic_send_active = R.drawable.ic_send_active;
    public static final int ic_send_empty = R.drawable.ic_send_empty;
    public static final int ic_send_empty_night = R.drawable.ic_send_empty_night;
    public static final int ic_switch_off = R.drawable.ic_switch_off;
    public static final int ic_switch_on = R.drawable.ic_switch_on;
    /**
     * Same id as ic_bookmark; icBookmarked on the next line is a separate resource.
     */
    public static final int icBookmark = R.drawable.ic_bookmark;
    public static final int icBookmarked = R.drawable.ic_bookmarked;
    public static final int item_comment = R.drawable.item_comment;
    public static final int item_comment_night = R.drawable.item_comment_night;
    /**
     * Same resource as resources.DrawableRes.item_background.
     */
    public static final int itemBackground = R.drawable.item_background;
    /**
     * One night line title entry sits beside two day ones, related and same category.
     */
    public static final int lineTitleNight = R.drawable.line_title_night;
    public static final int lineTitleRelated = R.drawable.line_title_related;
    public static final int lineTitleSameCategory = R.drawable.line_title_same_category;
    /**
     * Separate from ic_page_view and ic_page_view_night above.
     */
    public static final int pageView = R.drawable.page_view;
    public static final int pageViewNight = R.drawable.page_view_night;
    /**
     * The three placeholder sizes have no night entries; thumbnail_placeholder below is another,
     * separate resource.
     */
    public static final int placeholderLarge = R.drawable.placeholder_large;
    public static final int placeholderSmall = R.drawable.placeholder_small;
    public static final int placeholderTop = R.drawable.placeholder_top;
    /**
     * search_box_border and searchBox are separate resources, each with its own night entry.
     */
    public static final int search_box_border = R.drawable.search_box_border;
    public static final int search_box_border_night = R.drawable.search_box_border_night;
    public static final int searchBox = R.drawable.search_box;
    public static final int searchBoxNight = R.drawable.search_box_night;
    public static final int tab_background_day = R.drawable.tab_background_day;
    public static final int tab_background_night = R.drawable.tab_background_night;
    public static final int thumbnail_placeholder = R.drawable.thumbnail_placeholder;
    /**
     * This and thumbnailDefault read the same resources as resources.DrawableRes
     * thumbnail_background and thumbnail_default.
     */
    public static final int thumbnailBackground = R.drawable.thumbnail_background;
    public static final int thumbnailDefault = R.drawable.thumbnail_default;
    public static final int topicBanner = R.drawable.topic_banner;
    public static final int topicBannerNight = R.drawable.topic_banner_night;
    public static final int topicMoreBackground = R.drawable.topic_more_background;
    public static final int topicMoreBackgroundNight = R.drawable.topic_more_background_night;
    public static final int zoomIcon = R.drawable.zoom_icon;
}
