/*
 * Handles ScratchPower responses: success runs handleSuccess and broadcasts finished, while
 * failures are told apart by network error, 401, the shutdown code and the server's error list.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.ScratchPowerApiResponse;
import com.ralvidor.ampmscratchpower.android.model.ErrorsResponse;

public abstract class BaseScratchPowerApiCall<PayloadClass> extends BaseApiCall<PayloadClass> {
    /**
     * Boolean extra set on the failure broadcast when the server answers 418, so receivers can
     * tell a shut-down API from an ordinary error; that failure carries no message.
     */
    public static final String API_SHUTDOWN = "BaseApiCall_ApiShutdown";

    BaseScratchPowerApiCall(Context context) {
        super(context);
    }

    protected void handleScratchPowerResponse(ScratchPowerApiResponse<PayloadClass> response) {
        handleBaseResponse(response);
        Intent resultIntent = new Intent();
        if (response.isSuccessful()) {
            handleSuccess(resultIntent, response.getPayload());
            sendFinishedResult(resultIntent);
        } else {
            if (response.isNetworkError()) {
                sendFailedResult(resultIntent, NETWORK_ERROR_MESSAGE);
            } else if (response.getCode() == 401) {
                sendFailedResult(resultIntent, DEFAULT_ERROR_MESSAGE);
            } else if (response.getCode() == HTTP_API_SHUTDOWN) {
                resultIntent.putExtra(API_SHUTDOWN, true);
                sendFailedResult(resultIntent);
            } else {
                ErrorsResponse error = response.getError();
                if (error != null && error.hasErrors()) {
                    // Only the top listed error is shown; with no listed errors, the failure is
                    // sent without a message.
                    sendFailedResult(resultIntent, error.getTopError());
                } else {
                    sendFailedResult(resultIntent);
                }
            }
        }
    }
}
