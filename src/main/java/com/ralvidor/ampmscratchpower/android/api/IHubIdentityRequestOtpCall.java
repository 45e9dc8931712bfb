/*
 * Sends the serialized OTP request as a PATCH to the identity user endpoint, parses the reply as a
 * list of IHubIdentityRequestOtpResponse and stores the first element in AmpmData. It extends
 * BaseIHubApiCall and finishes with handleIHubResponse, not the typed-response path used by its
 * sibling calls.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.IHubApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityRequestOtpRequest;
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityRequestOtpResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class IHubIdentityRequestOtpCall extends BaseIHubApiCall<ArrayList<IHubIdentityRequestOtpResponse>> {
    private static final String TAG = IHubIdentityRequestOtpCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubIdentityRequestOtpCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubIdentityRequestOtpCall.class.getSimpleName() + "failed";

    /**
     * This is set once in the constructor and serialized on every run with null fields kept.
     */
    private final IHubIdentityRequestOtpRequest request;

    public IHubIdentityRequestOtpCall(Context context, IHubIdentityRequestOtpRequest request) {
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
    void handleSuccess(Intent intent, ArrayList<IHubIdentityRequestOtpResponse> payload) {
        // A null or empty list changes nothing. Otherwise only index 0 is kept: a reply with two
        // elements stores the first and ignores the second.
        if (payload == null || payload.isEmpty()) {
            return;
        }

        AmpmData.setIHubIdentityRequestOtpResponse(payload.get(0));
    }

    @Override
    public void run() {
        checkTokenExpired();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        IHubApiResponse response = getApi().patchIHubUserIdentity(
                "https://apis.partnerhub.example/cust-identity-platform/b2c-identity-management/v1/identity-b2c/user", gson.toJson(request));
        // The TypeToken is needed because ArrayList<IHubIdentityRequestOtpResponse> is generic,
        // and Gson cannot recover the element type from ArrayList.class alone.
        Type type = new TypeToken<ArrayList<IHubIdentityRequestOtpResponse>>() {}.getType();
        response.parseJson(gson, type);
        handleIHubResponse(response);
    }
}
