/*
 * Gson-mapped holder for one string read from the jwt key.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class GooglePayBarcode {
    @SerializedName("jwt")
    public String jwt;
}
