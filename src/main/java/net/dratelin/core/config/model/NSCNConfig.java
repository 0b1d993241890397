/*
 * Gson model with an active flag and a url.
 */
package net.dratelin.core.config.model;

import com.google.gson.annotations.SerializedName;

public class NSCNConfig {
    @SerializedName("active")
    public boolean active;

    @SerializedName("url")
    public String url;
}
