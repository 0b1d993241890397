/*
 * Handles push intents that NotifyReceiver forwards on Android versions before 8, applying the
 * same payload checks, calling NotifyManager.push and then releasing the wake lock.
 */
package net.dratelin.core.notify;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Iterator;
import java.util.Set;

public class NotifyService extends IntentService {

    public NotifyService() {
        super("NotifyService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle data = intent.getExtras();
            // A missing extras bundle makes data null; the resulting exception is caught and the
            // finally block still runs.
            if (!data.isEmpty()) { // has effect of unparcelling Bundle
                Set<String> keys = data.keySet();
                String[] datas = new String[keys.size()];
                Iterator<String> iterator = keys.iterator();
                int i = 0;
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String dataStr = "[" + key + "=" + data.get(key) + "]";
                    datas[i] = dataStr;
                    i++;
                }
                /*
                 * Nhận data từ notification gửi sang
                 * */
                String articleId = data.getString("article_id");
                String msg = data.getString("msg");
                String messageId = data.getString("msg_id");

                String article_thumb = data.getString("article_thumb");
                String from = GoogleCloudMessaging.getInstance(this).getMessageType(intent);

                // Type falls back to 1 when the key is absent, null or blank; " 2 " parses to 2
                // after trimming, and a non-numeric value throws into the catch.
                String typeStr = "1";
                if (data.containsKey("notification_type")) {
                    typeStr = data.getString("notification_type");
                }

                int type = 1;
                if (typeStr != null && typeStr.trim().length() > 0) {
                    type = Integer.parseInt(typeStr.trim());
                }
                if (articleId != null && "gcm".equals(from)) {
                    // Article id "0" is hot news and is shown only while isHotNewsEnabled holds;
                    // other ids go straight to push, and a non-numeric id throws.
                    if (articleId.equals("0")) {
                        if (!NotifyManager.isHotNewsEnabled(this)) {
                            return;
                        }
                        NotifyManager.push(this, type, Integer.parseInt(articleId), msg, messageId, article_thumb);
                    } else {
                        NotifyManager.push(this, type, Integer.parseInt(articleId), msg, messageId, article_thumb);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Releases the wake lock taken by startWakefulService in NotifyReceiver; placing it in
            // finally means every path, including the early return and exceptions, lets the device
            // sleep again.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        }
    }
}
