/*
 * Outcome handling and URL helpers for SaveAround calls, whose replies wrap the payload in a JSON
 * envelope with its own success flag, code and message. A reply counts as success only when the
 * HTTP call succeeded, the body is JSON and the envelope's flag is true; every other case ends in
 * a failure broadcast with a message. The static helpers add coordinate query parameters to a
 * request URL.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;

import java.util.Locale;

public abstract class BaseSaveAroundApiCall<PayloadClass> extends BaseApiCall<PayloadClass> {
    /**
     * Envelope code for an expired session; it is logged and reported with the generic message
     * instead of the server's text.
     */
    private static final int CODE_SESSION_EXPIRED = 1000;
    BaseSaveAroundApiCall(Context context) {
        super(context);
    }

    protected void handleSaveAroundResponse(SaveAroundApiResponse<PayloadClass> response) {
        handleBaseResponse(response);
        Intent resultIntent = new Intent();
        if (response.isSuccessful()) {
            if (response.containsJson()) {
                if (response.getSaveAroundSuccess()) {
                    handleSuccess(resultIntent, response.getSaveAroundPayload());
                    sendFinishedResult(resultIntent);
                } else {
                    final int messageCode = response.getSaveAroundCode();
                    if (messageCode == CODE_SESSION_EXPIRED) { // session expired.
                        AmpmApp.analytics.logError(new Exception(formatApiError("1000 session expired")));
                        sendFailedResult(resultIntent, DEFAULT_ERROR_MESSAGE);
                    } else {
                        // The failure hook runs before the broadcast, so a subclass can add extras
                        // to resultIntent.
                        handleFailure(resultIntent, response.getSaveAroundPayload());
                        String message = response.getSaveAroundMessage();
                        // With no server message, the network exception text is logged and the
                        // user sees only the generic message.
                        if (message == null) {
                            final String err = String.format("%s: %s", DEFAULT_ERROR_MESSAGE, response.getNetworkExceptionMessage());
                            AmpmApp.analytics.logError(new Exception(err));
                            sendFailedResult(resultIntent, DEFAULT_ERROR_MESSAGE);
                        } else {
                            sendFailedResult(resultIntent, message);
                        }
                    }
                }
            } else {
                // An HTTP success whose body is not JSON is still treated as a failure.
                sendFailedResult(resultIntent, DEFAULT_ERROR_MESSAGE);
            }
        } else {
            String message = DEFAULT_ERROR_MESSAGE;
            if (response.isNetworkError()) {
                message = NETWORK_ERROR_MESSAGE;
            }
            sendFailedResult(resultIntent, message);
        }
    }

    /**
     * Locale.US keeps a dot as the decimal mark on any device, and %f prints six decimals: 33.45
     * and -112.07 give &latitude=33.450000&longitude=-112.070000. The suffix begins with &, so
     * initial must already contain a query string.
     */
    protected static String appendLocationParams(String initial, double latitude, double longitude) {
        final String append = String.format(Locale.US, "&latitude=%f&longitude=%f", latitude, longitude);
        return initial + append;
    }

    /**
     * A null location returns the URL unchanged, so the request goes out without coordinates.
     */
    protected static String appendLocationParams(String initial, Location location) {
        if (location != null) {
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            return BaseSaveAroundApiCall.appendLocationParams(initial, latitude, longitude);
        } else {
            return initial;
        }
    }

    /**
     * Same format plus a radius; a radius of 50 appends &radius=50.000000.
     */
    protected static String appendLocationRadiusParams(String initial, double latitude, double longitude, double radius) {
        final String append = String.format(Locale.US, "&latitude=%f&longitude=%f&radius=%f", latitude, longitude, radius);
        return initial + append;
    }
    /**
     * A null location also drops the radius, because the radius is only appended together with the
     * coordinates.
     */
    protected static String appendLocationRadiusParams(String initial, Location location, double radius) {
        if (location != null) {
            final double latitude = location.getLatitude();
            final double longitude = location.getLongitude();
            return BaseSaveAroundApiCall.appendLocationRadiusParams(initial, latitude, longitude, radius);
        } else {
            return initial;
        }
    }
    /**
     * Uses the mapLatitude and mapLongitude parameter names; unlike the other helpers, this one
     * has no Location overload.
     */
    protected static String appendMapLocationParams(String initial, double latitude, double longitude) {
        final String append = String.format(Locale.US, "&mapLatitude=%f&mapLongitude=%f", latitude, longitude);
        return initial + append;
    }
}
