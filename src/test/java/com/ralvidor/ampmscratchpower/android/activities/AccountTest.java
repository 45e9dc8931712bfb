package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Sign-in, registration, the account's completion and the session, from GetStartedActivity on the backend stand-in. */
public class AccountTest extends AppTest {

    /** Each test starts signed out, as a new install does. */
    @Before
    public void signedOut() {
        AmpmPrefs.clearSession(RuntimeEnvironment.getApplication());
    }

    private static String next(Activity screen) {
        Intent next = shadowOf(screen).peekNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** Opens the screen that the previous one started. */
    private Activity follow(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From GetStarted, Login (or Register) and the web login's redirect with the token the sign-in page gives this user. */
    private Activity signInOnTheWeb(int button, String accessToken) throws Exception {
        Activity getStarted = start(GetStartedActivity.class, null);
        getStarted.findViewById(button).performClick();
        Activity login = follow(getStarted);
        WebView web = login.findViewById(R.id.web_view);
        String state = Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("state");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "scratchpower://callback#access_token=" + accessToken + "&id_token=id&state=" + state);
        runUntil(() -> next(login) != null);
        return login;
    }

    private JsonObject user(int index) {
        return backend.data().getAsJsonObject("accounts").getAsJsonArray("users").get(index).getAsJsonObject();
    }

    @Test
    public void memberSignsInToHome() throws Exception {
        Activity login = signInOnTheWeb(R.id.btn_login, "cip-member");
        assertEquals(".activities.HomeActivity", next(login));
        assertEquals("L-u3", AmpmApp.profile.getSaveAroundId());
        runUntil(() -> user(1).getAsJsonArray("devices").size() > 0);
        assertEquals(1, user(1).getAsJsonArray("devices").size());
    }

    /** A new user registers on the web and reaches the account's completion. */
    private Activity register() throws Exception {
        return follow(signInOnTheWeb(R.id.btn_register, "cip-new"));
    }

    private static void enterBirthDate(Activity complete, LocalDate birth) {
        ((EditText) complete.findViewById(R.id.dob_month)).setText(birth.toString("MM"));
        ((EditText) complete.findViewById(R.id.dob_day)).setText(birth.toString("dd"));
        ((EditText) complete.findViewById(R.id.dob_year)).setText(birth.toString("yyyy"));
    }

    private static String dialogMessage() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void newUserRegistersCompletesTheAccountAndReachesHome() throws Exception {
        Activity complete = register();
        enterBirthDate(complete, LocalDate.now().minusYears(30));
        assertEquals(CompleteAccountActivity.class, complete.getClass());
        complete.findViewById(R.id.restricted_offers_yes).performClick();
        complete.findViewById(R.id.submit).performClick();
        runUntil(() -> next(complete) != null && user(0).getAsJsonArray("consents").size() == 2);
        assertEquals(".activities.HomeActivity", next(complete));
        JsonObject loyalty = user(0).getAsJsonObject("loyalty");
        assertEquals(LocalDate.now().minusYears(30).toString(), loyalty.get("birthDate").getAsString());
        assertTrue(loyalty.getAsJsonObject("preferences").get("alcohol").getAsBoolean());
        assertTrue(AmpmApp.profile.showRestrictedContent());
        // The terms and the privacy policy are recorded as accepted at registration.
        assertEquals(2, user(0).getAsJsonArray("consents").size());
    }

    @Test
    public void underEighteenIsRefusedAndUnderTwentyOneIsNotAskedForRestrictedOffers() throws Exception {
        Activity complete = register();
        enterBirthDate(complete, LocalDate.now().minusYears(18).plusDays(1));
        complete.findViewById(R.id.submit).performClick();
        assertEquals(complete.getString(R.string.reg_underage), dialogMessage());

        enterBirthDate(complete, LocalDate.now().minusYears(21).plusDays(1));
        assertEquals(false, complete.findViewById(R.id.restricted_offers_yes).isShown());
        enterBirthDate(complete, LocalDate.now().minusYears(21));
        assertTrue(complete.findViewById(R.id.restricted_offers_yes).isShown());
        complete.findViewById(R.id.submit).performClick();
        assertEquals(complete.getString(R.string.reg_restricted_offers_missing), dialogMessage());
        assertTrue(user(0).get("loyalty").isJsonNull());
    }
}
