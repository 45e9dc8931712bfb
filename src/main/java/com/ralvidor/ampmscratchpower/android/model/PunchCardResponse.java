/*
 * Gson shape of the punch card reply: the cards under "items".
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class PunchCardResponse {

    @SerializedName("items")
    public PunchCardItem[] items;
}
