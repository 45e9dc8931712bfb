package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The 21+ offers opt-in, carried as the SaveAround profile's "preferences". Its categories are
 * the ones the offer queries send (AmpmApp.RESTRICTED_CONTENT_ON and _OFF); the app sets all
 * three together.
 */
public class RestrictedContent {
    @SerializedName("alcohol")
    public boolean alcohol;
    @SerializedName("tobacco")
    public boolean tobacco;
    @SerializedName("lottery")
    public boolean lottery;

    public RestrictedContent(boolean showRestrictedContent) {
        alcohol = showRestrictedContent;
        tobacco = showRestrictedContent;
        lottery = showRestrictedContent;
    }

    /**
     * True when any category is on.
     */
    public boolean showRestrictedContent() {
        return alcohol || tobacco || lottery;
    }
}
