/*
 * Gson-mapped reply to an OTP generation call, with each field read from the JSON key in its
 * annotation.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationGenerateOtpResponse {
    /**
     * Read from the JSON key reqId, not requestId.
     */
    @SerializedName("reqId")
    public String requestId;
    @SerializedName("numberOfAttemptsLeft")
    public int numberOfAttemptsLeft;
    @SerializedName("otpExpire")
    public int otpExpire;
    @SerializedName("authStatusReason")
    public String authStatusReason;
}
