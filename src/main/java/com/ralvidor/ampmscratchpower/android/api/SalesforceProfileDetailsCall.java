/*
 * Fetches the signed-in user's profile fields and caches them in the shared profile. run first
 * calls checkTokenExpired, then builds a User record URL from the stored user id with a fixed
 * field list. It GETs that URL, parses the reply with a null-serializing Gson and passes it to
 * handleTypedResponse, whose success path saves a non-null payload.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.SalesforceProfileResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class SalesforceProfileDetailsCall extends BaseApiCall<SalesforceProfileResponse> {

	private static final String TAG = "SalesforceProfileDetailsCall";

	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";

	public SalesforceProfileDetailsCall( Context context) {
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
    void handleSuccess(Intent result, SalesforceProfileResponse payload) {
        if (payload != null) {
            AmpmApp.profile.saveSalesforceProfile(payload);
        }
	}
	
	@Override
	public void run() {

        // The token check comes before the user id is read and the request is built and sent.
        checkTokenExpired();

		String url = "https://login.rewards.example/services/data/v40.0/sobjects/User/" +
                AmpmApp.profile.getSalesforceUserId() +
                "?fields=FirstName,LastName,Email,Phone,PostalCode,Birthdate__c";

		GsonBuilder gsonBuilder = new GsonBuilder();
		// serializeNulls only changes how Gson writes JSON; parsing the reply is unaffected by it.
		gsonBuilder.serializeNulls();
		Gson gson = gsonBuilder.create();

        TypedApiResponse responseBody = getApi().getSalesforce(url);

        responseBody.parseJson( gson, new TypeToken<SalesforceProfileResponse>(){}.getType() );

        handleTypedResponse(responseBody);
		
	}

}
