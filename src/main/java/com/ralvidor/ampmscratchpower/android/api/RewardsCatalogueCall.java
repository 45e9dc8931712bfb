/*
 * Fetches the rewards catalogue for a location and stores it in AmpmData. The location is folded
 * into the URL once, in the constructor, so each instance always requests the same location. run
 * checks the token, performs the GET, parses the wrapped RewardsCatalogueResponse and passes it to
 * the base handler. handleSuccess stores the catalogue when a response object is present.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.RewardsCatalogueResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class RewardsCatalogueCall extends BaseSaveAroundApiCall<RewardsCatalogueResponse> {

    private static final String TAG = "RewardsCatalogueCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";
    private final String url;

    public RewardsCatalogueCall(Context context, Location location) {
        super(context);

        // The URL is built here rather than in run, so a changed location needs a new call object.
        url = appendLocationParams("https://loyalty-api.example:5443/api/rewardsCatalogue?pId=41", location);
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, RewardsCatalogueResponse response) {
        // A null response leaves the previously stored catalogue untouched. A non-null response
        // whose catalogue field is null still overwrites the stored catalogue with null.
        if (response != null) {
            AmpmData.setRewardsCatalogue(response.catalogue);
        }
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();

        SaveAroundApiResponse response = getApi().getSaveAround(url);
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<RewardsCatalogueResponse>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
