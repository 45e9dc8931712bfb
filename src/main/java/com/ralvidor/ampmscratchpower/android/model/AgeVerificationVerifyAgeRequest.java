package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The identity the age check runs on, with the keys of the questions request that follows it.
 * phone is the number verified by OTP in the step before.
 */
public class AgeVerificationVerifyAgeRequest {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("dob")
    public String dob;
    @SerializedName("phone")
    public String phone;
    @SerializedName("address")
    public String address;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("zipCode")
    public String zipCode;
}
