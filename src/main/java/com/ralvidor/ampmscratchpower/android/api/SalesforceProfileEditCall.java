/*
 * Sends edited profile fields to the user's record with a PATCH and, on success, copies the same
 * edit into the shared profile. run checks token expiry and builds the record URL from the stored
 * user id. It serializes the request with Gson, parses the reply as an EmptyResponse and passes it
 * to handleTypedResponse.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.SalesforceProfileEditRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SalesforceProfileEditCall extends BaseApiCall<EmptyResponse> {

	private static final String TAG = "SalesforceProfileEditCall";

	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";

	private final SalesforceProfileEditRequest request;

	public SalesforceProfileEditCall( Context context, SalesforceProfileEditRequest request) {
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
	void handleSuccess(Intent result, EmptyResponse payload) {
        // The payload is ignored; local data comes from the request that was sent, and a null
        // request leaves it untouched.
        if (request != null) {
            AmpmApp.profile.saveSalesforceProfile(request);
        }
	}
	
	@Override
	public void run() {

        checkTokenExpired();

		String url = "https://login.rewards.example/services/data/v40.0/sobjects/User/" +
                AmpmApp.profile.getSalesforceUserId();
		Gson gson = new Gson();

        // A null request is sent as the JSON text null.
        TypedApiResponse responseBody = getApi().patchSalesforce(url, gson.toJson(request) );

        responseBody.parseJson( gson, new TypeToken<EmptyResponse>(){}.getType() );

        handleTypedResponse(responseBody);
		
	}

}
