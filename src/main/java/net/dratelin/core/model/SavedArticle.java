/*
 * Snapshot of an article for local saving: its id, the capture time in epoch milliseconds, and the
 * whole article serialized as JSON text.
 */
package net.dratelin.core.model;

import net.dratelin.core.util.AppUtils;

public class SavedArticle {
    public long time;
    public int articleId;
    public String data;

    /**
     * Returns null instead of throwing when serialization fails, so callers must check the result.
     */
    public static SavedArticle getFromArticle(Article article) {
        try {
            SavedArticle ret = new SavedArticle();
            ret.articleId = article.articleId;
            ret.time = System.currentTimeMillis();
            ret.data = AppUtils.GSON.toJson(article);
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
