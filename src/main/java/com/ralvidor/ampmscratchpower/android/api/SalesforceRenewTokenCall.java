/*
 * Renews the auth token and saves the refreshed credentials to the profile. run serialises a new
 * RenewTokenRequest, sends it and logs any failure. It then parses the response and passes it on
 * whatever the outcome. handleSuccess saves a payload or logs its absence. After run returns,
 * isDeniedByServer lets a caller tell a server refusal apart from other failures. Unlike the other
 * calls here, run does not check token expiry first.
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

public class SalesforceRenewTokenCall extends BaseApiCall<RenewTokenResponse> {
    private static final String TAG = "SalesforceRenewTokenCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final RenewTokenRequest request;
    /**
     * Set only in run. It stays false on success, on network errors, and on status codes other
     * than 400 or 401.
     */
    private boolean deniedByServer = false;

    public SalesforceRenewTokenCall(Context context) {
        super(context);
        request = new RenewTokenRequest();
    }

    public boolean isDeniedByServer() {
        return deniedByServer;
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, RenewTokenResponse payload) {
        if (payload != null) {
            AmpmApp.profile.saveAuthRefresh(payload);
        } else {
            AmpmApp.analytics.logError(new Exception(formatApiError("error (no payload)")));
        }
    }

    @Override
    public void run() {
        Gson gson = new Gson();

        TypedApiResponse response = getApi().renewSalesforceToken(gson.toJson(request));

        if (!response.isSuccessful()) {
            if (response.isNetworkError()) {
                AmpmApp.analytics.logError(new Exception(formatApiError(String.format("error (%s)", response.getNetworkExceptionMessage()))));
            } else {
                int code = response.getCode();
                // Example: a 401 sets the flag true and a 500 sets it false. A later run on the
                // same object reassigns the flag after a non-network failure, but not after a
                // network error or a success.
                deniedByServer = code == 400 || code == 401;

                AmpmApp.analytics.logError(new Exception(formatApiError(String.format("error (%s)", code))));
            }
        }

        // Parsing and hand-off happen even after a logged failure, so the base handler receives
        // every response.
        response.parseJson(gson, new TypeToken<RenewTokenResponse>() {}.getType());
        handleTypedResponse(response);
    }
}
