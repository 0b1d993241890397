/*
 * Names the three loading layout variants; no code in this file chooses among them.
 */
package net.dratelin.core.view.model;

public enum LoadingType {
    FULL_LARGE,
    FULL_SMALL,
    TOP_LARGE
}
