package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class IHubProfileEditRequest.
 */
public class IHubProfileEditRequest {

    /**
     * The email.
     */
    @SerializedName("email")
    public String email;

    /**
     * The phone number
     */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * Instantiates a new IHub profile edit request.
     */
    public IHubProfileEditRequest() {
        // Fields left null are dropped from JSON by a default Gson instance, so set only the
        // fields being changed.
        email = null;
        phoneNumber = null;
    }
}
