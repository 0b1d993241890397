/*
 * Masthead ad configuration parsed by Gson. validate picks the top banner zone, chooses the
 * domestic or overseas tag base from the location, and registers in that zone a zone-bound copy of
 * each masthead banner. After that, getTopBannerAds looks banners up through the zone.
 */
package net.dratelin.core.eclick.dfp;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.model.LocationAuto;
import net.dratelin.core.util.WidgetUtils;

public class MastheadDfpCore {

    @SerializedName("base")
    public String base;

    @SerializedName("base_ov")
    public String baseOv;

    @SerializedName("zones")
    public DfpZone[] zones;

    /**
     * Stays null until validate runs and finds at least one zone; while it is null,
     * getTopBannerAds returns null.
     */
    private DfpZone topBanner;

    @SerializedName("masthead_banners")
    public List<MastheadDfpBanner> mastheadBanners;

    /**
     * The argument is matched against banner ids, since DfpZone keys its banners by id. The result
     * is also null while the zone is inactive.
     */
    public MastheadDfpBanner getTopBannerAds(int zoneId) {
        if (topBanner != null) {
            MastheadDfpBanner mastheadDfpBanner = topBanner.getBanner(zoneId);
            return mastheadDfpBanner;
        }
        return null;
    }


    public static MastheadDfpCore getInstance(Context context) {
        return DynamicConfig.getMastheadConfig(context);
    }

    /**
     * Calling this again picks the zone again and puts the banners again, replacing entries that
     * share an id.
     */
    public void validate(Context context) {
        // the last zone in the list becomes the top banner zone
        if (zones != null) {
            for (DfpZone z : zones) {
                topBanner = z;
            }
        }

        if (mastheadBanners != null && topBanner != null) {
            // Uses the same rule as DfpBanner.getTag: base, unless a known country code other than
            // "VN" is present.
            boolean vn = true;

            LocationAuto locationAuto = WidgetUtils.getWeatherLocation(context);

            if (locationAuto != null && locationAuto.country_code != null
                    && !locationAuto.country_code.equals("VN")) {
                vn = false;
            }

            for (MastheadDfpBanner b : mastheadBanners) {
                // Banners without zoneIds are skipped; each of the others is stored under its own
                // id.
                if (b.zoneIds != null) {
                    topBanner.putBanner(b.getBannerMasthead(vn ? base : baseOv, topBanner));
                }
            }
        }
    }
}
