/*
 * Lists five named layout behaviors; the enum has no fields or methods.
 */
package app.layout;

public enum LayoutBehavior {
    Translate,
    Scale,
    FixedBehind,
    FixedFront,
    MatchLayout
}
