package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The User fields that SalesforceProfileDetailsCall asks for. A field the user never filled in
 * comes back as null.
 */
public class SalesforceProfileResponse {
    @SerializedName("FirstName")
    public String firstName;
    @SerializedName("LastName")
    public String lastName;
    @SerializedName("Email")
    public String email;
    @SerializedName("Phone")
    public String phone;
    /**
     * "yyyy-MM-dd".
     */
    @SerializedName("Birthdate__c")
    public String birthDate;
}
