/*
 * Marks one scratcher as scratched on the scratch service and records the prize it returns. The
 * scratcher id given at construction is formatted into the PATCH URL in run. The response is
 * parsed into a Prize and passed to handleScratchPowerResponse. handleSuccess stores that prize in
 * AmpmData, logs a won or lost analytics event and then removes the scratcher.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.Prize;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class MarkScratcherCall extends BaseScratchPowerApiCall<Prize> {
	private static final String TAG = "MarkScratcherCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	private final String scratcherId;
	
	public MarkScratcherCall(Context context, String scratcherId) {
		super(context);
		this.scratcherId = scratcherId;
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
	void handleSuccess(Intent intent, Prize prize) {
		// The prize must be stored before hasSinglePrize is checked, because that check reads the
		// value set here.
		AmpmData.setSinglePrize(prize);
		if (AmpmData.hasSinglePrize()) {
			// one prize won
			AmpmApp.analytics.logEvent("game_prize_won_single");
		} else {
			AmpmApp.analytics.logEvent("game_lost_single");
		}
		
		// Removal comes after logging, so the event reflects the result of the scratcher just
		// marked.
		AmpmData.removeScratcher();
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		// For a scratcher id "abc" this gives ".../v2/scratchers/abc/mark_as_scratched".
		String url = String.format("https://api.game-service.example/v2/scratchers/%s/mark_as_scratched", 
				scratcherId);
		// The PATCH is sent with an empty string body, because the id in the path carries all the
		// request data.
		ScratchPowerApiResponse response = getApi().patchScratchPower(url, "");
		response.parseJson(gson, new TypeToken<Prize>(){}.getType());
		handleScratchPowerResponse(response);
	}
}
