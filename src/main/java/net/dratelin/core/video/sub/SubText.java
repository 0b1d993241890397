/*
 * Gson model of one subtitle cue, plus the maths that turns its string attributes into playback
 * and layout values. Times arrive as seconds in strings and are converted lazily to milliseconds
 * and cached. Position, size and line placement are percentages or line indexes, resolved against
 * a container size the caller supplies. getValue builds an HTML span that carries the cue's
 * colors. Parsing errors are caught and replaced by defaults rather than thrown, so every getter
 * returns a number.
 */
package net.dratelin.core.video.sub;

import android.text.Html;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

import net.dratelin.core.util.AppUtils;

public class SubText {

    /**
     * Sizes in dp for each font-size class; the default class and size 2 share 26.4.
     */
    private static final float FONT_SIZE_1PX = 26.4f;
    private static final float FONT_SIZE_2PX = 26.4f;
    private static final float FONT_SIZE_3PX = 28f;
    private static final float FONT_SIZE_4PX = 29.6f;
    private static final float FONT_SIZE_5PX = 32f;
    private static final float FONT_SIZE_6PX = 36f;

    /**
     * Keys are matched exactly, case included, against the trimmed font_size attribute.
     */
    private static final String FONT_SIZE_KEY_1 = "span.bg-font-size-default";
    private static final String FONT_SIZE_KEY_2 = "span.bg-font-size-2";
    private static final String FONT_SIZE_KEY_3 = "span.bg-font-size-3";
    private static final String FONT_SIZE_KEY_4 = "span.bg-font-size-4";
    private static final String FONT_SIZE_KEY_5 = "span.bg-font-size-5";
    private static final String FONT_SIZE_KEY_6 = "span.bg-font-size-6";

    @SerializedName("start")
    public String start;

    @SerializedName("end")
    public String end;

    @SerializedName("attributes")
    public Attributes attributes;

    @SerializedName("content")
    public String content;

    /**
     * Shared by all cues and filled on the first getLineHeight call.
     */
    private static HashMap<String, Float> fontSizeMap;
    /**
     * Zero means "not yet parsed", so a cue that really starts at 0 s, or fails to parse, is
     * parsed again on every call.
     */
    private int startTime = 0;
    private int endTime = 0;

    public int getEndTime() {
        if (end != null && endTime == 0) {
            try {
                // Converts the seconds string to milliseconds and truncates: "12.3456" gives
                // 12345.
                endTime = (int) (Double.parseDouble(end) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return endTime;
    }

    public int getGravity() {
        if (attributes != null) {
            return attributes.getGravity();
        }

        return Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Returns dp2px of the size mapped from the font_size class. A missing or unknown class uses
     * the default 26.4.
     */
    public int getLineHeight() {
        if (fontSizeMap == null) {
            fontSizeMap = new HashMap<>();

            fontSizeMap.put(FONT_SIZE_KEY_1, FONT_SIZE_1PX);
            fontSizeMap.put(FONT_SIZE_KEY_2, FONT_SIZE_2PX);
            fontSizeMap.put(FONT_SIZE_KEY_3, FONT_SIZE_3PX);
            fontSizeMap.put(FONT_SIZE_KEY_4, FONT_SIZE_4PX);
            fontSizeMap.put(FONT_SIZE_KEY_5, FONT_SIZE_5PX);
            fontSizeMap.put(FONT_SIZE_KEY_6, FONT_SIZE_6PX);
        }

        double fontSize = FONT_SIZE_1PX;
        if (attributes != null) {
            if (attributes.fontSize != null) {
                String fontSizeKey = attributes.fontSize.trim();
                if (fontSizeMap.containsKey(fontSizeKey)) {
                    fontSize = fontSizeMap.get(fontSizeKey);
                }
            }
        }

        return AppUtils.dp2px(fontSize);
    }

    public int getPosition(int parentSize) {
        try {
            if (attributes != null && attributes.position != null) {
                // The position is a percentage of parentSize in integer maths: "25" with 800 gives
                // 200. A missing or non-numeric value yields 0.
                int percent = Integer.parseInt(attributes.position.trim());
                return percent * parentSize / 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public int getSize(int parentSize) {
        try {
            if (attributes != null && attributes.size != null) {
                // Unlike getPosition, a missing or unparsable size falls back to the full
                // parentSize: "50" of 640 gives 320, but "abc" gives 640.
                int percent = Integer.parseInt(attributes.size.trim());
                return percent * parentSize / 100;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return parentSize;
    }

    public int getStartTime() {
        if (start != null && startTime == 0) {
            try {
                startTime = (int) (Double.parseDouble(start) * 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return startTime;
    }

    public int getTranslateY(int containerHeight, int lineHeight) {
        try {
            if (attributes != null && attributes.line != null) {
                // The sign is dropped, so "-2" and "2" place the cue the same way.
                int line = Math.abs(Integer.parseInt(attributes.line.trim()));
                if (line == 0) {
                    return lineHeight - containerHeight;
                }

                line--;
                // Clamp the line index to the number of lines that fit in the container
                int maxLine = containerHeight / lineHeight;
                int translateY = (line > maxLine ? maxLine : line) * lineHeight;
                int maxTranslateY = containerHeight - lineHeight;
                return translateY > maxTranslateY ? maxTranslateY : translateY;
            }
        } catch (Exception e) {
            // A lineHeight of 0 makes the division throw; the exception lands here and the method
            // returns 0.
            e.printStackTrace();
        }

        return 0;
    }

    public String getValue() {
        if (attributes != null) {
            // A blank color, or one containing "default", falls back to white text. The content is
            // parsed as HTML and flattened to plain text before wrapping, so its own tags don't
            // reach the output.
            String foregroundColor = attributes.hasColor() ? attributes.color : "#FFFFFF";
            String contentForeground = "<font color=\"" + foregroundColor + "\">&nbsp;&nbsp;" + Html.fromHtml(content).toString() +
                    "&nbsp;&nbsp;</font>";

            String backgroundColor;
            if (!attributes.hasBackground()) {
                backgroundColor = "#353535";
            } else {
                // Every "bg-" occurrence is removed from the background class to form the CSS
                // color value.
                backgroundColor = attributes.background.replace("bg-", "");
            }

            return "<span style=\"background-color:" + backgroundColor + ";\">" + contentForeground + "</span>";
        } else {
            return "<span style=\"background-color:#353535;\"><font color=\"#FFFFFF\">&nbsp;&nbsp;" + content +
                    "&nbsp;&nbsp;</font></span>";
        }
    }

    /**
     * The raw Gson fields are all strings; the enclosing class parses them on demand.
     */
    public static class Attributes {

        @SerializedName("line")
        public String line;

        @SerializedName("align")
        public String align;

        @SerializedName("size")
        public String size;

        @SerializedName("position")
        public String position;

        @SerializedName("font_size")
        public String fontSize;

        @SerializedName("background")
        public String background;

        @SerializedName("color")
        public String color;

        int getGravity() {
            if (align != null) {
                // Alignment matching ignores case. Any other value, such as "center", centers the
                // cue horizontally.
                if (align.toLowerCase().equals("left")) {
                    return Gravity.LEFT;
                }

                if (align.toLowerCase().equals("right")) {
                    return Gravity.RIGHT;
                }
            }

            return Gravity.CENTER_HORIZONTAL;
        }

        /**
         * Blank values, and any value containing "default" in any case, count as absent so the
         * defaults apply.
         */
        boolean hasBackground() {
            return background != null && background.trim().length() > 0 && !background.toLowerCase().contains("default");
        }

        boolean hasColor() {
            return color != null && color.trim().length() > 0 && !color.toLowerCase().contains("default");
        }

    }

}
