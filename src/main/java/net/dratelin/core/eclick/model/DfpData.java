/*
 * Gson-mapped ad unit record with size and VAST fields. It also has a static registry keyed by id
 * and a method that returns a video ad tag URL.
 */
package net.dratelin.core.eclick.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class DfpData {

    @SerializedName("id")
	public int id;

    @SerializedName("ad_unit_id")
    public String adUnitId;

    @SerializedName("ad_unit_name")
    public String adUnitName;

    @SerializedName("width")
    public int width;

    @SerializedName("height")
    public int height;

    @SerializedName("vast")
    public String vast;

    /**
     * Shared by the whole process. init replaces it with an empty map, so each init drops any
     * earlier entries.
     */
    private static HashMap<Integer,DfpData> map;

    /**
     * Returns null before init and for any id not in the map.
     */
    public static DfpData get(int key){
        if (map!=null && map.containsKey(key)){
            return map.get(key);
        }
        return null;
    }

    public static void init(Context context){
        map=new HashMap<>();
    }

    /**
     * Returns a fixed VAST request URL whose correlator parameter is left empty.
     */
    public String getAdTagUrl(String deviceId){
        return "https://pubads.g.doubleclick.net/gampad/ads?" +
                "sz=640x480&iu=/124319096/external/single_ad_samples&ciu_szs=300x250&impl=s&" +
                "gdfp_req=1&env=vp&output=vast&unviewed_position_start=1&" +
                "cust_params=deployment%3Ddevsite%26sample_ct%3Dlinear&correlator=";
    }
}
