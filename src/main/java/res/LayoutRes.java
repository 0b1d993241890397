/*
 * Eleven R.layout ids as constants; the class has no behaviour beyond reading them from R.
 */
package res;

import net.dratelin.core.R;

/**
 * Layout ids (R.layout).
 */
public final class LayoutRes {

    public static final int activity_auto_play = R.layout.activity_auto_play;
    public static final int activity_local = R.layout.activity_local;
    public static final int activity_search = R.layout.activity_search;
    public static final int activity_setting = R.layout.activity_setting;
    public static final int activity_topic = R.layout.activity_topic;
    public static final int fragment_news_latest = R.layout.fragment_news_latest;
    public static final int fragment_news_saved = R.layout.fragment_news_saved;
    public static final int item_banner = R.layout.item_banner;
    public static final int item_event = R.layout.item_event;
    /**
     * Alias: search reads R.layout.activity_search, the same value as activity_search above, so
     * the two are always equal.
     */
    public static final int search = R.layout.activity_search;
    public static final int tab_item = R.layout.tab_item;
}
