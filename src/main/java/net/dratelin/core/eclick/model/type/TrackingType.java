/*
 * Enumerates two tracking endpoints and builds the request URLs sent to them. Each constant pairs
 * a numeric id with a string resource that holds its default base URL. Both methods read that
 * resource first, then let the dynamic ApiExtraConfig replace it with a non-empty domain prefix:
 * LA3 in getBaseUrlLA3 and LA2 in getRequestUrl. getRequestUrl then appends device, app, network
 * and user details plus page identifiers as query parameters, passing free-text values through
 * Uri.encode.
 */
package net.dratelin.core.eclick.model.type;

import android.content.Context;
import android.net.Uri;

import net.dratelin.core.R;
import net.dratelin.core.config.DynamicConfig;
import net.dratelin.core.config.model.ApiExtraConfig;
import net.dratelin.core.eclick.DataManager;
import net.dratelin.core.myvne.MyVnExpress;
import net.dratelin.core.util.AppUtils;
import net.dratelin.core.util.DeviceUtils;

/**
 * @brief Tracking type.
 */
public enum TrackingType {
    LA2(2, R.string.eclick_traking_la2),
    LA3(3, R.string.eclick_traking_la3);

    /**
     * Numeric id of the constant; the URL builders compare it to pick which config override and
     * which parameter layout applies.
     */
    private final int typeId;
    /**
     * Resource id of a string, not a URL itself; it is resolved with context.getString on every
     * call.
     */
    private final int baseUrl;

    TrackingType(int typeId, int baseUrl){
        this.typeId = typeId;
        this.baseUrl = baseUrl;
    }

    /**
     * Returns the config's domain_prefix_la3 only when the config exists, this constant is LA3 and
     * the prefix is non-empty; otherwise it returns this constant's resource string, so called on
     * LA2 it always yields LA2's default URL.
     */
    public String getBaseUrlLA3(Context context){
        String baseApiUrl = context.getString(baseUrl);
        ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);

        if (apiExtraConfig != null && typeId == LA3.typeId) {
            if (apiExtraConfig.domain_prefix_la3 != null && !apiExtraConfig.domain_prefix_la3.equals("")) {
                return apiExtraConfig.domain_prefix_la3;
            }
        }
        return baseApiUrl;
    }

    /**
     * Builds the whole tracking URL by string concatenation. Ids equal to -1 and null index
     * strings are left out, so callers pass -1 for ids they don't have. Only free-text values such
     * as device names, carrier and page URLs go through Uri.encode; ids, versions and index
     * strings are appended as given.
     */
    public String getRequestUrl(Context context, PageType type, int idSite, int fId, int aId, String fullUrl, String sourceUrl, String indexFormat, String indexTopic) {

        String baseApiUrl = context.getString(baseUrl);
        ApiExtraConfig apiExtraConfig = DynamicConfig.getApiExtraConfig(context);

        // Only LA2 takes its base from config here; LA3 keeps the resource URL in this method even
        // when domain_prefix_la3 is set.
        if (apiExtraConfig != null && typeId == LA2.typeId) {
            if (apiExtraConfig.domain_prefix_la2 != null && !apiExtraConfig.domain_prefix_la2.equals("")) {
                baseApiUrl = apiExtraConfig.domain_prefix_la2;
            }
        }

        // Every request starts with os=android, so each later parameter is added with a leading
        // ampersand.
        String requestUrl = baseApiUrl + "/app?os=android";
        String appVersion = AppUtils.getAppVersion(context);
        String androidVersion = DeviceUtils.getAndroidVersion();
        String networkName = AppUtils.getNetworkType(context);
        String carrierName = AppUtils.getServiceProvider(context);
        String appId = DataManager.getAppId(context);
        String deviceId = DataManager.getDeviceId(context);
        String deviceResolution = DataManager.getScreenResolution(context);
        // A null id is written below as an empty myvne_id value.
        String vneId = MyVnExpress.getUserId(context);

        if (typeId == 1) {
            String deviceName = DeviceUtils.getDeviceBrand() + " " + DeviceUtils.getDeviceModel();

            if (vneId != null) {
                requestUrl += "&myid=" + vneId + "&dv=" + vneId + "&fospid=" + vneId;
            } else {
                requestUrl += "&myid=" + "&dv=" + deviceId + "&fospid=" + deviceId;
            }

            requestUrl += "&aid=" + appId;
            requestUrl += "&av=" + appVersion;
            requestUrl += "&dn=" + Uri.encode(deviceName);
            requestUrl += "&osv=" + androidVersion;
            requestUrl += "&net=" + networkName;
            requestUrl += "&sp=" + Uri.encode(carrierName);
            requestUrl += "&sr=" + deviceResolution;
            requestUrl += "&url=" + Uri.encode(fullUrl);

            if (sourceUrl != null && sourceUrl.length() > 0) {
                requestUrl += "&ref=" + Uri.encode(sourceUrl);
            }
            if (aId != -1) {
                requestUrl += "&article_id=" + aId;
            }
            if (fId != -1) {
                requestUrl += "&category_id=" + fId;
            }
            if (indexFormat != null) {
                requestUrl += "&index_format=" + indexFormat;
            }
            if (indexTopic != null) {
                requestUrl += "&index_topic=" + indexTopic;
            }

        } else {
            String deviceModel = DeviceUtils.getDeviceModel();
            String deviceBrand = DeviceUtils.getDeviceBrand();
            String serviceProvider = AppUtils.getServiceProvider(context);
            // Folder pages report the folder id as the article id, and home pages report it as
            // both site id and article id. For example HOME with fId 7 and idSite and aId both -1
            // yields idsite=7, aid=7 and fid=7; other page types keep the values passed in.
            switch (type) {
                case FOLDER:
                    aId = fId;
                    break;
                case HOME:
                    idSite = fId;
                    aId = idSite;
                    break;
            }
            requestUrl += "&cid=1";
            requestUrl += "&myvne_id=" + ((vneId == null) ? "" : vneId);
            requestUrl += "&app_id=" + appId;
            requestUrl += "&av=" + appVersion;
            requestUrl += "&dv=" + deviceId;
            requestUrl += "&dm=" + Uri.encode(deviceModel);
            requestUrl += "&db=" + Uri.encode(deviceBrand);
            // The version is sent behind an encoded 'android ' label, e.g. osv=android%2013 when
            // the version string is 13.
            requestUrl += "&osv=android%20" + androidVersion;
            requestUrl += "&nw=" + networkName;
            requestUrl += "&type=" + type.getValue();
            requestUrl += "&cn=" + Uri.encode(serviceProvider);
            requestUrl += "&sr=" + deviceResolution;
            requestUrl += "&url=" + Uri.encode(fullUrl);

            // The referrer is added only when non-empty, so an empty string is treated like null.
            if (sourceUrl != null && sourceUrl.length() > 0) {
                requestUrl += "&snr=" + Uri.encode(sourceUrl);
            }
            if (idSite != -1) {
                requestUrl += "&idsite=" + idSite;
            }
            if (aId != -1) {
                requestUrl += "&aid=" + aId;
            }
            if (fId != -1) {
                requestUrl += "&fid=" + fId;
            }
            if (indexFormat != null) {
                requestUrl += "&index_format=" + indexFormat;
            }
            if (indexTopic != null) {
                requestUrl += "&index_topic=" + indexTopic;
            }
        }
        return requestUrl;
    }
}
