/*
 * Checks a registration promo code against the SaveAround API, using the partner-token request and
 * no token-expiry check. run parses the reply as an envelope with an empty payload. A non-success
 * reply is reported as failed with a fixed localized message and the code attached. A success goes
 * through handleSaveAroundResponse, where handleSuccess adds the code to the result. Any exception
 * is logged and reported as failed with its message.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.EmptyResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ValidateRegistrationPromoCodeCall extends BaseSaveAroundApiCall<EmptyResponse> {
    @SuppressWarnings("unused")
    private static final String TAG = "ValidateRegistrationPromoCodeCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    /**
     * Intent key for the promo code, set both on success and on the invalid-code failure.
     */
    public static final String PROMO_CODE_EXTRA = "EXTRA";

    private final String promoCode;
    private final String invalidCodeErrorMessage;

    public ValidateRegistrationPromoCodeCall(Context context, String promoCode) {
        super(context);
        // The message is looked up once from resources here, and run only reads the field.
        this.invalidCodeErrorMessage = context.getString(R.string.reg_invalid_promo_code);
        this.promoCode = promoCode;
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
    void handleSuccess(Intent result, EmptyResponse payload) {
        // result must be non-null. Adding the code here means the success result carries the
        // checked code, as the invalid-code failure does.
        result.putExtra(PROMO_CODE_EXTRA, promoCode);
    }

    @Override
    protected void sendFailedResult(Intent result) {
        super.sendFailedResult(result);
    }

    @Override
    public void run() {
        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAroundWithPartnerToken("https://partner-api.example:5443/api/program/41/checkPromoCodeByProgramId?promoCode=" + promoCode);

        Type type = new TypeToken<SaveAroundApiJson<EmptyResponse>>(){}.getType();
        response.parseJson(gson, type);

        try {
            // A reply that is not a SaveAround success is reported with the fixed invalid-code
            // message and still carries the promo code. handleSaveAroundResponse is not called.
            // No parsed envelope (network error or non-JSON body) counts as not a success.
            if (!response.containsJson() || !response.getSaveAroundSuccess()) {
                Intent result = new Intent();
                result.putExtra(PROMO_CODE_EXTRA, promoCode);
                sendFailedResult(result, invalidCodeErrorMessage);
            } else {
                handleSaveAroundResponse(response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AmpmApp.analytics.logError(e);

            // This path builds a fresh intent without the promo code, and the message is null if
            // the exception has none.
            Intent failed = new Intent();
            sendFailedResult(failed, e.getMessage());
        }
    }
}
