/*
 * Holds two fixed caption styles, each keyed by a type string and carrying text, title, caption
 * and divider colors, a line limit and a line spacing. fromType fills a map with both styles on
 * its first non-null call, then looks up a trimmed, lower-cased type; isValidType checks the raw
 * string against the same two keys.
 */
package app.article.console;

import java.util.HashMap;

@SuppressWarnings("unused")
public class CaptionStyle {
    private static final CaptionStyle descriptionStyle = new CaptionStyle("desc_cation", "#FFFFFF", "#333333", "#0B0B0B", "#B2B2B2", 0, -1.55f);
    private static final CaptionStyle imageStyle =  new CaptionStyle("image", "#FFFFFF", "#333333", "#0B0B0B", "#666666", 0, -1.55f);
    private static HashMap<String, CaptionStyle> cache;
    public String type;
    public String textColor;
    public String titleColor;
    public String captionColor;
    public String dividerColor;
    public int maxLines;
    public float lineSpacing;

    public CaptionStyle(String type, String textColor, String titleColor, String captionColor, String dividerColor, int maxLines, float lineSpacing) {
        this.type = type;
        this.textColor = textColor;
        this.titleColor = titleColor;
        this.captionColor = captionColor;
        this.dividerColor = dividerColor;
        this.maxLines = maxLines;
        this.lineSpacing = lineSpacing;
    }

    /**
     * Returns null for a null or unknown type: " Image " becomes "image" and returns imageStyle,
     * while "images" returns null. Any exception is printed and also yields null.
     */
    public static CaptionStyle fromType(String type) {
        try {
            if (type != null) {
                final String s = type.trim().toLowerCase();
                if (cache == null) {
                    cache = new HashMap<>();

                    cache.put(descriptionStyle.type, descriptionStyle);

                    cache.put(imageStyle.type, imageStyle);

                }

                if (cache.containsKey(s)) {
                    return cache.get(s);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isValidType(String type) {
        // Unlike fromType, this compares without trimming or lower-casing, so "Image" is rejected
        // here, and a null type throws NullPointerException.
        return type.equals("image") || type.equals("desc_cation");
    }
}
