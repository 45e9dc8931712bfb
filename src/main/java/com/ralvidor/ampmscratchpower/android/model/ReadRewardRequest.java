package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * Marks a queued reward (RewardQueueItem.rewardId) as read.
 */
public class ReadRewardRequest {

    @SerializedName("rewardId")
    public long rewardId;
}
