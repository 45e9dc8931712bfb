/*
 * Fetches amenity entries as a string-to-string map from the SaveAround API after a token-expiry
 * check. The parsed response goes to handleSaveAroundResponse, and on success the map is handed
 * unchanged to setAmenityIconUrls.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class StoreAmenitiesCall extends BaseSaveAroundApiCall<Map<String,String>> {
    @SuppressWarnings("unused")
    private static final String TAG = "StoreAmenitiesCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public StoreAmenitiesCall(Context context) {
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
    void handleSuccess(Intent result, Map<String,String> payload) {
        // There is no null check, so a missing map is handed on as null.
        AmpmData.setAmenityIconUrls(payload);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround("https://partner-api.example:5443/api/program/41/getStoreAmenities");

        // The map sits inside the SaveAround envelope, so both layers go into the type token and
        // Gson builds the Map<String,String> directly.
        Type type = new TypeToken<SaveAroundApiJson<Map<String,String>>>(){}.getType();
        response.parseJson(gson, type);

        handleSaveAroundResponse(response);
    }
}
