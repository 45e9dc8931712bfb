/*
 * Loads the user's contact profile and saves it through AmpmApp.profile. On success it also copies
 * the mobile number into the result intent under "phoneNumber". A 404 response is saved too: its
 * parsed payload is stored before the generic response handling runs. The request is sent with a
 * Gson that keeps nulls.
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

public class IHubGetUserContactDetailsCall extends BaseApiCall<IHubProfileResponse> {
    private static final String TAG = IHubGetUserContactDetailsCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubGetUserContactDetailsCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubGetUserContactDetailsCall.class.getSimpleName() + "failed";

    public IHubGetUserContactDetailsCall(Context context) {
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
        // The profile is saved first, then mobileNumber is read from the same payload for the
        // intent extra.
        AmpmApp.profile.saveIHubUserProfile(payload);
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
        response.parseJson(gson, type);
        // On a 404 the stored profile is replaced by whatever the not-found response parsed to.
        // This happens before handleTypedResponse, so the stored value is already updated when the
        // typed response is handled.
        if (response.getCode() == 404) {
            AmpmApp.profile.saveIHubUserProfile((IHubProfileResponse) response.getPayload());
        }
        handleTypedResponse(response);
    }
}
