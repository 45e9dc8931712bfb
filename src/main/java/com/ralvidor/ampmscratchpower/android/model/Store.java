/*
 * Gson target for a store, holding an id, the last check-in time as a raw string, address, phone
 * number and coordinates. The coordinates are primitives, so they read as 0.0 when missing.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class Store {
    @SerializedName("id")
    public String id;

    @SerializedName("last_checkin_at")
    public String lastCheckInAt;

    @SerializedName("address")
    public String address;

    @SerializedName("phone_number")
    public String phone_number;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;
}
