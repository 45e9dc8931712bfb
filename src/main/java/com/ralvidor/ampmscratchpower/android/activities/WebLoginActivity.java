/*
 * Hosts a web login page in a WebView and, once the page reports a login callback, runs a chain of
 * asynchronous API calls whose results come back as broadcasts. LoginWebViewClient reports page
 * progress through ProgressWebCallback and login stages through a LoginWebCallback. A code first
 * goes through RequestTokenCall, while a token or a finished token request both lead to
 * SalesforceProfileDetailsCall. The broadcast receiver then steps through the profile edit,
 * sign-up or profile lookup, and proceedWithLaunch ends the chain. Steps share data through
 * AmpmApp.profile, and the webViewVisible flag decides whether page events may still drive the
 * progress bar.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.adapters.LoginWebCallback;
import com.ralvidor.ampmscratchpower.android.adapters.LoginWebViewClient;
import com.ralvidor.ampmscratchpower.android.adapters.ProgressWebCallback;
import com.ralvidor.ampmscratchpower.android.api.RequestTokenCall;
import com.ralvidor.ampmscratchpower.android.api.SalesforceProfileDetailsCall;
import com.ralvidor.ampmscratchpower.android.api.SalesforceProfileEditCall;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundDeviceTokenCall;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundSignUpCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.RestrictedContent;
import com.ralvidor.ampmscratchpower.android.model.SalesforceProfileEditRequest;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundDeviceRequest;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundSignUpRequest;

import java.util.UUID;

public class WebLoginActivity extends BroadcastActivity implements ProgressWebCallback {

    /**
     * Intent extra holding the URL to open when the intent action is not ACTION_VIEW.
     */
    public static final String EXTRA_URL = "url";
    /**
     * Boolean extra; when true, Back opens WelcomeActivity instead of only finishing.
     */
    public static final String EXTRA_RETURN_TO_WELCOME = "welcome";

    private static final String TAG = "WebLoginActivity";

    private WebView webView;
    private View progressBar;

    /**
     * Page events toggle the progress bar only while this is true. Once a login callback hides the
     * page, the spinner therefore stays up through the API calls until an error hides it.
     */
    private boolean webViewVisible = true;
    private boolean returnToWelcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_login);

        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.web_view);

        Intent intent = getIntent();
        returnToWelcome = intent.getBooleanExtra(EXTRA_RETURN_TO_WELCOME, false);

        // initWebView has to run before the first load so the client, the settings and the cleared
        // cookies are in place.
        initWebView();
        loadUrl(getUrl(intent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A new intent restarts login on the same instance, so a page hidden by an earlier
        // callback has to be shown again.
        makeWebViewVisible(true);
        loadUrl(getUrl(intent));
    }

    private String getUrl(Intent intent) {
        // A VIEW action takes the URL from the intent data. Any other intent reads EXTRA_URL, and
        // a missing extra gives null, which loadUrl ignores.
        return Intent.ACTION_VIEW.equals(intent.getAction()) ? intent.getData().toString() : intent.getStringExtra(EXTRA_URL);
    }

    private void loadUrl(String url) {
        // Null URLs and URLs starting with "javascript:" are dropped rather than loaded.
        if (url != null && !url.startsWith("javascript:")) {
            webView.loadUrl(url);
        }
    }

    private void initWebView() {
        // Cache, form data, history and session cookies are wiped, so each login starts without
        // the previous session's state.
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
            // Login pages get JavaScript and DOM storage and may open windows from script, but
            // cannot read local files.
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        }

        // LoginWebViewClient calls these methods as it recognises login stages, and each one maps
        // a stage to a step in this activity.
        LoginWebCallback loginWebCallback = new LoginWebCallback() {
            @Override
            public void onLogInCallbackStarted() {
                // Hides the page and shows the spinner; with webViewVisible now false, later page
                // events leave the spinner on.
                makeWebViewVisible(false);
                toggleProgress(true);
            }

            @Override
            public void onLogInCallbackToken() {
                // A token has already arrived, so the code exchange is skipped and the chain
                // starts at the profile lookup.
                retrieveSalesforceProfile();
            }

            @Override
            public void onLogInCallbackCode(String code) {
                // A code has to be exchanged through RequestTokenCall first; its finished
                // broadcast then starts the profile lookup.
                handleSalesforceCode(code);
            }

            @Override
            public void redirectLogIn() {
                // Each redirect builds a fresh random UUID as the nonce, so no two authorize
                // requests reuse one.
                loadUrl("https://id.example/services/oauth2/authorize/expid_scratchpower?display=touch&response_type=token%20id_token&client_id=YOUR_CLIENT_ID&redirect_uri=scratchpower://callback&nonce=" + UUID.randomUUID());
            }

            @Override
            public void redirectRegistration() {
                IntentHelper.goTo(WebLoginActivity.this, CreateAccountActivity.class);
            }

            @Override
            public void redirectProfile() {
                // Ends the login screen without starting the API chain.
                finish();
            }

            @Override
            public void onError(String error) {
                showErrorMessage(error);
            }
        };

        // This activity is also passed as the ProgressWebCallback, so onPageStarted and
        // onPageLoaded below receive the page events.
        webView.setWebViewClient(new LoginWebViewClient(this, loginWebCallback, this));
    }

    /**
     * Reached both from a token callback and from a finished RequestTokenCall. Its result arrives
     * as a SalesforceProfileDetailsCall broadcast.
     */
    private void retrieveSalesforceProfile() {
        SalesforceProfileDetailsCall call = new SalesforceProfileDetailsCall(this);
        call.execute();
    }

    private void onSalesforceProfileRetrieved() {
        // True sends the stored birth date through a profile edit and then signs up, ending in
        // proceedWithLaunch(true). False only looks up the existing profile, ending in
        // proceedWithLaunch(false).
        if (AmpmApp.profile.isLocalAccountCreated()) {
            SalesforceProfileEditRequest request = new SalesforceProfileEditRequest();
            request.birthDate = AmpmApp.profile.getUserDateOfBirth();

            SalesforceProfileEditCall call = new SalesforceProfileEditCall(this, request);
            call.execute();
        } else {
            retrieveSaveAroundProfile();
        }
    }

    private void onSalesforceProfileUpdated() {
        // Sign-up runs only after the edit call finishes, so a failed edit shows an error and
        // stops the chain.
        registerSaveAroundProfile();
    }

    private void retrieveSaveAroundProfile() {
        SaveAroundProfileDetailsCall call = new SaveAroundProfileDetailsCall(this);
        call.execute();
    }

    private void registerSaveAroundProfile() {
        SaveAroundSignUpRequest request = new SaveAroundSignUpRequest();
        request.firstName = AmpmApp.profile.getUserFirstName();
        request.lastName = AmpmApp.profile.getUserLastName();
        request.birthDate = AmpmApp.profile.getUserDateOfBirth();
        request.email = AmpmApp.profile.getUserEmail();
        request.phoneNumber = AmpmApp.profile.getUserPhoneNumberSaveAround();
        request.restrictedContent = new RestrictedContent(AmpmApp.profile.showRestrictedContent());

        Context context = getApplicationContext();
        // A stored promo code goes into this request once and is then cleared, so a later sign-up
        // will not send it again.
        String promo = AmpmPrefs.getSaveAroundSignupPromoCode(context);
        if (!promo.isEmpty()) {
            request.promoCode = promo;
            AmpmPrefs.setSaveAroundSignupPromoCode(context, null);
        }

        SaveAroundSignUpCall call = new SaveAroundSignUpCall(this, request);
        call.execute();
    }

    private void handleSalesforceCode(String code) {
        RequestTokenCall call = new RequestTokenCall(this, code);
        call.execute();
    }

    /**
     * Only actions listed here reach the receiver below, so every branch there needs a matching
     * entry.
     */
    @Override
    protected IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SalesforceProfileDetailsCall.STATUS_FINISHED);
        intentFilter.addAction(SalesforceProfileDetailsCall.STATUS_FAILED);
        intentFilter.addAction(SalesforceProfileEditCall.STATUS_FINISHED);
        intentFilter.addAction(SalesforceProfileEditCall.STATUS_FAILED);
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED);
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FAILED);
        intentFilter.addAction(SaveAroundSignUpCall.STATUS_FINISHED);
        intentFilter.addAction(SaveAroundSignUpCall.STATUS_FAILED);
        intentFilter.addAction(RequestTokenCall.STATUS_FINISHED);
        intentFilter.addAction(RequestTokenCall.STATUS_FAILED);

        return intentFilter;
    }

    @Override
    protected BroadcastReceiver getBroadcastReceiver() {
        // Each FINISHED action moves on to the next call. FAILED actions show the message in
        // "error_key" and stop the chain, except the SaveAround profile lookup, whose failure
        // proceeds just like success.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(SalesforceProfileDetailsCall.STATUS_FINISHED)) {
                    onSalesforceProfileRetrieved();

                } else if (intent.getAction().equals(SalesforceProfileDetailsCall.STATUS_FAILED)) {
                    showErrorMessage(intent.getStringExtra("error_key"));

                } else if (intent.getAction().equals(SalesforceProfileEditCall.STATUS_FINISHED)) {
                    onSalesforceProfileUpdated();

                } else if (intent.getAction().equals(SalesforceProfileEditCall.STATUS_FAILED)) {
                    showErrorMessage(intent.getStringExtra("error_key"));

                } else if (intent.getAction().equals(SaveAroundProfileDetailsCall.STATUS_FINISHED)) {
                    proceedWithLaunch(false);

                } else if (intent.getAction().equals(SaveAroundProfileDetailsCall.STATUS_FAILED)) {
                    proceedWithLaunch(false);

                } else if (intent.getAction().equals(SaveAroundSignUpCall.STATUS_FINISHED)) {
                    // Only a finished sign-up passes true, which marks the new-account path.
                    proceedWithLaunch(true);

                } else if (intent.getAction().equals(SaveAroundSignUpCall.STATUS_FAILED)) {
                    showErrorMessage(intent.getStringExtra("error_key"));

                } else if (intent.getAction().equals(RequestTokenCall.STATUS_FINISHED)) {
                    retrieveSalesforceProfile();

                } else if (intent.getAction().equals(RequestTokenCall.STATUS_FAILED)) {
                    showErrorMessage(intent.getStringExtra("error_key"));
                }
            }
        };
    }

    private void proceedWithLaunch(boolean signUp) {
        // The device token is sent on both paths, and the code does not wait for its result before
        // going on.
        new SaveAroundDeviceTokenCall(this, SaveAroundDeviceRequest.create()).execute();
        if (signUp) {
            // New accounts also get their missing consents and a fresh profile lookup before the
            // default launch sequence, which receives the same signUp flag.
            AmpmApp.profile.createMissingUserConsents(this);
            retrieveSaveAroundProfile();
        }
        IntentHelper.proceedDefaultLaunchSequence(this, signUp);
    }

    @SuppressWarnings("deprecation")
    public static void clearCookies(Context context) {
        // API 22 and later use removeSessionCookies followed by flush. Older versions remove
        // cookies between start and stop of a CookieSyncManager, then sync. Both paths remove only
        // session cookies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeSessionCookies(null);
            CookieManager.getInstance().flush();
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeSessionCookie();

            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    private void makeWebViewVisible(boolean visible) {
        // INVISIBLE keeps the page's layout space. The flag changes together with the view, so
        // page events read the current state.
        webView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        webViewVisible = visible;
    }

    private void toggleProgress(boolean visible) {
        // Unlike the WebView, the progress bar uses GONE and gives up its layout space when
        // hidden.
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showErrorMessage(String errorMsg) {
        toggleProgress(false);
        // A null message still hides the spinner but shows no dialog.
        if (errorMsg != null) {
            AmpmApp.displayDialog(errorMsg, WebLoginActivity.this);
        }
    }

    @Override
    public void onPageStarted() {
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

    @Override
    public void onBackPressed() {
        // Back never moves through WebView page history, which is also cleared at start.
        goBack();
    }

    private void goBack() {
        // Set from EXTRA_RETURN_TO_WELCOME; the default of false only finishes.
        if (returnToWelcome) {
            IntentHelper.goTo(this, WelcomeActivity.class);
        } else {
            finish();
        }
    }
}
