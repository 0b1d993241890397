/*
 * Declares integer codes that mark special list items. Every value in the class is distinct, so
 * any two codes can be told apart in one switch. All of them sit well above the 0 to 4 ids used by
 * ArticleItemType, so the two sets can share one int space without clashing.
 */
package net.dratelin.core.item;

public class SpecialItemId {
    public static final int BOX_PERSPECTIVE = 401;
    public static final int BOX_VIDEO = 402;
    public static final int BOX_VIDEO_CHILD = 403;
    public static final int BOX_INFOGRAPHIC = 404;
    public static final int BOX_INFOGRAPHIC_CHILD = 405;
    public static final int BOX_TOP_STORY = 500;
    public static final int BOX_HOT_TOPIC = 501;
    public static final int BOX_YOUR_STARS = 502;
    public static final int BOX_STAR_QUOTE = 505;
    public static final int BOX_NORMAL_HORIZONTAL = 506;
    public static final int BOX_YOUR_STARS_TOP = 507;

    public static final int HOT_TOPIC = 408;
    public static final int AUTHOR_LIST = 410;
    public static final int BANNER_EVENT = 411;

    public static final int NO_INTERNET_VIEW = 412;
    public static final int LOADING = 413;
    public static final int NO_DATA = 414;

    public static final int UPDATE_VERSION = 422;
    public static final int NATIVE_ADS = 423;
}
