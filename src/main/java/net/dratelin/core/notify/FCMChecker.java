/*
 * Holds only private constants naming message payload keys and the "update" action value.
 */
package net.dratelin.core.notify;

public class FCMChecker {

    private static final String KEY_TITLE = "gcm.notification.body";
    private static final String ACTION_UPDATE = "update";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ACTION = "action";
}
