/*
 * Gson-mapped reply holding a question set id, a count of attempts left, the questions and a
 * request id.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationGetQuestionsResponse {
    @SerializedName("questionSetId")
    public long questionSetId;
    @SerializedName("numberOfAttemptsLeft")
    public int numberOfAttemptsLeft;
    @SerializedName("questions")
    public AgeVerificationQnaQuestion[] questions;
    /**
     * Same JSON key, reqId, as AgeVerificationSubmitAnswersRequest.requestId.
     */
    @SerializedName("reqId")
    public String requestId;
}
