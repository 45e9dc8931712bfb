package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * A reward waiting to be announced to the user; pop-up ones become a prize-winner message.
 */
public class RewardQueueItem {

    /**
     * "Pop-Up" for the prize-winner message.
     */
    @SerializedName("rewardType")
    public String rewardType;
    /**
     * Sent back in ReadRewardRequest once the message is shown.
     */
    @SerializedName("rewardId")
    public long rewardId;
    @SerializedName("headerText")
    public String headerText;
    @SerializedName("description")
    public String description;
    @SerializedName("imagePath")
    public String imagePath;
    @SerializedName("secondaryImagePath")
    public String secondaryImagePath;
    /**
     * Starts non-null so a reply without the key reads as details with no image.
     */
    @SerializedName("details")
    public Details details = new Details();

    public static class Details {
        /**
         * When set, shown instead of imagePath.
         */
        @SerializedName("imageUrl")
        public String imageUrl;
    }
}
