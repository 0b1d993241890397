package ad;

import net.dratelin.core.R;

/**
 * Raw resource ids (R.raw), read whole with AppUtils.getRawData.
 */
public final class RawResources {

    public static final int errorPage = R.raw.error_page;
}
