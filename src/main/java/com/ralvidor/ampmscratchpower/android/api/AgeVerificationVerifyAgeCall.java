/*
 * Sends the data for the age check itself. run() serializes the request, posts it, parses the
 * reply as a wrapped AgeVerificationVerifyAgeResponse and passes it to the base class's response
 * handling. A non-null body from either the success or the failure hook is stored in AmpmData as
 * the verify-age result.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationVerifyAgeRequest;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationVerifyAgeResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AgeVerificationVerifyAgeCall extends BaseSaveAroundApiCall {

    private static final String TAG = "AgeVerificationVerifyAgeCall";

    /**
     * Tag-based keys, e.g. "AgeVerificationVerifyAgeCallfailed", keep this call's status distinct
     * from the others shown.
     */
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    final private AgeVerificationVerifyAgeRequest request;

    public AgeVerificationVerifyAgeCall(Context context, AgeVerificationVerifyAgeRequest request) {
        super(context);
        this.request = request;
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    /**
     * Cast from Object since the base class is raw; when the body is null nothing is stored.
     */
    @Override
    void handleSuccess(Intent intent, Object response) {
        if (response != null) {
            AmpmData.setVerifyAgeResponse((AgeVerificationVerifyAgeResponse) response);
        }
    }

    /**
     * Same store as success, so a failure body becomes the current verify-age result.
     */
    @Override
    protected void handleFailure(Intent intent, Object response) {
        if (response != null)
            AmpmData.setVerifyAgeResponse((AgeVerificationVerifyAgeResponse) response);
    }

    /**
     * The request object is serialized at this point, so edits made to it after construction are
     * still sent.
     */
    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse apiResponse
                = getApi().postSaveAround("https://cstoreapi.savearound.com:5443/api/verify/age?pId=41",
                gson.toJson(request));

        // The TypeToken keeps the type argument, letting Gson build the typed payload inside the
        // wrapper.
        Type returnType = new TypeToken<SaveAroundApiJson<AgeVerificationVerifyAgeResponse> >(){}.getType();
        apiResponse.parseJson(gson, returnType);

        handleSaveAroundResponse(apiResponse);
    }

}
