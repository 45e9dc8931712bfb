/*
 * Fetches the lose-screen image data from the scratch service and refreshes the stored background
 * and logo URLs from it. run first calls checkTokenExpired, then issues the GET, parses the body
 * into an ImageModel and passes the response to handleScratchPowerResponse. handleSuccess is the
 * hook that receives the parsed model, which may be null. It writes each URL under its own
 * preference key and caches an image only when that update reports true.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper;
import com.ralvidor.ampmscratchpower.android.model.ImageModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class LoseImageCall extends BaseScratchPowerApiCall<ImageModel> {
	private static final String TAG = "LoseImageCall";
	
	/**
	 * Status keys are the tag plus a suffix, so here they are "LoseImageCallfinished" and
	 * "LoseImageCallfailed", distinct from every other call's keys.
	 */
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	
	public LoseImageCall(Context context) {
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
	void handleSuccess(Intent intent, ImageModel imageModel) {
		// Both URLs stay null when the model is null, so the preference updates below still run,
		// with null values.
		String bgUrl = null;
		String logoUrl = null;
		
		if (imageModel != null) {
			bgUrl = imageModel.fileUrl;
		}
		
		// The image is cached only when updateImageUrl returns true, so a URL already stored is
		// not downloaded again here.
		if (AmpmPrefs.updateImageUrl("LOSE_BACKGROUND_KEY", bgUrl, getApp())) {
			ImageHelper.cacheImage(getApp(), bgUrl);
		}
		
		if (imageModel != null) {
			logoUrl = imageModel.logoUrl;
		}
		
		if (AmpmPrefs.updateImageUrl("LOSE_LOGO_KEY", logoUrl, getApp())) {
			ImageHelper.cacheImage(getApp(), logoUrl);
		}
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		ScratchPowerApiResponse response = getApi().getScratchPower("https://api.game-service.example/v2/lose_screen");
		// The anonymous TypeToken subclass keeps the generic target type at runtime for Gson
		// despite erasure.
		response.parseJson(gson, new TypeToken<ImageModel>(){}.getType());
		handleScratchPowerResponse(response);
	}
}
