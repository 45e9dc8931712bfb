/*
 * Signs the user out by revoking the refresh token remotely and clearing the local session. The
 * session is cleared whatever the server replies, and success needs no further local work.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;

public class SalesforceSignOutCall extends BaseApiCall<EmptyResponse> implements UserSignOutCall {
    private static final String TAG = "SalesforceSignOutCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public SalesforceSignOutCall(Context context) {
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
    void handleSuccess(Intent broadcastIntent, EmptyResponse emptyResponse) {
    }

    @Override
    public void run() {
        // The refresh token is read into the URL before clearSession runs, so the request carries
        // the token of the session being ended.
        TypedApiResponse response = getApi().getSalesforceLogout("https://id.brand.example/services/oauth2/revoke?token=" + AmpmApp.profile.getRefreshToken());

        // This runs before the response is handled, so local sign-out still happens when the
        // revoke request fails.
        AmpmPrefs.clearSession(getApp());

        handleTypedResponse(response);
    }

}
