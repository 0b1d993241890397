/*
 * Gson model for footer settings: contact and legal text fields plus Boolean show flags. The flags
 * are boxed, so a key missing from the JSON leaves null rather than false, and callers must check
 * for null before unboxing. Every field carries @Expose, which decides what a Gson instance
 * limited to exposed fields reads and writes.
 */
package net.dratelin.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FooterSetting {

    @Expose
    @SerializedName("address")
    public String address;

    /**
     * The JSON keys "phome_number" and "powed_by" are spelled that way in the annotations.
     * Renaming the fields is harmless, but the annotation values must match the payload.
     */
    @Expose
    @SerializedName("phome_number")
    public String phomeNumber;

    @Expose
    @SerializedName("ads_phone")
    public String adsPhone;

    @Expose
    @SerializedName("email")
    public String email;

    @Expose
    @SerializedName("office_phone")
    public String officePhone;

    @Expose
    @SerializedName("license")
    public String license;

    @Expose
    @SerializedName("copyright")
    public String copyright;

    @Expose
    @SerializedName("powed_by")
    public String powedBy;

    @Expose
    @SerializedName("action_call_1")
    public String actionCall1;

    @Expose
    @SerializedName("action_call_2")
    public String actionCall2;

    @Expose
    @SerializedName("show_address")
    public Boolean showAddress;

    @Expose
    @SerializedName("show_phone_number")
    public Boolean showPhoneNumber;

    @Expose
    @SerializedName("show_email")
    public Boolean showEmail;

    @Expose
    @SerializedName("show_copyright")
    public Boolean showCopyright;

    @Expose
    @SerializedName("show_powed_by")
    public Boolean showPowedBy;

    @Expose
    @SerializedName("title_1")
    public String title1;
    @Expose
    @SerializedName("title_2")
    public String title2;

    @Expose
    @SerializedName("show_license")
    public Boolean showLicense;
}
