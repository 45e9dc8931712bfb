/*
 * Fetches campaign items for a given location, sorts each one into six lists (tiles, promotion
 * bonuses, happy hour items, ads, offers and restricted items) and hands every list to an AmpmData
 * setter. The constructor builds the request URL once. run checks the token, fetches that URL,
 * parses the body into a SaveAroundApiJson wrapper and passes the response to
 * handleSaveAroundResponse. handleSuccess does the sorting on the parsed GlobalCampaignResponse.
 * One item can match several branches, so it can appear in more than one list.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.helpers.DealTypesConverter;
import com.ralvidor.ampmscratchpower.android.model.Ad;
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignItem;
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignResponse;
import com.ralvidor.ampmscratchpower.android.model.HappyHourItem;
import com.ralvidor.ampmscratchpower.android.model.Offer;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GlobalCampaignItemsCall extends BaseSaveAroundApiCall<GlobalCampaignResponse> {
    private static final String TAG = GlobalCampaignItemsCall.class.getSimpleName();
    /**
     * Each key is the simple class name plus a suffix, for example "GlobalCampaignItemsCall" +
     * "finished", so every call class has its own pair of status strings.
     */
    public static final String STATUS_FINISHED =
            GlobalCampaignItemsCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            GlobalCampaignItemsCall.class.getSimpleName() + "failed";

    /**
     * This is set only in the constructor, so a call instance always queries the location it was
     * created with.
     */
    private final String url;

    public GlobalCampaignItemsCall(Context context, Location location) {
        super(context);
        final String baseUrl = "https://cstoreapi.couponvendor.example:5443/api/globalCampaign?pId=41";
        // The location parameters are appended here once, and every run reuses the resulting
        // string.
        url = appendLocationParams(baseUrl, location);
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
    void handleSuccess(Intent intent, GlobalCampaignResponse payload) {
        ArrayList<GlobalCampaignItem> itemsTile;
        ArrayList<Offer> itemsPromotionsBonus;
        ArrayList<HappyHourItem> itemsHappyHour;
        ArrayList<Ad> ads;
        ArrayList<Offer> offers;
        ArrayList<GlobalCampaignItem> restrictedItems;
        // A null payload, a null array and an empty array all go to the else branch, which passes
        // null rather than empty lists to the setters.
        if (payload != null && payload.globalCampaignItems != null
                && payload.globalCampaignItems.length > 0) {
            itemsTile = new ArrayList<>();
            itemsPromotionsBonus = new ArrayList<>();
            itemsHappyHour = new ArrayList<>();
            ads = new ArrayList<>();
            offers = new ArrayList<>();
            restrictedItems = new ArrayList<>();
            // Example: a tile that is neither featured nor a happy hour offer goes into both
            // itemsTile and restrictedItems.
            for (int i = 0; i < payload.globalCampaignItems.length; i++) {
                GlobalCampaignItem item = payload.globalCampaignItems[i];
                if (item.isTile()) {
                    // parseDateTimes can run several times on the same item when it matches more
                    // than one branch below.
                    item.parseDateTimes();
                    itemsTile.add(item);
                }
                if (item.isPromotions() && item.isBonus()) {
                    // Happy hour offers are left out here because the branch below converts them
                    // into HappyHourItem instead.
                    if (!item.isHappyHourOffer()) {
                        item.parseDateTimes();
                        itemsPromotionsBonus.add(item);
                    }
                }
                if (item.isHappyHourOffer()) {
                    HappyHourItem hhItem = DealTypesConverter.convertToHappyHourItem(item);
                    // Items the converter cannot turn into a HappyHourItem come back as null and
                    // are dropped.
                    if (hhItem != null) {
                        itemsHappyHour.add(hhItem);
                    }
                }
                // Featured items and tiles never become ads, even when isAd is true.
                if (item.isAd() && !item.isFeatured() && !item.isTile()) {
                    // By Java precedence this reads (no tobacco and no alcohol and no lottery) or
                    // unrestricted. An item tagged "alcohol" and "unrestricted" is kept, while one
                    // tagged only "lottery" is dropped.
                    if (!item.ageRestrictedContents.contains("tobacco") && !item.ageRestrictedContents.contains("alcohol") && !item.ageRestrictedContents.contains("lottery") || item.ageRestrictedContents.contains("unrestricted")) {
                        //For now dates are not used on ads. Add date check here if they are ever added.
                        ads.add((DealTypesConverter.convertToAd(item)));
                    }
                }
                // Offers use the same age filter as ads, but the featured and tile flags are not
                // checked here.
                if (item.isOffer() && !item.isHappyHourOffer()) {
                    if (!item.ageRestrictedContents.contains("tobacco") && !item.ageRestrictedContents.contains("alcohol") && !item.ageRestrictedContents.contains("lottery") || item.ageRestrictedContents.contains("unrestricted")) {
                        //For now dates are not used on offers. Add date check here if they are ever added.
                        offers.add(DealTypesConverter.convertToOffer(item));
                    }
                }

                // Every non-featured, non-happy-hour ad, offer or tile.
                if (!item.isFeatured() && !item.isHappyHourOffer() && (item.isAd() || item.isOffer() || item.isTile())) {
                    item.parseDateTimes();
                    restrictedItems.add(item);
                }
            }
        } else {
            itemsTile = null;
            itemsPromotionsBonus = null;
            itemsHappyHour = null;
            ads = null;
            offers = null;
            restrictedItems = null;
        }
        // Both branches reach these six setters, so an empty payload passes null for every list.
        AmpmData.setAgeVerificationTile(itemsTile);
        AmpmData.setPromotionsBonus(itemsPromotionsBonus);
        AmpmData.setHappyHourItems(itemsHappyHour);
        AmpmData.setAds(ads);
        AmpmData.setOffers(offers);
        AmpmData.setRestrictedItems(restrictedItems);
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround(url);
        // The anonymous TypeToken subclass keeps the full generic wrapper type, which Gson needs
        // because erasure hides GlobalCampaignResponse at runtime.
        Type type = new TypeToken<SaveAroundApiJson<GlobalCampaignResponse>>() {
        }.getType();
        response.parseJson(gson, type);

        handleSaveAroundResponse(response);
    }
}
