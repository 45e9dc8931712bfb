/*
 * Fetches the user's consent records and stores them on AmpmApp.profile, together with the time of
 * this check. run first clears the stored consents, so the profile holds null until a successful
 * reply arrives. It then checks the token, performs the GET, parses the body as
 * MulesoftUserConsentResponse and passes it to handleTypedResponse. The class also implements
 * UserConsentCall.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.MulesoftUserConsentResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class MulesoftUserConsentCall extends BaseApiCall<MulesoftUserConsentResponse>
        implements UserConsentCall{

    private static final String TAG = MulesoftUserConsentCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public MulesoftUserConsentCall(Context context) {
        super(context);
    }

    @Override
    void handleSuccess(Intent intent, MulesoftUserConsentResponse response) {
        // With a null response, the consents stay null (they were already cleared in run) and the
        // last check time is not updated.
        if(response != null) {
            AmpmApp.profile.updateLastUserConsentCheckTime();
            AmpmApp.profile.setUserConsents(response);
        }
    }

    @Override
    public void run() {
        // Cleared before the request, so a failed or empty reply leaves no consents from an
        // earlier check.
        AmpmApp.profile.setUserConsents(null);

        checkTokenExpired();

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();

        String url = "https://api.crm-gateway.example/ieeo-consentmgmt/papi/v1/consents";
        TypedApiResponse response = getApi().getMulesoftConsent(url);
        // The body is parsed directly into the consent response type, with no envelope.
        response.parseJson(gson, new TypeToken<MulesoftUserConsentResponse>() {
        }.getType());

        handleTypedResponse(response);
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

}
