/*
 * Keeps bookmarked articles as Gson JSON strings in one SharedPreferences file, one entry per
 * article under the key "article_" plus its id. saveArticle writes an entry only when that key is
 * absent and stamps userSavedTime first. deleteArticle and isArticleExisted look up the same key.
 * getArticles reads every entry back, marks each article for display, can filter by title and
 * sorts the result. Every method passes the same fixed string to getSharedPreferences, so all of
 * them share one file, and each prints and swallows any exception.
 */
package net.dratelin.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.CellTag;

public class SavedUtils {

    public static void deleteArticle(Context context, int articleId) {
        try {
            SharedPreferences sps = getSharedPreferences(context, "1002835");

            String key = "article_" + articleId;

            if (sps.contains(key)) {
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                sps.edit().remove(key).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Article> getArticles(Context context) {
        return getArticles(context, null);
    }

    public static ArrayList<Article> getArticles(Context context, String filter) {
        boolean check;
        ArrayList<Article> list = new ArrayList<>();

        try {
            SharedPreferences sps = getSharedPreferences(context, "1002835");

            Map<String, ?> map = sps.getAll();

            for (Map.Entry<String, ?> entry : map.entrySet()) {
                // getString throws ClassCastException for a non-string value; the outer catch then
                // ends the loop, but the articles read so far are still sorted and returned.
                String json = sps.getString(entry.getKey(), null);

                if (json != null) {
                    Article article = AppUtils.GSON.fromJson(json, Article.class);

                    article.noSave = true;
                    article.showMessage = true;
                    // The position is taken from the list size before the add, so kept articles
                    // get 0, 1, 2 in map iteration order, which comes before the sort below.
                    article.position = list.size();
                    article.cellTag = new CellTag<>(506);
                    article.noLead = true;

                    check = true;

                    // A null or empty filter keeps every article.
                    if (filter != null && filter.length() > 0) {
                        // The match is a case-insensitive substring test on the cleaned, trimmed
                        // title and filter.
                        check = AppUtils.cleanText(article.title).trim().toLowerCase().contains(AppUtils.cleanText(filter).trim().toLowerCase());
                    }

                    if (check) {
                        list.add(article);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Ascending by userSavedTime: saved times 200 and 100 come out as 100, 200, so the oldest
        // bookmark is first; equal times keep their order because Collections.sort is stable.
        Collections.sort(list, new Comparator<Article>() {
            @Override
            public int compare(Article item1, Article item2) {
                return item1.userSavedTime > item2.userSavedTime ? 1 :
                        item1.userSavedTime < item2.userSavedTime ? -1 : 0;
            }
        });

        return list;
    }

    /**
     * The second argument only forms the file name, "bookmarks_" plus its value.
     */
    private static SharedPreferences getSharedPreferences(Context context, String email) {
        return context.getSharedPreferences("bookmarks_" + email, Context.MODE_PRIVATE);
    }

    public static boolean isArticleExisted(Context context, int articleId) {
        boolean value = false;

        try {
            SharedPreferences sps = getSharedPreferences(context, "1002835");

            String key = "article_" + articleId;

            value = sps.contains(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static void saveArticle(Context context, Article article) {
        try {
            SharedPreferences sps = getSharedPreferences(context, "1002835");

            String key = "article_" + article.articleId;

            // An article that is already stored is left untouched, so saving it again keeps its
            // first userSavedTime.
            if (!sps.contains(key)) {
                article.userSavedTime = System.currentTimeMillis();

                sps.edit().putString(key, AppUtils.GSON.toJson(article)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
