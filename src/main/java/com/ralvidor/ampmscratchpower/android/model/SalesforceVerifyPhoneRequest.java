/*
 * Phone verification request body with country code, return app and mobile flag preset;
 * phoneNumber, regIdentifier and code stay null until set, and Gson omits null fields by default.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SalesforceVerifyPhoneRequest
{
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("phoneCountryCode")
    public String phoneCountryCode = "1";
    @SerializedName("regIdentifier")
    public String regIdentifier;
    @SerializedName("returnApp")
    public String returnApp = "scratchpower";
    @SerializedName("mobileRegistration")
    public boolean mobileRegistration = true;
    @SerializedName("code")
    public String code;
}
