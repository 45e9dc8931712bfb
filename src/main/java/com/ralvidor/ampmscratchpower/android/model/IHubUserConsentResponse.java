package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class IHubUserConsentResponse.
 */
public class IHubUserConsentResponse extends UserConsentResponse {

    /**
     * The IHub records.
     */
    @SerializedName("records")
    public IHubUserConsent[] consents;
}
