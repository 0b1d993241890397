/*
 * Gson model for one menu section with a type, a header title and items, where an item can nest
 * further items in data and point to a selected item; getDebugMenu builds a fixed debug section in
 * code instead of from JSON.
 */
package net.dratelin.core.config.model;

import com.google.gson.annotations.SerializedName;

public class MenuConfig {
    /**
     * Used as both id and action of the debug menu items.
     */
    public final static String DEBUG_WEB = "debug_web";
    public final static String DEBUG_URL = "debug_url";
    public final static String DEBUG_NOTIFICATION = "debug_notification";
    public final static String DEBUG_INFO = "debug_info";

    @SerializedName("type")
    public String type;

    @SerializedName("header")
    public String title;

    @SerializedName("items")
    public Item[] items;

    public static class Item {
        @SerializedName("id")
        public String id;

        @SerializedName("action")
        public String action;

        @SerializedName("title")
        public String title;

        @SerializedName("toggle")
        public boolean toggle;

        @SerializedName("thumbnail")
        public String thumbnail;

        @SerializedName("selected")
        public Item selected;

        @SerializedName("data")
        public Item[] data;

        /**
         * Copies id into action, so either field identifies a debug item.
         */
        private Item(String id, String title) {
            this.id = id;
            this.action = id;
            this.title = title;
        }

        public Item() {

        }
    }

    /**
     * type is left null; a new section is built on every call.
     */
    public static MenuConfig getDebugMenu() {
        MenuConfig debug = new MenuConfig();
        debug.title = "Debug";
        debug.items = new Item[]{
                new Item(DEBUG_WEB, "Thiết lập WebView"),
                new Item(DEBUG_URL, "Thiết lập URL"),
                new Item(DEBUG_NOTIFICATION, "Thiết lập Notification"),
                new Item(DEBUG_INFO, "Thông tin thiết bị"),
        };
        return debug;
    }
}
