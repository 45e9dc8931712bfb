/*
 * Gson target for a consent lookup reply, holding the consent list under userConsents and a
 * success flag.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SalesforceUserConsentResponse extends UserConsentResponse {
    @SerializedName("userConsents")
    public IHubUserConsent[] consents;
    @SerializedName("success")
    public boolean success;
}
