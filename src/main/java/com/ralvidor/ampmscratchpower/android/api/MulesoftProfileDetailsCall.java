/*
 * Fetches a contact profile and saves it through AmpmApp.profile. run checks the token and sends
 * the GET. It parses the body directly as MulesoftProfileResponse, with no envelope type, and
 * passes the typed response to handleTypedResponse. handleSuccess stores whatever object it
 * receives.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.MulesoftProfileResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class MulesoftProfileDetailsCall extends BaseApiCall<MulesoftProfileResponse> {

    private static final String TAG = MulesoftProfileDetailsCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public MulesoftProfileDetailsCall(Context context) {
        super(context);
    }

    @Override
    void handleSuccess(Intent intent, MulesoftProfileResponse response) {

        // The response is passed on as is, including when it is null.
        AmpmApp.profile.saveMulesoftUserProfile(response);
    }

    @Override
    public void run() {
        // Checked before the request, so the GET goes out only after the token check.
        checkTokenExpired();

        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        Gson gson = builder.create();

        TypedApiResponse response =
                getApi().getMulesoftProfile("https://api.crm-gateway.example/iecm-contactmgmt-b2c/papi/v1/contact");
        // The body is parsed straight into MulesoftProfileResponse, unlike the location-based
        // calls, which unwrap an envelope type.
        response.parseJson(gson, new TypeToken<MulesoftProfileResponse>() {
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
