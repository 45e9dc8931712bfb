/*
 * Gson-mapped request body holding one phone number, sent under the key phoneNumber.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationGenerateOtpRequest {
    @SerializedName("phoneNumber")
    public String phoneNumber;
}
