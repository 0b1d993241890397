package net.dratelin.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.dratelin.core.model.Article;

/**
 * Read history: each opened article is kept as a JSON string in the "read_articles" preferences
 * file under the key "article_<articleId>", with the time it was last read.
 */
public final class ReadUtils {

    private static final String KEY = "read_articles";

    private ReadUtils() {
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
    }

    /**
     * Marks the article as read; reading it again moves it to the top of the history.
     */
    public static void read(Context context, Article article) {
        try {
            article.userReadTime = System.currentTimeMillis();
            getSharedPreferences(context).edit().putString("article_" + article.articleId, AppUtils.GSON.toJson(article)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isRead(Context context, int articleId) {
        return getSharedPreferences(context).contains("article_" + articleId);
    }

    /**
     * The history, last read first.
     */
    public static ArrayList<Article> getArticles(Context context) {
        ArrayList<Article> list = new ArrayList<>();

        try {
            for (Map.Entry<String, ?> entry : getSharedPreferences(context).getAll().entrySet()) {
                if (entry.getValue() instanceof String) {
                    list.add(AppUtils.GSON.fromJson((String) entry.getValue(), Article.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(list, new Comparator<Article>() {
            @Override
            public int compare(Article item1, Article item2) {
                return Long.compare(item2.userReadTime, item1.userReadTime);
            }
        });

        return list;
    }
}
