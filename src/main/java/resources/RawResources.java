package resources;

import net.dratelin.core.R;

/**
 * Raw resource ids (R.raw), read whole with AppUtils.getRawData.
 */
public final class RawResources {

    public static final int no_comment = R.raw.no_comment;
}
