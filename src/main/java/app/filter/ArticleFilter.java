package app.filter;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ZoneConfig;
import net.dratelin.core.eclick.dfp.DfpBanner;
import net.dratelin.core.eclick.dfp.DfpCore;
import net.dratelin.core.eclick.dfp.DfpModel;
import net.dratelin.core.eclick.model.BannerType;
import net.dratelin.core.model.Article;

/**
 * Prepares a freshly loaded list of a category page: drops repeated articles, keeps the rows a
 * video or photo page can show, and places the category's in-feed ads.
 */
public final class ArticleFilter {
    /**
     * An ad row follows every this many rows.
     */
    private static final int AD_INTERVAL = 5;

    private ArticleFilter() {
    }

    public static ArrayList<Article> filter(Context context, int categoryId, ArrayList<Article> articles) {
        return insertAds(context, categoryId, distinct(articles));
    }

    /**
     * Keeps the special cells and the articles shown as video rows.
     */
    public static ArrayList<Article> filterVideos(Context context, int categoryId, ArrayList<Article> articles) {
        ArrayList<Article> videos = new ArrayList<>();
        for (Article article : distinct(articles)) {
            if (article.cellTag != null || article.isVideoInCell(context)) {
                videos.add(article);
            }
        }
        return insertAds(context, categoryId, videos);
    }

    /**
     * Keeps the special cells and the articles that have photos.
     */
    public static ArrayList<Article> filterPhotos(Context context, int categoryId, ArrayList<Article> articles) {
        ArrayList<Article> photos = new ArrayList<>();
        for (Article article : distinct(articles)) {
            if (article.cellTag != null || (article.photos != null && article.photos.length > 0)) {
                photos.add(article);
            }
        }
        return insertAds(context, categoryId, photos);
    }

    /**
     * Drops nulls and any article already listed; special cells (which carry their data) are
     * always kept.
     */
    private static ArrayList<Article> distinct(ArrayList<Article> articles) {
        ArrayList<Article> result = new ArrayList<>();
        if (articles == null) {
            return result;
        }
        HashSet<Integer> ids = new HashSet<>();
        for (Article article : articles) {
            if (article != null && (article.cellTag != null && article.cellTag.data != null || ids.add(article.articleId))) {
                result.add(article);
            }
        }
        return result;
    }

    /**
     * The category's DFP banners come first, in config order (the list adapter loads the n-th
     * banner into the n-th DFP cell), then its eClick banners of the zone config.
     */
    private static ArrayList<Article> insertAds(Context context, int categoryId, ArrayList<Article> articles) {
        ArrayList<Article> ads = new ArrayList<>();
        DfpModel dfpModel = DynamicConfig.getDfpConfig(context);
        DfpCore dfpCore = dfpModel != null ? dfpModel.getDfpCore(categoryId) : null;
        if (dfpCore != null && dfpCore.getBanners() != null) {
            for (DfpBanner banner : dfpCore.getBanners()) {
                ads.add(banner.getArticle());
            }
        }
        ZoneConfig zoneConfig = DynamicConfig.getZoneConfig(context);
        int[] bannerIds = zoneConfig != null ? zoneConfig.getListBannerIds(categoryId) : null;
        if (bannerIds != null) {
            for (int id : bannerIds) {
                ads.add(new BannerType(id).getArticle());
            }
        }
        // For example, 12 rows and two ads give ads after rows 5 and 10.
        for (int i = 0; i < ads.size() && (i + 1) * AD_INTERVAL + i <= articles.size(); i++) {
            articles.add((i + 1) * AD_INTERVAL + i, ads.get(i));
        }
        return articles;
    }
}
