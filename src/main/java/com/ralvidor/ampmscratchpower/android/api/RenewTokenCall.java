/*
 * Renews the stored OAuth tokens by posting a refresh-token grant and saving the response to the
 * shared profile. run builds the token URL from the profile's current refresh token and posts a
 * JSON-serialized RenewTokenRequest. Any failure is logged to analytics, and run records whether
 * the server refused the grant. It then parses the body and passes it to handleTypedResponse,
 * whose success path saves a non-null payload or logs its absence.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.RenewTokenRequest;
import com.ralvidor.ampmscratchpower.android.model.RenewTokenResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import javax.net.ssl.HttpsURLConnection;

public class RenewTokenCall extends BaseApiCall<RenewTokenResponse> {

	private static final String TAG = "RenewTokenCall";

	public static final String STATUS_FINISHED = TAG + "finished";
	public static final String STATUS_FAILED = TAG + "failed";

	private final RenewTokenRequest request;

	/**
	 * Set only in run, and only for HTTP 400 or 401 replies; it stays false for network errors,
	 * other status codes and success, letting isDeniedByServer tell a rejected grant from other
	 * failures.
	 */
	private boolean deniedByServer;

	public RenewTokenCall(Context context) {
		super( context);
		this.deniedByServer = false;
		this.request = new RenewTokenRequest();
	}

    public boolean isDeniedByServer() {
        return deniedByServer;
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
    void handleSuccess(Intent result, RenewTokenResponse payload) {
        if (payload != null) {
            AmpmApp.profile.saveAuthRefresh(payload);
        } else {
            AmpmApp.analytics.logError(new Exception(formatApiError("error (no payload)")));
        }
    }

	@Override
	public void run() {

        String url = "https://login.rewards.example/services/oauth2/token" +
                "?grant_type=refresh_token" +
                "&client_id=" + "YOUR_OAUTH_CLIENT_ID" +
                "&client_secret=" + "YOUR_OAUTH_CLIENT_SECRET" +
                "&refresh_token=" + AmpmApp.profile.getRefreshToken();
		Gson gson = new Gson();

        TypedApiResponse responseBody = getApi().postSalesforce(url, gson.toJson(request) );

        if (!responseBody.isSuccessful()) {
            if (responseBody.isNetworkError()) {
                AmpmApp.analytics.logError(new Exception( 
                        formatApiError(String.format("error (%s)", responseBody.getNetworkExceptionMessage())))
                );
            } else {
                int errorCode = responseBody.getCode();
                // Both 400 and 401 count as a denial; a 500, for example, is logged with its code
                // but leaves the flag false.
                deniedByServer = (errorCode == HttpsURLConnection.HTTP_BAD_REQUEST || 
                        errorCode == HttpsURLConnection.HTTP_UNAUTHORIZED);
                AmpmApp.analytics.logError(new Exception(
                        formatApiError(String.format("error (%s)", errorCode)))
                );
            }
        }

        // Parsing runs even after a failed or network-error reply, so the base handling decides
        // the outcome from the response itself.
        responseBody.parseJson( gson, new TypeToken<RenewTokenResponse>(){}.getType() );

		handleTypedResponse(responseBody);

	}

}
