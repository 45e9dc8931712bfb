/*
 * Builds the JSON body that records a user's acceptance of a consent document. The two public
 * factories fix the consent type label and version "1" and share one private helper. The accepted
 * field keeps its initializer value of true.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SalesforceUserConsentCreateRequest {
    @SerializedName("consentType")
    public String type;
    @SerializedName("version")
    public String version;
    @SerializedName("accepted")
    public boolean accepted = true;

    /**
     * Both factories call this, and it never touches accepted, so every request built here records
     * acceptance.
     */
    private static SalesforceUserConsentCreateRequest create(final String typeName, final String consentVersion) {
        final SalesforceUserConsentCreateRequest request = new SalesforceUserConsentCreateRequest();
        request.type = typeName;
        request.version = consentVersion;
        return request;
    }

    public static SalesforceUserConsentCreateRequest createTermsAndConditions() {
        return SalesforceUserConsentCreateRequest.create("Terms and Conditions", "1");
    }

    public static SalesforceUserConsentCreateRequest createPrivacyPolicy() {
        return SalesforceUserConsentCreateRequest.create("Privacy Policy", "1");
    }
}
