/*
 * Fetches the user's app settings and stores them through AmpmPrefs.updateAppSettings. run()
 * issues a GET, parses the body directly into AppSettings, and passes it to the base class's
 * response handling.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.AppSettings;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class AppSettingsCall extends BaseScratchPowerApiCall<AppSettings> {

    private static final String TAG = "AppSettingsCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public AppSettingsCall(Context context) {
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
    void handleSuccess(Intent intent, AppSettings response) {
        // The parsed settings are passed on without a null check here.
        AmpmPrefs.updateAppSettings(getApp(), response);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        // Same settings path that AppSettingChangeCall patches, so this reads back the values that
        // call writes.
        ScratchPowerApiResponse apiResponse = getApi().getScratchPower("https://api.rewardsapp.example/v2/users/settings");
        Type type = new TypeToken<AppSettings>() {}.getType();
        apiResponse.parseJson(gson, type);

        handleScratchPowerResponse(apiResponse);
    }

}
