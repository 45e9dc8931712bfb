/*
 * Gson target for a user profile reply. The barcode is read from either "barcode" or
 * "loyaltyIdBarcode", the identity flag arrives as a string rather than a boolean, and the
 * "preferences" object maps to RestrictedContent.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SaveAroundProfileResponse {
    @SerializedName("isIdentityVerified")
    public String isIdentityVerified;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName(value="barcode", alternate = "loyaltyIdBarcode")
    public String loyaltyIdBarcode;
    @SerializedName("loyaltyId")
    public String loyaltyId;
    @SerializedName("email")
    public String email;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("birthDate")
    public String birthDate;
    @SerializedName("referralCode")
    public String referralCode;
    @SerializedName("preferences")
    public RestrictedContent restrictedContent;
}
