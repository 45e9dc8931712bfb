/*
 * Registers a user by posting the sign-up request, wrapped under reqData, to the user endpoint. An
 * initial sign-up first clears the local account. A 409 reply is reported as a failure with the
 * account-exists message and skips handleTypedResponse; any other reply is handled normally. On
 * success, a passwordless registration stores the returned registration identifier in the profile.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.SalesforceSignUpRequest;
import com.ralvidor.ampmscratchpower.android.model.SalesforceSignUpResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import javax.net.ssl.HttpsURLConnection;

public class SalesforceSignUpCall extends BaseApiCall<SalesforceSignUpResponse> {

	private static final String TAG = "SalesforceSignUpCall";

	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";

	private final SalesforceSignUpRequest request;
    private final boolean initialSignUp;
    /**
     * Copied from the request at construction, so a null request throws in the constructor rather
     * than in run.
     */
    private final boolean passwordlessRegistration;

	public SalesforceSignUpCall( Context context, SalesforceSignUpRequest request, boolean initialSignUp) {
		super(context);
		this.request = request;
        this.initialSignUp = initialSignUp;
        passwordlessRegistration = request.passwordlessRegistration;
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
	void handleSuccess(Intent result, SalesforceSignUpResponse payload) {
        if (passwordlessRegistration && payload != null) {
            AmpmApp.profile.setSalesforceRegId(payload.regIdentifier);
        }
	}
	
	@Override
	public void run() {

        // The reset happens before the request is sent, so it stands even if the sign-up fails.
        if (initialSignUp) {
            AmpmApp.profile.resetLocalAccount();
        }

		Gson gson = new Gson();
		JSONObject body = new JSONObject();
		try {
			body.put("reqData", new JSONObject( gson.toJson(request)));
		} catch ( JSONException ignored) {}

        TypedApiResponse responseBody = getApi().postSalesforce("https://login.rewards.example/services/apexrest/IdPUser", body.toString() );

        responseBody.parseJson( gson, new TypeToken<SalesforceSignUpResponse>(){}.getType() );

        // Checked after parsing; HTTP 409 Conflict is treated as the account already existing.
        boolean accountExists = responseBody.getCode() == HttpsURLConnection.HTTP_CONFLICT;

        if (accountExists) {
            sendFailedResult(new Intent(), getApp().getString(R.string.reg_account_exists));
        } else {
            handleTypedResponse(responseBody);
        }
		
	}

}
