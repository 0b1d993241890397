/*
 * Two string ids as constants.
 */
package resources;

import net.dratelin.core.R;

/**
 * String ids (R.string).
 */
public final class StringRes {

    /**
     * Field name differs from the resource name: it reads R.string.base_usi_saas.
     */
    public static final int comment_domain = R.string.base_usi_saas;
    public static final int no_network = R.string.no_network;
}
