/*
 * Sends the device token details to the server with a PUT. The request object is fixed at
 * construction and serialised to JSON in run after the token check. The reply carries no payload,
 * so handleSuccess does nothing. The outcome is signalled only through the base handler and the
 * finished and failed keys.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundDeviceRequest;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SaveAroundDeviceTokenCall extends BaseSaveAroundApiCall<EmptyResponse> {
    private static final String TAG = "SaveAroundDeviceTokenCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final SaveAroundDeviceRequest request;

    public SaveAroundDeviceTokenCall(Context context, SaveAroundDeviceRequest request) {
        super(context);
        this.request = request;
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override void handleSuccess(Intent intent, EmptyResponse payload) { }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().putSaveAround(
                "https://loyalty-api.example:5443/api/saveDeviceToken?pId=41",
                gson.toJson(request)
        );
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<EmptyResponse>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
