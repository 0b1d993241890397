/*
 * Gson model of one comment and its replies. JSON keys map to public fields through
 * SerializedName, so a Java field can be renamed freely, but the quoted key must stay as the
 * server sends it.
 */
package net.dratelin.core.myvne.model;

import com.google.gson.annotations.SerializedName;

public class Comment {

    @SerializedName("article_id")
    public int articleId;

    @SerializedName("article_type")
    public int articleType;

    @SerializedName("comment_id")
    public int commentId;

    @SerializedName("title")
    public String title;

    /**
     * Filled from the "url" key, not a key named after the field.
     */
    @SerializedName("url")
    public String shareUrl;

    /**
     * Replies to this comment, one Sub per element; Gson leaves it null when the key is absent.
     */
    @SerializedName("subs")
    public Sub[] subs;

    @SerializedName("content")
    public String content;

    @SerializedName("public_time")
    public int publicTime;

    @SerializedName("creation_time")
    public int creationTime;

    @SerializedName("total_like")
    public int totalLike;

    @SerializedName("total_reply")
    public int totalReply;

    public static class Sub {

        @SerializedName("comment_id")
        public int commentId;

        @SerializedName("content")
        public String content;

        @SerializedName("creation_time")
        public int creationTime;

        @SerializedName("time")
        public String time;

        @SerializedName("userid")
        public int userId;

        @SerializedName("full_name")
        public String fullName;

        /**
         * Read from "userlike", while the top-level comment reads its count from "total_like".
         */
        @SerializedName("userlike")
        public int totalLike;

        @SerializedName("article_id")
        public int articleId;

        @SerializedName("article_type")
        public int articleType;

        @SerializedName("parent_id")
        public int parentId;

        @SerializedName("like_ismember")
        public boolean likeIsMember;
    }
}
