/*
 * Titled list of Star records, mapped from JSON by Gson.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class StarGroup {
    @SerializedName("title")
    public String title;
    @SerializedName("list_star")
    public Star[] stars;
}
