package res;

import net.dratelin.core.R;

/**
 * Dimension ids (R.dimen), text sizes.
 */
public final class DimenRes {

    public static final int topicArticleTitleSize = R.dimen.topicArticleTitleSize;
}
