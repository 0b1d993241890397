package net.dratelin.core.config.model;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of the event config. A "widget" banner is a page loaded in a WebView from widget;
 * any other type shows thumbnail and opens url when tapped.
 */
public class EventBanner {
    @SerializedName("id")
    public int id;

    @SerializedName("type")
    public String type;

    @SerializedName("widget")
    public String widget;

    @SerializedName("url")
    public String url;

    @SerializedName("thumbnail")
    public String thumbnail;

    public boolean typeIsWidget() {
        return "widget".equals(type);
    }
}
