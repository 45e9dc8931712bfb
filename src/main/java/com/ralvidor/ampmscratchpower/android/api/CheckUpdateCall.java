/*
 * Fetches update information from the ScratchPower API. On success it keeps the response in the
 * app and saves its store URL in preferences, and the outcome is broadcast on this class's action
 * strings.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.CheckUpdateResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CheckUpdateCall extends BaseScratchPowerApiCall<CheckUpdateResponse> {
    private static final String TAG = "CheckUpdateCall";
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public CheckUpdateCall(Context context) {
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
    void handleSuccess(Intent resultIntent, CheckUpdateResponse response) {
        // A null payload still counts as success, but it leaves the previously stored response and
        // URL unchanged.
        if (response != null) {
            AmpmApp.setCheckUpdateResponse(response);
            AmpmPrefs.setAppStoreUrl(getApp(), response.storeUrl);
        }
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        ScratchPowerApiResponse apiResponse = getApi().getScratchPower("https://api.ampmscratchpower.com/v2/check_updates");
        Type typeToken = new TypeToken<CheckUpdateResponse>(){}.getType();
        // parseJson must run before handleScratchPowerResponse, which reads the payload and error
        // parsed here.
        apiResponse.parseJson(gson, typeToken);
        handleScratchPowerResponse(apiResponse);
    }
}
