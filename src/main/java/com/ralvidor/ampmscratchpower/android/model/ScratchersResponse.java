/*
 * Gson target for the list of scratchers, with a message and a capExceeded flag that reads false
 * when absent.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class ScratchersResponse
{
    @SerializedName("message")
    public String message;
    @SerializedName("scratchers")
    public Scratcher[] scratchers;
    @SerializedName("capExceeded")
    public boolean capExceeded;
}
