package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class NewCatalogueItemsResponse.
 */
public class NewCatalogueItemsResponse {

    /**
     * The count.
     */
    @SerializedName("rewardCount")
    public int count;
}
