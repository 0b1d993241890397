/*
 * Public integer constants, all with distinct values, plus an enum of four tab values.
 */
package net.dratelin.core.util;

public class CodeUtils {

    public final static int ARTICLE = 11;
    public final static int AUTO_PLAY = 9;
    public final static int COMMENT = 7;
    public final static int DETAIL = 4;
    public final static int GOOGLE = 225;
    public final static int HOT_TOPIC = 12;
    public final static int LOGIN = 2;
    public final static int NOTIFICATION_REQUEST_CODE = 235;
    public final static int PICK_MEDIA = 10;
    public final static int POPUP = 234;
    public final static int STAR = 6;
    public final static int SYNC = 1;
    public final static int TOPIC = 13;
    public final static int UPDATE = 3;

    public enum SelectTabs {
        HOME, VIDEO, PHOTO, YOURSTARS
    }
}
