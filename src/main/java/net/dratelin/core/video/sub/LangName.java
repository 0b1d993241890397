/*
 * Gson pair of a language code (JSON "lang") and its display name.
 */
package net.dratelin.core.video.sub;

import com.google.gson.annotations.SerializedName;

public class LangName {

    @SerializedName("lang")
    public String id;

    @SerializedName("name")
    public String name;

}
