package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class IHubUserConsent.
 */
public class IHubUserConsent implements UserConsent {

    /**
     * The id.
     */
    @SerializedName("consentId")
    public String id;

    /**
     * The version.
     */
    @SerializedName("version")
    public String version;

    /**
     * The accepted.
     */
    @SerializedName("accepted")
    public boolean accepted;

    /**
     * The type.
     */
    @SerializedName("consentType")
    public String type;
}
