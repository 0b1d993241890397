/*
 * Two public int constants, each assigned once when the class is first initialized.
 */
package app.home;

public final class ColorRes {

    public static final int colorStart;

    public static final int colorEnd;

    static {
        colorStart = 2131100128;
        colorEnd = 2131100129;
    }
}
