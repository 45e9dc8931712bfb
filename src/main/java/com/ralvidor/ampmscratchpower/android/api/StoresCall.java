/*
 * Searches stores near one location. The constructor fixes the query URL from its coordinates.
 * After a token-expiry check, run fetches that URL, parses a store list, and passes the response
 * to handleScratchPowerResponse. On success the list goes to AmpmData as it arrived.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.Store;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class StoresCall extends BaseScratchPowerApiCall<ArrayList<Store>> {
    @SuppressWarnings("unused")
    private static final String TAG = "StoresCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final String url;

    public StoresCall(Context context, Location location) {
        super(context);
        // location must be non-null. %f prints six decimals and Locale.US forces a dot separator,
        // so latitude 34.05 becomes 34.050000 even on a comma-decimal device.
        url = String.format(Locale.US,
                "https://api.rewards-app.example/v2/stores/search"
                + "?latitude=%f&longitude=%f",
                location.getLatitude(), location.getLongitude());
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
    void handleSuccess(Intent result, ArrayList<Store> payload) {
        AmpmData.setStores(payload);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        ScratchPowerApiResponse response = getApi().getScratchPower(url);
        Type type = new TypeToken<ArrayList<Store>>(){}.getType();
        response.parseJson(gson, type);

        handleScratchPowerResponse(response);
    }
}
