/*
 * Gson payload that reads the JSON "data" array into happy hour items.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class HappyHourResponse {

    @SerializedName("data")
    public HappyHourItem[] happyHourItems;

}
