package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Mulesoft contact, read without a reqData wrapper. dateOfBirth has the key of the edit
 * request.
 */
public class MulesoftProfileResponse {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("email")
    public String email;
    @SerializedName("mobileNumber")
    public String mobileNumber;
    @SerializedName("dateOfBirth")
    public String birthDate;
}
