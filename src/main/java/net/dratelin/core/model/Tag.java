/*
 * Gson-mapped tag with numeric id and display name.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class Tag {

    @SerializedName("tag_id")
    public int id;

    @SerializedName("tag_name")
    public String name;
}
