/*
 * Loads the partner rewards list from the offers service into AmpmData. run sends a fixed GET and
 * parses the reply as a SaveAroundApiJson wrapping PartnerRewardsResponse. handleSuccess copies
 * the returned array into a mutable ArrayList, has each reward parse its date-time fields, and
 * stores the list.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.PartnerReward;
import com.ralvidor.ampmscratchpower.android.model.PartnerRewardsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

public class PartnerRewardsCall extends BaseSaveAroundApiCall<PartnerRewardsResponse> {
	private static final String TAG = "PartnerRewardsCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	
	public PartnerRewardsCall(Context context) {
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
	void handleSuccess(Intent intent, PartnerRewardsResponse json) {
		ArrayList<PartnerReward> rewards = null;
		
		if (json != null && json.rewards != null) {
			// Arrays.asList is fixed-size, so it is copied into an ArrayList to give the stored
			// list a growable backing.
			rewards = new ArrayList<PartnerReward>(Arrays.asList(json.rewards));
		}

		if (rewards != null) {
			for (PartnerReward reward : rewards) {
				// Each reward's date-times are parsed before storing, so readers of AmpmData get
				// rewards that have already been through parseDateTimes.
				reward.parseDateTimes();
			}
		}
		
		// Runs even when rewards is null, so a reply without rewards replaces any stored list with
		// null.
		AmpmData.setPartnerRewards(rewards);
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		String url = "https://api.offers-service.example:5443/api/getPartnerRewards?pId=41";
		SaveAroundApiResponse response = getApi().getSaveAround(url);
		response.parseJson(gson, new TypeToken<SaveAroundApiJson<PartnerRewardsResponse>>(){}.getType());
		handleSaveAroundResponse(response);
	}
}
