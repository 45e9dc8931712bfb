/*
 * Gson target for a phone verification reply, holding a redirect URL and a message string.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SalesforceVerifyPhoneResponse
{
    @SerializedName("redirect")
    public String redirectUrl;
    @SerializedName("message")
    public String message;
}
