/*
 * Star record extended with Gson-mapped quote text and a brief.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class Quote extends Star {
    @SerializedName("quote")
    public String content;

    @SerializedName("brief")
    public String brief;


}
