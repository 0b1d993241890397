/*
 * Sends a comment or reply to the server on a background thread through Task and reports the
 * outcome on the main thread. The caller's inputs are packed into one string array that serves
 * both as the request arguments and, when the network fails, as the record handed to
 * CommentStorage for a later retry. The outcome passes from onRunning to onResponse as a
 * two-element array: the accepted flag, then the message.
 */
package net.dratelin.core.util;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;

import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.model.RequestName;
import net.dratelin.core.model.Article;
import net.dratelin.core.myvne.CommentStorage;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Callback;
import net.dratelin.core.task.Task;

public final class CommentUtils {

    private CommentUtils() {
    }

    /**
     * Posts a comment, or a reply when parentId is set, as the signed-in user. The callback gets
     * (accepted, server message) on the main thread. A post that cannot reach the server is kept
     * by CommentStorage and sent again later.
     */
    public static void postCommentAsync(Context context, Article article, String text, String parentId, String replyTo,
                                        final Callback<Boolean> callback) {
        // The task keeps the application context rather than the caller's, and falls back to the
        // given one when it has none.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The user is read on the calling thread before submitting. When it is null, onRunning
        // answers with the sign-in message and sends no request.
        final User user = MyVnExpress.getUser(appContext);
        final String[] comment = {"" + article.articleId, "" + article.articleType, parentId, replyTo, text};
        Task.submit(new Action<Object[]>() {
            @Override
            public Object[] onRunning() {
                if (user == null) return new Object[]{Boolean.FALSE, "Bạn cần đăng nhập để bình luận!"};
                try {
                    String json = ApiAdapter.call(appContext, RequestName.POST_COMMENT,
                            comment[0], comment[1], comment[2], comment[3], comment[4], user.session);
                    JsonObject object = JsonParser.parseString(json).getAsJsonObject();
                    JsonElement error = object.get("error");
                    JsonElement message = object.get("message");
                    // The post counts as accepted when the reply has no error field, a JSON null
                    // there, or 0. For example {"error":1,"message":"m"} gives (false, "m").
                    boolean ok = error == null || error.isJsonNull() || error.getAsInt() == 0;
                    return new Object[]{ok, message != null && !message.isJsonNull() ? message.getAsString() : null};
                } catch (IOException e) {
                    e.printStackTrace();
                    // Only IO failures are queued and reported as accepted. A parse failure or a
                    // non-numeric error field falls to the next catch and is reported as refused.
                    CommentStorage.addComment(appContext, comment);
                    return new Object[]{Boolean.TRUE, "Bình luận sẽ được gửi khi có kết nối mạng"};
                } catch (Exception e) {
                    e.printStackTrace();
                    return new Object[]{Boolean.FALSE, "Gửi bình luận không thành công"};
                }
            }

            @Override
            public void onResponse(Object[] data) {
                if (callback == null) return;
                try {
                    // Task hands null here when onRunning throws, and that reaches the callback as
                    // refused with no message.
                    if (data == null) callback.onResponse(Boolean.FALSE, null);
                    else callback.onResponse((Boolean) data[0], (String) data[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
