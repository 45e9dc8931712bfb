package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Profile, Alt ID and age verification, reached from Home as a signed-in user, against the backend stand-in. */
public class ProfileTest extends AppTest {
    /** Inside the stand-in's Alt ID site, where phone and email may be changed. */
    private static final double SITE_LATITUDE = 34.0780, SITE_LONGITUDE = -118.2700;

    @Before
    public void signInWithThePromptSeen() {
        signIn();
        AmpmPrefs.setIsAltIdDialogAlreadyShown(RuntimeEnvironment.getApplication(), AmpmApp.profile.getUserProfileId(), true);
    }

    private static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject data(String section) {
        return backend.data().getAsJsonObject(section);
    }

    /** Home, then More's Account, then Edit profile, once the stand-in's profile fills the fields. */
    private AltIdJourneyActivity openProfile() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        home.goToDestination(R.id.nav_account, null);
        runUntil(() -> home.findViewById(R.id.edit_profile) != null);
        home.findViewById(R.id.edit_profile).performClick();
        AltIdJourneyActivity journey = start(AltIdJourneyActivity.class, shadowOf(home).getNextStartedActivity());
        runUntil(() -> "Sam".equals(text(journey, R.id.first_name)) && journey.findViewById(R.id.email).isEnabled());
        return journey;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void editingTheProfileSavesTheNameAndSendsALinkToTheNewEmail() throws Exception {
        at(SITE_LATITUDE, SITE_LONGITUDE);
        AltIdJourneyActivity journey = openProfile();
        type(journey, R.id.first_name, "Samuel");
        type(journey, R.id.email, "samuel@mail.example");
        journey.findViewById(R.id.save).performClick();
        runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.subheaderTextView) != null);
        Dialog sent = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.verification_email_has_been_sent),
                ((TextView) sent.findViewById(R.id.subheaderTextView)).getText().toString());
        assertEquals("Samuel", data("profile").get("firstName").getAsString());
        assertEquals("samuel@mail.example", data("ihub").get("pending_email").getAsString());
        // The phone is as it was: OK ends the edit.
        sent.findViewById(R.id.ok_button_verify_email_sent).performClick();
        assertTrue(journey.isFinishing());
    }
}
