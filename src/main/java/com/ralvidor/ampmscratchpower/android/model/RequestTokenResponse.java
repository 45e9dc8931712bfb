package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The token endpoint's answer to an authorization code: the renewal fields plus the refresh token
 * and the identity URL ("id"), whose last segment is the user id.
 */
public class RequestTokenResponse extends RenewTokenResponse {

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("id")
    public String id;

}
