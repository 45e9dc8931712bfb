/*
 * Signs the user out: it logs out the current SDK user if there is one, clears the stored session,
 * and then passes an empty success response from the Api through the normal typed-response path,
 * so receivers get the finished broadcast.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;

import org.forgerock.android.auth.FRUser;

public class CipSignOutCall extends BaseApiCall<EmptyResponse> implements UserSignOutCall {
    private static final String TAG = "CipSignOutCall";
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public CipSignOutCall(Context context) {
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
    void handleSuccess(Intent resultIntent, EmptyResponse payload) {}

    @Override
    public void run() {
        FRUser user = FRUser.getCurrentUser();
        if (user != null) {
            user.logout();
        }
        // Runs even when there is no current SDK user, so the local session is cleared in every
        // case.
        AmpmPrefs.clearSession(getApp());
        TypedApiResponse<EmptyResponse> apiResponse = getApi().getEmptySuccessResponse();
        handleTypedResponse(apiResponse);
    }
}
