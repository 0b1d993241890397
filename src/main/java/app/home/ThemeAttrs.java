/*
 * Two public int constants, each assigned once in a static initializer.
 */
package app.home;

public final class ThemeAttrs {

    public static final int attrStart;

    public static final int attrEnd;

    static {
        attrStart = 2130771998;
        attrEnd = 2130771999;
    }
}
