/*
 * Sends a partial profile update as a PATCH and, on success, saves the same request data locally
 * through AmpmApp.profile. run serializes the request with Gson, sends it, parses the reply as
 * EmptyResponse and passes it to handleTypedResponse. One request object therefore serves as both
 * the outgoing body and the local record.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.MulesoftProfileEditRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MulesoftProfileEditCall extends BaseApiCall<EmptyResponse> {

    private static final String TAG = MulesoftProfileEditCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Has two uses: it is serialized as the PATCH body and, on success, written to the local
     * profile.
     */
    private final MulesoftProfileEditRequest request;

    public MulesoftProfileEditCall(Context context, MulesoftProfileEditRequest request) {
        super(context);

        this.request = request;
    }

    @Override
    void handleSuccess(Intent intent, EmptyResponse response) {
        // A null request skips the local save. Gson writes a null request as the JSON literal
        // null.
        if(request != null){
            AmpmApp.profile.saveMulesoftProfile(request);
        }
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();

        String url = "https://api.crm-gateway.example/iecm-contactmgmt-b2c/papi/v1/contact";
        // A default Gson omits null fields, so only the fields that are set on the request appear
        // in the PATCH body.
        String json = gson.toJson(request);
        TypedApiResponse response = getApi().patchMulesoftProfile(url, json);
        // The reply carries no data that is used, so it is parsed into EmptyResponse only to fit
        // the typed response flow.
        response.parseJson(gson, new TypeToken<EmptyResponse>() {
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
