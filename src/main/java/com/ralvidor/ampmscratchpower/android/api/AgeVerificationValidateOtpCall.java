/*
 * Checks a one-time code entered for phone age verification. run() serializes the request, posts
 * it, parses the reply as a wrapped AgeVerificationValidateOtpResponse and gives it to the base
 * class's response handling. Success and failure both save a non-null body into AmpmData, so
 * readers find the latest reply there regardless of outcome.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationValidateOtpRequest;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationValidateOtpResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AgeVerificationValidateOtpCall extends BaseSaveAroundApiCall {

    private static final String TAG = "AgeVerificationValidateOtpCall";

    /**
     * Keys such as "AgeVerificationValidateOtpCallfinished" come from the tag plus a fixed suffix.
     */
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    final private AgeVerificationValidateOtpRequest request;

    public AgeVerificationValidateOtpCall(Context context, AgeVerificationValidateOtpRequest request) {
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
     * A cast is needed because the base class is raw; a null body leaves the last stored
     * validation reply in place.
     */
    @Override
    void handleSuccess(Intent intent, Object response) {
        if (response != null) {
            AmpmData.setValidateOtpResponse((AgeVerificationValidateOtpResponse) response);
        }
    }

    /**
     * Failure bodies overwrite the stored reply exactly as success bodies do.
     */
    @Override
    protected void handleFailure(Intent intent, Object response) {
        if (response != null)
            AmpmData.setValidateOtpResponse((AgeVerificationValidateOtpResponse) response);
    }

    /**
     * Everything here runs in sequence on the calling thread: token check, JSON body, post, parse,
     * then dispatch.
     */
    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse apiResponse
                = getApi().postSaveAround("https://cstoreapi.savearound.com:5443/api/verify/phone/validateOTP?pId=41",
                gson.toJson(request));

        // Captures the generic wrapper type that erasure would otherwise lose, so the payload
        // parses as the response class.
        Type returnType = new TypeToken<SaveAroundApiJson<AgeVerificationValidateOtpResponse> >(){}.getType();
        apiResponse.parseJson(gson, returnType);

        handleSaveAroundResponse(apiResponse);
    }

}
