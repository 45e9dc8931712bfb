/*
 * Fetches advertisements for a location, keeps only those that are neither featured nor tiles, and
 * stores them in AmpmData. The constructor fixes the request URL from the location. run checks the
 * token, issues the GET, parses the JSON envelope with Gson and hands the result to the base
 * class's response handling. Outcomes are reported under keys formed from the class name plus a
 * suffix.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.Ad;
import com.ralvidor.ampmscratchpower.android.model.AdsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class AdsCall extends BaseSaveAroundApiCall<AdsResponse> {

    private static final String TAG = AdsCall.class.getSimpleName();

    /**
     * The name and suffix are joined with no separator, so this key is "AdsCallfinished".
     */
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Built once in the constructor, so this call object keeps the location it was created with.
     */
    private final String url;

    public AdsCall(Context context, Location location) {
        super(context);
        url = appendLocationParams(
                "https://cstoreapi.savearound.com:5443/api/advertisements?pId=41&alcohol=false&tobacco=false&lottery=false",
                location);
    }

    @Override
    void handleSuccess(Intent intent, AdsResponse response) {

        // A null response, a null array and a zero-length array all lead to storing null rather
        // than an empty list.
        boolean hasAds = response != null && response.ads != null && response.ads.length > 0;
        ArrayList<Ad> adsToSave = null;
        if (hasAds) {

            adsToSave = new ArrayList<>();

            for (int i = 0; i < response.ads.length; i++) {
                Ad ad = response.ads[i];
                // Featured ads and tile ads are dropped. For example, of three ads where one is
                // featured and one is a tile, only the third is saved. If every ad is dropped, an
                // empty list is stored, not null.
                if (!ad.isFeatured() && !ad.isTile()) {
                    adsToSave.add(ad);
                }
            }
        }

        // This runs in every case, so any earlier ads list is replaced even when this response had
        // none.
        AmpmData.setAds(adsToSave);
    }

    @Override
    public void run() {
        // Runs before the network request, so the token is checked before anything is sent.
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The anonymous TypeToken subclass keeps the generic envelope type at runtime, so Gson can
        // fill the nested AdsResponse.
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<AdsResponse>>() {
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
