/*
 * Gson model for an event's start and end times, kept as unparsed strings, plus its active flag,
 * name and type.
 */
package net.dratelin.core.config.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventConfigExtra {
    @Expose
    @SerializedName("start_time")
    public String startTime;

    @Expose
    @SerializedName("end_time")
    public String endTime;

    @SerializedName("active")
    public boolean active;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;
}
