package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * regIdentifier is null unless the sign-up was passwordless.
 */
public class SalesforceSignUpResponse {
    @SerializedName("regIdentifier")
    public String regIdentifier;
}
