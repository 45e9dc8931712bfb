/*
 * Registers a SaveAround profile. run serializes the sign-up request with Gson, sends it with a
 * PUT, parses the reply into an envelope holding a profile, and hands that to
 * handleSaveAroundResponse. For a non-null profile, handleSuccess stores it in the app profile,
 * then sets SailthruHelper attributes, then starts a SaveAroundProfileDetailsCall, in that order.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.helpers.SailthruHelper;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileResponse;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundSignUpRequest;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SaveAroundSignUpCall extends BaseSaveAroundApiCall<SaveAroundProfileResponse> {
    @SuppressWarnings("unused")
    private static final String TAG = "SaveAroundSignUpCall";

    /**
     * Status keys are the tag plus a suffix, for example "SaveAroundSignUpCallfinished".
     */
    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final SaveAroundSignUpRequest request;
    /**
     * Kept so handleSuccess can construct the follow-up details call.
     */
    private final Context context;

    public SaveAroundSignUpCall(Context context, SaveAroundSignUpRequest request) {
        super(context);
        this.request = request;
        this.context = context;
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
    void handleSuccess(Intent result, SaveAroundProfileResponse payload) {
        if (payload != null) {
            // The request's restricted-content value replaces the reply's before saving, so the
            // stored profile and the SailthruHelper flag reflect what was sent. A null value makes
            // that flag false.
            payload.restrictedContent = request.restrictedContent;
            AmpmApp.profile.saveSaveAroundProfile(getApp(), payload);
            SailthruHelper.setSaveAroundAttributes(AmpmApp.profile.getSaveAroundId(),
                    payload.restrictedContent != null && payload.restrictedContent.showRestrictedContent());
            new SaveAroundProfileDetailsCall(context).execute();
        }
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        // Unlike the read calls, no token-expiry check runs before this request.
        SaveAroundApiResponse response = getApi().putSaveAround("https://partner-api.example:5443/api/program/41/register?pId=41", gson.toJson(request));

        Type type = new TypeToken<SaveAroundApiJson<SaveAroundProfileResponse>>(){}.getType();
        response.parseJson(gson, type);

        handleSaveAroundResponse(response);
    }
}
