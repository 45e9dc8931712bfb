package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A default Gson instance leaves null fields out, so an edit sends only the fields that are set.
 * The restricted-content opt-in travels as "preferences", as in the profile response.
 */
public class SaveAroundProfileEditRequest {
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("email")
    public String email;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("birthDate")
    public String birthDate;
    @SerializedName("preferences")
    public RestrictedContent restrictedContent;
}
