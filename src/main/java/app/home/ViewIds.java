/*
 * Copies view ids from net.dratelin.core's R under the names that home screen code uses, with each
 * constant equal to its R.id value. Some names differ only in case or style, yet they point to
 * different ids, so the exact constant matters when a view is looked up.
 */
package app.home;

import net.dratelin.core.R;

/**
 * View ids (R.id).
 */
public final class ViewIds {

    public static final int AD_CONTAINER = R.id.AD_CONTAINER;
    public static final int articleList = R.id.articleList;
    public static final int background = R.id.background;
    public static final int box_action = R.id.box_action;
    public static final int box_children = R.id.box_children;
    public static final int btn_close = R.id.btn_close;
    public static final int btn_search = R.id.btn_search;
    public static final int childTabArrow = R.id.childTabArrow;
    public static final int childTabs = R.id.childTabs;
    public static final int childTabTitle = R.id.childTabTitle;
    public static final int CONTENT_HEADER = R.id.CONTENT_HEADER;
    /**
     * DIVIDER and divider are two separate R.id entries, so they refer to different views.
     */
    public static final int DIVIDER = R.id.DIVIDER;
    public static final int divider = R.id.divider;
    public static final int EVENT_BG = R.id.EVENT_BG;
    public static final int followBar = R.id.followBar;
    public static final int followButton = R.id.followButton;
    public static final int followLabel = R.id.followLabel;
    public static final int header = R.id.header;
    public static final int HEADER_IMAGE = R.id.HEADER_IMAGE;
    public static final int headerTitle = R.id.headerTitle;
    public static final int hintAnchor = R.id.hintAnchor;
    public static final int layout_header = R.id.layout_header;
    public static final int layout_root = R.id.layout_root;
    public static final int list_view = R.id.list_view;
    /**
     * LOADING_STUB and loadingStub are distinct ids, not aliases of each other.
     */
    public static final int LOADING_STUB = R.id.LOADING_STUB;
    public static final int loadingStub = R.id.loadingStub;
    public static final int LOGO = R.id.LOGO;
    public static final int modeButton = R.id.modeButton;
    public static final int moreButton = R.id.moreButton;
    public static final int name = R.id.name;
    public static final int NSCN_BUTTON = R.id.NSCN_BUTTON;
    public static final int PANEL = R.id.PANEL;
    public static final int recyclerView = R.id.recyclerView;
    /**
     * refresh_layout and refreshLayout are separate ids, so each layout must use the matching one.
     */
    public static final int refresh_layout = R.id.refresh_layout;
    public static final int refreshLayout = R.id.refreshLayout;
    public static final int SAVED_BUTTON = R.id.SAVED_BUTTON;
    public static final int SEARCH_BUTTON = R.id.SEARCH_BUTTON;
    public static final int sectionDivider = R.id.sectionDivider;
    public static final int SETTINGS_BUTTON = R.id.SETTINGS_BUTTON;
    public static final int starBar = R.id.starBar;
    public static final int starGrid = R.id.starGrid;
    public static final int TAB_HEADER = R.id.TAB_HEADER;
    /**
     * TAB_VIEW and tabView are distinct ids, as are the other pairs that differ only in case.
     */
    public static final int TAB_VIEW = R.id.TAB_VIEW;
    public static final int tabArrow = R.id.tabArrow;
    public static final int tabTitle = R.id.tabTitle;
    public static final int tabView = R.id.tabView;
    public static final int title = R.id.title;
    public static final int titleText = R.id.titleText;
    public static final int TOP_BAR = R.id.TOP_BAR;
    public static final int txt_empty = R.id.txt_empty;
    public static final int txt_headline = R.id.txt_headline;
    public static final int VIEW_PAGER = R.id.VIEW_PAGER;
}
