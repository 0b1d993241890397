/*
 * Author profile model deserialized by Gson, together with a SharedPreferences cache of authors
 * keyed by author id. loadAuthors pages through the API and writes each page into the cache file
 * before it requests the next offset. getAuthor, getTopAuthors and getAllAuthors read back from
 * that same file. sendMail opens a chooser for a mailto intent, and clear removes only the expiry
 * key.
 */
package net.dratelin.core.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

import net.dratelin.core.http.ApiAdapter;
import net.dratelin.core.image.ImageResize;
import net.dratelin.core.task.Callback;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.TimeUtils;

public class Author {

    /**
     * Both names refer to one prefs file called KEY. Author entries use their id as key, and the
     * KEY_TIME entry sits beside them, which is why getAuthors skips that key.
     */
    private static final String KEY = "authors", KEY_TIME = "author_expire";
    /**
     * Three times TimeUtils.TIME_24H.
     */
    private static final long EXPIRE_TIME = TimeUtils.TIME_24H * 3;

    @SerializedName("author_id")
    public int authorId;

    @SerializedName("job")
    public String job;

    @SerializedName("author_name")
    public String authorName;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("company")
    public String company;

    @SerializedName("description")
    public String description;

    @SerializedName("thumbnail_url")
    public String thumbnailUrl;

    @SerializedName("share_url")
    public String shareUrl;

    /**
     * Read as a double from the JSON key spelled "lastest_post". The annotation value, not the
     * field name, has to match the payload.
     */
    @SerializedName("lastest_post")
    public double latestPost;

    @SerializedName("facebook_url")
    public String facebookUrl;

    @SerializedName("email")
    public String email;

    /**
     * Pages recursively: each non-empty page is stored, then the next call starts at offset plus
     * that page's length. For example, if each page holds 20 authors, offset 0 leads to 20, then
     * 40, until an empty page arrives. An empty page runs completion when one was given. A null
     * result also runs it, so a non-null completion fires once when paging stops.
     */
    private static void loadAuthors(final Context context, final int offset, final Runnable completion) {

        ApiAdapter.getAuthors(context, offset, new Callback<Author[]>() {
            @Override
            public void onResponse(Author[] authors, String error) {
                if (authors != null) {
                    if(authors.length > 0){
                        // apply writes asynchronously, so the next page request does not wait on
                        // disk.
                        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
                        for (Author author : authors)
                            editor.putString("" + author.authorId, AppUtils.GSON.toJson(author));
                        editor.apply();
                        loadAuthors(context, offset + authors.length, completion);
                        return;
                    } else if (completion == null){
                        return;
                    }
                }
                if(completion != null){
                    completion.run();
                }
            }
        });
    }


    /**
     * Placeholder author with id 0 and empty name and job. Every other field stays null or 0.
     */
    public static Author getDefault(){
        Author author = new Author();
        author.authorName = "";
        author.authorId = 0;
        author.job = "";
        return author;
    }

    /**
     * Passes the raw thumbnail URL through ImageResize.SQUARE_SMALL.
     */
    public String getThumbnailUrl(Context context) {
        return ImageResize.SQUARE_SMALL.getThumbnailUrl(context, thumbnailUrl);
    }


    /**
     * Does nothing for a null or invalid address. FLAG_ACTIVITY_NEW_TASK is set on both intents so
     * that a non-Activity context can start the chooser.
     */
    public void sendMail(Context context){
        if(email == null || !AppUtils.isValidEmail(email))
            return;
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("text/plain");
        Uri data = Uri.parse("mailto:" + email);
        emailIntent.setData(data);
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent chooser = Intent.createChooser(emailIntent, "Gửi mail");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * The id is looked up as its decimal string key. Returns null when the id is not cached or
     * when the stored JSON fails to parse.
     */
    public static Author getAuthor(Context context, int authorId){
        SharedPreferences prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        try {
            if(prefs != null && prefs.contains("" + authorId)){
                String json = prefs.getString("" + authorId, null);
                if(json != null)
                    return AppUtils.GSON.fromJson(json, Author.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the map from getAll in whatever order it yields, so which authors come first is not
     * tied to id or insertion order. Passing -1 turns off the exclusion, and the KEY_TIME entry is
     * skipped every time. The walk stops once getCount authors are collected. A parse failure ends
     * the loop but still returns what was gathered so far.
     */
    private static ArrayList<Author> getAuthors(Context context, int getCount, int excludeAuthorId){
        ArrayList<Author> result = new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        Map<String, ?> map = prefs.getAll();
        try {
            String key, json;
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                key = entry.getKey();
                if ((excludeAuthorId == -1 || !key.equals("" + excludeAuthorId)) && !key.equals(KEY_TIME)) {
                    // Values written by loadAuthors are JSON strings, so toString gives the stored
                    // JSON.
                    json = entry.getValue().toString();
                    result.add(AppUtils.GSON.fromJson(json, Author.class));
                    if (result.size() == getCount)
                        break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns at most five cached authors, leaving out the excluded id, copied into an array.
     * Falls back to an empty array on error.
     */
    public static Author[] getTopAuthors(Context context, int excludeAuthorId){
        try {
            ArrayList<Author> arr = getAuthors(context, 5, excludeAuthorId);
            Author[] authors = new Author[arr.size()];
            for(int i = 0; i < authors.length; i++)
                authors[i] = arr.get(i);
            return authors;
        } catch (Exception e){
            e.printStackTrace();
        }
        return new Author[0];
    }

    /**
     * Removes only the expiry entry, so the cached author JSON stays in the file.
     */
    public static void clear(Context context) {
        try {
            context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit().remove(KEY_TIME).apply();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uses a cap of 1000 and passes -1 so that no author is excluded.
     */
    public static ArrayList<Author> getAllAuthors(Context context) {
        return getAuthors(context,  1000, -1);
    }

}
