package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The iHub contact: the user's profile id and the email and mobile number that iHub holds.
 */
public class IHubProfileResponse {
    @SerializedName("userProfileId")
    public String userProfileId;
    @SerializedName("email")
    public String email;
    @SerializedName("mobileNumber")
    public String mobileNumber;
}
