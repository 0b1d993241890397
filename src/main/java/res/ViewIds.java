/*
 * Fifty R.id view ids held as static int constants, filled from R when the class initialises. Most
 * fields copy the resource name exactly; a few snake_case fields map to camelCase ids, so search
 * for the resource name rather than the field name when tracing a layout. resources.ViewIds
 * overlaps with this class for several ids.
 */
package res;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class ViewIds {

    public static final int article_action = R.id.article_action;
    public static final int author_avatar = R.id.author_avatar;
    public static final int back = R.id.back;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_font_size = R.id.btn_font_size;
    public static final int btn_next = R.id.btn_next;
    public static final int comment_box = R.id.comment_box;
    public static final int comment_button = R.id.comment_button;
    public static final int comment_count = R.id.comment_count;
    public static final int comment_cover = R.id.comment_cover;
    /**
     * View id, a different resource type from LayoutIds.comment_toolbar though the names match.
     */
    public static final int comment_toolbar = R.id.comment_toolbar;
    public static final int content = R.id.content;
    public static final int content_container = R.id.content_container;
    public static final int cover = R.id.cover;
    public static final int exit = R.id.exit;
    public static final int floating_button = R.id.floating_button;
    public static final int frame_container = R.id.frame_container;
    public static final int full_screen = R.id.full_screen;
    public static final int full_screen_container = R.id.full_screen_container;
    public static final int header = R.id.header;
    public static final int hint_container = R.id.hint_container;
    public static final int hint_text = R.id.hint_text;
    public static final int input_container = R.id.input_container;
    public static final int input_preview = R.id.input_preview;
    public static final int label = R.id.label;
    /**
     * Four option ids exist: small_option, medium_option, large_option and largest_option.
     */
    public static final int large_option = R.id.large_option;
    public static final int largest_option = R.id.largest_option;
    /**
     * camelCase id, unlike its snake_case neighbours.
     */
    public static final int loadingFrame = R.id.loadingFrame;
    public static final int medium_option = R.id.medium_option;
    public static final int placeholder = R.id.placeholder;
    public static final int progress = R.id.progress;
    /**
     * Field is snake_case but reads R.id.recyclerView.
     */
    public static final int recycler_view = R.id.recyclerView;
    public static final int retry = R.id.retry;
    public static final int sameCategory = R.id.sameCategory;
    public static final int save_icon = R.id.save_icon;
    public static final int send_icon = R.id.send_icon;
    /**
     * Same id as resources.ViewIds.share; likewise thumbnail and title below.
     */
    public static final int share = R.id.share;
    public static final int small_option = R.id.small_option;
    public static final int speech_icon = R.id.speech_icon;
    public static final int thumbnail = R.id.thumbnail;
    public static final int title = R.id.title;
    public static final int title_bar = R.id.title_bar;
    public static final int title_text = R.id.title_text;
    public static final int toolbar_actions = R.id.toolbar_actions;
    public static final int top_banner = R.id.top_banner;
    /**
     * Reads R.id.videoPlayer, also exposed as resources.ViewIds.videoPlayer.
     */
    public static final int video_player = R.id.videoPlayer;
    public static final int view_pager = R.id.view_pager;
    /**
     * Reads R.id.webView, also exposed as resources.ViewIds.webView.
     */
    public static final int web_view = R.id.webView;
    public static final int zoom_view = R.id.zoom_view;
}
