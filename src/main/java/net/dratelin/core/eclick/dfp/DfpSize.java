/*
 * Gson-mapped width and height pair, read from the w and h keys.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

public class DfpSize {

    @SerializedName("h")
    public int height;

    @SerializedName("w")
    public int width;
}
