/*
 * Holds the birth date, serialized as "dateOfBirth" and null until set.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class MulesoftProfileEditRequestReqData {

    @SerializedName("dateOfBirth")
    public String birthDate = null;
}
