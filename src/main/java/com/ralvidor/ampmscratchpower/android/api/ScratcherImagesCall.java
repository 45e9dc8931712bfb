/*
 * Fetches the list of prize image strings after a token-expiry check and parses the body as a list
 * of strings. The response goes to handleScratchPowerResponse, and on success the list is stored
 * in AmpmData as it arrived.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class ScratcherImagesCall extends BaseScratchPowerApiCall<ArrayList<String>> {
    @SuppressWarnings("unused")
    private static final String TAG = "ScratcherImagesCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public ScratcherImagesCall(Context context) {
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
    void handleSuccess(Intent result, ArrayList<String> payload) {
        // There is no null check or filtering here, so whatever list arrived, null included, is
        // passed on.
        AmpmData.setScratcherImages(payload);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        ScratchPowerApiResponse response = getApi().getScratchPower("https://api.rewards-app.example/v2/scratchers/prize_images");
        // TypeToken keeps the generic element type that a plain ArrayList.class would lose, so
        // Gson builds String elements.
        Type type = new TypeToken<ArrayList<String>>(){}.getType();
        response.parseJson(gson, type);

        handleScratchPowerResponse(response);
    }
}
