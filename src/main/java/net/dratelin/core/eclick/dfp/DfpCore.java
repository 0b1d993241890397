/*
 * Gson-mapped group of DfpBanner entries plus the category ids it serves; DfpModel and
 * DetailDfpModel index these groups by category.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DfpCore {

    @SerializedName("banners")
    public List<DfpBanner> banners;

    @SerializedName("category_id")
    public List<Integer> categoryIdsList;

    public List<DfpBanner> getBanners(){
        return banners;
    }

}
