/*
 * Drives the real screens under Robolectric against the Backend that AppTest starts, then checks
 * what each flow left in the backend's accounts.users JSON and in AmpmApp.profile. Screens are
 * chained by hand: a click starts an intent, next peeks at it, and follow consumes it and opens
 * the started screen through start, so AppTest's @After closes it. Web sign-ins never load a page;
 * the redirect URL is fed straight to the WebView's client, with tokens in the fragment for the
 * CIP flow and a code in the query for the Salesforce flow. Asynchronous work is awaited with
 * runUntil on a visible result.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.model.IHubProfileResponse;
import com.ralvidor.ampmscratchpower.android.model.RegistrationMethod;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileResponse;


import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Sign-in, registration, the account's completion and the session, from GetStartedActivity on the backend stand-in. */
public class AccountTest extends AppTest {

    /**
     * Each test starts signed out, as a new install does, in a process of its own: the broadcast
     * manager kept from an earlier test would hand receivers that test's application.
     */
    @Before
    public void signedOut() throws Exception {
        // JUnit runs AppTest's @Before first, so the backend is already running when the session
        // is cleared.
        AmpmPrefs.clearSession(RuntimeEnvironment.getApplication());
    }

    /**
     * Peeks without consuming, so runUntil can poll it and follow can still take the same intent;
     * the name is relative to the app package, for example ".activities.HomeActivity", or null if
     * nothing was started.
     */
    private static String next(Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** Opens the screen that the previous one started; a screen that finished is closed, as Android does. */
    private Activity follow(Activity screen) {
        // Consumes the intent, so afterwards next(screen) reports only a later start; a screen
        // that started nothing makes the lookup below fail with a NullPointerException.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (screen.isFinishing()) {
            // destroy() returns the controller, so the && is true and the destroyed controller is
            // removed from opened, which keeps AppTest's @After from destroying it a second time.
            opened.removeIf(controller -> controller.get() == screen && controller.pause().stop().destroy() != null);
        }
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            // A started class that cannot be loaded fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    /** From GetStarted, Login (or Register) and the web login's redirect with the token the sign-in page gives this user. */
    private Activity signInOnTheWeb(int button, String accessToken) throws Exception {
        Activity getStarted = start(GetStartedActivity.class, null);
        getStarted.findViewById(button).performClick();
        Activity login = follow(getStarted);
        WebView web = login.findViewById(R.id.web_view);
        // The redirect is handed to shouldOverrideUrlLoading directly, so no page loads; the
        // access token in the fragment is what tells the backend which user signed in.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "scratchpower://callback#access_token=" + accessToken + "&id_token=id");
        // The sign-in finishes on background calls, so wait until the login screen starts its
        // successor.
        runUntil(() -> next(login) != null);
        return login;
    }

    /**
     * Users by position in the backend's accounts.users array: 0 is the "cip-new" registrant, 1
     * the "cip-member" (u3), 2 the Salesforce user, and 4 is where the sign-up tests read the new
     * account.
     */
    private JsonObject user(int index) {
        return backend.data().getAsJsonObject("accounts").getAsJsonArray("users").get(index).getAsJsonObject();
    }

    @Test
    public void memberSignsInToHome() throws Exception {
        Activity login = signInOnTheWeb(R.id.btn_login, "cip-member");
        assertEquals(".activities.HomeActivity", next(login));
        assertEquals("L-u3", AmpmApp.profile.getSaveAroundId());
        // The device is registered after Home opens; exactly one entry shows it was not registered
        // twice.
        runUntil(() -> user(1).getAsJsonArray("devices").size() > 0);
        assertEquals(1, user(1).getAsJsonArray("devices").size());
    }

    @Test
    public void aDeniedRedirectSignsNobodyIn() throws Exception {
        Activity getStarted = start(GetStartedActivity.class, null);
        getStarted.findViewById(R.id.btn_login).performClick();
        Activity login = follow(getStarted);
        WebView web = login.findViewById(R.id.web_view);
        // The error arrives in the query string, not the fragment, and no tokens come with it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "scratchpower://callback?error=access_denied");
        // The dialog is checked without waiting, so the refusal is shown synchronously.
        assertEquals("Access denied", dialogMessage());
        assertFalse(AmpmApp.profile.isAuthenticated());
        assertEquals(null, next(login));
    }

    /** A new user registers on the web and reaches the account's completion. */
    private Activity register() throws Exception {
        // The login screen that follows a new user's redirect is CompleteAccountActivity, as
        // newUserRegistersCompletesTheAccountAndReachesHome asserts.
        return follow(signInOnTheWeb(R.id.btn_register, "cip-new"));
    }

    /**
     * The form takes the date as three fields; a date 30 years back, for example, splits into its
     * two-digit month, two-digit day and four-digit year.
     */
    private static void enterBirthDate(Activity complete, LocalDate birth) {
        ((EditText) complete.findViewById(R.id.dob_month)).setText(birth.toString("MM"));
        ((EditText) complete.findViewById(R.id.dob_day)).setText(birth.toString("dd"));
        ((EditText) complete.findViewById(R.id.dob_year)).setText(birth.toString("yyyy"));
    }

    private static void enterPromoCode(Activity screen, String code) {
        ((EditText) screen.findViewById(R.id.promo_code)).setText(code);
        // Focus leaves the field after the text is set, as it does when a user moves on.
        screen.findViewById(R.id.promo_code).clearFocus();
    }

    private static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown at all.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void newUserRegistersCompletesTheAccountAndReachesHome() throws Exception {
        Activity complete = register();
        enterBirthDate(complete, LocalDate.now().minusYears(30));
        assertEquals(CompleteAccountActivity.class, complete.getClass());
        complete.findViewById(R.id.restricted_offers_yes).performClick();
        enterPromoCode(complete, "WELCOME5");
        // Submit waits until the accepted code has reached the prefs, the sign the code check
        // passed.
        runUntil(() -> "WELCOME5".equals(AmpmPrefs.getSaveAroundSignupPromoCode(complete)));
        complete.findViewById(R.id.submit).performClick();
        // Waiting for the next screen alone is not enough: the consents may still be on their way.
        runUntil(() -> next(complete) != null && user(0).getAsJsonArray("consents").size() == 2);
        assertEquals(".activities.HomeActivity", next(complete));
        // LocalDate.toString gives yyyy-MM-dd, the form in which the backend stores the birth
        // date.
        assertEquals(LocalDate.now().minusYears(30).toString(), user(0).getAsJsonObject("loyalty").get("birthDate").getAsString());
        assertTrue(optedIn(0));
        assertEquals("WELCOME5", user(0).getAsJsonObject("loyalty").get("promoCode").getAsString());
        assertTrue(AmpmApp.profile.showRestrictedContent());
        // The terms and the privacy policy are recorded as accepted at registration.
        assertEquals(2, user(0).getAsJsonArray("consents").size());
    }

    /**
     * Each age check sits one day on either side of its limit.
     */
    @Test
    public void completeAccountRefusesUnder18AsksOnly21sAboutRestrictedOffersAndRefusesUnknownPromoCodes() throws Exception {
        Activity complete = register();
        // One day short of 18 years, so the submit is refused as underage.
        enterBirthDate(complete, LocalDate.now().minusYears(18).plusDays(1));
        complete.findViewById(R.id.submit).performClick();
        assertEquals(complete.getString(R.string.reg_underage), dialogMessage());

        // One day short of 21, so the restricted-offers question stays hidden; at exactly 21 it
        // shows.
        enterBirthDate(complete, LocalDate.now().minusYears(21).plusDays(1));
        assertEquals(false, complete.findViewById(R.id.restricted_offers_yes).isShown());
        enterBirthDate(complete, LocalDate.now().minusYears(21));
        assertTrue(complete.findViewById(R.id.restricted_offers_yes).isShown());
        // Submitting without answering the now visible question is refused.
        complete.findViewById(R.id.submit).performClick();
        assertEquals(complete.getString(R.string.reg_restricted_offers_missing), dialogMessage());

        // An unknown promo code is refused by the stand-in's check, and the form does not go.
        complete.findViewById(R.id.restricted_offers_no).performClick();
        enterPromoCode(complete, "NOPE");
        TextView error = complete.findViewById(R.id.promo_code_error);
        // The code is checked on a background call, so wait for the error line to appear.
        runUntil(error::isShown);
        assertEquals(complete.getString(R.string.reg_invalid_promo_code), error.getText().toString());
        complete.findViewById(R.id.submit).performClick();
        assertEquals(complete.getString(R.string.reg_invalid_promo_code), dialogMessage());
        // A refused submit creates no loyalty profile: the user's "loyalty" entry is still JSON
        // null.
        assertTrue(user(0).get("loyalty").isJsonNull());

        // A code that the check accepted is not sent once the field is emptied.
        enterPromoCode(complete, "WELCOME5");
        runUntil(() -> "WELCOME5".equals(AmpmPrefs.getSaveAroundSignupPromoCode(complete)));
        enterPromoCode(complete, "");
        complete.findViewById(R.id.submit).performClick();
        runUntil(() -> !user(0).get("loyalty").isJsonNull());
        // The request leaves the key out entirely rather than sending an empty code.
        assertFalse(user(0).getAsJsonObject("loyalty").has("promoCode"));
    }

    /** The profile that the web login leaves for the stand-in's member: CIP tokens, contact and loyalty profile. */
    private static void member() {
        // The same "cip-member" token that memberSignsInToHome redirects with, and u3's loyalty
        // id.
        AmpmApp.profile.saveCipAuthInitial("id", "cip-member");
        AmpmApp.profile.saveIHubUserProfile(new Gson().fromJson("{\"userProfileId\":\"u3\"}", IHubProfileResponse.class));
        AmpmApp.profile.saveSaveAroundProfile(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"loyaltyId\":\"L-u3\"}", SaveAroundProfileResponse.class));
    }

    /** The profile that the Salesforce web login leaves, its access token issued minutes ago. */
    private static void salesforceUser(long minutes) {
        Application app = RuntimeEnvironment.getApplication();
        // The issue time is stored as a millisecond string; salesforceUser(13), for example, sets
        // it 780000 ms before now. The identity URL's last segment is the user id.
        AmpmApp.profile.saveAuthInitial("sf-id", "sf-access", "sf-refresh",
                String.valueOf(System.currentTimeMillis() - minutes * 60000), "https://id.brand.example/id/00D0000000000001/005000000000SF4");
        AmpmApp.profile.saveSaveAroundProfile(app, new Gson().fromJson("{\"loyaltyId\":\"L-u4\"}", SaveAroundProfileResponse.class));
    }

    /**
     * This text appears only once Home's calls have loaded the backend's scratchers, so it marks
     * Home as having finished loading.
     */
    private boolean dashboard(Activity home) {
        return shows(home, "4 scratchers, 1 expiring soon");
    }

    @Test
    public void aTokenIsRenewedBeforeACallOnceThirteenMinutesOld() throws Exception {
        // At 12 minutes old the token is still used as is.
        salesforceUser(12);
        Activity home = start(HomeActivity.class, null);
        runUntil(() -> dashboard(home));
        assertTrue(dashboard(home));
        assertEquals("sf-access", AmpmApp.profile.getAccessToken());

        // At 13 minutes old the next call renews it first, so the limit lies between 12 and 13
        // minutes.
        salesforceUser(13);
        start(HomeActivity.class, null);
        runUntil(() -> !"sf-access".equals(AmpmApp.profile.getAccessToken()));
        assertEquals(user(2).get("access_token").getAsString(), AmpmApp.profile.getAccessToken());
        // The issue time is reset to the renewal, within the last minute.
        assertTrue(Long.parseLong(AmpmApp.profile.getTokenIssuedAt()) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void aDeniedRenewalEndsTheSessionOnceWithTheExpiredDialog() throws Exception {
        // With no refresh token on the backend the renewal of a 14-minute-old token is refused.
        user(2).add("refresh_token", JsonNull.INSTANCE);
        salesforceUser(14);
        Activity home = start(HomeActivity.class, null);
        runUntil(() -> next(home) != null);
        // Consumed here, so a second start of GetStarted would make next(home) non-null below.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(GetStartedActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(AmpmApp.profile.isAuthenticated());
        // The other calls of the screen go on signed out: none opens the start screen again.
        runUntil(() -> dashboard(home));
        assertEquals(null, next(home));
        // Opened with the very intent Home started, which is what makes GetStarted show the
        // expired-session message.
        Activity getStarted = start(GetStartedActivity.class, started);
        assertEquals(getStarted.getString(R.string.welcome_session_expired), dialogMessage());
    }

    private void openMore(Activity home) throws Exception {
        home.findViewById(R.id.toolbar_more).performClick();
        // The More content is added after the click, so wait until its sign-out control exists.
        runUntil(() -> home.findViewById(R.id.sign_out) != null);
    }

    @Test
    public void memberSignsOutFromMore() throws Exception {
        member();
        Activity home = start(HomeActivity.class, null);
        openMore(home);
        // More's loading calls are let end first, so that none of them is still running when the
        // sign-out happens.
        settle();
        home.findViewById(R.id.sign_out).performClick();
        // Sign-out asks for confirmation in a dialog of its own.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        runUntil(() -> next(home) != null);
        assertEquals(".activities.GetStartedActivity", next(home));
        assertFalse(AmpmApp.profile.isAuthenticated());
    }

    private static boolean consentDialogShown(Activity home) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Recognised by its negative button's text, since another alert dialog may be the latest
        // one.
        return dialog != null && dialog.isShowing() && dialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null
                && home.getString(R.string.user_consent_sign_out).contentEquals(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
    }

    /** Home for a user of the stand-in whose terms record is not accepted, signed in as given. */
    private AlertDialog consentDialog(int index, Runnable signIn) throws Exception {
        // The first consent record is the terms one; marking it unaccepted is what makes Home ask.
        user(index).getAsJsonArray("consents").get(0).getAsJsonObject().addProperty("accepted", false);
        signIn.run();
        Activity home = start(HomeActivity.class, null);
        runUntil(() -> consentDialogShown(home));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void newTermsAreAcceptedFromTheConsentDialogOnHome() throws Exception {
        // Both records are of an older version than the app requires; the privacy policy's is accepted.
        user(1).getAsJsonArray("consents").forEach(consent -> consent.getAsJsonObject().addProperty("version", "0"));
        consentDialog(1, AccountTest::member).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting moves both records to version "1", including the privacy policy that was
        // already accepted at the older version. The records are compared as JSON text, so field
        // order counts.
        String accepted = "[{\"consentId\":\"c31\",\"consentType\":\"Terms and Conditions\",\"version\":\"1\",\"accepted\":true},"
                + "{\"consentId\":\"c32\",\"consentType\":\"Privacy Policy\",\"version\":\"1\",\"accepted\":true}]";
        runUntil(() -> accepted.equals(user(1).get("consents").toString()));
        assertEquals(accepted, user(1).get("consents").toString());
    }

    @Test
    public void theConsentDialogSignsOutAndRevokesTheSalesforceToken() throws Exception {
        // A token issued just now, so no renewal comes before the revocation.
        consentDialog(2, () -> salesforceUser(0)).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The backend nulls the refresh token when it is revoked.
        runUntil(() -> user(2).get("refresh_token").isJsonNull() && !AmpmApp.profile.isAuthenticated());
        assertTrue(user(2).get("refresh_token").isJsonNull());
        assertFalse(AmpmApp.profile.isAuthenticated());
        // A user listed after the signed-out one still signs in.
        signIn();
        // executeSync runs the call on the test thread, so its result is read straight away.
        new SaveAroundProfileDetailsCall(RuntimeEnvironment.getApplication()).executeSync();
        assertEquals("700100200300", AmpmApp.profile.getSaveAroundId());
    }

    @Test
    public void changePasswordOpensTheWebLogin() throws Exception {
        salesforceUser(0);
        AmpmApp.profile.setRegistrationMethod(RegistrationMethod.EMAIL);
        Activity home = start(HomeActivity.class, null);
        openMore(home);
        home.findViewById(R.id.account).performClick();
        runUntil(() -> home.findViewById(R.id.change_password) != null);
        home.findViewById(R.id.change_password).performClick();
        // The intent Home started is consumed and opened, which puts the reset page in the
        // WebView.
        Activity login = start(WebLoginActivity.class, shadowOf(home).getNextStartedActivity());
        WebView web = login.findViewById(R.id.web_view);
        // The reset address is the prefix with the current access token appended.
        assertEquals(AmpmApp.SF_PASSWORD_RESET + "sf-access", shadowOf(web).getLastLoadedUrl());
        // The page's link to the sign-in asks for tokens under a new nonce each time.
        shadowOf(web).getWebViewClient().onPageStarted(web, "scratchpower://login", null);
        // Two page starts are compared, so a nonce kept between requests would fail the assertion.
        String first = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, "scratchpower://login", null);
        assertNotEquals(Uri.parse(first).getQueryParameter("nonce"), Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("nonce"));
        // Back closes the page, and the Account screen is there again.
        login.onBackPressed();
        assertTrue(login.isFinishing());
        assertEquals(null, next(login));
    }

    /** From Welcome's Sign up, the new account's form with a promo code, checked by the stand-in. */
    private Activity createAccount(String emailOrPhone) throws Exception {
        Activity welcome = start(WelcomeActivity.class, null);
        welcome.findViewById(R.id.sign_up).performClick();
        Activity create = follow(welcome);
        ((EditText) create.findViewById(R.id.first_name)).setText("Jo");
        ((EditText) create.findViewById(R.id.last_name)).setText("Doe");
        ((EditText) create.findViewById(R.id.email_phone)).setText(emailOrPhone);
        enterBirthDate(create, LocalDate.now().minusYears(30));
        // At 30 the restricted-offers question is shown, so it must be answered for the form to
        // go.
        create.findViewById(R.id.restricted_offers_no).performClick();
        enterPromoCode(create, "WELCOME5");
        runUntil(() -> "WELCOME5".equals(AmpmPrefs.getSaveAroundSignupPromoCode(create)));
        create.findViewById(R.id.submit).performClick();
        // Waits for the verification screen that the accepted sign-up starts; follow then opens
        // it.
        runUntil(() -> next(create) != null);
        return follow(create);
    }

    /** The web login, opened at the address given, and the page's redirect to the app with the user's code. */
    private Activity webLogin(Intent intent, String code) throws Exception {
        Activity login = start(WebLoginActivity.class, intent);
        WebView web = login.findViewById(R.id.web_view);
        // Unlike the CIP flow, the code comes in the query and is caught when the page starts
        // loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, "scratchpower://callback?code=" + code, null);
        runUntil(() -> next(login) != null);
        return login;
    }

    @Test
    public void signUpByEmailWithAPromoCodeAndTheMailLinkSignsInToHome() throws Exception {
        Activity verify = createAccount("jo@mail.example");
        // The screen's texts are the failure message, so a mismatch shows what was on screen.
        assertTrue(texts(verify).toString(), shows(verify, verify.getString(R.string.reg_sent_email, "jo@mail.example")));
        JsonObject user = user(4);
        String code = user.get("auth_code").getAsString();
        // The mail's link opens the sign-in page, which hands the app its code.
        Activity login = webLogin(new Intent(Intent.ACTION_VIEW, Uri.parse("scratchpower://callback?code=" + code)), code);
        assertEquals(".activities.HomeActivity", next(login));
        assertEquals(LocalDate.now().minusYears(30).toString(), user.getAsJsonObject("salesforce").get("Birthdate__c").getAsString());
        assertEquals("WELCOME5", user.getAsJsonObject("loyalty").get("promoCode").getAsString());
        assertEquals("Jo", user.getAsJsonObject("loyalty").get("firstName").getAsString());
        assertEquals(RegistrationMethod.EMAIL, AmpmApp.profile.getRegistrationMethod());
    }

    @Test
    public void signUpByPhoneIsVerifiedByTheTextedCodeAndSignsInToHome() throws Exception {
        // Phone sign-up is used only once the feature flags are loaded and allow it, so the flags
        // are loaded and awaited first.
        AmpmFeatureManager.initAsync((AmpmApp) RuntimeEnvironment.getApplication(), null);
        runUntil(AmpmFeatureManager::isPhoneRegistrationEnabled);
        Activity verify = createAccount("555-555-0144");
        JsonObject user = user(4);
        ((EditText) verify.findViewById(R.id.code)).setText("0000");
        verify.findViewById(R.id.submit).performClick();
        runUntil(() -> "This code is not valid.".equals(dialogMessage()));
        assertEquals("This code is not valid.", dialogMessage());

        // Resend texts a new code; the first one no longer counts.
        String first = user.get("sms_code").getAsString();
        verify.findViewById(R.id.resend).performClick();
        // The backend replaces sms_code on resend; wait until it differs from the first one.
        runUntil(() -> !first.equals(user.get("sms_code").getAsString()));
        ((EditText) verify.findViewById(R.id.code)).setText(user.get("sms_code").getAsString());
        verify.findViewById(R.id.submit).performClick();
        runUntil(() -> next(verify) != null);
        // A correct code makes the verify screen start the web login, which is then given the
        // user's auth code.
        Activity login = webLogin(shadowOf(verify).getNextStartedActivity(), user.get("auth_code").getAsString());
        assertEquals(".activities.HomeActivity", next(login));
        // The phone is stored as digits only: "555-555-0144" becomes "5555550144".
        assertEquals("5555550144", user.getAsJsonObject("loyalty").get("phoneNumber").getAsString());
    }

    private boolean optedIn(int index) {
        // Only the alcohol flag is read; the app sets all three categories together, so it stands
        // for the opt-in.
        return user(index).getAsJsonObject("loyalty").getAsJsonObject("preferences").get("alcohol").getAsBoolean();
    }

    @Test
    public void aMemberWithoutContactDetailsCompletesTheAccountByAnEditThatClosesItsProgress() throws Exception {
        // CIP tokens and a loyalty profile but no iHub profile, so there are no contact details.
        AmpmApp.profile.saveCipAuthInitial("id", "cip-member");
        AmpmApp.profile.saveSaveAroundProfile(RuntimeEnvironment.getApplication(), new Gson().fromJson("{\"loyaltyId\":\"L-u3\"}", SaveAroundProfileResponse.class));
        Activity getStarted = start(GetStartedActivity.class, null);
        getStarted.findViewById(R.id.btn_login).performClick();
        // The login button leads such a member straight to the account's completion.
        Activity complete = follow(getStarted);
        enterBirthDate(complete, LocalDate.now().minusYears(30));
        complete.findViewById(R.id.restricted_offers_yes).performClick();
        complete.findViewById(R.id.submit).performClick();
        // Taken right after the submit, so this is the progress dialog that the edit must close.
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        runUntil(() -> optedIn(1) && !progress.isShowing());
        assertTrue(optedIn(1));
        assertFalse(progress.isShowing());
    }
}
