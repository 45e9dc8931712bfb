/*
 * Fetches promotions for a location and stores, in AmpmData, the bonus offers that are not happy
 * hour offers. Promotions are parsed with the same OffersResponse type as targeted offers. The
 * constructor fixes the URL. run checks the token, performs the GET, parses the JSON envelope with
 * Gson and hands it to the base class's response handling.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.Offer;
import com.ralvidor.ampmscratchpower.android.model.OffersResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class PromotionsCall extends BaseSaveAroundApiCall<OffersResponse> {

    private static final String TAG = PromotionsCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Fixed at construction from the promotions query and the location.
     */
    private final String url;

    public PromotionsCall(Context context, Location location) {
        super(context);
        url = appendLocationParams(
                "https://cstoreapi.savearound.com:5443/api/promotions?pId=41",
                location);
    }

    @Override
    void handleSuccess(Intent intent, OffersResponse response) {
        // A null response, a null array or an empty array stores null. Items that all fail the
        // filter store an empty list.
        boolean hasPromotions = response != null && response.offers != null
                && response.offers.length > 0;
        ArrayList<Offer> promotions = null;
        if (hasPromotions) {

            promotions = new ArrayList<>();

            for (int i = 0; i < response.offers.length; i++) {
                Offer bonus = response.offers[i];
                // Both conditions must hold. A bonus that is also a happy hour offer is dropped,
                // and so is any offer that is not a bonus.
                if (bonus.isBonus() && !bonus.isHappyHourOffer()) {
                    // Only promotions that pass the filter get their date times parsed.
                    bonus.parseDateTimes();
                    promotions.add(bonus);
                }
            }
        }

        // Reached in every case, so the previous promotions list is always replaced.
        AmpmData.setPromotionsBonus(promotions);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The TypeToken subclass lets Gson see the generic envelope type.
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<OffersResponse>>() {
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
