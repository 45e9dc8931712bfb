/*
 * Gson-mapped choice inside a question; the boxed Long fields stay null when their JSON keys are
 * absent.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationQnaAnswer {
    @SerializedName("choice")
    public Long answer;
    @SerializedName("choiceId")
    public Long answerId;
    @SerializedName("text")
    public AgeVerificationQnaText text;
}
