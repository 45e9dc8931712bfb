/*
 * Retrieves punch card items from the offers service, optionally narrowed by location and radius,
 * and stores them in AmpmData. The request URL is fixed in the constructor. With no location it is
 * the plain myClub URL; otherwise appendLocationRadiusParams adds the location and distance. run
 * parses the reply as a SaveAroundApiJson of PunchCardResponse, and handleSuccess stores the items
 * array as a list.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.PunchCardResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

public class PunchCardCall extends BaseSaveAroundApiCall<PunchCardResponse> {
	private static final String TAG = "PunchCardCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	/**
	 * Final and built once at construction, so each instance always queries the same location.
	 */
	private final String url;
	
	public PunchCardCall(Context context, Location location, float distanceAway) {
		super(context);
		
		// A null location drops the location and radius parameters entirely, and distanceAway is
		// then ignored.
		if (location == null) {
			url = "https://api.offers-service.example:5443/api/myClub?pId=41";
		} else {
			String baseUrl = "https://api.offers-service.example:5443/api/myClub?pId=41";
			url = appendLocationRadiusParams(baseUrl, location, distanceAway);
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
	void handleSuccess(Intent intent, PunchCardResponse json) {
		ArrayList items = null;
		
		if (json != null && json.items != null) {
			items = new ArrayList<>(Arrays.asList(json.items));
		}
		
		// Unlike partner rewards, a reply with no items leaves the previously stored punch card
		// items in place rather than clearing them.
		if (items != null) {
			AmpmData.setPunchCardItems(items);
		}
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		SaveAroundApiResponse response = getApi().getSaveAround(url);
		response.parseJson(gson, new TypeToken<SaveAroundApiJson<PunchCardResponse>>(){}.getType());
		handleSaveAroundResponse(response);
	}
}
