/*
 * Fetches featured campaigns and keeps only those that are announcements. The constructor fixes
 * the URL once, optionally excluding restricted categories and adding location parameters. run()
 * issues a GET, parses the wrapped GlobalCampaignResponse and passes it to the base class's
 * response handling. handleSuccess then filters the items and publishes the result to AmpmData.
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

import java.lang.reflect.Type;
import java.util.ArrayList;

public class AnnouncementsCall extends BaseSaveAroundApiCall<GlobalCampaignResponse> {

    private static final String TAG = "AnnouncementsCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";
    /**
     * Built once in the constructor, so the location given there applies to every run of this
     * instance.
     */
    private final String url;

    public AnnouncementsCall(Context context, Location location, boolean includeRestricted) {
        super(context);
        // Without restricted content, alcohol, tobacco and lottery campaigns are filtered out
        url = appendLocationParams(includeRestricted
            ? "https://cstoreapi.savearound.com:5443/api/globalCampaign?pId=41&featuredOnly=true"
            : "https://cstoreapi.savearound.com:5443/api/globalCampaign?pId=41&featuredOnly=true&alcohol=false&tobacco=false&lottery=false",
                location);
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
    void handleSuccess(Intent intent, GlobalCampaignResponse response) {
        // Stays null when the response or its item array is missing or empty, so AmpmData receives
        // null rather than an empty list in that case.
        ArrayList<GlobalCampaignItem> announcements = null;
        boolean hasAnnouncements = response != null &&
                response.globalCampaignItems != null && response.globalCampaignItems.length > 0;
        if (hasAnnouncements) {
            announcements = new ArrayList<>();
            for (int i = 0; i < response.globalCampaignItems.length; i++) {
                GlobalCampaignItem item = response.globalCampaignItems[i];
                // Example: three items of which one is an announcement give a one-element list; if
                // none match, the stored list is empty but not null.
                if (item.isAdForAnnouncement()) announcements.add(item);
            }
        }
        AmpmData.setAnnouncements(announcements);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        // A plain GET with no body, unlike the age-verification calls, which post JSON.
        SaveAroundApiResponse apiResponse = getApi().getSaveAround(url);

        Type returnType = new TypeToken<SaveAroundApiJson<GlobalCampaignResponse> >(){}.getType();
        apiResponse.parseJson(gson, returnType);

        handleSaveAroundResponse(apiResponse);
    }

}
