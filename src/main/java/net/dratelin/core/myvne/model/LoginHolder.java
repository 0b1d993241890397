/*
 * Request body for a login, built through one of three factories that each fill one kind of
 * credential and leave the rest null; Gson serializes the four fields under their annotated keys.
 */
package net.dratelin.core.myvne.model;

import com.google.gson.annotations.SerializedName;

import net.dratelin.core.myvne.MyVnExpress;

public class LoginHolder {

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("facebookToken")
    public String facebookToken;

    @SerializedName("googleToken")
    public String googleToken;

    private LoginHolder(String username, String password, String facebookToken, String googleToken) {
        this.username = username;
        this.password = password;
        this.facebookToken = facebookToken;
        this.googleToken = googleToken;
    }

    public static LoginHolder email(String email, String password) {
        return new LoginHolder(email.toLowerCase(), password, null, null);
    }

    public static LoginHolder facebook(String token) {
        return new LoginHolder(null, null, token, null);
    }

    public static LoginHolder google(String token) {
        return new LoginHolder(null, null, null, token);
    }

    /**
     * Passes username and password to MyVnExpress.get; for a facebook or google holder both are
     * null.
     */
    public String getTokenKey() {
        return MyVnExpress.get(username, password);
    }
}
