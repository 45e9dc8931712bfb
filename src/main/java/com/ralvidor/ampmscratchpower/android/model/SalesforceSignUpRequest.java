package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sent as {"reqData": {...}}. A default Gson instance leaves null fields out, so a phone sign-up
 * carries no email and an email sign-up no phone number.
 */
public class SalesforceSignUpRequest {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("email")
    public String email;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("phoneCountryCode")
    public String phoneCountryCode;
    @SerializedName("mobileRegistration")
    public boolean mobileRegistration;
    /**
     * A passwordless sign-up is answered with a registration id, which the phone verification
     * sends back.
     */
    @SerializedName("passwordlessRegistration")
    public boolean passwordlessRegistration;
}
