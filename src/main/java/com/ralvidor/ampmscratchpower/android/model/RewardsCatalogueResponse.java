/*
 * Gson shape of the catalogue reply: one RewardsCatalogue under "catalogue".
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class RewardsCatalogueResponse {

    @SerializedName("catalogue")
    public RewardsCatalogue catalogue;
}
