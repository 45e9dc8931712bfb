/*
 * Extends the consent create body with a consentId so an existing consent record can be addressed;
 * the factory fills id, type and version and inherits accepted as true.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SalesforceUserConsentUpdateRequest extends SalesforceUserConsentCreateRequest
{
    @SerializedName("consentId")
    public String id;

    public static SalesforceUserConsentUpdateRequest createFromConsent(final UserConsent consent)
    {
        final SalesforceUserConsentUpdateRequest request = new SalesforceUserConsentUpdateRequest();
        request.id = UserConsent.id;
        request.type = UserConsent.type;
        request.version = UserConsent.version;
        return request;
    }
}
