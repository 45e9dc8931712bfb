/*
 * Builds a sign-in URL from string resources, loads it in a WebView cleared of earlier state, and
 * catches the navigation to the redirect URI instead of loading it. handleRedirect reads the
 * tokens, stores them in the profile and starts the contact lookup. The broadcast receiver then
 * starts the profile lookup when that ends, and once the profile lookup ends it starts the device
 * token save and routes. A redirect without a token reloads the same authorizeUrl, and
 * webViewVisible keeps the page callbacks from driving the progress bar once the API calls have
 * taken over.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.adapters.BaseWebViewClient;
import com.ralvidor.ampmscratchpower.android.adapters.ProgressWebCallback;
import com.ralvidor.ampmscratchpower.android.api.IHubGetUserContactDetailsCall;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundDeviceTokenCall;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundDeviceRequest;

import java.util.UUID;

/**
 * Signs in or registers through the CIP (ForgeRock) web pages in a WebView. The authorize request
 * asks for the tokens in the redirect (response_type "token id_token"); the journey is the login or
 * the registration service of the forgerock_* resources. After the redirect the iHub contact and
 * the SaveAround profile are fetched, then proceedDefaultLaunchSequence routes.
 */
public class CipWebLoginActivity extends BroadcastActivity implements ProgressWebCallback {

    /**
     * Both extras are read once in onCreate and default to false when absent.
     */
    public static final String EXTRA_RETURN_TO_WELCOME = "welcome";
    public static final String EXTRA_IS_GOTO_REGISTRATION = "EXTRA_IS_GOTO_REGISTRATION";

    private static final String TAG = "CipWebLoginActivity";

    private WebView webView;
    private View progressBar;

    /**
     * Starts true so page loads toggle the progress bar; handleRedirect sets it false so a late
     * page callback cannot hide the spinner shown during the API calls.
     */
    private boolean webViewVisible = true;
    private boolean returnToWelcome;
    /**
     * Built once per onCreate, so a retry after a failed redirect reloads the same URL with the
     * same nonce.
     */
    private String authorizeUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        Intent intent = getIntent();
        returnToWelcome = intent.getBooleanExtra(EXTRA_RETURN_TO_WELCOME, false);
        authorizeUrl = buildAuthorizeUrl(intent.getBooleanExtra(EXTRA_IS_GOTO_REGISTRATION, false));

        initWebView();
        // Loading must come after initWebView, or the first navigation would run without the
        // client that intercepts the redirect.
        webView.loadUrl(authorizeUrl);
    }

    private String buildAuthorizeUrl(boolean gotoRegistration) {
        String journey = getString(gotoRegistration ? R.string.forgerock_registration_service : R.string.forgerock_auth_service);
        // appendEncodedPath inserts the realm as it stands, while appendQueryParameter
        // percent-encodes each value, so the space in "token id_token" is sent encoded.
        return Uri.parse(getString(R.string.forgerock_url)).buildUpon()
                .appendEncodedPath("oauth2/realms/" + getString(R.string.forgerock_realm) + "/authorize")
                .appendQueryParameter("client_id", getString(R.string.forgerock_oauth_client_id))
                .appendQueryParameter("redirect_uri", getString(R.string.forgerock_oauth_redirect_uri))
                .appendQueryParameter("response_type", "token id_token")
                .appendQueryParameter("scope", getString(R.string.forgerock_oauth_scope))
                .appendQueryParameter("acr_values", journey)
                .appendQueryParameter("nonce", UUID.randomUUID().toString())
                .build().toString();
    }

    private void initWebView() {
        // Cache, form data, history and cookies are all cleared before the first load, so the
        // sign-in page does not start from a previous session's state.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.setTag(TAG);
        clearCookies(this);

        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        webView.setWebViewClient(new BaseWebViewClient(this) {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A prefix match, so the redirect URI with any query or fragment after it lands
                // here; returning true keeps the WebView from loading it.
                if (url != null && url.startsWith(getString(R.string.forgerock_oauth_redirect_uri))) {
                    handleRedirect(url);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The tokens come in the fragment ("#access_token=…&id_token=…"), an error in the
     * query or the fragment ("error=access_denied").
     */
    private void handleRedirect(String url) {
        // Turns the fragment into a query so getQueryParameter can read it:
        // "cb#access_token=a&id_token=b" becomes "cb?access_token=a&id_token=b", and
        // "cb?x=1#error=e" becomes "cb?x=1&error=e".
        Uri uri = Uri.parse(url.replaceFirst("#", url.contains("?") ? "&" : "?"));
        String accessToken = uri.getQueryParameter("access_token");
        // A missing or empty token is a failure whatever else the URL holds; after logging and the
        // dialog, the sign-in page is loaded again for another attempt.
        if (TextUtils.isEmpty(accessToken)) {
            String error = uri.getQueryParameter("error");
            AmpmApp.analytics.logError(new Exception("Invalid CIP callback: " + (error != null ? error : "no token")));
            // Only "access_denied" gets its own message; any other error, or none, shows the
            // generic one.
            showErrorMessage("access_denied".equals(error) ? "Access denied" : "Something went wrong");
            webView.loadUrl(authorizeUrl);
            return;
        }
        // The WebView is hidden and the spinner shown; neither is reversed on this path, since
        // routing follows the calls.
        makeWebViewVisible(false);
        toggleProgress(true);
        // Api builds the bearer header from AmpmApp.profile, so the tokens are stored before the
        // first call starts; id_token is passed as read, null if absent.
        AmpmApp.profile.saveCipAuthInitial(uri.getQueryParameter("id_token"), accessToken);
        new IHubGetUserContactDetailsCall(this).execute();
    }

    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        // Finished and failed are both listened for, since the receiver moves on after either.
        intentFilter.addAction(IHubGetUserContactDetailsCall.STATUS_FINISHED);
        intentFilter.addAction(IHubGetUserContactDetailsCall.STATUS_FAILED);
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED);
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FAILED);
        return intentFilter;
    }

    /**
     * A failed lookup does not stop the sign-in: a new user has neither profile yet, and
     * proceedDefaultLaunchSequence sends whoever lacks one to CompleteAccountActivity.
     */
    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (IHubGetUserContactDetailsCall.STATUS_FINISHED.equals(action)
                        || IHubGetUserContactDetailsCall.STATUS_FAILED.equals(action)) {
                    // Started only after the contact lookup ends, so the two lookups run one after
                    // the other.
                    new SaveAroundProfileDetailsCall(CipWebLoginActivity.this).execute();

                } else if (SaveAroundProfileDetailsCall.STATUS_FINISHED.equals(action)
                        || SaveAroundProfileDetailsCall.STATUS_FAILED.equals(action)) {
                    // The device token save is started but its result is not in the filter, so
                    // routing does not wait for it.
                    new SaveAroundDeviceTokenCall(CipWebLoginActivity.this, SaveAroundDeviceRequest.create()).execute();
                    IntentHelper.proceedDefaultLaunchSequence(CipWebLoginActivity.this);
                }
            }
        };
    }

    /** The web sign-ins share the WebView's cookies: one clearing serves both. */
    public static void clearCookies(Context context) {
        WebLoginActivity.clearCookies(context);
    }

    private void makeWebViewVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the WebView's space in the layout.
        webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        webViewVisible = visible;
    }

    private void toggleProgress(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showErrorMessage(String errorMsg) {
        toggleProgress(false);
        // The spinner is hidden first so it does not stay up behind the dialog.
        AmpmApp.displayDialog(errorMsg, this);
    }

    @Override
    public void onPageStarted() {
        // Ignored while the WebView is hidden, so API progress is not switched off by page events.
        if (webViewVisible) {
            toggleProgress(true);
        }
    }

    @Override
    public void onPageLoaded() {
        if (webViewVisible) {
            toggleProgress(false);
        }
    }

    /**
     * Opened from the start screens ("welcome" set), Back returns to GetStartedActivity, which
     * they finished; opened from the account screen, it returns there.
     */
    @Override
    public void onBackPressed() {
        if (returnToWelcome) {
            IntentHelper.goTo(this, GetStartedActivity.class);
        } else {
            finish();
        }
    }
}
