/*
 * Robolectric tests of what the launcher does at start-up. Each test changes the backend's update
 * section, the connectivity or the launch intent, then starts SplashActivity. It then checks which
 * screen is started next, which dialog is shown or which image is visible. The update section is
 * fetched before each test, so a test can edit it in place before launching.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.ralvidor.ampmscratchpower.android.AppTest;
import com.ralvidor.ampmscratchpower.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The start: the launcher asks the backend stand-in for updates, then routes the user. */
public class StartTest extends AppTest {
    /**
     * A live reference into the backend's data, so properties added here are what the launcher's
     * update check receives.
     */
    private JsonObject update;
    private SplashActivity splash;

    @Before
    public void readTheUpdate() {
        update = backend.data().getAsJsonObject("update");
    }

    /** Starts the launcher, then runs the main looper until the condition holds or 20 s pass. */
    private void launch(BooleanSupplier until) throws Exception {
        splash = start(SplashActivity.class, null);
        runUntil(until);
    }

    private String started() {
        // Peeks rather than takes, so repeated calls from runUntil and the later assert see the
        // same intent.
        Intent next = shadowOf(splash).peekNextStartedActivity();
        // The short class name is relative to the package, as in ".activities.GetStartedActivity";
        // null if nothing was started.
        return next == null ? null : next.getComponent().getShortClassName();
    }

    private static String dialogTitle() {
        // The newest AlertDialog's title, or null when no AlertDialog has been shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    @Test
    public void signedOutUserReachesGetStarted() throws Exception {
        launch(() -> started() != null);
        assertEquals(".activities.GetStartedActivity", started());
    }

    @Test
    public void maintenanceKeepsTheWorkInProgressImage() throws Exception {
        update.addProperty("under_maintenance", true);
        launch(() -> splash.findViewById(R.id.full_screen_image).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.full_screen_image).getVisibility());
        assertNull(started());
    }

    @Test
    public void tooOldVersionMustUpdate() throws Exception {
        // A minimum version raised to 1300 leaves the launcher on the update dialog instead of
        // routing onward.
        update.addProperty("minimum_version", 1300);
        launch(() -> dialogTitle() != null);
        assertEquals("Update required", dialogTitle());
        assertNull(started());
    }

    @Test
    public void failedCheckStillLaunches() throws Exception {
        // Shutting the backend down makes the update request fail.
        backend.shutdown();
        launch(() -> started() != null);
        assertEquals(".activities.GetStartedActivity", started());
    }

    @Test
    public void offlineLeadsToNoInternet() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch(() -> started() != null);
        assertEquals(".activities.NoInternetActivity", started());
    }

    @Test
    public void magicLinkOfAnotherBrandOpensItsPasswordReset() throws Exception {
        String link = "https://ampm.onelink.me/reset?clientId=otherbrand";
        splash = start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        List<String> opened = new ArrayList<>();
        // Drains every started intent, since the reset link need not be the first one opened.
        for (Intent next; (next = shadowOf(splash).getNextStartedActivity()) != null; ) {
            opened.add(next.getDataString());
        }
        // The other brand's scheme receives the whole original link as the magicLink parameter.
        assertTrue(opened.toString(), opened.contains("otherbrand://passwordReset?magicLink=" + link));
    }
}
