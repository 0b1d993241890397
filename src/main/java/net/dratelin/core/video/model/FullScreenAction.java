/*
 * Integer codes for full-screen and rotation states, plus a debug printer. The six codes are plain
 * ints rather than an enum, so any int can be passed where one is expected. print maps a known
 * code to the name of its constant and logs it through LogUtils.error with the tag
 * ROTATION_PLAYER, in the form "state ==> NAME".
 */
package net.dratelin.core.video.model;

import net.dratelin.core.util.LogUtils;

public class FullScreenAction {

    public static final int NONE = 0;
    public static final int DISABLE = 1;

    public static final int FULL_ON_STATE = 2;
    public static final int FULL_OFF_STATE = 3;

    public static final int SENSOR_RIGHT_STATE = 4;
    public static final int SENSOR_LEFT_STATE = 5;

    public static void print(int action, String state) {
        String actionName = null;

        switch (action) {
            case NONE:
                actionName = "NONE";
                break;

            case DISABLE:
                actionName = "DISABLE";
                break;

            case FULL_ON_STATE:
                actionName = "FULL_ON_STATE";
                break;

            case FULL_OFF_STATE:
                actionName = "FULL_OFF_STATE";
                break;

            case SENSOR_RIGHT_STATE:
                actionName = "SENSOR_RIGHT_STATE";
                break;

            case SENSOR_LEFT_STATE:
                actionName = "SENSOR_LEFT_STATE";
                break;

            default:
                break;
        }

        // Codes outside 0 to 5 leave actionName null, so nothing is logged for them.
        if (actionName != null) {
            LogUtils.error("ROTATION_PLAYER", state + " ==> " + actionName);
        }
    }

}
