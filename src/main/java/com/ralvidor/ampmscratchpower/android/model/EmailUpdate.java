/*
 * Gson-mapped status code and message, nested inside IHubEmailEditResponse as emailUpdate.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class EmailUpdate {
    @SerializedName("statusCode")
    public int statusCode;
    @SerializedName("message")
    public String message;
}
