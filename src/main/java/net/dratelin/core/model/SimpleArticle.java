/*
 * Gson-mapped summary of an article as shown in lists: id, title, lead, times, category, media,
 * location stamp and display hints.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class SimpleArticle {
    @SerializedName("article_id")
    public int articleId;
    @SerializedName("title")
    public String title;
    @SerializedName("lead")
    public String lead;
    @SerializedName("site_id")
    public int siteId;
    @SerializedName("publish_time")
    public int publishTime;
    @SerializedName("update_time")
    public int updateTime;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("cate_parent")
    public SimpleCategory category;
    @SerializedName("article_type")
    public int articleType;
    @SerializedName("privacy")
    public int privacy;
    @SerializedName("original_cate")
    public int originalCate;
    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("total_comment")
    public int totalComment;
    /**
     * The nested video, photo array and location stamp are mapped from the same payload, and each
     * stays null when its key is missing.
     */
    @SerializedName("video_auto_play")
    public Video videoAutoPlay;
    @SerializedName("photos")
    public Photo[] photos;
    @SerializedName("is_video_detail")
    public boolean isVideoDetail;

    @SerializedName("location_stamp")
    public LocationStamp locationStamp;

    /**
     * The save time is read from the payload as user_saved_time, separately from SavedArticle's
     * own local time.
     */
    @SerializedName("user_saved_time")
    public long userSavedTime;

    /**
     * Both display hints default to 0 when their keys are absent. Gson builds the object through
     * the implicit no-arg constructor, which runs these initializers, and then overwrites only the
     * keys that are present.
     */
    @SerializedName("mode_view")
    public int modeView = 0;
    @SerializedName("show_type")
    public int showType = 0;
}
