/*
 * Gson-mapped request body of ten string fields, each sent under the key in its annotation. Fields
 * left unset stay null, and Gson by default leaves null fields out of the JSON.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationGetQuestionsRequest {
    @SerializedName("address")
    public String address;
    @SerializedName("city")
    public String city;
    @SerializedName("dob")
    public String dob;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    /**
     * phone and telephone are separate keys, and nothing here copies one into the other.
     */
    @SerializedName("phone")
    public String phone;
    @SerializedName("state")
    public String state;
    @SerializedName("street")
    public String street;
    @SerializedName("telephone")
    public String telephone;
    @SerializedName("zipCode")
    public String zipCode;
}
