/*
 * Gson model of one subtitle track: a language code, an optional label and its cue texts. getName
 * prefers the JSON label. Without a label, it lazily loads a raw JSON list of LangName entries
 * into a class-wide map keyed by lowercase code. It then looks up the track's trimmed, lowercased
 * code there and falls back to the raw code when nothing matches.
 */
package net.dratelin.core.video.sub;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import net.dratelin.core.R;
import net.dratelin.core.util.AppUtils;

public class SubData {

    @SerializedName("lang")
    public String lang;

    @SerializedName("langlabel")
    public String name;

    @SerializedName("clist")
    public SubText[] subTexts;

    private static HashMap<String, String> langMap;

    public String getName(Context context) {
        if (name != null) {
            return name;
        }

        try {
            // The map is built once per process. If the resource is missing or won't parse, the
            // map stays null and loading is tried again on the next call.
            if (langMap == null) {
                String content = AppUtils.getRawData(context, R.raw.data_lang_caption);
                if (content != null) {
                    LangName[] langNames = AppUtils.GSON.fromJson(content, LangName[].class);
                    if (langNames != null) {
                        langMap = new HashMap<>();
                        for (LangName langName : langNames) {
                            langMap.put(langName.id.toLowerCase(), langName.name);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (lang != null && langMap != null) {
            if (langMap.containsKey(lang.trim().toLowerCase())) {
                return langMap.get(lang.trim().toLowerCase());
            }
        }

        return lang;
    }

}
