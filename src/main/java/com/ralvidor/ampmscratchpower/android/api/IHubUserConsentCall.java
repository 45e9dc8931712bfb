/*
 * Fetches the user's consents and stores them on AmpmApp.profile, clearing the stored consents
 * first. On a non-null payload it records the check time and then saves the consents. It
 * implements UserConsentCall.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.IHubUserConsentResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class IHubUserConsentCall extends BaseApiCall<IHubUserConsentResponse> implements UserConsentCall {
    private static final String TAG = IHubUserConsentCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            IHubUserConsentCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            IHubUserConsentCall.class.getSimpleName() + "failed";

    public IHubUserConsentCall(Context context) {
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
    void handleSuccess(Intent intent, IHubUserConsentResponse payload) {
        if (payload != null) {
            // The check time is updated only when a payload arrived, and it is set before the
            // consents are saved.
            AmpmApp.profile.updateLastUserConsentCheckTime();
            AmpmApp.profile.setUserConsents(payload);
        }
    }

    @Override
    public void run() {
        // Consents are cleared before the token check and the request. If no payload is stored
        // later, the profile holds null instead of the previous consents.
        AmpmApp.profile.setUserConsents(null);
        checkTokenExpired();

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeNulls();
        Gson gson = gsonBuilder.create();

        TypedApiResponse response = getApi().getIHubConsent("https://apis.partnerhub.example/cust-identity-platform/b2c-consent-management/v1/b2c-consent");
        Type type = new TypeToken<IHubUserConsentResponse>() {}.getType();
        // The TypeToken is built for a plain class here, so it gives the same type as
        // IHubUserConsentResponse.class.
        response.parseJson(gson, type);
        handleTypedResponse(response);
    }
}
