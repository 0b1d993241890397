/*
 * Gson-mapped banner entry for detail pages, holding an ad tag base, a size pair and zone ids. It
 * can turn its size list into an AdSize and turn a size into a bundled placeholder image URI.
 */
package net.dratelin.core.eclick.dfp;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import com.google.android.gms.ads.AdSize;

public class DetailDfpBanner {

    @SerializedName("id")
    public int id;
    @SerializedName("txt")
    public String text;
    @SerializedName("base")
    public String base;

    @SerializedName("size")
    private List<Integer> sizes;

    @SerializedName("spt")
    public int[] zoneIds;

    public String getTag(){
        return base;
    }

    /**
     * Reads only the first two entries, so [300, 250] gives 300x250. With a one-element list
     * get(1) throws and the catch returns null; a null or empty list also returns null.
     */
    public AdSize getRandomSize(){
        try {
            if (sizes!=null && sizes.size()>0){
                return new AdSize(sizes.get(0),sizes.get(1));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static Uri getAssetPlaceHolder(AdSize size){
        try {
            return Uri.parse("file:///android_asset/ads/img_ad_"+size.getWidth()+"x"+size.getHeight()+".png");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
