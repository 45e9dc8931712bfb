/*
 * Requests the user's pass JWT and stores it in AmpmData when the response carries one. run checks
 * the token, fetches the pass, parses the body straight into GooglePayBarcode with no wrapper type
 * and hands the response to handleScratchPowerResponse.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.GooglePayBarcode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class GooglePayBarcodeCall extends BaseScratchPowerApiCall<GooglePayBarcode> {
    private static final String TAG = GooglePayBarcodeCall.class.getSimpleName();
    public static final String STATUS_FINISHED =
            GooglePayBarcodeCall.class.getSimpleName() + "finished";
    public static final String STATUS_FAILED =
            GooglePayBarcodeCall.class.getSimpleName() + "failed";

    public GooglePayBarcodeCall(Context context) {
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
    void handleSuccess(Intent intent, GooglePayBarcode payload) {
        // A null payload or a null or empty jwt returns early, so the JWT stored earlier is left
        // as it was.
        if (payload == null || TextUtils.isEmpty(payload.jwt)) {
            return;
        }

        AmpmData.setGooglePayBarcodeJwt(payload.jwt);
    }

    @Override
    public void run() {
        checkTokenExpired();
        
        Gson gson = new Gson();
        ScratchPowerApiResponse response = getApi().getScratchPower("https://api.rewardsapp.example/v2/users/pass");
        // The type here is the payload class itself, with no envelope like the SaveAroundApiJson
        // wrapper used by the campaign call.
        Type type = new TypeToken<GooglePayBarcode>() {}.getType();
        response.parseJson(gson, type);

        handleScratchPowerResponse(response);
    }
}
