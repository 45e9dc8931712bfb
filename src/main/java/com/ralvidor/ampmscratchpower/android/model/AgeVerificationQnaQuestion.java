/*
 * Gson-mapped question with its choices, help text and prompt text, where each text is wrapped in
 * AgeVerificationQnaText.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationQnaQuestion {
    /**
     * Stays null, not empty, when the JSON has no choices key.
     */
    @SerializedName("choices")
    public AgeVerificationQnaAnswer[] answers;
    @SerializedName("helpText")
    public AgeVerificationQnaText helpText;
    @SerializedName("questionId")
    public String questionId;
    @SerializedName("text")
    public AgeVerificationQnaText text;
    @SerializedName("type")
    public String type;
}
