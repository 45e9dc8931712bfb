package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PhoneNumberUpdate.
 */
public class PhoneNumberUpdate {

    /**
     * The status code.
     */
    @SerializedName("statusCode")
    public int statusCode;

    /**
     * The api message.
     */
    @SerializedName("message")
    public String apiMessage;

    /**
     * The session id.
     */
    @SerializedName("sessionId")
    public String sessionId;
}
