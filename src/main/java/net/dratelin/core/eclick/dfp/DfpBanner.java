/*
 * Gson-mapped list banner that picks its ad tag from the user's weather location country. It also
 * converts its size list to an AdSize, maps a size to a bundled placeholder image, and wraps
 * itself in an Article so it can sit in a list of articles.
 */
package net.dratelin.core.eclick.dfp;

import android.content.Context;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.google.android.gms.ads.AdSize;

import net.dratelin.core.model.Article;
import net.dratelin.core.model.LocationAuto;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.util.WidgetUtils;

public class DfpBanner {

    @SerializedName("id")
    public int id;
    @SerializedName("txt")
    public String text;
    @SerializedName("base")
    public String base;
    @SerializedName("base_ov")
    public String base_ov;

    @SerializedName("size")
    private List<Integer> sizes;

    @SerializedName("spt")
    public int[] zoneIds;

    /**
     * Returns base unless a location is known whose country code is not "VN". A missing location
     * or a missing country code falls back to base; a country code of "US" returns base_ov.
     */
    public String getTag(Context context) {
        boolean vn = true;

        LocationAuto locationAuto = WidgetUtils.getWeatherLocation(context);

        if (locationAuto != null && locationAuto.country_code != null
                && !locationAuto.country_code.equals("VN")) {
            vn = false;
        }

        return vn ? base : base_ov;
    }

    /**
     * Reads only the first two entries. A null, empty or one-element list yields null, the last
     * because get(1) throws and is caught.
     */
    public AdSize getRandomSize() {
        try {
            if (sizes != null && sizes.size() > 0) {
                return new AdSize(sizes.get(0), sizes.get(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Uri getAssetPlaceHolder(AdSize size) {
        try {
            return Uri.parse("file:///android_asset/ads/img_ad_" + size.getWidth() + "x" + size.getHeight() + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The Article has no content of its own. The banner travels in its CellTag data, under the
     * fixed tag id passed to CellTag.
     */
    public Article getArticle() {
        CellTag cellTag = new CellTag(3456789);
        cellTag.data = this;
        Article article = new Article();
        article.cellTag = cellTag;
        return article;
    }
}
