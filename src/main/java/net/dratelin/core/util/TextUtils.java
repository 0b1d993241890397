/*
 * Sets TextView line spacing and text size after converting units, and prints and ignores any
 * exception.
 */
package net.dratelin.core.util;

import android.util.TypedValue;
import android.widget.TextView;

public class TextUtils {

    public static void setLineSpacing(TextView view, float spacing) {
        try {
            /** NOTE:
             *  setLineSpacing(add, mult);
             *      + add: px line spacing
             *      + mult: modifier line spacing
             *      NewHeight = LineHeight(px) * mult + add
             */
            spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacing, view.getResources().getDisplayMetrics());
            // The spacing is given in dp and converted to px: 4dp at density 2.0 adds 8px to each
            // line, and the multiplier 1 keeps the line height.
            view.setLineSpacing(spacing, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTextSize(TextView view, float size) {
        try {
            // The size must already be in pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTextSize(TextView view, int dimenId) {
        try {
            // getDimension returns pixels scaled for the display, so the size is set with the PX
            // unit.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, view.getResources().getDimension(dimenId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
