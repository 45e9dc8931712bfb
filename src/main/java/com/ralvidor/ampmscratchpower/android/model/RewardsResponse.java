/*
 * Gson shape of the rewards reply: an array of Reward under "rewards".
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class RewardsResponse {

    @SerializedName("rewards")
    public Reward[] rewards;
}
