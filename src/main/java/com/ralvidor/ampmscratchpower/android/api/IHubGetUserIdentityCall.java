/*
 * Fetches the same contact profile as the contact-details call, saves it through AmpmApp.profile
 * and puts the mobile number on the result intent as "phoneNumber". Unlike that call, this one has
 * no 404 branch, so in this class only handleSuccess stores a profile.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.IHubProfileResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IHubGetUserIdentityCall extends BaseApiCall<IHubProfileResponse> {
    private static final String TAG = IHubGetUserIdentityCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubGetUserIdentityCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubGetUserIdentityCall.class.getSimpleName() + "failed";

    public IHubGetUserIdentityCall(Context context) {
        super(context);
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
    void handleSuccess(Intent intent, IHubProfileResponse payload) {
        AmpmApp.profile.saveIHubUserProfile(payload);
        // This extra key matches the one the contact-details call uses, so a receiver can read
        // either result the same way.
        intent.putExtra("phoneNumber", payload.mobileNumber);
    }

    @Override
    public void run() {
        checkTokenExpired();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        TypedApiResponse response = getApi().getIHubProfile("https://apis.partnerhub.example/contact-management/b2c-contact-management/v1/contact");
        Type type = new TypeToken<IHubProfileResponse>() {}.getType();
        // Parsing must happen before handleTypedResponse, since the handler works on the parsed
        // payload.
        response.parseJson(gson, type);
        handleTypedResponse(response);
    }
}
