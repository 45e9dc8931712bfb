/*
 * Result of a scratch, holding a prize, any error messages and the scratcher id.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class ScratchResult
{
    @SerializedName("prize")
    public Prize prize;
    @SerializedName("errors")
    public String[] errors;
    @SerializedName("scratcher_id")
    public String scratcherId;
}
