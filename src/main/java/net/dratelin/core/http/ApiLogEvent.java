/*
 * Reports push-notification events to a logging endpoint. pushLogEventNotification gathers user,
 * device and article data into a JSON object and hands it to requestLog. requestLog submits a Task
 * whose onRunning builds and sends the HTTP request and logs the reply; nothing is returned to the
 * caller. One OkHttpClient is kept in a static field and reused across calls.
 */
package net.dratelin.core.http;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import net.dratelin.core.R;
import net.dratelin.core.http.model.RequestName;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;
import net.dratelin.core.util.LogUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiLogEvent {
    /**
     * Created on first use inside requestLog and shared by every later report.
     */
    private static OkHttpClient okHttpClient;

    // Log giá trị push notification
    public static void pushLogEventNotification(
            final Context context,
            String messageId,
            String token,
            String eventName,
            int articleId) {
        try {
            User user = MyVnExpress.getUser(context);
            String deviceId = DeviceUtils.getDeviceId(context);

            // Stays 0 when no user is signed in; a signed-in user's id string is parsed, so "123"
            // becomes 123.0.
            double userId = 0;
            if (user != null) {
                userId = Double.parseDouble(user.id);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message_id", messageId);
            jsonObject.put("type", eventName);
            jsonObject.put("platform", "app");
            jsonObject.put("os", "android");
            jsonObject.put("device_id", deviceId);
            jsonObject.put("app_id", 200);
            jsonObject.put("myvne_id", userId);
            jsonObject.put("article_id", articleId);
            // Whole seconds since the epoch, e.g. 12345 ms becomes 12.
            jsonObject.put("time", System.currentTimeMillis() / 1000L);
            jsonObject.put("from_version", 1);
            jsonObject.put("token", token);

            // Uses the URL configured for LOG_PUSH_EVENT when ApiAdapter returns one, otherwise a
            // fixed fallback endpoint. The JSON text goes out as a POST body under the
            // form-urlencoded media type.
            String url = ApiAdapter.getUrl(context, RequestName.LOG_PUSH_EVENT);
            requestLog(context,
                    url != null ? url : "https://events.example/noti/event_app/",
                    true,
                    "application/x-www-form-urlencoded",
                    jsonObject.toString());
        } catch (JSONException e) {
            // Only errors from building the JSON are caught here; request errors are handled
            // inside the task.
            e.printStackTrace();
        }
    }

    /**
     * Sends one log request from inside a submitted Task. A non-null content type is set both as a
     * header, named by a string resource, and as the body's media type. A body is attached only
     * for POST with both type and json present, and GET goes through AppUtils.stringFromHttpGet
     * instead of OkHttp.
     */
    private static void requestLog(
            final Context context,
            final String baseUrl,
            final boolean isPost,
            final String type,
            final String json) {

        Task.submit(new Action() {
            // The result is unused; onRunning always returns null.
            @Override
            public void onResponse(Object data) {

            }

            @Override
            public Object onRunning() {
                String url = baseUrl;
                try {
                    Request.Builder builder = new Request.Builder().url(url);

                    if (type != null) {
                        builder.addHeader(context.getString(R.string.key_content_type), type);
                    }

                    // set json data
                    if (type != null && json != null && isPost) {
                        builder.post(RequestBody.create(MediaType.parse(type), json));
                    }


                    // Lazy creation with 20-second connect, read and write timeouts.
                    if (okHttpClient == null) {
                        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
                        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
                        clientBuilder.readTimeout(20, TimeUnit.SECONDS);
                        clientBuilder.writeTimeout(20, TimeUnit.SECONDS);
                        okHttpClient = clientBuilder.build();
                    }

                    // With no network the request is skipped silently.
                    boolean networkAvailable = AppUtils.isNetworkAvailable(context);

                    if (networkAvailable) {
                        String message;
                        if (isPost) {
                            Call call = okHttpClient.newCall(builder.build());
                            // execute() is synchronous and blocks onRunning until the server
                            // replies or a timeout fires.
                            Response response = call.execute();
                            if (response != null && response.isSuccessful()) {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    message = "message: " + body.string();
                                } else {
                                    message = "message: " + response.message();
                                }
                            } else {
                                // A failed reply is closed to release its connection, and nothing
                                // is logged.
                                if (response != null) {
                                    response.close();
                                }
                                return null;
                            }
                        } else {
                            message = "message: " + AppUtils.stringFromHttpGet(url);
                        }

                        // On success the reply is logged at error level under the "API PUSH" tag.
                        LogUtils.error("API PUSH", message);
                    }
                } catch (Exception e) {
                    // Any network or IO failure is printed and dropped; no retry is made.
                    e.printStackTrace();
                }

                return null;
            }
        });
    }
}
