package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class IHubIdentityPhoneVerificationResponse.
 */
public class IHubIdentityPhoneVerificationResponse {

    /**
     * The session id.
     */
    @SerializedName("sessionId")
    public String sessionId;
}
