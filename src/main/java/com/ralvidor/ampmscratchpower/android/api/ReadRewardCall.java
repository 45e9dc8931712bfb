/*
 * Reports a reward as read to the offers service. The caller's ReadRewardRequest is kept from
 * construction and serialized by Gson as the body of a PUT in run. The reply is parsed as a
 * SaveAroundApiJson of EmptyResponse and handed to handleSaveAroundResponse. handleSuccess does
 * nothing, so a successful call changes no stored state.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.ReadRewardRequest;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class ReadRewardCall extends BaseSaveAroundApiCall<EmptyResponse> {
	private static final String TAG = "ReadRewardCall";
	
	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";
	
	/**
	 * Held by reference, so changes to the request after construction but before run are included
	 * in the PUT body.
	 */
	private final ReadRewardRequest request;
	
	public ReadRewardCall(Context context, ReadRewardRequest request) {
		super(context);
		this.request = request;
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
	void handleSuccess(Intent intent, EmptyResponse json) {
	}
	
	@Override
	public void run() {
		checkTokenExpired();
		
		Gson gson = new Gson();
		
		String url = "https://api.offers-service.example:5443/api/readReward?pId=41";
		// A PUT with the request as its JSON body, while the other calls here send GET or PATCH
		// requests.
		SaveAroundApiResponse response = getApi().putSaveAround(url, gson.toJson(request));
		response.parseJson(gson, new TypeToken<SaveAroundApiJson<EmptyResponse>>(){}.getType());
		handleSaveAroundResponse(response);
	}
}
