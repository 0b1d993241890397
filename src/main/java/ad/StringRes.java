/*
 * Re-exports two core R.string ids; defaultDomain holds base_usi_saas.
 */
package ad;

import net.dratelin.core.R;

/**
 * String ids (R.string).
 */
public final class StringRes {

    public static final int defaultDomain = R.string.base_usi_saas;
    public static final int noConnection = R.string.no_network;
}
