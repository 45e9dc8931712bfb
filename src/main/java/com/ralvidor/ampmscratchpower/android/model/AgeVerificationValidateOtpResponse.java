/*
 * Gson-mapped reply to passcode validation. Here authStatus is a string, while
 * AgeVerificationSubmitAnswersResponse reads the same key as an int.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationValidateOtpResponse {
    @SerializedName("numberOfAttemptsLeft")
    public int numberOfAttemptsLeft;
    @SerializedName("authStatus")
    public String authStatus;
    @SerializedName("authStatusReason")
    public String authStatusReason;
}
