/*
 * Asks the offers service how many grand prizes appeared since the user last viewed rewards, and
 * raises the new-rewards flag when any did. run reads the last-seen time from AmpmPrefs, formats
 * it with DateHelper into the query and parses the reply as a SaveAroundApiJson wrapper.
 * handleSuccess then receives the unwrapped NewItemsResponse.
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

public class NewGrandPrizesCountCall extends BaseSaveAroundApiCall<NewItemsResponse> {
	private static final String TAG = "NewGrandPrizesCountCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	
	public NewGrandPrizesCountCall(Context context) {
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
		// The flag is only ever switched on here, never cleared. A null reply or a count of zero
		// leaves it as it was, and the has-check skips a redundant set.
		if (json != null && json.count > 0 && !AmpmData.hasNewRewards()) {
			AmpmData.setHasNewRewards(true);
		}
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		// The since-date comes from the rewards last-seen time, the same time the other rewards
		// count calls use.
		String url = String.format("https://api.offers-service.example:5443/api/getGrandPrizesCount?pId=41&grandPrizesSince=%s", 
				DateHelper.formatNewItemsDate(AmpmPrefs.getLastNewRewardsSeenTime(getApp())));
		SaveAroundApiResponse response = getApi().getSaveAround(url);
		response.parseJson(gson, new TypeToken<SaveAroundApiJson<NewItemsResponse>>(){}.getType());
		handleSaveAroundResponse(response);
	}
}
