/*
 * Checks that a push message becomes a notification whose tap opens the article. push builds the
 * message as the push service sends it. deliver passes it to the receivers the manifest declares,
 * and posted waits for the notification, keyed by the article id. The tests cover the receiver
 * path, the older service path, and the intent behind a tap. Each test starts a host for a
 * returning user and stops it afterwards.
 */
package net.dratelin.core.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import net.dratelin.app.AppHost;
import net.dratelin.detail.page.ActivityArticleDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * A push message from the push service becomes a notification that opens its article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PushNotificationTest {

    /**
     * The notification is looked up by this number, so the notification id and the article id must
     * match.
     */
    private static final int ARTICLE = 40001202;
    private static final String TITLE = "Ca sĩ Taylor Swift phá kỷ lục lượt nghe trực tuyến";

    private AppHost host;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        host = AppHost.start().returningUser();
        // The shadow manager lets the test read posted notifications by id.
        notifications = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The message the push service delivers to the app. */
    private Intent push() {
        // Every extra is a string, including the article id. The thumbnail points at the test
        // server, so loading the image does not leave the test.
        return new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("article_id", "" + ARTICLE)
                .putExtra("msg", TITLE)
                .putExtra("msg_id", "m-1")
                .putExtra("article_thumb", host.server.baseUrl() + "/img/article-" + ARTICLE + ".png");
    }

    /** Delivers the message as the system does, to the receivers the manifest names for it. */
    private void deliver(Intent intent) throws Exception {
        // Limiting the intent to the app's package keeps receivers of other packages out of the
        // query.
        intent.setPackage(host.app.getPackageName());
        List<ResolveInfo> receivers = host.app.getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one receiver must match, so a missing or duplicated manifest entry fails here.
        assertEquals(1, receivers.size());
        // Each receiver is built by reflection from its class name and called directly, much as
        // the system would call a receiver.
        for (ResolveInfo receiver : receivers) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance())
                    .onReceive(host.app, intent);
        }
    }

    private Notification posted() throws InterruptedException {
        // The result of settle is ignored. If the notification never appears, posted returns null
        // and the caller's next call fails.
        host.settle(10_000, () -> notifications.getNotification(ARTICLE) != null);
        return notifications.getNotification(ARTICLE);
    }

    @Test
    public void aPushMessagePostsANotification() throws Exception {
        deliver(push());

        Notification notification = posted();
        // The notification must be posted on the app's own channel.
        assertEquals(NotifyManager.CHANNEL, notification.getChannelId());
        assertEquals(TITLE, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void belowAndroid8TheServiceHandlesThePushMessage() throws Exception {
        // The receiver hands the message over to the service on old Android versions.
        Robolectric.buildIntentService(NotifyService.class, push()).create().handleIntent();

        assertEquals(TITLE, posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void tappingTheNotificationOpensTheArticle() throws Exception {
        deliver(push());
        Notification notification = posted();
        assertEquals(host.app.getString(net.dratelin.app.R.string.app_name),
                notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // The shadow gives back the intent saved in the pending intent, so the test can inspect it
        // without sending it.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivityArticleDetail.class.getName(), open.getComponent().getClassName());
        // The reader takes the article id as an int, while the push carried it as a string.
        assertEquals(ARTICLE, open.getIntExtra("4_extra_article_id", 0));
        assertTrue(open.getBooleanExtra("31_extra_push_notification", false));
        assertEquals("from_notification", open.getStringExtra("35_extra_source"));
        // Launching the saved intent checks that the reader accepts the extras set by the
        // notification.
        host.launch(ActivityArticleDetail.class, open);
        // The reader asks the server for the article (showing it is the reader's job).
        assertTrue(host.settle(10_000, () -> host.server.hits("/api/article") > 0));
    }
}
