/*
 * Loads the current scratchers and cap state after a token-expiry check. It parses the body as a
 * ScratchersResponse and passes it to handleScratchPowerResponse. handleSuccess turns the array
 * into a sorted list and keeps the server message only when the cap is exceeded. It then stores
 * both in AmpmData together with the locally saved new-scratchers earned time.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.Scratcher;
import com.ralvidor.ampmscratchpower.android.model.ScratchersResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ScratchersCapCall extends BaseScratchPowerApiCall<ScratchersResponse> {
    @SuppressWarnings("unused")
    private static final String TAG = "ScratchersCapCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public ScratchersCapCall(Context context) {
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
    void handleSuccess(Intent result, ScratchersResponse response) {
        // Both values stay null unless filled below. A null response or an empty array therefore
        // sends a null list to setScratchers.
        ArrayList<Scratcher> scratchers = null;
        String message = null;
        if (response != null) {
            if (response.scratchers != null && response.scratchers.length > 0) {
                // The array is copied into a resizable ArrayList, the type setScratchers receives.
                // initEarnedTime runs on every item before the sort, which uses Scratcher's
                // natural ordering.
                scratchers = new ArrayList<>(Arrays.asList(response.scratchers));
                for (Scratcher scratcher : scratchers) {
                    scratcher.initEarnedTime();
                }
                Collections.sort(scratchers);
            }
            // Both conditions are required. For example, capExceeded true with an empty message
            // still passes a null message.
            if (response.capExceeded && !TextUtils.isEmpty(response.message)) {
                message = response.message;
            }
        }
        AmpmData.setScratchers(scratchers,
                AmpmPrefs.getNewScratchersEarnedTime(getApp()),
                message);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        ScratchPowerApiResponse response = getApi().getScratchPower("https://api.rewards-app.example/v2/scratchers/cap");
        Type type = new TypeToken<ScratchersResponse>(){}.getType();
        response.parseJson(gson, type);

        handleScratchPowerResponse(response);
    }
}
