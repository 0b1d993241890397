/*
 * Gson model grouping an article's type, title and share link with the array of Comment objects
 * posted on it.
 */
package net.dratelin.core.myvne.model;

import com.google.gson.annotations.SerializedName;

public class CommentArticle {

    @SerializedName("article_id")
    public int articleId;

    @SerializedName("article_type")
    public int articleType;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String shareUrl;

    @SerializedName("comments")
    public Comment[] comments;
}
