/*
 * Watches page loads in a login WebView and turns custom-scheme URLs into callback events. Each
 * started page goes to the base client first and is then matched by prefix. Callback URLs are
 * checked for a denial marker and otherwise parsed, while login, register and profile URLs trigger
 * the matching redirect. Parsing prefers a refresh token, saving all tokens to the shared profile,
 * and falls back to an authorization code. Anything else is logged to analytics and reported as an
 * error.
 */
package com.ralvidor.ampmscratchpower.android.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ralvidor.ampmscratchpower.android.app.AmpmApp;

public class LoginWebViewClient extends BaseWebViewClient {

    private static final String OAUTH_ACCESS_DENIED = "OAUTH_APP_ACCESS_DENIED";

    private final Context context;
    private final LoginWebCallback loginWebCallback;

    public LoginWebViewClient(Context context, LoginWebCallback loginWebCallback, ProgressWebCallback progressWebCallback) {
        super(progressWebCallback);
        this.context = context;
        this.loginWebCallback = loginWebCallback;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Matching happens in onPageStarted, so the custom-scheme URL is handled as soon as
        // navigation begins; URLs with no known prefix get only the base handling.
        if (url.startsWith("scratchpower://callback")) {
            if (url.contains(OAUTH_ACCESS_DENIED)) {
                loginWebCallback.onError("Access denied");
            } else {
                handleCallback(url);
            }
        } else if (url.startsWith("scratchpower://login")) {
            loginWebCallback.redirectLogIn();
        } else if (url.startsWith("scratchpower://register")) {
            loginWebCallback.redirectRegistration();
        } else if (url.startsWith("scratchpower://profile")) {
            loginWebCallback.redirectProfile();
        }
    }

    private void handleCallback(String url) {
        loginWebCallback.onLogInCallbackStarted();
        // replace fragment delimiter with query delimiter to easily parse Uri
        String urlReplaced = url.replaceFirst("(?:#)", "?");
        Uri uri = Uri.parse(urlReplaced);
        // A refresh token takes priority; the code parameter is only read when it is missing or
        // empty.
        String refreshToken = uri.getQueryParameter("refresh_token");
        if (!TextUtils.isEmpty(refreshToken)) {
            handleToken(uri, refreshToken);
        } else {
            String code = uri.getQueryParameter("code");
            if (!TextUtils.isEmpty(code)) {
                loginWebCallback.onLogInCallbackCode(code);
            } else {
                // something went wrong
                AmpmApp.analytics.logError(
                        new NullPointerException("Invalid OAuth callback: " + urlReplaced)
                );
                loginWebCallback.onError("Something went wrong");
            }
        }
    }

    private void handleToken(Uri uri, String refreshToken) {
        String idToken = uri.getQueryParameter("id_token");
        String accessToken = uri.getQueryParameter("access_token");
        String issuedAt = uri.getQueryParameter("issued_at");
        String id = uri.getQueryParameter("id");
        // The id is the only value required; the other token parameters are saved as returned,
        // even when null or empty.
        if (!TextUtils.isEmpty(id)) {
            AmpmApp.profile.saveAuthInitial(idToken, accessToken, refreshToken, issuedAt, id);
            loginWebCallback.onLogInCallbackToken();
        } else {
            AmpmApp.analytics.logError(
                    new NullPointerException("Invalid OAuth callback: (missing id)")
            );
            loginWebCallback.onError("Something went wrong");
        }
    }

}
