/*
 * Declares an empty final class with no fields or methods.
 */
package net.dratelin.item.view;

public final class ViewPlaceholder {
}
