/*
 * Gson-mapped reply wrapping an EmailUpdate read from the emailUpdate key.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class IHubEmailEditResponse {
    @SerializedName("emailUpdate")
    public EmailUpdate emailUpdate;
}
