/*
 * Base for background API requests that report their outcome as local broadcasts rather than
 * return values. A subclass implements run(), which usually checks the token first, performs the
 * request and passes the response to a handle method. That method calls handleBaseResponse and
 * then either handleSuccess followed by a broadcast on getFinishedKey(), or a broadcast on
 * getFailedKey() with an error message under ERROR_MESSAGE_KEY. Token renewal and session expiry
 * are shared by all calls through the app object and the static profile.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ralvidor.ampmscratchpower.android.activities.IntentHelper;
import com.ralvidor.ampmscratchpower.android.api.source.Api;
import com.ralvidor.ampmscratchpower.android.api.source.ApiResponse;
import com.ralvidor.ampmscratchpower.android.api.source.TypedApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;

import org.forgerock.android.auth.AccessToken;
import org.forgerock.android.auth.FRUser;
import org.forgerock.android.auth.exception.AuthenticationRequiredException;

import java.net.HttpURLConnection;

public abstract class BaseApiCall<PayloadClass> implements Runnable {
    protected static final int HTTP_BAD_REQUEST = HttpURLConnection.HTTP_BAD_REQUEST; // 400
    protected static final int HTTP_UNAUTHORIZED = HttpURLConnection.HTTP_UNAUTHORIZED; // 401
    protected static final int HTTP_CONFLICT = HttpURLConnection.HTTP_CONFLICT; // 409
    /**
     * Non-standard code 418, which BaseScratchPowerApiCall reads as the API having been shut down.
     */
    protected static final int HTTP_API_SHUTDOWN = 418; // i'm a teapot
    protected static final String DEFAULT_ERROR_MESSAGE = "Something went wrong";
    protected static final String NETWORK_ERROR_MESSAGE = "Cannot connect to server";

    /**
     * 1000 * 60 * 13 = 780000 ms; an access token at least this old is renewed before the next
     * request.
     */
    private static final long TOKEN_RENEW_PERIOD = 1000 * 60 * 13; // renew token automatically each 13 minutes!

    /**
     * Extra key under which failure broadcasts carry a user-facing message.
     */
    public static final String ERROR_MESSAGE_KEY = "error_key";

    private final AmpmApp app;

    BaseApiCall(Context context) {
        this.app = AmpmApp.get(context);
    }
    /**
     * Action strings for the finished and failed broadcasts; each subclass returns its own
     * constants so receivers can tell calls apart.
     */
    abstract String getFinishedKey();
    abstract String getFailedKey();
    /**
     * Called only on success, before the finished broadcast, so the subclass can store the payload
     * or add extras to resultIntent; the shown subclasses check the payload for null.
     */
    abstract void handleSuccess(Intent resultIntent, PayloadClass payload);
    /**
     * Queues run() on the app's background executor and returns at once; the result arrives only
     * as a broadcast.
     */
    public void execute() {
        app.executeInBackground(this);
    }
    /**
     * Runs the call on the caller's thread; checkTokenExpired uses this so that renewal completes
     * before the original request goes on.
     */
    public void executeSync() {
        run();
    }

    protected AmpmApp getApp() { return app; }
    protected Api getApi() { return app.getApi(); }

    /**
     * On success runs handleSuccess and then broadcasts finished; on failure broadcasts failed
     * with the network message when no connection was made, and the generic message otherwise.
     */
    protected void handleTypedResponse(TypedApiResponse<PayloadClass> response) {
        handleBaseResponse(response);
        Intent resultIntent = new Intent();
        if (response.isSuccessful()) {
            handleSuccess(resultIntent, response.getPayload());
            sendFinishedResult(resultIntent);
        } else {
            String message = DEFAULT_ERROR_MESSAGE;
            if (response.isNetworkError()) {
                message = NETWORK_ERROR_MESSAGE;
            }
            sendFailedResult(resultIntent, message);
        }
    }

    /**
     * No-op hook; only BaseSaveAroundApiCall calls it, when the reply reports failure with a code
     * other than the session-expired one.
     */
    protected void handleFailure(Intent resultIntent, PayloadClass payload) {}

    /**
     * Pre-step of every handle method: a 401 is logged to analytics with token-age context, but
     * the caller still decides which broadcast is sent. A null response is ignored here.
     */
    protected void handleBaseResponse(ApiResponse response) {
        if (response != null) {
            final int responseCode = response.getCode();
            if (responseCode == HTTP_UNAUTHORIZED) {
                AmpmApp.analytics.logError(new Exception(formatApiError("HTTP 401")));
            }
        }
    }

    protected void sendFinishedResult(Intent resultIntent) {
        sendIntent(resultIntent, getFinishedKey(), null, null);
    }

    protected void sendFailedResult(Intent resultIntent) {
        sendIntent(resultIntent, getFailedKey(), null, null);
    }

    protected void sendFailedResult(Intent resultIntent, String errorMessage) {
        sendIntent(resultIntent, getFailedKey(), ERROR_MESSAGE_KEY, errorMessage);
    }

    /**
     * Adds the extra only when both key and message are non-null, and broadcasts through
     * LocalBroadcastManager, so only receivers inside this app process get it.
     */
    private void sendIntent(Intent resultIntent, String action, String keyname, String message) {
        resultIntent.setAction(action);
        if (keyname != null && message != null) {
            resultIntent.putExtra(keyname, message);
        }
        LocalBroadcastManager.getInstance(app).sendBroadcast(resultIntent);
    }

    /**
     * Synchronizing on the shared app object lets only one call at a time run through this check,
     * so two calls cannot renew at once.
     */
    protected void checkTokenExpired() {
        synchronized (app) {
            // Non-CIP path: renews only when the token is due; if the server denies the renewal,
            // the session is ended.
            if (!AmpmApp.profile.getIsCip() && AmpmApp.profile.isAuthenticated() && shouldRenewToken()) {
                SalesforceRenewTokenCall renewToken = new SalesforceRenewTokenCall(app);
                renewToken.executeSync();
                if (renewToken.isDeniedByServer()) {
                    AmpmApp.analytics.logError(new Exception(formatApiError("auth expired")));
                    onTokenExpired();
                }
            } else if (AmpmApp.profile.getIsCip() && AmpmApp.profile.isAuthenticated()) {
                FRUser user = FRUser.getCurrentUser();
                if (user != null) {
                    try {
                        AccessToken accessToken = user.getAccessToken();
                        AmpmApp.profile.saveCipAuthRefresh(accessToken.getIdToken(), accessToken.getValue());
                    } catch (AuthenticationRequiredException e) {
                        onTokenExpired();
                    }
                }
            }
        }
    }

    /**
     * True when the stored issued-at time, parsed as epoch milliseconds, is at least
     * TOKEN_RENEW_PERIOD old. For example, a token issued 800000 ms ago gives true and one issued
     * 60000 ms ago gives false. A missing or unparsable value is swallowed and gives false.
     */
    private boolean shouldRenewToken() {
        boolean shouldRenewToken = false;
        try {
            long tokenIssuedLong = Long.parseLong(AmpmApp.profile.getTokenIssuedAt());
            long now = System.currentTimeMillis();
            if (now - tokenIssuedLong >= TOKEN_RENEW_PERIOD) {
                shouldRenewToken = true;
            }
        } catch (Exception e) {
            // ignore
        }
        return shouldRenewToken;
    }

    /**
     * Acts only while the profile is still authenticated, so a second expiry in a row does
     * nothing. It clears the session and sends the foreground activity to the welcome screen.
     */
    private void onTokenExpired() {
        if (AmpmApp.profile.isAuthenticated()) {
            AmpmPrefs.clearSession(app);
            final Activity activity = app.getForegroundActivity();
            IntentHelper.goToWelcomeActivity(activity, true);
        }
    }

    /**
     * Builds a log line such as [CheckInCall] [refresh: 120, access: 30] [EFGHIJ] HTTP 401, with
     * token ages in whole seconds.
     */
    protected String formatApiError(String err) {
        final String className = this.getClass().getSimpleName();

        final long now = System.currentTimeMillis();
        String info = "no token info";
        // Each part is added only after its parse succeeds. If only the access time fails, info
        // stays "refresh: N"; if the refresh time fails, it stays "no token info".
        try {
            final long refreshSeconds = (now - Long.parseLong(AmpmApp.profile.getRefreshTokenIssuedAt())) / 1000;
            info = String.format("refresh: %s", refreshSeconds);
            final long tokenSeconds = (now - Long.parseLong(AmpmApp.profile.getTokenIssuedAt())) / 1000;
            info = String.format("%s, access: %s", info, tokenSeconds);
        } catch (Exception e) {
            // maybe next time.
        }

        // Only the last six characters of the user id are logged, so ABCDEFGHIJ becomes EFGHIJ; a
        // null id or one of six characters or fewer gives "no user info".
        String user = AmpmApp.profile.getSalesforceUserId();
        if (user != null) {
            int usLastSix = 6;
            if (user.length() > usLastSix) {
                final String last6 = user.substring(user.length() - usLastSix);
                user = last6;
            } else {
                user = "no user info";
            }
        } else {
            user = "no user info";
        }
        return String.format("[%s] [%s] [%s] %s", className, info, user, err);
    }

    /**
     * Subclasses send the request here; both execute and executeSync end up in this method.
     */
    @Override
    public abstract void run();
}
