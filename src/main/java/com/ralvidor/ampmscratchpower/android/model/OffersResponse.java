/*
 * Gson payload that reads the JSON "data" array into offers.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class OffersResponse {

    @SerializedName("data")
    public Offer[] offers;

}
