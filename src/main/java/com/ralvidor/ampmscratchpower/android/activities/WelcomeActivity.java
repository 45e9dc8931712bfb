/*
 * Shows the entry screen with sign-up and sign-in buttons and, when their features are enabled,
 * Google and Facebook sign-in buttons; each button logs an analytics event before acting. Sign-in
 * goes through IntentHelper.openLogIn. The social buttons record the registration method, reset
 * the local account and open an authorize URL in Custom Tabs. The screen also shows a
 * session-expired dialog when the intent asks for it, and logs a first-view event only on a fresh
 * start.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.os.Bundle;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager;
import com.ralvidor.ampmscratchpower.android.databinding.ActivityWelcomeBinding;
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper;
import com.ralvidor.ampmscratchpower.android.model.RegistrationMethod;

public class WelcomeActivity extends BaseActivity {

    /**
     * Boolean extra; when true, a session-expired dialog is shown on create.
     */
    public static final String EXTRA_TOKEN_EXPIRED = "EXTRA_TOKEN_EXPIRED";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityWelcomeBinding b = ActivityWelcomeBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());

        b.signUp.setStyle(0);
        b.signUp.setMainTextOnly(R.string.welcome_sign_up);
        b.signUp.setOnClickListener(v -> {
            AmpmApp.analytics.logEvent("reg_create_account");
            IntentHelper.goTo(this, CreateAccountActivity.class);
        });

        b.signIn.setStyle(0);
        b.signIn.setMainTextOnly(R.string.welcome_sign_in);
        b.signIn.setOnClickListener(v -> {
            AmpmApp.analytics.logEvent("reg_log_in");
            IntentHelper.openLogIn(this);
        });

        boolean google = AmpmFeatureManager.isGoogleSignInEnabled();
        ViewHelper.makeVisible(b.signInGoogle, google);
        // The URL and click handler are only set up when the feature is on; otherwise the button
        // stays hidden.
        if (google) {
            String googleUrl = "https://id.example/services/auth/sso/REIDP_Google_ampm?startURL=%2Fservices%2Foauth2%2Fauthorize%3Fresponse_type%3Dcode%26client_id%3DYOUR_CLIENT_ID%26redirect_uri%3Dscratchpower%253A%252F%252Fcallback%26scope%3Dprofile%2520api%2520refresh_token%2520visualforce%2520openid%2520web";

            b.signInGoogle.setStyle(5);
            b.signInGoogle.setText(R.string.welcome_google);
            b.signInGoogle.setIcon(R.drawable.ic_google);
            b.signInGoogle.setOnClickListener(view -> {
                // The registration method is stored before the browser opens, so it is already set
                // when the login returns.
                AmpmApp.profile.setRegistrationMethod(RegistrationMethod.GOOGLE);
                AmpmApp.analytics.logEvent("reg_sign_in_google");
                openSocialUrl(googleUrl);
            });
        }

        boolean facebook = AmpmFeatureManager.isFacebookSignInEnabled();
        ViewHelper.makeVisible(b.signInFacebook, facebook);
        if (facebook) {
            String socialUrl = "https://id.example/services/auth/sso/REIDP_Facebook_ampm?startURL=%2Fservices%2Foauth2%2Fauthorize%3Fresponse_type%3Dcode%26client_id%3DYOUR_CLIENT_ID%26redirect_uri%3Dscratchpower%253A%252F%252Fcallback%26scope%3Dprofile%2520api%2520refresh_token%2520visualforce%2520openid%2520web";

            b.signInFacebook.setStyle(5);
            b.signInFacebook.setText(R.string.welcome_facebook);
            b.signInFacebook.setIcon(R.drawable.ic_facebook);
            b.signInFacebook.setOnClickListener(view -> {
                AmpmApp.profile.setRegistrationMethod(RegistrationMethod.FACEBOOK);
                AmpmApp.analytics.logEvent("reg_sign_in_facebook");
                openSocialUrl(socialUrl);
            });
        }

        // The "or" separator shows only when at least one social button is visible.
        ViewHelper.makeVisible(b.orText, google || facebook);

        if (getIntent().getBooleanExtra(EXTRA_TOKEN_EXPIRED, false)) {
            AmpmApp.displayDialog(getString(R.string.welcome_session_expired), this);
        }

        // A screen recreated from saved state does not log this event again, so recreation is not
        // counted as a new view.
        if (!isRestoredFromSavedState()) {
            AmpmApp.analytics.logEvent("reg_initial_sign_up_screen_seen");
        }
    }

    private void openSocialUrl(String socialUrl) {
        // The local account is reset before the URL is handed to Custom Tabs.
        AmpmApp.profile.resetLocalAccount();
        IntentHelper.openInCustomTabs(this, socialUrl);
    }
}
