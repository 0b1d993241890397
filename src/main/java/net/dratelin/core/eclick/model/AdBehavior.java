/*
 * Callback contract for an ad load, reporting success, an error, or a pass-back that carries a
 * RegionSite.
 */
package net.dratelin.core.eclick.model;

import net.dratelin.core.eclick.model.type.RegionSite;

public interface AdBehavior {
    public void onSuccess();

    public void onPassBack(RegionSite regionSite);

    public void onError();
}
