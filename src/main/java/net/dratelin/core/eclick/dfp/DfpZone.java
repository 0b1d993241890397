/*
 * Gson-mapped ad zone with an active flag and masthead sizes. It also keeps a map of masthead
 * banners keyed by banner id, and hands those banners out only while the zone is active.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DfpZone {

    @SerializedName("id")
    public int id;

    @SerializedName("txt")
    public String text;

    /**
     * Only the value 1 counts as active; any other number makes getBanner return null.
     */
    @SerializedName("active")
    public int active;

    @SerializedName("masthead_size")
    public int[][] sizes;

    public boolean isActive(){
        return active==1;
    }

    private HashMap<String,MastheadDfpBanner> banners;

    public void putBanner(MastheadDfpBanner banner){
        if (banner==null) return;
        if (banners==null){
            banners=new HashMap<String, MastheadDfpBanner>();
        }
        // The key is the banner id as a string, so a second banner with the same id replaces the
        // first.
        banners.put(banner.id+"",banner);
    }

    public MastheadDfpBanner getBanner(int zoneId){
        if (isActive()){
            if (banners!=null && banners.containsKey(zoneId+"")){
                return banners.get(zoneId+"");
            }
        }
        return null;
    }

}
