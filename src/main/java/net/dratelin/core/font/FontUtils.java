/*
 * Caches up to four typefaces loaded from asset paths named in string resources and applies them
 * to view trees. initCustomFonts must run first; until then the getters return null and
 * validateFonts leaves untagged text views unchanged. validateFonts walks a hierarchy and picks a
 * typeface for each TextView from its tag or from its current boldness.
 */
package net.dratelin.core.font;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.dratelin.core.R;

/**
 * Helper to load fonts.
 */
public class FontUtils {
    /**
     * Tag values recognised by getFont and therefore by validateFonts.
     */
    public  static final String ARIAL = "arial";
    public  static final String EXTRA = "extra";

    private static Typeface fontRegular;
    private static Typeface fontBoldExtra;
    private static Typeface fontBold;
    private static Typeface arial;

    /**
     * Maps 'arial' to the Arial face and 'extra' to the extra-bold one; null or any other value
     * gives the regular face. The result is null when that face was not loaded.
     */
    public static Typeface getFont(String type){
        if (type != null){
            if (type.equals(ARIAL)){
                return arial;
            }
            else if (type.equals(EXTRA)){
                return fontBoldExtra;
            }
        }
        return fontRegular;
    }

    public static Typeface getFontArial() {
        return arial;
    }

    public static Typeface getFontBold() {
        return fontBold;
    }

    public static Typeface getFontBoldExtra() {
        return fontBoldExtra;
    }

    public static Typeface getFontRegular() {
        return fontRegular;
    }

    public static void initCustomFonts(Context context){
        // Loading is skipped once regular and bold both exist, so a missing extra-bold or Arial
        // face is not retried on later calls.
        if (fontRegular != null && fontBold != null){
            return;
        }

        // An empty resource string leaves its face null. Because one try covers all four loads, an
        // exception stops the loads after it.
        try {
            String regular = context.getString(R.string.custom_font_regular);
            if(regular.length()>0) {
                fontRegular = Typeface.createFromAsset(context.getAssets(), regular);
            }

            String bold = context.getString(R.string.custom_font_bold);
            if(bold.length()>0) {
                fontBold = Typeface.createFromAsset(context.getAssets(), bold);
            }

            String boldExtra = context.getString(R.string.custom_font_bold_extra);
            if(boldExtra.length()>0) {
                fontBoldExtra = Typeface.createFromAsset(context.getAssets(), boldExtra);
            }

            String arial = context.getString(R.string.arial_font_regular);
            if(arial.length()>0) {
                FontUtils.arial = Typeface.createFromAsset(context.getAssets(), arial);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Validate font for the View.
     *
     * @param view fonts used for this view.
     */
    public static void validateFonts(View view) {
        if (view == null)
            return;
        try {
            if (view instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) view;
                for (int i = 0; i < g.getChildCount(); i++)
                    validateFonts(g.getChildAt(i));
            } else if (view instanceof TextView) {
                TextView t = (TextView) view;
                // A tag of any type selects the face through its toString value, and sets a null
                // typeface when that face was not loaded.
                if (t.getTag() != null) {
                    t.setTypeface(getFont(t.getTag().toString()));
                } else {
                    Typeface tf = t.getTypeface();
                    // Untagged views keep their weight: bold ones get the bold face if it is
                    // loaded, otherwise the regular face; with neither loaded the view is left as
                    // is.
                    if (tf != null && tf.isBold() && fontBold != null)
                        t.setTypeface(fontBold);
                    else if (fontRegular != null)
                        t.setTypeface(fontRegular);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
