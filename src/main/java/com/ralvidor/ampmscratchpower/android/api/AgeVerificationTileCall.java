/*
 * Fetches global campaign items for a location and keeps only the tiles, with their date and time
 * fields parsed. The kept tiles are stored in AmpmData as the age verification tile list. The URL
 * is fixed in the constructor. run checks the token, performs the GET, parses the JSON envelope
 * with Gson and passes it to the base class's response handling. Results are reported under
 * AgeVerificationTileCallfinished or AgeVerificationTileCallfailed.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignItem;
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AgeVerificationTileCall extends BaseSaveAroundApiCall<GlobalCampaignResponse> {

    private static final String TAG = AgeVerificationTileCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Fixed at construction from the base query and the given location.
     */
    private final String url;

    public AgeVerificationTileCall(Context context, Location location) {
        super(context);
        url = appendLocationParams(
                "https://cstoreapi.savearound.com:5443/api/globalCampaign?pId=41", location);
    }

    @Override
    void handleSuccess(Intent intent, GlobalCampaignResponse response) {

        // A null response, a null item array or zero items all store null. If items exist but none
        // is a tile, an empty list is stored instead.
        boolean hasAds = response != null && response.globalCampaignItems != null
                && response.globalCampaignItems.length > 0;
        ArrayList<GlobalCampaignItem> adsToSave = null;
        if (hasAds) {
            adsToSave = new ArrayList<>();
            for (int i = 0; i < response.globalCampaignItems.length; i++) {
                GlobalCampaignItem campaignItem = response.globalCampaignItems[i];
                // parseDateTimes runs only on the items that are kept, so dropped items are never
                // parsed.
                if (campaignItem.isTile()) {
                    campaignItem.parseDateTimes();
                    adsToSave.add(campaignItem);
                }
            }
        }

        // Called unconditionally, so a previous tile list is overwritten even when this response
        // held no tiles.
        AmpmData.setAgeVerificationTile(adsToSave);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The TypeToken subclass preserves the generic type, so Gson can fill the
        // GlobalCampaignResponse inside the envelope.
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<GlobalCampaignResponse>>() {
        }.getType());
        handleSaveAroundResponse(response);
    }

    @Override
    String getFailedKey() {
        return STATUS_FAILED;
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

}
