/*
 * Gson-mapped request body that reuses AgeVerificationQnaQuestion for its questions, so questions
 * and choices share one shape.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationSubmitAnswersRequest {
    @SerializedName("reqId")
    public String requestId;
    /**
     * Boxed Long, unlike the primitive long in AgeVerificationGetQuestionsResponse.
     */
    @SerializedName("questionSetId")
    public Long questionSetId;
    @SerializedName("questions")
    public AgeVerificationQnaQuestion[] questions;
}
