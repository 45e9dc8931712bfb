package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PartnerRewardsResponse.
 */
public class PartnerRewardsResponse {

    /**
     * The rewards.
     */
    @SerializedName("rewards")
    public PartnerReward[] rewards;
}
