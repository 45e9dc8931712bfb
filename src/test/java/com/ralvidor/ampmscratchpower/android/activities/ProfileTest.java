/*
 * Robolectric tests that drive the profile edit, phone verification, Alt ID prompt and age
 * verification screens by typing and tapping, then check both the views and the backend's JSON
 * data. Before each test the user is signed in and the Alt ID prompt is marked as shown for that
 * profile. Tests that need phone and email to be editable place the device at the site with at
 * before opening a screen. The helpers chain the navigation: openProfile and changePhone with
 * confirm cover the profile and its phone code, and openAgeVerification, verifyPhone and
 * enterDetails walk the age steps. Assertions reread the users entry at index 3 and the ihub and
 * age_verification sections after each action.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileResponse;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Profile, Alt ID and age verification, reached from Home as a signed-in user, against the backend stand-in. */
public class ProfileTest extends AppTest {
    /** Inside the stand-in's Alt ID site, where phone and email may be changed. */
    private static final double SITE_LATITUDE = 34.0780, SITE_LONGITUDE = -118.2700;

    /**
     * Marks Home's one-time Alt ID prompt as seen, so a Home opened by any test does not start
     * that prompt. nearAnAltIdSiteHomeAsksOnceToConfirmTheNumber clears the flag for "u1" when it
     * wants the prompt.
     */
    @Before
    public void signInWithThePromptSeen() {
        signIn();
        // The flag is keyed by the profile id, read from AmpmApp.profile after signIn has run.
        AmpmPrefs.setIsAltIdDialogAlreadyShown(RuntimeEnvironment.getApplication(), AmpmApp.profile.getUserProfileId(), true);
    }

    /**
     * Formats an app string resource with the given arguments, so asserts compare against the same
     * text the screens show.
     */
    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static String text(Activity screen, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not on screen.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject data(String section) {
        // Returns null if the backend's data has no such key, for example "ihub" or
        // "age_verification".
        return backend.data().getAsJsonObject(section);
    }

    /** The signed-in user of the stand-in's accounts. */
    private JsonObject user() {
        // Read fresh on every call, so asserts see changes the screens saved after the last read.
        return backend.data().getAsJsonObject("accounts").getAsJsonArray("users").get(3).getAsJsonObject();
    }

    /** Home, then More's Account, then Edit profile, once the stand-in's profile fills the fields. */
    private AltIdJourneyActivity openProfile() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.goToDestination(R.id.nav_account, null);
        // The Account destination's views appear only after the looper runs, so this waits for the
        // edit button before tapping it.
        runUntil(() -> home.findViewById(R.id.edit_profile) != null);
        home.findViewById(R.id.edit_profile).performClick();
        // Robolectric does not launch the intent a tap starts, so it is taken from Home's shadow
        // and started by hand.
        AltIdJourneyActivity journey = start(AltIdJourneyActivity.class, shadowOf(home).getNextStartedActivity());
        // The wait ends only when the fields are filled and email is enabled. Because email is
        // enabled only once the site check passes, callers set the location first.
        runUntil(() -> "Sam".equals(text(journey, R.id.first_name)) && journey.findViewById(R.id.email).isEnabled());
        return journey;
    }

    /** The device reports a new place, some seconds on, as it moves. */
    private static void moveTo(double latitude, double longitude) {
        // Idles the main looper 3 s so the new fix comes some seconds after the last one. Its
        // wall-clock and elapsed-realtime stamps are taken after the idle, so the fix reads as
        // current.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow LocationManager delivers this fix to the listeners registered with it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void editingTheProfileSavesNameAndOptInAndSendsALinkToTheNewEmail() throws Exception {
        // Places the device inside the site before the screen opens, so the first site check
        // unlocks phone and email.
        at(SITE_LATITUDE, SITE_LONGITUDE);
        AltIdJourneyActivity journey = openProfile();
        // The sites answered with no body count as none: phone and email lock until a move finds the site again.
        JsonElement sites = backend.data().get("alt_id_sites");
        // The section is set to JSON null rather than removed; the original was kept in sites so
        // it can be restored before the move back.
        backend.data().add("alt_id_sites", JsonNull.INSTANCE);
        // A 0.001 degree step in latitude, about 111 m, is a new place, so the screen checks the
        // sites again.
        moveTo(SITE_LATITUDE + 0.001, SITE_LONGITUDE);
        runUntil(() -> !journey.findViewById(R.id.email).isEnabled());
        // runUntil can return when its wait ends without the condition holding, so the state is
        // asserted again.
        assertFalse(journey.findViewById(R.id.email).isEnabled());
        backend.data().add("alt_id_sites", sites);
        // With the section restored, the exact site coordinates unlock the fields again.
        moveTo(SITE_LATITUDE, SITE_LONGITUDE);
        runUntil(() -> journey.findViewById(R.id.email).isEnabled());
        assertTrue(journey.findViewById(R.id.email).isEnabled());
        type(journey, R.id.first_name, "Samuel");
        type(journey, R.id.email, "samuel@mail.example");
        // Yes on restricted offers is the loyalty preference alcohol, checked true below.
        journey.findViewById(R.id.restricted_offers_yes).performClick();
        journey.findViewById(R.id.save).performClick();
        // Waits for a dialog that also has the subheader view, not just any dialog.
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.subheaderTextView) != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.verification_email_has_been_sent),
                ((TextView) sent.findViewById(R.id.subheaderTextView)).getText().toString());
        // Name and opt-in land on the loyalty record, while the new email sits as pending_email in
        // the ihub section.
        assertEquals("Samuel", user().getAsJsonObject("loyalty").get("firstName").getAsString());
        assertTrue(user().getAsJsonObject("loyalty").getAsJsonObject("preferences").get("alcohol").getAsBoolean());
        assertEquals("samuel@mail.example", data("ihub").get("pending_email").getAsString());
        // The phone is as it was: OK ends the edit.
        sent.findViewById(R.id.ok_button_verify_email_sent).performClick();
        assertTrue(journey.isFinishing());
    }

    /** Saves a new phone number on the profile; gives the code the stand-in sent under the session. */
    private String changePhone(AltIdJourneyActivity journey, String session) throws Exception {
        // The dashed ten-digit form is accepted;
        // theProfileRefusesAnUnder18BirthDateAndAPhoneNumberOfAnotherForm shows the parenthesised
        // form is refused.
        type(journey, R.id.phone, "555-555-0199");
        journey.findViewById(R.id.save).performClick();
        // The code field exists only once the code step shows, so the code is read only after the
        // save has reached it.
        runUntil(() -> journey.findViewById(R.id.otp_code) != null);
        return code(session);
    }

    private String code(String session) {
        // The backend keeps one code per session key: session-1 for the first send, session-2
        // after one resend.
        return data("ihub").getAsJsonObject("sessions").getAsJsonObject(session).get("code").getAsString();
    }

    private static void confirm(Activity journey, String code) throws Exception {
        // Types and taps without waiting; callers wait for the result they expect.
        type(journey, R.id.otp_code, code);
        journey.findViewById(R.id.confirm_button).performClick();
    }

    @Test
    public void aNewPhoneNumberIsVerifiedByTheResentCode() throws Exception {
        at(SITE_LATITUDE, SITE_LONGITUDE);
        // Signed in, then opted in to 21+ offers on another device: the save keeps the server's choice.
        new SaveAroundProfileDetailsCall(RuntimeEnvironment.getApplication()).executeSync();
        // Changed after the fetch above, so the app's copy still holds the earlier value when the
        // profile opens.
        user().getAsJsonObject("loyalty").getAsJsonObject("preferences").addProperty("alcohol", true);
        AltIdJourneyActivity journey = openProfile();
        changePhone(journey, "session-1");
        assertEquals(string(R.string.a_verification_code_has_been_sent, "555-555-0199"), text(journey, R.id.success_subheader));
        // The resend makes a second session, and its code is the one confirmed below.
        journey.findViewById(R.id.resend_otp).performClick();
        runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && string(R.string.new_otp_sent)
                .equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        confirm(journey, code("session-2"));
        runUntil(() -> shows(journey, string(R.string.your_number_has_been_verified_otp_flow)));
        assertTrue(texts(journey).toString(), shows(journey, string(R.string.your_number_has_been_verified_otp_flow)));
        // The typed 555-555-0199 is stored as +15555550199 in both the iHub contact and the
        // loyalty profile.
        assertEquals("+15555550199", user().getAsJsonObject("contact").get("mobileNumber").getAsString());
        assertEquals("+15555550199", user().getAsJsonObject("loyalty").get("phoneNumber").getAsString());
        assertTrue(user().getAsJsonObject("loyalty").getAsJsonObject("preferences").get("alcohol").getAsBoolean());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneStillVerifies() throws Exception {
        at(SITE_LATITUDE, SITE_LONGITUDE);
        AltIdJourneyActivity journey = openProfile();
        String code = changePhone(journey, "session-1");
        // wrong(code) is the code plus one, wrapped to six digits.
        confirm(journey, wrong(code));
        runUntil(() -> journey.findViewById(R.id.otp_code_error).isShown());
        assertEquals(string(R.string.sorry_we_coudnt_verify_your_code), text(journey, R.id.otp_code_error));
        // The refused code leaves the contact's original number unchanged.
        assertEquals("5555550100", user().getAsJsonObject("contact").get("mobileNumber").getAsString());
        // The same session's right code still verifies after a wrong one.
        confirm(journey, code);
        runUntil(() -> shows(journey, string(R.string.your_number_has_been_verified_otp_flow)));
        assertTrue(texts(journey).toString(), shows(journey, string(R.string.your_number_has_been_verified_otp_flow)));
    }

    @Test
    public void homeCopiesTheIHubContactIntoTheLoyaltyProfile() throws Exception {
        // The number was changed with iHub elsewhere; the loyalty profile still holds the old one.
        user().getAsJsonObject("contact").addProperty("mobileNumber", "+15555550123");
        start(HomeActivity.class, null);
        // Only Home is opened; the loyalty phone catches up with the contact number while the
        // email stays as before.
        runUntil(() -> user().getAsJsonObject("loyalty").get("phoneNumber").getAsString().equals("+15555550123"));
        assertEquals("+15555550123", user().getAsJsonObject("loyalty").get("phoneNumber").getAsString());
        assertEquals("sam@mail.example", user().getAsJsonObject("loyalty").get("email").getAsString());
    }

    /** Home, its location question answered "Don't ask again": the Alt ID check follows the answer. */
    private HomeActivity homeAnsweringTheLocationQuestion() {
        HomeActivity home = start(HomeActivity.class, null);
        // Throws NullPointerException if Home shows no dialog, or if the latest dialog has no
        // button_negative.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_negative).performClick();
        return home;
    }

    /** The next screen Home starts within the wait, or null. */
    private static Intent started(Activity home) throws Exception {
        // peek leaves the intent queued, so the get below returns that same one. If the wait ends
        // with none queued, both give null.
        runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void nearAnAltIdSiteHomeAsksOnceToConfirmTheNumber() throws Exception {
        // Undoes the flag set before the test for id "u1", so Home may ask.
        AmpmPrefs.setIsAltIdDialogAlreadyShown(RuntimeEnvironment.getApplication(), "u1", false);
        // Converts the backend's loyalty object with Gson and saves it as the app's profile, so
        // the confirmation has 555-555-0100 to show.
        AmpmApp.profile.saveSaveAroundProfile(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(user().getAsJsonObject("loyalty"), SaveAroundProfileResponse.class));
        at(SITE_LATITUDE, SITE_LONGITUDE);
        Intent prompt = started(homeAnsweringTheLocationQuestion());
        assertEquals(AltIdConfirmationActivity.class.getName(), prompt.getComponent().getClassName());
        Activity confirmation = start(AltIdConfirmationActivity.class, prompt);
        assertEquals(string(R.string.alt_id_message_phone, "555-555-0100"), text(confirmation, R.id.message));
        confirmation.findViewById(R.id.btn_confirm_getstarted).performClick();
        // The journey shows the verified message straight away for the confirmed number.
        Activity journey = start(AltIdJourneyActivity.class, shadowOf(confirmation).getNextStartedActivity());
        assertTrue(texts(journey).toString(), shows(journey, string(R.string.your_number_has_been_verified)));
        // Shown once for this profile: Home asks no more.
        AmpmData.setAltIdEligible(false);
        HomeActivity again = homeAnsweringTheLocationQuestion();
        // Waiting for eligibility to turn true again shows the site check has run. The missing
        // screen is then the once-only rule at work, not a check that never finished.
        runUntil(AmpmData::isAltIdEligible);
        assertTrue(AmpmData.isAltIdEligible());
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    /** Home's Preferences, then the age verification row, once the stand-in's profile says 21 or over. */
    private Activity openAgeVerification() throws Exception {
        // The loyalty profile, as the sign-in fetches it.
        new SaveAroundProfileDetailsCall(RuntimeEnvironment.getApplication()).executeSync();
        HomeActivity home = start(HomeActivity.class, null);
        home.goToDestination(R.id.nav_preferences, null);
        // The Preferences views appear only after the looper runs, and the row must show its
        // tap-to-verify text before it is tapped.
        runUntil(() -> home.findViewById(R.id.age_verified_text) != null
                && shows(home, string(R.string.age_verified_tap_to_verify)));
        home.findViewById(R.id.age_verification).performClick();
        return start(AgeVerificationActivity.class, shadowOf(home).getNextStartedActivity());
    }

    /** Another six-digit code than the one sent. */
    private static String wrong(String code) {
        // 123456 gives 123457, and 999999 wraps to 000000; %06d keeps leading zeros so the result
        // stays six digits.
        return String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
    }

    /** Sends a code to the number shown and confirms it with the one the stand-in sent, or a wrong one. */
    private void verifyPhone(Activity age, boolean right) throws Exception {
        age.findViewById(R.id.send_code_button).performClick();
        runUntil(() -> age.findViewById(R.id.otp_code).isShown());
        // Only the first request's key, req-1, is read; a later send in the same test would not be
        // picked up.
        String sent = data("age_verification").getAsJsonObject("codes").get("req-1").getAsString();
        type(age, R.id.otp_code, right ? sent : wrong(sent));
        age.findViewById(R.id.confirm_button).performClick();
    }

    /** Fills the details step as the stand-in's record holds them, born in the year given, and goes on. */
    private void enterDetails(Activity age, String year) throws Exception {
        // The zip field marks the details step, so typing starts only once it exists.
        runUntil(() -> age.findViewById(R.id.zip) != null);
        type(age, R.id.dob_month, "3");
        type(age, R.id.dob_day, "7");
        type(age, R.id.dob_year, year);
        type(age, R.id.autocomplete_address, "100 Example Ave");
        type(age, R.id.city, "Los Angeles");
        type(age, R.id.zip, "90012");
        Spinner state = age.findViewById(R.id.state);
        // Selects the entry equal to "CA"; if none matches, the spinner keeps its current
        // selection.
        for (int i = 0; i < state.getCount(); i++) {
            if ("CA".equals(state.getItemAtPosition(i))) {
                state.setSelection(i);
            }
        }
        age.findViewById(R.id.next).performClick();
    }

    @Test
    public void ageIsVerifiedByCodeDetailsOf21AndAnswers() throws Exception {
        Activity age = openAgeVerification();
        assertEquals("5555550100", text(age, R.id.mobile));
        verifyPhone(age, true);
        // Details of someone under 21 are refused, with an attempt fewer left.
        enterDetails(age, String.valueOf(java.time.LocalDate.now().getYear() - 20));
        runUntil(() -> age.findViewById(R.id.dob_error).isShown());
        // One refused details attempt leaves 2 attempts.
        assertTrue(text(age, R.id.attempts), text(age, R.id.attempts).endsWith("Attempts left: 2"));
        enterDetails(age, "1990");
        runUntil(() -> shows(age, "Which city have you lived in?"));
        age.findViewById(R.id.question_1_answer_b).performClick();
        age.findViewById(R.id.question_2_answer_a).performClick();
        age.findViewById(R.id.question_3_answer_c).performClick();
        age.findViewById(R.id.confirm_button).performClick();
        runUntil(() -> shows(age, string(R.string.success_prompt)));
        assertTrue(texts(age).toString(), shows(age, string(R.string.success_prompt)));
        // Checked on the app's profile and on the backend's record, whose flag is read back as the
        // string "true".
        assertTrue(AmpmApp.profile.isIdentityVerified());
        assertEquals("true", user().getAsJsonObject("loyalty").get("isIdentityVerified").getAsString());
    }

    @Test
    public void wrongCodesLockAgeVerificationForTenMinutes() throws Exception {
        Activity age = openAgeVerification();
        // The first wrong code; the loop taps confirm twice more with the same text, three wrong
        // tries in all.
        verifyPhone(age, false);
        for (int attempt = 0; attempt < 2; attempt++) {
            runUntil(() -> age.findViewById(R.id.otp_code_error).isShown());
            age.findViewById(R.id.confirm_button).performClick();
        }
        runUntil(() -> shows(age, string(R.string.oh_no)));
        assertTrue(texts(age).toString(), shows(age, string(R.string.oh_no)));
        // Opened again within the ten minutes: straight to the failure; after them, the phone step.
        Activity again = start(AgeVerificationActivity.class, null);
        assertTrue(shows(again, string(R.string.oh_no)));
        // A timeout one millisecond in the past has already run out, so the next start shows the
        // phone step again.
        AmpmPrefs.saveMillisOfVerifyAgeFailedTimeout(again, System.currentTimeMillis() - 1);
        assertTrue(start(AgeVerificationActivity.class, null).findViewById(R.id.send_code_button).isShown());
    }

    @Test
    public void theProfileRefusesAnUnder18BirthDateAndAPhoneNumberOfAnotherForm() throws Exception {
        at(SITE_LATITUDE, SITE_LONGITUDE);
        AltIdJourneyActivity journey = openProfile();
        // A birth year 17 years back gives an age of 16 or 17.
        type(journey, R.id.dob_year, String.valueOf(java.time.LocalDate.now().getYear() - 17));
        // Under 21, the restricted offers are not offered.
        assertTrue(!journey.findViewById(R.id.restricted_offers_yes).isShown());
        journey.findViewById(R.id.save).performClick();
        // Read straight after the tap with no wait, so the age check runs on the screen before any
        // request.
        assertEquals(string(R.string.reg_underage), text(journey, R.id.dob_error));
        type(journey, R.id.dob_year, "1990");
        // The same digits with parentheses and a space, refused as another form.
        type(journey, R.id.phone, "(555) 555-0199");
        journey.findViewById(R.id.save).performClick();
        assertTrue(journey.findViewById(R.id.phone_error).isShown());
        assertEquals(string(R.string.reg_phone_error), text(journey, R.id.phone_error));
    }
}
