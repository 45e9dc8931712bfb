/*
 * Request body that nests the profile edit fields under a "reqData" JSON object, created upfront
 * so callers can set fields directly.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class MulesoftProfileEditRequest {

    @SerializedName("reqData")
    public MulesoftProfileEditRequestReqData reqData = new MulesoftProfileEditRequestReqData();
}
