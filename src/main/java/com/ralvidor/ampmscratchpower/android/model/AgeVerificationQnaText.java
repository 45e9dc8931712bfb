/*
 * Gson-mapped wrapper for one text value read from the statement key.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class AgeVerificationQnaText {
    @SerializedName("statement")
    public String statement;
}
