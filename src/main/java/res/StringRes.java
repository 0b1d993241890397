/*
 * Three R.string ids as constants.
 */
package res;

import net.dratelin.core.R;

/**
 * String ids (R.string).
 */
public final class StringRes {

    public static final int network_error = R.string.network_error;
    /**
     * Same id as resources.StringRes.no_network.
     */
    public static final int noNetwork = R.string.no_network;
    public static final int package_name = R.string.package_name;
}
