/*
 * Gson-mapped id and name pair; the boxed id stays null when absent.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class LocationStamp {
    @SerializedName("id")
    public Integer id;
    @SerializedName("name")
    public String name;
}
