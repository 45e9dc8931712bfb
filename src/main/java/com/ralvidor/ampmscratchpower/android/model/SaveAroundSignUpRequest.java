package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The profile fields of an edit, plus the promo code of the sign-up (left out when null).
 */
public class SaveAroundSignUpRequest extends SaveAroundProfileEditRequest {
    @SerializedName("promoCode")
    public String promoCode;
}
