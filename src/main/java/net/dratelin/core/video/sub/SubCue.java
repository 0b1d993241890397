/*
 * Gson subtitle root; getSubTitle yields only the first SubData's texts, or null when there are
 * none.
 */
package net.dratelin.core.video.sub;

import com.google.gson.annotations.SerializedName;

public class SubCue {

    @SerializedName("cue")
    public SubData[] data;

    public SubText[] getSubTitle() {
        if (data != null && data.length > 0) {
            return data[0].subTexts;
        }

        return null;
    }

}
