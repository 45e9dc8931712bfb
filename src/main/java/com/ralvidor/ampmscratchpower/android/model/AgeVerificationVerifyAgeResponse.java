/*
 * Gson-mapped reply with a count of attempts left and two string arrays, verifiedElements and
 * nonVerifiedElements. Either array is null when its key is absent.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationVerifyAgeResponse {
    @SerializedName("numberOfAttemptsLeft")
    public int numberOfAttemptsLeft;
    @SerializedName("nonVerifiedElements")
    public String[] nonVerifiedElements;
    @SerializedName("verifiedElements")
    public String[] verifiedElements;
}
