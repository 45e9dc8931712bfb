/*
 * Looks up nearby stores from SaveAround for one of three uses and stores the resulting list in
 * AmpmData under that use. The constructor builds the URL from the coordinates and the use's
 * radius, and the JSON body from query and count. run posts the request, parses the wrapped reply
 * and passes it to the shared SaveAround handler.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.GetLocationsRequest;
import com.ralvidor.ampmscratchpower.android.model.GetLocationsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

public class GetLocationsCall extends BaseSaveAroundApiCall<GetLocationsResponse> {
    private static final String TAG = "GetLocationsCall";
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";
    private final String url;
    private final GetLocationsRequest request;
    private final GetLocationType requestType;

    public GetLocationsCall(Context context, Location location, String query, int count, GetLocationType requestType) {
        super(context);
        this.requestType = requestType;
        final String initialUrl = "https://cstoreapi.savearound.com:5443/api/getLocations?pId=41&alcohol=false&tobacco=false&lottery=false";
        // The radius comes from the enum as a Float and widens to double, so 0.1f prints as
        // 0.100000; a null location leaves out the coordinates and the radius.
        this.url = BaseSaveAroundApiCall.appendLocationRadiusParams(initialUrl, location, this.requestType.getRadius());
        this.request = GetLocationsRequest.create(query, count);
    }

    /**
     * Each use has its own search radius: 50 for the geofence, 30 for the popup and 0.1 for
     * rewards.
     */
    public enum GetLocationType{
        GEOFENCE(50f),
        POPUP(30f),
        REWARD(0.1f);
        private Float radius;
        GetLocationType(float radius) {
            this.radius = radius;
        }
        public Float getRadius() {
            return radius;
        }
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
    void handleSuccess(Intent resultIntent, GetLocationsResponse response) {
        // Stays null when the payload or its locations are missing. That null is still stored,
        // replacing any earlier list for this type (for POPUP, for this club).
        ArrayList stores = null;
        if (response != null && response.locations != null) {
            // The locations array is copied into a new list before it is stored.
            stores = new ArrayList<>(Arrays.asList(response.locations));
        }
        // note that the null providing overrides call result.
        switch (requestType) {
            case GEOFENCE:
                AmpmData.setGeoLocatedStoresForGeofence(stores);
                break;
            case POPUP:
                // The popup list is keyed by the request's id, which is set when the request is
                // created.
                AmpmData.setGeoLocatedStoresForPopup(request.id, stores);
                break;
            case REWARD:
                AmpmData.setGeoLocatedStoresForReward(stores);
                break;
        }
    }

    @Override
    public void run() {
        checkTokenExpired();
        Gson gson = new Gson();
        SaveAroundApiResponse apiResponse = getApi().postSaveAround(url, gson.toJson(request));
        // The type token wraps the payload in the SaveAround envelope, so the success flag, code
        // and message are parsed along with it.
        Type typeToken = new TypeToken<SaveAroundApiJson<GetLocationsResponse>>(){}.getType();
        apiResponse.parseJson(gson, typeToken);
        handleSaveAroundResponse(apiResponse);
    }
}
