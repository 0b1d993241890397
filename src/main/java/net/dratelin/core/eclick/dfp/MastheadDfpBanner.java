/*
 * Gson-mapped masthead banner. Given a zone and a format string, it builds a copy that carries
 * formatted folder and detail ad tags and the zone's sizes; getMastheadSize then picks one of
 * those sizes at random.
 */
package net.dratelin.core.eclick.dfp;

import com.google.gson.annotations.SerializedName;

import com.google.android.gms.ads.AdSize;

import net.dratelin.core.util.AppUtils;

public class MastheadDfpBanner {
    @SerializedName("id")
    public int id;

    @SerializedName("txt")
    public String text;
    public String txtFolder;
    public String txtDetail;

    @SerializedName("sub_folder")
    public String subFolder;

    @SerializedName("sub_detail")
    public String subDetail;

    @SerializedName("spt")
    public int[] zoneIds;

    @SerializedName("size")
    public int[][] mastheadSize;

    /**
     * Picks a random row, so [[320,50],[320,100]] may give 320x100. A row with fewer than two
     * entries throws, and the catch returns null.
     */
    public AdSize getMastheadSize() {
        try {
            if (mastheadSize!=null && mastheadSize.length>0){
                int[] array=mastheadSize[AppUtils.RANDOM.nextInt(mastheadSize.length)];
                return new AdSize(array[0], array[1]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * tag_base is used as a format string, with zone text, banner text and a sub path as its
     * arguments; text must be non-null. The copy gets only id, the tags and the sizes, so its
     * zoneIds stays null.
     */
    public MastheadDfpBanner getBannerMasthead(String tag_base, DfpZone zone) {
        MastheadDfpBanner banner = new MastheadDfpBanner();
        banner.id = this.id;

        if (this.text.equals("Home")){
            banner.txtFolder = String.format(tag_base, zone.text, text, "");
            // With tag_base "/n/%s/%s/%s", zone "App" and text "Home", formatting gives
            // "/n/App/Home/", and the trailing slash is cut to "/n/App/Home". A Home banner gets
            // no detail tag.
            if (banner.txtFolder.endsWith("/")){
                banner.txtFolder=banner.txtFolder.substring(0,banner.txtFolder.length()-1);
            }
        }else {
            banner.txtFolder = String.format(tag_base, zone.text, text, subFolder);
            banner.txtDetail = String.format(tag_base, zone.text, text, subDetail);
        }

        // The copy holds the same array as the zone, so the two share it.
        banner.mastheadSize = zone.sizes;

        return banner;
    }


}
