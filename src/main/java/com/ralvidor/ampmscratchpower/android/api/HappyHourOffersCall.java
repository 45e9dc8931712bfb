/*
 * Fetches campaign items for a location, using a fixed type filter in the query. It stores only
 * the items that report themselves as happy hour offers in AmpmData. The constructor builds the
 * URL once. run checks the token, performs the GET, parses the JSON envelope with Gson and hands
 * it to the base class's response handling. Status keys are HappyHourOffersCallfinished and
 * HappyHourOffersCallfailed.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.HappyHourItem;
import com.ralvidor.ampmscratchpower.android.model.HappyHourResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class HappyHourOffersCall extends BaseSaveAroundApiCall<HappyHourResponse> {

    private static final String TAG = HappyHourOffersCall.class.getSimpleName();

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Includes the location parameters added at construction.
     */
    private final String url;

    public HappyHourOffersCall(Context context, Location location) {
        super(context);
        url = appendLocationParams(
                "https://cstoreapi.savearound.com:5443/api/globalCampaign?pId=41&types=2,4",
                location);
    }

    @Override
    void handleSuccess(Intent intent, HappyHourResponse response) {

        boolean hasHappyHours = response != null && response.happyHourItems != null
                && response.happyHourItems.length > 0;
        // This stays null when there is nothing to check, so a null or empty response clears the
        // stored list.
        ArrayList<HappyHourItem> happyHoursToSave = null;
        if (hasHappyHours) {

            happyHoursToSave = new ArrayList<>();

            for (int i = 0; i < response.happyHourItems.length; i++) {
                HappyHourItem happyHour = response.happyHourItems[i];
                // Items are filtered again on the client. For example, five returned items of
                // which two are happy hour offers store a list of two. Kept items are stored as
                // Gson produced them, with no parseDateTimes step.
                if (happyHour.isHappyHourOffer()) {
                    happyHoursToSave.add(happyHour);
                }
            }
        }

        // Always reached, so earlier happy hour items are replaced by this result, including by
        // null.
        AmpmData.setHappyHourItems(happyHoursToSave);

    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The TypeToken subclass carries the envelope's generic type to Gson at runtime.
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<HappyHourResponse>>() {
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
