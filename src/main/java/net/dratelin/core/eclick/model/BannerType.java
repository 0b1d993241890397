/*
 * Wraps an integer banner type id. It builds the key=value request string for an ad call and can
 * wrap itself in an Article for list display.
 */
package net.dratelin.core.eclick.model;

import android.content.Context;

import net.dratelin.core.eclick.EClick;
import net.dratelin.core.model.Article;
import net.dratelin.core.model.ui.CellTag;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.ConfigUtils;
import net.dratelin.core.util.DeviceUtils;

public class BannerType {

    private final int id;

    public BannerType(int id){
        this.id=id;
    }

    public int getId(){
        return id;
    }

    /**
     * Builds comma-separated pairs, with string values in single quotes and numbers bare. Both
     * densities are floats, so a 2x screen gives res_dpi=320.0,dpi=2.0. A null eClickId becomes an
     * empty string, and each call takes a new EClick.nextSessionId() value for pageview.
     */
    public String getEClickData(Context context, String url,
								String eClickId, int category) {
        float density = context.getResources().getDisplayMetrics().density;
        float density2 = context.getResources().getDisplayMetrics().densityDpi;
        return "app_id='" + context.getPackageName() + "'"
                + ",device_id='" + DeviceUtils.getDeviceId(context) + "'"
                + ",os_version='" + AppUtils.getAppVersion(context) + "'"
                + ",device_model='" + DeviceUtils.getDeviceModel() + "'"
                + ",os='android'"
                + ",res_dpi=" + density2
                + ",dpi=" + density
                + ",url='" + url + "'"
                + ",myvne_id='" + (eClickId == null ? "" : eClickId) + "'"
                + ",pageview='" + EClick
                .nextSessionId() + "'"
                + ",night_mode=" + (ConfigUtils.isNightMode(context) ? "1" : "0")
                + ",ads_version=5"
                + ",category_id=" + category;
    }

    /**
     * Wraps this object the same way as DfpBanner.getArticle, but under its own fixed CellTag id.
     */
    public Article getArticle() {

        CellTag cellTag = new CellTag(423);
        cellTag.data = this;

        Article article = new Article();
        article.cellTag = cellTag;
        return article;
    }
}
