/*
 * Queries the offers service for the number of offers added since the user last viewed deals, and
 * sets the new-deals flag when that count is positive. The query takes the last deals-seen time
 * from AmpmPrefs, formatted by DateHelper. The reply is parsed as a SaveAroundApiJson wrapper and
 * passed to handleSaveAroundResponse. handleSuccess gets the NewItemsResponse it carries.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper;
import com.ralvidor.ampmscratchpower.android.model.NewItemsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class NewOffersCountCall extends BaseSaveAroundApiCall<NewItemsResponse> {
	private static final String TAG = "NewOffersCountCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	
	public NewOffersCountCall(Context context) {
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
	void handleSuccess(Intent intent, NewItemsResponse json) {
		// A null reply or zero count changes nothing, and the flag is set only while it is still
		// false, so this call never turns it off.
		if (json != null && json.count > 0 && !AmpmData.hasNewDeals()) {
			AmpmData.setHasNewDeals(true);
		}
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		// The port and pId value are shared with the other offers-service calls, and offersSince
		// carries the formatted last-seen deals time.
		String url = String.format("https://api.offers-service.example:5443/api/getOffersCount?pId=41&offersSince=%s", 
				DateHelper.formatNewItemsDate(AmpmPrefs.getLastNewDealsSeenTime(getApp())));
		SaveAroundApiResponse response = getApi().getSaveAround(url);
		response.parseJson(gson, new TypeToken<SaveAroundApiJson<NewItemsResponse>>(){}.getType());
		handleSaveAroundResponse(response);
	}
}
