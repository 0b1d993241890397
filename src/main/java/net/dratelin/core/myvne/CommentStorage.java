/*
 * Queues comments that failed to post in shared preferences, as a JSON array of string arrays, and
 * resends them later. addComment appends under LOCK. When a user is signed in, no check is running
 * and the queue is not empty, checkComment snapshots the queue on a background Task and posts each
 * entry with the user's session appended. It then removes the entries that did not throw
 * IOException from a fresh reread. LOCK guards the checking flag and every prefs
 * read-modify-write.
 */
package net.dratelin.core.myvne;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.http.model.RequestName;
import net.dratelin.core.myvne.model.User;
import net.dratelin.core.task.Action;
import net.dratelin.core.task.Task;
import net.dratelin.core.util.AppUtils;

/**
 * Comments that could not reach the server, kept in prefs as their post values (article_id,
 * article_type, parent_id, reply_to, content) and sent again, with the current session, once the
 * network is back.
 */
public final class CommentStorage {

    private static final String KEY = "comment_storage";
    private static final String KEY_PENDING = "pending";

    private static final Object LOCK = new Object();
    /**
     * True while a background send is in flight, so a second checkComment returns early instead of
     * posting the same comments twice; the finally block resets it even when the send throws.
     */
    private static boolean checking;

    private CommentStorage() {
    }

    public static void addComment(Context context, String[] comment) {
        synchronized (LOCK) {
            ArrayList<String[]> comments = getComments(context);
            comments.add(comment);
            saveComments(context, comments);
        }
    }

    /**
     * Sends the pending comments in the background. A comment leaves the store once the server
     * has answered, accepted or not; one that fails to reach it stays for the next check.
     */
    public static void checkComment(Context context) {
        // The task keeps the application context rather than the caller's; the given context is
        // used only when that is null.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final User user = MyVnExpress.getUser(appContext);
        synchronized (LOCK) {
            if (user == null || checking || getComments(appContext).isEmpty()) return;
            checking = true;
        }
        Task.submit(new Action<Object>() {
            @Override
            public Object onRunning() {
                try {
                    ArrayList<String[]> comments;
                    synchronized (LOCK) {
                        comments = getComments(appContext);
                    }
                    ArrayList<String[]> sent = new ArrayList<>();
                    for (String[] comment : comments) {
                        // The copy leaves the stored entry untouched, so Arrays.equals can still
                        // match it below: five stored values become six posted values, session
                        // last.
                        String[] values = Arrays.copyOf(comment, comment.length + 1);
                        values[comment.length] = user.session;
                        try {
                            ApiAdapter.call(appContext, RequestName.POST_COMMENT, values);
                            sent.add(comment);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    synchronized (LOCK) {
                        // Rereading instead of reusing the snapshot keeps comments added while
                        // sending; each sent entry removes one equal entry, so two identical
                        // queued comments that both went out are both removed.
                        ArrayList<String[]> left = getComments(appContext);
                        for (String[] comment : sent) {
                            for (int i = 0; i < left.size(); i++) {
                                if (Arrays.equals(left.get(i), comment)) {
                                    left.remove(i);
                                    break;
                                }
                            }
                        }
                        saveComments(appContext, left);
                    }
                } finally {
                    synchronized (LOCK) {
                        checking = false;
                    }
                }
                return null;
            }

            @Override
            public void onResponse(Object data) {
            }
        });
    }

    private static ArrayList<String[]> getComments(Context context) {
        ArrayList<String[]> comments = new ArrayList<>();
        try {
            String json = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(KEY_PENDING, null);
            // Unparsable JSON is caught and yields an empty list, which the next save then
            // overwrites.
            if (json != null) comments.addAll(Arrays.asList(AppUtils.GSON.fromJson(json, String[][].class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return comments;
    }

    private static void saveComments(Context context, ArrayList<String[]> comments) {
        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
        // Removing the key on empty makes getComments return an empty list; commit writes
        // synchronously, so the change lands before LOCK is released.
        if (comments.isEmpty()) editor.remove(KEY_PENDING);
        else editor.putString(KEY_PENDING, AppUtils.GSON.toJson(comments.toArray(new String[0][])));
        editor.commit();
    }
}
