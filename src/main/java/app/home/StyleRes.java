/*
 * A single public int constant, assigned once in a static initializer.
 */
package app.home;

public final class StyleRes {

    public static final int styleMain;

    static {
        styleMain = 2131820557;
    }
}
