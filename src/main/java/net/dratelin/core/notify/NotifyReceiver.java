/*
 * Receives push broadcasts: before Android 8 it hands the intent to NotifyService under a wake
 * lock, and from Android 8 on it reads the payload itself and calls NotifyManager.push, with the
 * same checks the service applies.
 */
package net.dratelin.core.notify;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class NotifyReceiver extends WakefulBroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            // Android 8 limits starting background services, so only older versions forward the
            // work; startWakefulService holds a wake lock that NotifyService releases when done.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                startWakefulService(context, intent.setComponent(
                        new ComponentName(context.getPackageName(), NotifyService.class.getName())));
                setResultCode(Activity.RESULT_OK);
                return;
            }
            try {
                Bundle data = intent.getExtras();
                // A missing or empty bundle ends here without showing anything.
                if (data == null || data.isEmpty()) return;

                String articleId = data.getString("article_id");
                String msg = data.getString("msg");
                String messageId = data.getString("msg_id");

                String article_thumb = data.getString("article_thumb");
                String from = GoogleCloudMessaging.getInstance(context).getMessageType(intent);

                // notification_type falls back to 1 when absent, null or blank; a non-numeric
                // value throws into the catch and no notification is shown.
                String typeStr = "1";
                if (data.containsKey("notification_type")) {
                    typeStr = data.getString("notification_type");
                }

                int type = 1;
                if (typeStr != null && typeStr.trim().length() > 0) {
                    type = Integer.parseInt(typeStr.trim());
                }
                // Only messages of type "gcm" that carry an article id are shown; id "0" marks hot
                // news and is dropped while the user has hot news turned off.
                if (articleId != null && "gcm".equals(from)) {
                    if (articleId.equals("0")) {
                        if (!NotifyManager.isHotNewsEnabled(context)) {
                            return;
                        }
                    }
                    NotifyManager.push(context, type, Integer.parseInt(articleId), msg, messageId, article_thumb);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
