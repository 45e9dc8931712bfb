/*
 * Marks several scratchers as scratched in one request and stores the per-scratcher results. The
 * constructor turns the scratcher list into a MarkScratchersRequest once. run serializes that
 * request to JSON as the PATCH body and parses the reply into a list of ScratchResult.
 * handleSuccess stores the results, logs either a multiple-prize event with the prize count or a
 * loss event, and then clears all scratchers from AmpmData.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.MarkScratchersRequest;
import com.ralvidor.ampmscratchpower.android.model.ScratchResult;
import com.ralvidor.ampmscratchpower.android.model.Scratcher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class MarkScratchersCall extends BaseScratchPowerApiCall<ArrayList<ScratchResult>> {
	private static final String TAG = "MarkScratchersCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	/**
	 * Built once at construction, so later changes to the caller's list do not alter what is sent.
	 */
	private final MarkScratchersRequest request;
	
	public MarkScratchersCall(Context context, ArrayList<Scratcher> scratchers) {
		super(context);
		this.request = MarkScratchersRequest.create(scratchers);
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
	void handleSuccess(Intent intent, ArrayList<ScratchResult> scratchResults) {
		// Results are stored first, because hasMultiplePrizes and getMultiplePrizes read them
		// right after.
		AmpmData.setScratchResults(scratchResults);
		
		if (AmpmData.hasMultiplePrizes()) {
			// multiple prizes won - log number won
			AmpmApp.analytics.logEvent("game_prize_won_multiple", "prizes", String.valueOf(AmpmData.getMultiplePrizes().size()));
		} else {
			// no prizes won
			AmpmApp.analytics.logEvent("game_lost_multiple");
		}
		
		// All scratchers are cleared after any successful reply, whether prizes were won or not.
		AmpmData.removeAllScratchers();
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		String scratchersJson = gson.toJson(request);
		
		String url = "https://api.game-service.example/v2/scratchers/mark_as_scratched";
		ScratchPowerApiResponse response = getApi().patchScratchPower(url, scratchersJson);
		response.parseJson(gson, new TypeToken<ArrayList<ScratchResult>>(){}.getType());
		handleScratchPowerResponse(response);
	}
}
