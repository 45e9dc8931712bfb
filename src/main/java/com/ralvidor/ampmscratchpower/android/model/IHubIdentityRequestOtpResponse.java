package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class IHubIdentityRequestOtpResponse.
 */
public class IHubIdentityRequestOtpResponse {

    /**
     * The phone Number update.
     */
    @SerializedName("phoneNumberUpdate")
    public PhoneNumberUpdate phoneNumberUpdate;
}
