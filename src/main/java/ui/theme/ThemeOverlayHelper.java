/*
 * Returns a context carrying the theme overlay named by the view's attributes or default style,
 * with the view's own theme attribute layered on top. When no overlay is set, or the context
 * already wraps that same overlay, the context is returned unchanged.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ids.Attrs;

public class ThemeOverlayHelper {
    /**
     * Index 0 is the platform theme attribute; index 1 is the app's theme attribute, used only
     * when index 0 is unset.
     */
    private static final int[] themeAttrs = new int[]{android.R.attr.theme, Attrs.theme};
    private static final int[] styleAttrs = new int[]{Attrs.themeOverlay};

    private static int readThemeResId(Context context, AttributeSet set) {
        TypedArray array = context.obtainStyledAttributes(set, themeAttrs);
        int themeResId = array.getResourceId(0, 0);
        int fallbackResId = array.getResourceId(1, 0);
        array.recycle();
        if (themeResId == 0) {
            themeResId = fallbackResId;
        }

        return themeResId;
    }

    private static int readStyleResId(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(set, styleAttrs, defStyleAttr, defStyleRes);
        int styleResId = array.getResourceId(0, 0);
        array.recycle();
        return styleResId;
    }

    public static Context createThemedContext(Context context, AttributeSet set, int defStyleAttr, int defStyleRes) {
        int overlayResId = readStyleResId(context, set, defStyleAttr, defStyleRes);
        boolean alreadyApplied;
        // Skipping an identical wrapper avoids nesting the same overlay twice.
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper)context).getThemeResId() == overlayResId) {
            alreadyApplied = true;
        } else {
            alreadyApplied = false;
        }

        if (overlayResId != 0 && !alreadyApplied) {
            Context themedContext = new ContextThemeWrapper(context, overlayResId);
            // Read from the original context, then applied with force true so its values override
            // those of the overlay.
            int themeResId = readThemeResId(context, set);
            if (themeResId != 0) {
                themedContext.getTheme().applyStyle(themeResId, true);
            }

            return themedContext;
        } else {
            return context;
        }
    }
}
