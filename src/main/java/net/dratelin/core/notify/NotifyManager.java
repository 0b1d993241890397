/*
 * Shows article push notifications and registers the device for push, keeping state in the private
 * "notifications" SharedPreferences: category list, hot-news switch, registration token and last
 * successful registration time. registerNotification fetches an FCM token on a new thread, saves
 * it, builds the category string from getSettings and calls the push endpoint, recording the time
 * only when the server answers "Success". push logs the display event, builds the intent that
 * opens the article, loads an optional thumbnail through Task and then posts one notification per
 * article id.
 */
package net.dratelin.core.notify;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import net.dratelin.core.R;
import net.dratelin.core.http.ApiLogEvent;
import net.dratelin.core.http.model.PushHolder;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.model.Category;
import net.dratelin.core.notify.model.NotifyHolder;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ClassUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;

import org.json.JSONObject;

public class NotifyManager {

    public final static String CHANNEL = "dratelin_notification";

    private static final String KEY_NOTIFICATION = "_notification_";
    private static final String KEY_HOT_NEWS = "_hot_news_";
    private static final String KEY_REGISTRATION_ID = "_registration_id_";
    private static final String KEY_EXPIRE = "_expire_";
    private static final long EXPIRE_TIME = 6 * 60 * 60 * 1000; //6 hours

    /**
     * Reads the stored comma-separated ints, default "0"; "3,7" gives [3, 7], an empty string
     * gives an empty list, and a bad entry stops parsing, so "3,x,5" gives [3].
     */
    private static ArrayList<Integer> getSettings(Context context) {
        String settings = context.getSharedPreferences("notifications", Context.MODE_PRIVATE).getString(KEY_NOTIFICATION, "0");
        ArrayList<Integer> cates = new ArrayList<Integer>();
        if (settings.length() > 0) {
            try {
                String[] split = settings.split(",");
                for (String str : split) {
                    cates.add(Integer.parseInt(str));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cates;
    }

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
    }

    private static long getTime(Context context) {
        return getSharedPreferences(context).getLong(KEY_EXPIRE, 0);
    }

    public static String getToken(Context context) {
        return getSharedPreferences(context).getString(KEY_REGISTRATION_ID, "");
    }

    /**
     * True when the stored list begins with "0", which is also the value before anything is saved.
     */
    public static boolean isAllEnabled(Context context) {
        return getSharedPreferences(context).getString(KEY_NOTIFICATION, "0").startsWith("0");
    }

    /**
     * Hot news counts as on until setHotNewsEnabled stores false.
     */
    public static boolean isHotNewsEnabled(Context context) {
        return getSharedPreferences(context).getBoolean(KEY_HOT_NEWS, true);
    }

    /**
     * Builds and posts a notification for an article. Type 1 uses the result of the background
     * step, with its bitmap as large icon; other types use the content text only. Failures are
     * printed and dropped, so nothing is thrown to the caller.
     */
    public static void push(final Context context, final int type, final int articleId, final String notifyContent,
                            final String messageId, String article_thumb) {
        try {

            // The "showed" event is sent before the thumbnail load and before anything is posted,
            // so it goes out even if the notification later fails.
            ApiLogEvent.pushLogEventNotification(context, messageId, getToken(context), "showed", articleId);

            final String title = context.getString(R.string.app_name);
            final Intent pushIntent = new Intent(context, ClassUtils.getActivityArticleDetail(context));
            pushIntent.putExtra("4_extra_article_id", articleId);
            pushIntent.putExtra("6_extra_category", Category.newCate(""));
            pushIntent.putExtra("31_extra_push_notification", true);
            pushIntent.putExtra("35_extra_source", "from_notification");
            pushIntent.putExtra("42_message_id", messageId);
            // A per-article action makes intents for different articles differ under
            // Intent.filterEquals, so with the shared request code 0 each article gets its own
            // PendingIntent rather than another article's extras.
            pushIntent.setAction(context.getPackageName() + "." + articleId);
            final int flag;
            // Android 12 and later require an explicit mutability flag; earlier versions use
            // FLAG_UPDATE_CURRENT so a matching existing PendingIntent takes the new extras.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flag = PendingIntent.FLAG_IMMUTABLE;
            } else {
                flag = PendingIntent.FLAG_UPDATE_CURRENT;
            }
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, pushIntent, flag);

            Task.submit(new Action<NotifyHolder>() {

                Intent intent = pushIntent;
                String content = notifyContent;
                PendingIntent sendIntent = pendingIntent;

                @Override
                public NotifyHolder onRunning() {
                    // The thumbnail download happens here and its result is handed to onResponse;
                    // any failure returns null, and onResponse then falls back to the plain
                    // content text.
                    try {
                        NotifyHolder notify = new NotifyHolder();
                        notify.id = articleId;
                        notify.title = content;
                        if (article_thumb != null && !TextUtils.isEmpty(article_thumb))
                            try (InputStream in = new URL(ImageResize.SQUARE.getThumbnailUrl(context, article_thumb)).openConnection().getInputStream()) {
                                notify.bitmap = BitmapFactory.decodeStream(in);
                            }
                        return notify;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void onResponse(NotifyHolder data) {
                    try {
                        /*
                         * Đem address của activity cần mở lên noti
                         * */
                        sendIntent = PendingIntent.getActivity(context, 0, intent, flag);

                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context).setSmallIcon(
                                R.mipmap.ic_launcher_white).setAutoCancel(true).setColor(
                                ContextCompat.getColor(context,
                                        R.color.primary)).setSound(
                                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setContentTitle(title).setContentIntent(sendIntent);

                        // When type is not 1 or the result is null, the raw content is used; if
                        // content is also null, only the app name title is shown.
                        if (data != null && type == 1) {
                            builder.setLargeIcon(data.bitmap);
                            builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("Ngôi Sao").bigText(data.title))
                                    .setContentText(data.title);
                        } else if (content != null) {
                            builder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("Ngôi Sao").bigText(content))
                                    .setContentText(content);
                        }
                        // Channels exist only from Android 8; the channel is created before build
                        // so setChannelId points at an existing channel.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationManager notificationManager = (NotificationManager) context
                                    .getSystemService(Context.NOTIFICATION_SERVICE);

                            if (notificationManager != null) {
                                notificationManager.createNotificationChannel(
                                        new NotificationChannel(CHANNEL, context.getString(R.string.app_name),
                                                NotificationManager.IMPORTANCE_HIGH));
                                builder.setChannelId(CHANNEL);
                            }
                        }

                        /*
                         * Tạo notification đẩy lên
                         * */
                        NotificationManagerCompat.from(context).notify(articleId, builder.build());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration runs on a new thread, so the caller returns at once; status goes into the
     * request as is. Errors are logged and leave the saved time unchanged.
     */
    public static void registerNotification(final Activity activity, final String status) {

        final long lastUpdate = getTime(activity);
        long currentTime = System.currentTimeMillis();

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Blocking token request for the sender id from resources, which is why it
                        // runs off the caller's thread.
                        String regid = FirebaseInstanceId.getInstance().getToken(activity.getString(R.string.sender_id), "FCM");
                        LogUtils.error("PUSH_TOKEN", regid);
                        //Lưu lại token vào cache
                        saveToken(activity, regid);
                        //Đọc settings cate từ cache
                        ArrayList<Integer> cates = getSettings(activity);
                        String settings;
                        // Converts the list to the server form: a leading 0 sends "0" alone, so
                        // [0, 5] gives "0"; otherwise [3, 7] builds ",3,7" and substring(1) drops
                        // the first comma to give "3,7"; an empty list sends an empty value.
                        if (cates.size() > 0) {
                            if (cates.get(0).intValue() == 0) {
                                settings = "0";
                            } else {
                                String temp = "";
                                for (int i : cates) {
                                    temp += "," + i;
                                }
                                settings = temp.substring(1);
                            }
                        } else {
                            settings = "";
                        }

                        PushHolder push = PushHolder.get(94);

                        String model = Uri.encode(DeviceUtils.getDeviceModel());
                        String osver = DeviceUtils.getAndroidVersion();
                        String id = DeviceUtils.getDeviceId(activity);
                        String u = "";
                        String appVersion = AppUtils.getAppVersion(activity);

                        String url = push.queries(model, osver, id, u, regid, settings, appVersion, status)
                                .getUrl(activity);
                        String string = AppUtils.stringFromHttpGet(url);
                        LogUtils.error("REGISTER_NOTIFICATION", "START==================================================================================================");
                        LogUtils.error("REGISTER_NOTIFICATION", "Request: " + url);
                        LogUtils.error("REGISTER_NOTIFICATION", "Result: " + string);
                        LogUtils.error("REGISTER_NOTIFICATION", "END====================================================================================================");

                        JSONObject object = new JSONObject(string);
                        // The saved time changes only on an exact "Success" message; a missing
                        // message key throws into the catch below.
                        if (object.getString("message").equals("Success")) {
                            saveTime(activity);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("REGISTER_NOTIFICATION", e.toString());
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getTime reads this back; it stays 0 until the first successful registration.
     */
    private static void saveTime(Context context) {
        getSharedPreferences(context).edit().putLong(KEY_EXPIRE, System.currentTimeMillis()).apply();
    }

    /**
     * Overwrites the token that getToken returns, even when registration later fails.
     */
    private static void saveToken(Context context, String regId) {
        getSharedPreferences(context).edit().putString(KEY_REGISTRATION_ID, regId).apply();
    }


    public static void setHotNewsEnabled(Context context, boolean enabled) {
        getSharedPreferences(context).edit().putBoolean(KEY_HOT_NEWS, enabled).apply();
    }
}
