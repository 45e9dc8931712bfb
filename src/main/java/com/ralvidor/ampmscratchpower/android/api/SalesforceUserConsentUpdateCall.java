/*
 * Sends a user consent record to the consent endpoint and reports the result through the base call
 * handling. run serializes the request and wraps it as the single element of a reqData array. It
 * chooses the HTTP method by runtime type: an update request is POSTed, and anything else,
 * including null, is PUT. The reply is parsed as an EmptyResponse, and success changes no local
 * state.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.SalesforceUserConsentCreateRequest;
import com.ralvidor.ampmscratchpower.android.model.SalesforceUserConsentUpdateRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SalesforceUserConsentUpdateCall extends BaseApiCall<EmptyResponse> {

	private static final String TAG = "SalesforceUserConsentUpdateCall";

	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";

	private final SalesforceUserConsentCreateRequest request;

	public SalesforceUserConsentUpdateCall( Context context, SalesforceUserConsentCreateRequest request) {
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
	void handleSuccess(Intent result, EmptyResponse payload) {}
	
	@Override
	public void run() {

		Gson gson = new Gson();
		JSONObject body = new JSONObject();
		try {
			JSONObject requestJson = new JSONObject( gson.toJson(request));
			JSONArray reqDataArray = new JSONArray();
			// The single record is still sent inside an array, e.g. {"reqData":[{...}]}.
			reqDataArray.put(requestJson);
			body.put("reqData", reqDataArray);
		} catch ( JSONException ignored) {}

        TypedApiResponse responseBody;

		if (request instanceof SalesforceUserConsentUpdateRequest) {
			responseBody = getApi().postSalesforce("https://login.rewards.example/services/apexrest/UserConsent", body.toString() );
		} else {
			responseBody = getApi().putSalesforce("https://login.rewards.example/services/apexrest/UserConsent", body.toString() );
		}

        responseBody.parseJson( gson, new TypeToken<EmptyResponse>(){}.getType() );

        handleTypedResponse(responseBody);
		
	}

}
