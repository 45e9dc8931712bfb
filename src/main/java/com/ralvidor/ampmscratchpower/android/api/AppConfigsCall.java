/*
 * Downloads the app configuration and saves it to preferences. run() issues a GET, parses the body
 * straight into AppConfigs, and passes it to the base class's response handling. handleSuccess
 * hands the parsed result to AmpmPrefs.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.AppConfigs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppConfigsCall extends BaseScratchPowerApiCall<AppConfigs> {

    private static final String TAG = "AppConfigsCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public AppConfigsCall(Context context) {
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
    void handleSuccess(Intent intent, AppConfigs response) {
        // The response goes to AmpmPrefs as given, with no null check here, unlike the
        // age-verification calls.
        AmpmPrefs.saveAppConfigs(getApp(), response);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        ScratchPowerApiResponse apiResponse = getApi().getScratchPower("https://api.rewardsapp.example/v2/configs");
        // The target type is the model itself, with no wrapper class around it as in the
        // age-verification calls.
        Type type = new TypeToken<AppConfigs>() {}.getType();
        apiResponse.parseJson(gson, type);

        handleScratchPowerResponse(apiResponse);
    }

}
