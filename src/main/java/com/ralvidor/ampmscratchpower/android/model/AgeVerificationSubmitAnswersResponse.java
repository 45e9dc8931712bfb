/*
 * Gson-mapped reply with two integer statuses; a missing key leaves its status at zero.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationSubmitAnswersResponse {
    /**
     * Uses the snake-case key review_status, unlike authStatus.
     */
    @SerializedName("review_status")
    public int reviewStatus;
    @SerializedName("authStatus")
    public int authStatus;
}
