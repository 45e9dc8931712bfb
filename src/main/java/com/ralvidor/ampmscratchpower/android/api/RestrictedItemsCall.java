/*
 * Fetches global campaign items for a location, with the alcohol, tobacco and lottery flags set
 * true in the query. It stores, in AmpmData, the items that are ads, offers or tiles and are
 * neither featured nor happy hour offers. The URL is fixed in the constructor. run checks the
 * token, performs the GET, parses the JSON envelope with Gson and hands the result to the base
 * class's response handling.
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

public class RestrictedItemsCall extends BaseSaveAroundApiCall<GlobalCampaignResponse> {

    private static final String TAG = RestrictedItemsCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Built once from the restricted query and the location given to the constructor.
     */
    private final String url;

    public RestrictedItemsCall(Context context, Location location) {
        super(context);
        url = appendLocationParams(
                "https://cstoreapi.savearound.com:5443/api/globalCampaign?pId=41&alcohol=true&tobacco=true&lottery=true",
                location);
    }

    @Override
    void handleSuccess(Intent intent, GlobalCampaignResponse response) {

        // A null response, a null array or zero items store null. Items that are all filtered out
        // store an empty list.
        boolean hasItems = response != null && response.globalCampaignItems != null
                && response.globalCampaignItems.length > 0;
        ArrayList<GlobalCampaignItem> itemsToSave = null;
        if (hasItems) {

            itemsToSave = new ArrayList<>();

            for (int i = 0; i < response.globalCampaignItems.length; i++) {
                GlobalCampaignItem item = response.globalCampaignItems[i];
                // An item is skipped if it is featured or a happy hour offer, or if it is none of
                // ad, offer or tile. For example, a non-featured tile is kept, while a featured ad
                // is dropped.
                if (item.isFeatured() || item.isHappyHourOffer() || !(item.isAd() || item.isOffer() || item.isTile())) {
                    continue;
                }
                // Date times are parsed only once the item has passed the filter.
                item.parseDateTimes();
                itemsToSave.add(item);

            }
        }

        // Always called, so the earlier restricted list is overwritten, including with null.
        AmpmData.setRestrictedItems(itemsToSave);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The TypeToken subclass preserves the envelope's generic type, so Gson can fill
        // GlobalCampaignResponse.
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<GlobalCampaignResponse>>() {
        }.getType());
        handleSaveAroundResponse(response);
    }

    @Override
    String getFailedKey() {
        // Supplies this call's failure key, which is distinct from the failure key of
        // AgeVerificationTileCall even though both calls parse the same response type.
        return STATUS_FAILED;
    }

    @Override
    String getFinishedKey() {
        return STATUS_FINISHED;
    }

}
