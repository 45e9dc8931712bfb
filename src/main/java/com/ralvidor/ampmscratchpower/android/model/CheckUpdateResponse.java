package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class CheckUpdateResponse.
 */
public class CheckUpdateResponse {

    /**
     * The minimum version.
     */
    @SerializedName("android_minimum")
    public int minimumVersion;

    /**
     * The store url.
     */
    @SerializedName("android_url")
    public String storeUrl;

    /**
     * The current version.
     */
    @SerializedName("android_current")
    public int currentVersion;

    /**
     * The mandatory title.
     */
    @SerializedName("mandatory_pop_up_title")
    public String mandatoryTitle;

    /**
     * The mandatory message.
     */
    @SerializedName("mandatory_pop_up_message")
    public String mandatoryMessage;

    /**
     * The optional message.
     */
    @SerializedName("optional_pop_up_message")
    public String optionalMessage;


    /**
     * The optional title.
     */
    @SerializedName("optional_pop_up_title")
    public String optionalTitle;

    /**
     * Is under maintenance.
     */
    @SerializedName("under_maintenance")
    public boolean isUnderMaintenance;
}
