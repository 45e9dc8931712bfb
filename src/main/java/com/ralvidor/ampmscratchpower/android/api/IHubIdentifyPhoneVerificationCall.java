/*
 * Posts a phone verification request and stores the parsed IHubIdentityPhoneVerificationResponse
 * in AmpmData. The request is serialized with a Gson that keeps nulls, so null fields are sent as
 * explicit JSON nulls. If the response is not successful, run stores its payload before the
 * generic handling. On success handleSuccess stores the payload only when it is non-null.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityPhoneVerificationRequest;
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityPhoneVerificationResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IHubIdentifyPhoneVerificationCall extends BaseApiCall<IHubIdentityPhoneVerificationResponse> {
    private static final String TAG = IHubIdentifyPhoneVerificationCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubIdentifyPhoneVerificationCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubIdentifyPhoneVerificationCall.class.getSimpleName() + "failed";

    /**
     * The request is fixed in the constructor, so each run of this instance sends the same body.
     */
    private final IHubIdentityPhoneVerificationRequest request;

    public IHubIdentifyPhoneVerificationCall(Context context,
                                             IHubIdentityPhoneVerificationRequest request) {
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

    @Override
    void handleSuccess(Intent intent, IHubIdentityPhoneVerificationResponse payload) {
        // A null payload is skipped, so the value stored earlier stays in place.
        if (payload != null) {
            AmpmData.setIHubIdentityPhoneVerificationResponse(payload);
        }
    }

    @Override
    public void run() {
        checkTokenExpired();

        GsonBuilder gsonBuilder = new GsonBuilder();
        // With serializeNulls, gson.toJson(request) writes a null field as "name": null instead of
        // leaving it out.
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        TypedApiResponse response = getApi().postIHubIdentityPhoneVerification(
                "https://apis.partnerhub.example/cust-identity-platform/b2c-identity-management/v1/identity-b2c/user/phone-verification", gson.toJson(request));
        Type type = new TypeToken<IHubIdentityPhoneVerificationResponse>() {}.getType();
        response.parseJson(gson, type);
        // Failure payloads go into the same AmpmData slot as success payloads, so callers can read
        // error details from one place. The cast stores whatever parsing produced for the failed
        // response.
        if (!response.isSuccessful()) {
            AmpmData.setIHubIdentityPhoneVerificationResponse((IHubIdentityPhoneVerificationResponse) response.getPayload());
        }
        handleTypedResponse(response);
    }
}
