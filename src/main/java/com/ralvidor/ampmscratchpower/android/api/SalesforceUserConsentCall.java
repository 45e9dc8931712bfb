/*
 * Loads the user's consent settings into the profile. run clears any stored consents, checks the
 * token, then fetches and parses the response and passes it to the base handler. handleSuccess
 * stores the consents and stamps the check time only when the payload reports success.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.SalesforceUserConsentResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class SalesforceUserConsentCall extends BaseApiCall<SalesforceUserConsentResponse> implements UserConsentCall {

    private static final String TAG = "SalesforceUserConsentCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public SalesforceUserConsentCall(Context context) {
        super(context);
    }

    @Override
    String getFinishedKey() { return STATUS_FINISHED; }
    @Override
    String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, SalesforceUserConsentResponse payload) {
        // When success is false nothing is stored. The consents stay null from the reset in run,
        // and the last check time keeps its earlier value.
        if (payload.success) {
            AmpmApp.profile.updateLastUserConsentCheckTime();
            AmpmApp.profile.setUserConsents(payload);
        }
    }

    @Override
    public void run() {
        // clear out any data from earlier calls
        AmpmApp.profile.setUserConsents(null);

        checkTokenExpired();

        Gson gson = new GsonBuilder().serializeNulls().create();

        TypedApiResponse response = getApi().getSalesforceConsent();
        response.parseJson(gson, new TypeToken<SalesforceUserConsentResponse>() {}.getType());
        handleTypedResponse(response);
    }
}
