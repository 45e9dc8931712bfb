/*
 * Counts catalogue items added since the rewards were last seen and raises the new-rewards flag
 * when any exist. The reply model is NewCatalogueItemsResponse rather than the NewItemsResponse
 * the other count calls use, so the TypeToken and the generic type parameter must match it. The
 * request time comes from the rewards last-seen preference via DateHelper.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper;
import com.ralvidor.ampmscratchpower.android.model.NewCatalogueItemsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NewRewardsCatalogueCountCall extends BaseSaveAroundApiCall<NewCatalogueItemsResponse> {
	private static final String TAG = "NewRewardsCatalogueCountCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	
	public NewRewardsCatalogueCountCall(Context context) {
		super(context);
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
	void handleSuccess(Intent intent, NewCatalogueItemsResponse json) {
		// Shares the new-rewards flag with the rewards and grand-prize counts; it only sets the
		// flag, and a null reply or zero count leaves it alone.
		if (json != null && json.count > 0 && !AmpmData.hasNewRewards()) {
			AmpmData.setHasNewRewards(true);
		}
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		String url = String.format("https://api.offers-service.example:5443/api/getCatalogueCount?pId=41&catalogueSince=%s", 
				DateHelper.formatNewItemsDate(AmpmPrefs.getLastNewRewardsSeenTime(getApp())));
		SaveAroundApiResponse response = getApi().getSaveAround(url);
		response.parseJson(gson, new TypeToken<SaveAroundApiJson<NewCatalogueItemsResponse>>(){}.getType());
		// Parsing must happen before this hand-off, since the base handling works on the parsed
		// response.
		handleSaveAroundResponse(response);
	}
}
