/*
 * Fetches targeted offers for a location and drops the happy hour offers. It parses date and time
 * fields on the rest and stores them in AmpmData. The URL is fixed in the constructor. run checks
 * the token, performs the GET, parses the JSON envelope with Gson and hands the result to the base
 * class's response handling.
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
import java.util.Arrays;

public class OffersCall extends BaseSaveAroundApiCall<OffersResponse> {

    private static final String TAG = OffersCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Holds the location parameters appended when the call was constructed.
     */
    private final String url;

    public OffersCall(Context context, Location location) {
        super(context);
        url = appendLocationParams(
                "https://cstoreapi.savearound.com:5443/api/targetedOffers?pId=41&alcohol=false&tobacco=false&lottery=false",
                location);
    }

    @Override
    void handleSuccess(Intent intent, OffersResponse response) {

        // setOffers runs only when offers is non-null, so a null response or a null array leaves
        // the stored offers untouched. An empty array still stores an empty list.
        ArrayList<Offer> offers = null;
        if (response != null && response.offers != null) {
            offers = new ArrayList<>(Arrays.asList(response.offers));
        }
        if (offers != null) {
            // save filtered list

            ArrayList<Offer> originalOffers = offers;
            offers = new ArrayList<>();

            for (Offer o : originalOffers) {
                if (!o.isHappyHourOffer()) {
                    // Date times are parsed on the same objects that are stored.
                    o.parseDateTimes();
                    offers.add(o);
                }
            }

            AmpmData.setOffers(offers);
        }

    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The TypeToken subclass keeps the envelope's generic type at runtime, so Gson can fill
        // OffersResponse.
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
