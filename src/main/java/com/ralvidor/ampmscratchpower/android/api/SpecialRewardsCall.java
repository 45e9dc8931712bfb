/*
 * Fetches special rewards from the SaveAround API after a token-expiry check and parses them into
 * an envelope holding a reward list. The response is passed to handleSaveAroundResponse. On
 * success, parseDateTimes runs on each reward before the list is stored in AmpmData.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.SpecialReward;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SpecialRewardsCall extends BaseSaveAroundApiCall<ArrayList<SpecialReward>> {
    @SuppressWarnings("unused")
    private static final String TAG = "SpecialRewardsCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public SpecialRewardsCall(Context context) {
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
    void handleSuccess(Intent result, ArrayList<SpecialReward> payload) {
        // The null check lets a missing list skip the per-reward parsing and still reach
        // setSpecialRewards as null.
        if (payload != null) {
            for (SpecialReward reward : payload) {
                reward.parseDateTimes();
            }
        }
        AmpmData.setSpecialRewards(payload);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        // This is a GET with no body, and the program id is fixed in the query string.
        SaveAroundApiResponse response = getApi().getSaveAround("https://partner-api.example:5443/api/getSpecialRewards?pId=41");

        Type type = new TypeToken<SaveAroundApiJson<ArrayList<SpecialReward>>>(){}.getType();
        response.parseJson(gson, type);

        handleSaveAroundResponse(response);
    }
}
