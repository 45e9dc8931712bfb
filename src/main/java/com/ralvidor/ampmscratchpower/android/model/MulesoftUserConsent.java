/*
 * One Gson-mapped consent record implementing UserConsent; the JSON keys consentId, consentType,
 * version and accepted fill id, type, version and accepted.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class MulesoftUserConsent implements UserConsent {
    @SerializedName("consentId")
    public String id;

    @SerializedName("consentType")
    public String type;

    @SerializedName("version")
    public String version;

    @SerializedName("accepted")
    public boolean accepted;
}
