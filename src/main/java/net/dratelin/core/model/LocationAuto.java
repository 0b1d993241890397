/*
 * Holds a Gson-mapped location lookup for an IP address: region, province and country ids, names
 * and codes, the ISP name, and map coordinates.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.SerializedName;

public class LocationAuto {
    @SerializedName("ip")
    public String ip;
    @SerializedName("region_id")
    public int region_id;
    @SerializedName("region_name")
    public String region_name;

    @SerializedName("province_id")
    public int province_id;
    @SerializedName("province_name")
    public String province_name;
    @SerializedName("province_code")
    public String province_code;

    @SerializedName("country_id")
    public int country_id;
    @SerializedName("country_name")
    public String country_name;
    @SerializedName("country_code")
    public String country_code;

    @SerializedName("isp_name")
    public String isp_name;

    /**
     * Longitude and latitude are kept as strings, so callers must parse them before doing any
     * arithmetic.
     */
    @SerializedName("longitude")
    public String longitude;

    @SerializedName("latitude")
    public String latitude;

}
