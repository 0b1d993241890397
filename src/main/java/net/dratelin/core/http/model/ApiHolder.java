/*
 * Gson model of one API endpoint: route, name, numeric id, HTTP method, type, header, field and
 * query names, path and its own base URL.
 */
package net.dratelin.core.http.model;

import com.google.gson.annotations.SerializedName;

public class ApiHolder {
    @SerializedName("route")
    public String route;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public int id;
    @SerializedName("method")
    public String method;
    @SerializedName("type")
    public String type;
    @SerializedName("headers")
    public String[] headers;
    @SerializedName("fields")
    public String[] fields;
    @SerializedName("queries")
    public String[] queries;
    @SerializedName("path")
    public String path;
    @SerializedName("base_url")
    public String baseUrl;

    /**
     * Matches only lowercase "post", so a null or "POST" method gives false; isPut works the same
     * way for "put".
     */
    public boolean isPost() {
        return method != null && method.equals("post");
    }

    public boolean isPut() {
        return method != null && method.equals("put");
    }
}
