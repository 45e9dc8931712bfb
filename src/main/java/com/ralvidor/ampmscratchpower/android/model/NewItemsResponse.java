package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class NewItemsResponse.
 */
public class NewItemsResponse {

    /**
     * The count.
     */
    @SerializedName("count")
    public int count;
}
