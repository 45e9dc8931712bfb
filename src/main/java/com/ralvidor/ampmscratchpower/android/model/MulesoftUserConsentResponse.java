/*
 * Consent response subtype whose JSON "records" array is read into consent records.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class MulesoftUserConsentResponse extends UserConsentResponse {

    @SerializedName("records")
    public MulesoftUserConsent[] consents;

}
