/*
 * Integer identifiers for API requests, passed to ApiAdapter.getUrl the way ApiLogEvent passes
 * LOG_PUSH_EVENT. Values fall in separate ranges with gaps (0 to 16, 30 to 35, 80, 90 to 99, 306,
 * 307 and 316), and all are distinct. A new constant needs an unused value, because a repeated one
 * could not be told apart from the existing request.
 */
package net.dratelin.core.http.model;

public class RequestName {
    public static final int GET_HOME_ARTICLES = 0;
    public static final int GET_CATEGORY_ARTICLES = 1;

    public static final int SEARCH_ARTICLES = 2;
    public static final int GET_RECOMMEND_TOPICS = 3;
    public static final int GET_TOPIC_ARTICLES = 4;
    public static final int GET_ARTICLE_DETAIL = 5;
    public static final int TRACKING_PERSONAL = 6;
    public static final int GET_AUTHORS = 7;
    public static final int GET_AUTHOR_ARTICLES = 8;
    public static final int GET_CATEGORIES_ID = 9;
    public static final int GET_PHOTO_ARTICLES = 10;
    public static final int GET_YOUR_STARS = 11;
    public static final int GET_STAR_ARTICLE = 12;
    public static final int GET_STAR_SAVED = 13;
    public static final int GET_STARS_BY_FIELD = 14;
    public static final int SEARCH_STARS = 15;

    /**
     * Takes 16, the next free value after SEARCH_STARS, not a value near GET_CATEGORY_ARTICLES.
     */
    public static final int GET_CATEGORY_ARTICLES_RULE_7 = 16;

    public static final int LOGIN = 30;

    public static final int REGISTER = 31;
    public static final int FORGOT_PASSWORD = 32;
    public static final int LOGIN_FACEBOOK = 33;
    public static final int LOGIN_GOOGLE = 34;
    public static final int UPDATE_SESSION = 35;

    public static final int GET_RECOMMEND_ARTICLES = 90;
    public static final int POST_COMMENT = 91;
    public static final int GET_COMMENT_ARTICLES = 92;
    public static final int GET_TOTAL_COMMENT = 93;
    public static final int REGISTER_NOTIFICATION = 94;
    public static final int GET_READ_ARTICLES = 95;
    public static final int GET_ADS_CONFIG = 96;
    public static final int LOG_PUSH_EVENT = 97;
    public static final int LOG_VIDEO_ERROR = 98;
    public static final int TRACKING_VIDEO = 99;


    /**
     * Valued 80, though it is declared after the 90s block.
     */
    public static final int GET_LOCATION_AUTO = 80;

    public static final int LOGOUT = 306;
    public static final int ONLINE_STATUS = 307;

    public static final int GET_JWT_TOKEN = 316;
}
