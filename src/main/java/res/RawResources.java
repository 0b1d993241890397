package res;

import net.dratelin.core.R;

/**
 * Raw resource ids (R.raw), read whole with AppUtils.getRawData.
 */
public final class RawResources {

    public static final int iframeResizer = R.raw.iframe_resizer;
}
