/*
 * Holds an account and password pair that Gson maps from the keys acc and pass.
 */
package net.dratelin.core.dev.model;

import com.google.gson.annotations.SerializedName;

public class WebAuthen {
    @SerializedName("acc")
    public String acc;

    @SerializedName("pass")
    public String pass;
}
