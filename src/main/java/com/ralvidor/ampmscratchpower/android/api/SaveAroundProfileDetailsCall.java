/*
 * Fetches the user's profile details, saves them to the profile store and copies selected fields
 * onto the broadcast intent. run checks the token, performs the GET and passes the parsed wrapper
 * to the base handler. handleSuccess fills the intent extras, saves the profile, updates the
 * SailthruHelper attributes and adds the referral code when one is present.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.DateTimeUtilsKt;
import com.ralvidor.ampmscratchpower.android.helpers.SailthruHelper;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class SaveAroundProfileDetailsCall extends BaseSaveAroundApiCall<SaveAroundProfileResponse> {
    private static final String TAG = "SaveAroundProfileDetailsCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    public static final String REFERRAL_CODE_KEY = "referral_code_key";

    public SaveAroundProfileDetailsCall(Context context) {
        super(context);
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, SaveAroundProfileResponse payload) {
        if (payload != null) {
            // Null names become empty strings, so whenever a payload exists receivers find both
            // name extras.
            broadcastIntent.putExtra("firstName", payload.firstName != null ? payload.firstName : "");
            broadcastIntent.putExtra("lastName", payload.lastName != null ? payload.lastName : "");
            // The date of birth is added only when it is non-null, not "0" and longer than one
            // character. A one-character value such as "5" is skipped, so receivers must handle
            // this extra being absent.
            if (payload.birthDate != null && !"0".equals(payload.birthDate) && payload.birthDate.length() > 1) {
                broadcastIntent.putExtra("dateOfBirth", DateTimeUtilsKt.formatProfileDateOfBirth(payload.birthDate));
            }
            // This is false when restrictedContent is null. The same expression is repeated for
            // SailthruHelper below.
            broadcastIntent.putExtra("showRestrictedContent", payload.restrictedContent != null && payload.restrictedContent.showRestrictedContent());
            AmpmApp.profile.saveSaveAroundProfile(getApp(), payload);
            // Called after the profile is saved, so getSaveAroundId is read only once the new
            // payload has been stored.
            SailthruHelper.setSaveAroundAttributes(AmpmApp.profile.getSaveAroundId(), payload.restrictedContent != null && payload.restrictedContent.showRestrictedContent());
            if (payload.referralCode != null) {
                broadcastIntent.putExtra(REFERRAL_CODE_KEY, payload.referralCode);
            }
        }
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround("https://loyalty-api.example:5443/api/getUserDetails?pId=41");
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<SaveAroundProfileResponse>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
