/*
 * Constant copies of the two tab text size dimension ids; other dimension ids live in DimenRes and
 * DimenResources.
 */
package res;

import net.dratelin.core.R;

/**
 * Dimension ids (R.dimen), text sizes.
 */
public final class DimenIds {

    public static final int tabTextSizeNormal = R.dimen.tabTextSizeNormal;
    public static final int tabTextSizeSelected = R.dimen.tabTextSizeSelected;
}
