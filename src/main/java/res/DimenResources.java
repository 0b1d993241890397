package res;

import net.dratelin.core.R;

/**
 * Dimension ids (R.dimen), text sizes.
 */
public final class DimenResources {

    public static final int imageMessageTextSize = R.dimen.imageMessageTextSize;
}
