/*
 * Sends a single setting change to the server as a PATCH. The key and value become a request once,
 * in the constructor. run() serializes it, sends it, parses the reply as an EmptyResponse and
 * passes it to the base class's response handling.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.model.AppSettingChangeRequest;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppSettingChangeCall extends BaseScratchPowerApiCall<EmptyResponse> {

    private static final String TAG = "AppSettingChangeCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    final private AppSettingChangeRequest request;

    public AppSettingChangeCall(Context context, String key, Object value) {
        super(context);
        // One instance carries exactly one key and value, so changing several settings takes one
        // call per setting.
        request = AppSettingChangeRequest.create(key, value);
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    /**
     * No local state changes on success; nothing here caches the new value.
     */
    @Override
    void handleSuccess(Intent intent, EmptyResponse response) {

    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        ScratchPowerApiResponse apiResponse =
                getApi().patchScratchPower("https://api.rewardsapp.example/v2/users/settings", gson.toJson(request));
        // The reply is parsed only so the base class gets a typed result; it carries no fields
        // that are used here.
        Type returnType = new TypeToken<EmptyResponse>() {}.getType();
        apiResponse.parseJson(gson, returnType);

        handleScratchPowerResponse(apiResponse);
    }

}
