/*
 * Asks the server to delete the user's profile. run checks the token, sends the delete request,
 * parses the reply as a wrapped SaveAroundProfileResponse and passes it to the base handler.
 * handleSuccess is empty, so the outcome reaches callers only through the base class and the
 * finished and failed keys. No local profile data is changed here.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SaveAroundDeleteProfileCall extends BaseSaveAroundApiCall<SaveAroundProfileResponse> {

    private static final String TAG = "SaveAroundDeleteProfileCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public static final String REFERRAL_CODE_KEY = "referral_code_key";

    public SaveAroundDeleteProfileCall(Context context) {
        super(context);
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, SaveAroundProfileResponse payload) {

    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().deleteSaveAroundProfile("https://loyalty-api.example:5443/api/delete-user?pId=41");
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<SaveAroundProfileResponse>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
