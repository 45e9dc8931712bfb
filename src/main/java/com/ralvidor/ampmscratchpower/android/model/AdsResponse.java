/*
 * Gson payload that reads the JSON "promos" array into an array of ads.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AdsResponse {

    @SerializedName("promos")
    public Ad[] ads;

}
