/*
 * Submits a phone verification code together with the stored phone number and registration
 * identifier, and on success records where to redirect next. The constructor builds the request
 * from the shared profile; run wraps it under reqData and PUTs it to the user endpoint. A server
 * error with a message in its body is reported with that message. Other replies go through
 * handleTypedResponse, whose success path ends phone verification in the profile and saves the
 * redirect URL, both only when a redirect URL is present.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.SalesforceVerifyPhoneRequest;
import com.ralvidor.ampmscratchpower.android.model.SalesforceVerifyPhoneResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

public class SalesforceVerifyPhoneCall extends BaseApiCall<SalesforceVerifyPhoneResponse> {

	private static final String TAG = "SalesforceVerifyPhoneCall";

	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";

	private final SalesforceVerifyPhoneRequest request;

	public SalesforceVerifyPhoneCall(Context context, String code) {
		super(context);
		// The phone number and registration identifier are read from the profile when the call is
		// built, not when it runs.
		request = new SalesforceVerifyPhoneRequest();
		request.phoneNumber = AmpmApp.profile.getUserPhoneNumber();
		request.regIdentifier = AmpmApp.profile.getSalesforceRegId();
		request.code = code;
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
	void handleSuccess(Intent result, SalesforceVerifyPhoneResponse payload) {
        if (payload != null && payload.redirectUrl != null) {
            AmpmApp.profile.cancelPhoneVerification();
            AmpmData.setRedirectUrl(payload.redirectUrl);
        }
	}
	
	@Override
	public void run() {

		Gson gson = new Gson();
		JSONObject body = new JSONObject();
		try {
			body.put("reqData", new JSONObject( gson.toJson(request)));
		} catch ( JSONException ignored) {}

        TypedApiResponse responseBody = getApi().putSalesforce("https://login.rewards.example/services/apexrest/IdPUser", body.toString() );

        responseBody.parseJson( gson, new TypeToken<SalesforceVerifyPhoneResponse>(){}.getType() );

        String errorMessage = null;
        // Only HTTP error replies are checked for a server message; network errors and successes
        // go straight to the normal handling.
        if (!responseBody.isSuccessful() && !responseBody.isNetworkError()) {
            SalesforceVerifyPhoneResponse payload = (SalesforceVerifyPhoneResponse) responseBody.getPayload();
            if (payload != null && !TextUtils.isEmpty(payload.message)) {
                errorMessage = payload.message;
            }
        }

        // An error reply whose message is empty or missing falls through to handleTypedResponse.
        if (errorMessage != null) {
            sendFailedResult(new Intent(), errorMessage);
        } else {
            handleTypedResponse(responseBody);
        }

	}

}
