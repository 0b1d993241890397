/*
 * Gson-mapped record with id, name, info and thumbnail. The same class also carries a group id, a
 * group name and an article list, and Quote extends it.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class Star {
    @SerializedName("object_id")
    public int id;
    @SerializedName("field_id")
    public int fieldId;
    @SerializedName("fullname")
    public String name;
    @SerializedName("info")
    public String info;
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("is_more_view")
    public boolean isMoreView;

    /**
     * Stays 0 unless the JSON provides save_time, because the no-arg constructor runs this
     * initializer before Gson fills in fields.
     */
    @SerializedName("save_time")
    public long saveTime = 0;

    @SerializedName("object_type")
    public int type;

    //this is for group
    @SerializedName("group_id")
    public long groupId;

    @SerializedName("group_name")
    public String groupName;

    @SerializedName("list_article")
    public Article[] articles;
}
