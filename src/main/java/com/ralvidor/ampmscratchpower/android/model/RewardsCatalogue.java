package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Every reward the program offers, earned or not; AmpmData.setRewardsCatalogue turns them into
 * locked placeholders.
 */
public class RewardsCatalogue {

    /**
     * Scratcher, registration, referral, promo code and CSR rewards, told apart by their
     * attributes.
     */
    @SerializedName("internalRewards")
    public Reward[] internalRewards;
    @SerializedName("partnerRewards")
    public PartnerReward[] partnerRewards;
    @SerializedName("specialRewards")
    public SpecialReward[] specialRewards;
    @SerializedName("popUpRewards")
    public Reward[] popUpRewards;
}
