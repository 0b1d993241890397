/*
 * Gson-mapped photo inside an article, with helpers that turn the HTML caption into plain text and
 * build a share link.
 */
package net.dratelin.core.model;

import android.text.Html;

import com.google.gson.annotations.SerializedName;

public class Photo {
    public static final int TYPE_NORMAL = 0;

    @SerializedName("photo_id")
    public int photoId;
    @SerializedName("article_id")
    public int articleId;
    @SerializedName("article_share_url")
    public String articleShareUrl;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("thumbnail_url2")
    public String thumbnailUrl2;
    @SerializedName("caption")
    public String caption;
    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("position")
    public int position;

    @SerializedName("type")
    public int type = TYPE_NORMAL;

    /**
     * Parses the caption from HTML to plain text, treating null as empty. It then strips tabs and
     * collapses each double newline to one; for example "a\n\n\nb" becomes "a\n\nb", because
     * replaceAll scans left to right without overlapping matches.
     */
    public String getContent() {
        return Html.fromHtml(caption == null ? "" : caption).toString()
                .replaceAll("\t", "")
                .replaceAll("\n\n", "\n");
    }

    public String getShareUrl() {
        if (shareUrl != null) {
            return shareUrl;
        }
        // With no share URL of its own, the article link gets a slide fragment; for example
        // position 3 gives articleShareUrl + "#lg=1&slide=3".
        return "" + articleShareUrl + "#lg=1&slide=" + position;

    }


    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

}
