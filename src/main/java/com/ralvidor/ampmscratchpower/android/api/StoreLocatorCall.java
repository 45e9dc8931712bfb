/*
 * Searches for store locations around a map area. The constructor builds the full request URL
 * once. run checks token expiry, posts to that URL with an empty JSON body, and parses the reply
 * into an envelope holding a location list. On success each location runs initAmenities before the
 * list is stored in AmpmData.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.StoreLocation;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class StoreLocatorCall extends BaseSaveAroundApiCall<ArrayList<StoreLocation>> {
    @SuppressWarnings("unused")
    private static final String TAG = "StoreLocatorCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Built only in the constructor, so every run of one instance sends the same query.
     */
    private final String url;

    public StoreLocatorCall(Context context, double lowerLeftLatitude, double lowerLeftLongitude, double radius, Location currentLocation) {
        super(context);
        // smaller search radius gets a smaller page size
        int pageSize = radius < 10 ? 10 : 15;
        // Radius 5 gives pageSize 10, while radius 10 or more gives 15. %s prints the radius
        // double through toString, for example "5.0".
        String url = String.format(Locale.US,
                "https://partner-api.example:5443/api/program/41/getStores"
                        + "?pageSize=%s&radius=%s",
                pageSize, radius);
        // The map-corner parameters are appended before the current-location ones. Each inherited
        // helper returns the extended URL, which is reassigned here.
        url = appendMapLocationParams(url, lowerLeftLatitude, lowerLeftLongitude);
        url = appendLocationParams(url, currentLocation);
        this.url = url;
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
    void handleSuccess(Intent result, ArrayList<StoreLocation> payload) {
        if (payload != null) {
            for (StoreLocation loc : payload) {
                loc.initAmenities();
            }
        }
        AmpmData.setStoreLocations(payload);
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().postSaveAround(url, "{}");

        Type type = new TypeToken<SaveAroundApiJson<ArrayList<StoreLocation>>>(){}.getType();
        response.parseJson(gson, type);

        handleSaveAroundResponse(response);
    }
}
