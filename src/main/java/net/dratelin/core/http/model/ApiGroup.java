/*
 * Gson model of a named API group: its base URL and the ApiHolder entries under the JSON key
 * "api".
 */
package net.dratelin.core.http.model;

import com.google.gson.annotations.SerializedName;

public class ApiGroup {
    @SerializedName("name")
    public String name;
    @SerializedName("base_url")
    public String baseUrl;
    @SerializedName("api")
    public ApiHolder[] holders;
}
