/*
 * Handles iHub-style responses, whose failures carry a structured ErrorResponse; the message
 * picked from it becomes the extra on the failure broadcast.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.IHubApiResponse;
import com.ralvidor.ampmscratchpower.android.model.ErrorResponse;

public abstract class BaseIHubApiCall<PayloadClass> extends BaseApiCall<PayloadClass> {
    BaseIHubApiCall(Context context) {
        super(context);
    }

    /**
     * Failures are checked in this order: a network error, then a 401 with the generic message,
     * then error.error when errors are listed, then a message built from the status fields, and
     * last a failure with no message.
     */
    protected void handleIHubResponse(IHubApiResponse<PayloadClass> response) {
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
            } else {
                ErrorResponse error = response.getError();
                if (error != null && error.hasErrors()) {
                    sendFailedResult(resultIntent, error.error);
                } else if (error != null && error.hasErrorStatus()) {
                    String errmsg = getErrMsg(error);
                    if (!errmsg.isEmpty()) {
                        sendFailedResult(resultIntent, errmsg);
                    }
                } else {
                    sendFailedResult(resultIntent);
                }
            }
        }
    }

    /**
     * errorDescription takes priority over errorStatus, and a non-empty suggestedAction is
     * appended after an HTML break, e.g. "Card declined<br/>Try another card". With neither a
     * description nor a status, the result begins with the break.
     */
    private static String getErrMsg(ErrorResponse response) {
        String msg = "";
        if (response.errorDescription != null && !response.errorDescription.isEmpty()) {
            msg = response.errorDescription;
        } else if (response.errorStatus != null && !response.errorStatus.isEmpty()) {
            msg = response.errorStatus;
        }

        if (response.suggestedAction != null && !response.suggestedAction.isEmpty()) {
            msg = msg +
                    "<br/>" +
                    response.suggestedAction;
        }
        return msg;
    }
}
