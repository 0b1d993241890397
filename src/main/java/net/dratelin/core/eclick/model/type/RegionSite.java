package net.dratelin.core.eclick.model.type;

/**
 * @brief Region site.
 */
public enum RegionSite {
    /**
     * DOMESTIC and FOREIGN are the only values; ordinal() follows this declaration order.
     */
    DOMESTIC,
    FOREIGN
}
