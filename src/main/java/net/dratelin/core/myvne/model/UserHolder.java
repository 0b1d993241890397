/*
 * Login or profile response: error equal to 0 means success, and the profile sits under "profile".
 */
package net.dratelin.core.myvne.model;

import com.google.gson.annotations.SerializedName;

public class UserHolder {

    @SerializedName("error")
    public int error;

    @SerializedName("message")
    public String message;

    @SerializedName("profile")
    public User user;

    public boolean isSuccessful() {
        return error == 0;
    }
}
