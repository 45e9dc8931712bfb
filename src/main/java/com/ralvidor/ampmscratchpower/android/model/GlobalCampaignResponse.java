package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class GlobalCampaignResponse.
 */
public class GlobalCampaignResponse {

    /**
     * The global campaign items.
     */
    @SerializedName("data")
    public GlobalCampaignItem[] globalCampaignItems;

}
