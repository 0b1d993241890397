/*
 * Gson-mapped group that pairs a list of detail banners with the category ids the group applies
 * to.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DetailDfpCore {

    @SerializedName("banners")
    public List<DetailDfpBanner> banners;

    @SerializedName("category_id")
    public List<Integer> categoryIdsList;

    public List<DetailDfpBanner> getBanners(){
        return banners;
    }

}
