/*
 * Gson-mapped request body holding a request id and the passcode.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationValidateOtpRequest {
    /**
     * Sent as requestID, not the reqId key the other age-verification models use.
     */
    @SerializedName("requestID")
    public String requestId;
    @SerializedName("passcode")
    public String otpPasscode;
}
