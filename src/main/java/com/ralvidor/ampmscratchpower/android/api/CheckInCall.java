/*
 * Records a check-in at a store by sending an empty POST to the ScratchPower API. On success the
 * last check-in date is saved, and either outcome is broadcast on this class's action strings.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CheckInCall extends BaseScratchPowerApiCall<EmptyResponse> {
    private static final String TAG = "CheckInCall";
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final String storeId;
    private final long callTime;

    public CheckInCall(Context context, String storeId) {
        super(context);
        this.storeId = storeId;
        // The time is taken when the call is built, not when it completes, so the saved check-in
        // date is the creation time even if the call runs later.
        this.callTime = System.currentTimeMillis();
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
    void handleSuccess(Intent resultIntent, EmptyResponse response) {
        AmpmPrefs.updateLastCheckInDate(getApp(), callTime);
    }

    @Override
    public void run() {
        // The token check comes first, so any renewal or session clearing happens before the
        // request.
        checkTokenExpired();
        Gson gson = new Gson();
        final String checkinPostUrl = String.format("https://api.ampmscratchpower.com/v2/stores/%s/checkins", storeId);
        ScratchPowerApiResponse apiResponse = getApi().postScratchPower(checkinPostUrl, "");
        // The body is parsed as EmptyResponse, because only the outcome matters.
        Type typeToken = new TypeToken<EmptyResponse>(){}.getType();
        apiResponse.parseJson(gson, typeToken);
        handleScratchPowerResponse(apiResponse);
    }
}
