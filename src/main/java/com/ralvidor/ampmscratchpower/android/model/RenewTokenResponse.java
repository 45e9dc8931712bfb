/*
 * Gson maps the access_token, id_token and issued_at JSON keys onto these three public String
 * fields.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class RenewTokenResponse {

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("id_token")
    public String idToken;

    @SerializedName("issued_at")
    public String issuedAt;

}
