/*
 * Builds attribute sets with Robolectric and passes them, with a context, to
 * ThemeOverlayHelper.createThemedContext. It then reads isLightTheme from the returned context's
 * theme to tell which overlay took effect.
 */
package ui.theme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import net.dratelin.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The view's theme overlay wraps the context once, and the view's own android:theme wins
 * over it.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeOverlayHelperTest {

    /**
     * Gives false both when the attribute does not resolve and when it resolves to zero, so a
     * theme without it counts as dark.
     */
    private static boolean isLight(Context context) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(R.attr.isLightTheme, value, true) && value.data != 0;
    }

    @Test
    public void wrapsTheContextInTheOverlay() {
        Context context = RuntimeEnvironment.getApplication();
        AttributeSet dark = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark").build();
        Context themed = ThemeOverlayHelper.createThemedContext(context, dark, 0, 0);
        assertFalse(isLight(themed));
        // Passing the overlaid context back with the same attributes returns that very object, so
        // repeated calls don't nest wrappers.
        assertSame(themed, ThemeOverlayHelper.createThemedContext(themed, dark, 0, 0));

        AttributeSet darkButLight = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.materialThemeOverlay, "@style/ThemeOverlay.AppCompat.Dark")
                .addAttribute(android.R.attr.theme, "@style/ThemeOverlay.AppCompat.Light").build();
        // A dark overlay combined with a light android:theme reads as light, so the view's own
        // theme is applied after the overlay.
        assertTrue(isLight(ThemeOverlayHelper.createThemedContext(context, darkButLight, 0, 0)));
        // With neither attribute set, the original context comes back unwrapped.
        assertSame(context, ThemeOverlayHelper.createThemedContext(context, Robolectric.buildAttributeSet().build(), 0, 0));
    }
}
