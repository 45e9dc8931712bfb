/*
 * Static helpers that build and start intents, either to move between the app's own screens or to
 * hand a URL, map query, phone number, email or settings page to another app. The goTo variants
 * start the target and then finish the caller, so the caller is not left on the back stack beneath
 * it. proceedDefaultLaunchSequence picks the next screen from connectivity and the shared
 * AmpmApp.profile. processGameFinished picks a result screen from the prize state in AmpmData and
 * the animation preference. Both route through goTo.
 */
package com.ralvidor.ampmscratchpower.android.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.res.ResourcesCompat;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.helpers.SystemInfoHelper;
import com.ralvidor.ampmscratchpower.android.scratchergame.ScratcherGameWonLostActivity;

import java.util.Locale;

public final class IntentHelper {

    /**
     * Delegates with null extras, so the caller is still finished as in the three-argument form.
     */
    public static void goTo(Activity activity, Class c) {
        goTo(activity, c, null);
    }

    public static void goToWithClearStack(Activity activity, Class c) {
        Intent intent = new Intent(activity, c);
        // CLEAR_TOP pops any activities above an existing instance of the target; together with
        // finishing the caller, the user cannot navigate back into the screens left behind.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void goTo(Activity activity, Class c, Bundle extras) {
        Intent intent = new Intent(activity, c);
        // Null extras is allowed and simply sends none.
        if(extras != null) intent.putExtras(extras);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void goToWelcomeActivity(Activity activity, boolean isTokenExpired) {
        // A null or already-finishing activity makes this a no-op, so a call arriving after the
        // screen began closing starts nothing.
        if(activity == null || activity.isFinishing()) return;
        Intent intent = new Intent(activity, GetStartedActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(GetStartedActivity.EXTRA_TOKEN_EXPIRED, isTokenExpired);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void openLogIn(Activity activity) {
        // Finishes the caller and sets the welcome flag with registration off; openRegistration
        // differs only in turning registration on.
        openAuthUrl(activity, true, true, false);
    }

    public static void openRegistration(Activity activity) {
        openAuthUrl(activity, true, true, true);
    }

    /**
     * Opens the web login at the given url, e.g. the redirect that a verified phone sign-up gives.
     */
    public static void openAuthUrl(Activity activity, String url, boolean finishActivity, boolean returnToWelcome) {
        // Unlike the flag-only overload, this targets WebLoginActivity with an explicit URL and
        // adds no task flags, so the caller stays below it unless finishActivity is set.
        Intent intent = new Intent(activity, WebLoginActivity.class);
        intent.putExtra(WebLoginActivity.EXTRA_URL, url);
        intent.putExtra(WebLoginActivity.EXTRA_RETURN_TO_WELCOME, returnToWelcome);
        activity.startActivity(intent);
        if(finishActivity) {
            activity.finish();
        }
    }

    public static void openAuthUrl(Activity activity, boolean finishActivity, boolean sendWelcomeEmail, boolean gotoRegistration) {
        Intent intent = new Intent(activity, CipWebLoginActivity.class);
        // These keys are plain string literals, so the receiving activity must read exactly
        // "welcome" and "EXTRA_IS_GOTO_REGISTRATION".
        intent.putExtra("welcome", sendWelcomeEmail);
        intent.putExtra("EXTRA_IS_GOTO_REGISTRATION", gotoRegistration);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        if(finishActivity) {
            activity.finish();
        }
    }

    public static void openInCustomTabs(Activity activity, String url) {
        // A null activity or a null or empty URL is ignored.
        if(activity == null || TextUtils.isEmpty(url)) return;
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        int color = ResourcesCompat.getColor(activity.getResources(), R.color.primary, null);
        // One primary color serves both toolbars and is registered for the light and dark schemes
        // below, so the tab looks the same whichever system theme is active.
        CustomTabColorSchemeParams colorSchemeParams = new CustomTabColorSchemeParams.Builder().setToolbarColor(color).setSecondaryToolbarColor(color).build();
        builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_LIGHT, colorSchemeParams);
        builder.setColorSchemeParams(CustomTabsIntent.COLOR_SCHEME_DARK, colorSchemeParams);
        CustomTabsIntent customTabsIntent = builder.build();
        try {
            // launchUrl throws ActivityNotFoundException when no app can show the URL; the
            // fallback dialog is posted through runOnUiThread.
            customTabsIntent.launchUrl(activity, Uri.parse(url));
        } catch (ActivityNotFoundException anfe) {
            activity.runOnUiThread(() -> {
                AmpmApp.displayDialog("No browser installed to open url", activity);
            });
        }
    }

    public static void openExternalUrl(Activity activity, String url) {
        if(TextUtils.isEmpty(url)) return;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(i);
    }

    public static void openAmpmOnGoogleMaps(Activity activity) {
        final String uri = "geo:0,0?q=ampm";
        openGoogleMapsUri(activity, uri, true);
    }

    public static void openAmpmOnGoogleMaps(Activity activity, double lat, double lng) {
        // Locale.US keeps a decimal point, so 37.5 and -122.25 become geo:0,0?q=37.5,-122.25 even
        // where the device locale writes decimal commas.
        final String uri = String.format(Locale.US, "geo:0,0?q=%s,%s", lat, lng);
        openGoogleMapsUri(activity, uri, true);
    }

    /**
     * explicit pins the intent to the maps app package. If that app is missing, the catch retries
     * once with explicit false so any geo handler may take it. Only when that also fails is the
     * no-client toast shown; the recursion stops because the retry passes false.
     */
    private static void openGoogleMapsUri(Activity activity, String uri, boolean explicit) {
        try {
            Uri geoUri = Uri.parse(uri);
            Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
            if(explicit) intent.setPackage("com.google.android.apps.maps");
            activity.startActivity(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            if (explicit) openGoogleMapsUri(activity, uri, false);
            else Toast.makeText(activity, R.string.maps_no_client, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openAmpmStoreListing(Activity activity) {
        // The store URL comes from preferences; when it is empty, openExternalUrl does nothing.
        String url = AmpmPrefs.getAppStoreUrl(activity);
        openExternalUrl(activity, url);
    }

    public static void openPhoneNumber(Activity activity, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL only pre-fills the dialer rather than placing a call; the number is appended
        // after tel: as given.
        intent.setData(Uri.parse(String.format("tel:%s", number)));
        activity.startActivity(intent);
    }

    public static void openNotificationSettings(Activity activity) {
        // From API 26 a per-app notification settings screen is opened by package name; older
        // versions fall back to the app details page built from a package: URI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        }
    }

    public static void sentContactUsEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 steers the chooser toward email clients; the body carries the details
        // returned by SystemInfoHelper.getInfoString.
        intent.setType("message/rfc822");
        String email = "contact@support.example";
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_TEXT, SystemInfoHelper.getInfoString(activity));
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.send_email_chooser)));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(activity, R.string.send_email_no_client, Toast.LENGTH_SHORT).show();
        }
    }

    public static void proceedDefaultLaunchSequence(Activity activity) {
        proceedDefaultLaunchSequence(activity, false);
    }

    public static void proceedDefaultLaunchSequence(Activity activity, boolean fromRegistration) {
        // Checked in order: offline goes to NoInternetActivity, an unauthenticated profile goes to
        // GetStartedActivity with the stack cleared, and an authenticated one goes home only when
        // its setup flags allow it.
        if(!AmpmApp.isOnline(activity)) {
            goTo(activity, NoInternetActivity.class);
        } else if(AmpmApp.profile.isAuthenticated()) {
            // With getIsCip true, both getiHubProfileSetup and isSaveAroundProfileSetup must hold;
            // with it false, only isSaveAroundProfileSetup does. For example, getIsCip true with
            // only isSaveAroundProfileSetup true falls through to CompleteAccountActivity.
            if(AmpmApp.profile.getIsCip() && AmpmApp.profile.getiHubProfileSetup() && AmpmApp.profile.isSaveAroundProfileSetup()) {
                launchHomeActivityDefault(activity, fromRegistration);
            } else if(!AmpmApp.profile.getIsCip() && AmpmApp.profile.isSaveAroundProfileSetup()) {
                launchHomeActivityDefault(activity, fromRegistration);
            } else {
                goTo(activity, CompleteAccountActivity.class);
            }
        } else {
            goToWithClearStack(activity, GetStartedActivity.class);
        }
    }

    public static void launchHomeActivityDefault(Activity activity, boolean fromRegistration) {
        Bundle extras = new Bundle();
        // fromRegistration travels under the literal key EXTRA_FROM_REGISTRATION.
        extras.putBoolean("EXTRA_FROM_REGISTRATION", fromRegistration);
        goTo(activity, HomeActivity.class, extras);
    }

    public static void launchHomeActivityDestination(Activity activity, int destination) {
        Bundle extras = new Bundle();
        // destination is passed as-is under EXTRA_NAVIGATE; no range check is made here.
        extras.putInt("EXTRA_NAVIGATE", destination);
        goTo(activity, HomeActivity.class, extras);
    }

    public static void processGameFinished(Activity activity) {
        boolean isAnimationOn = AmpmPrefs.isAnimationsWinLoseOn(activity);
        // Logs which result path the player gets before navigating.
        AmpmApp.analytics.logFirebaseEvent(isAnimationOn ? "game_animation_seen" : "game_win_screen_hidden");
        processGameFinished(activity, isAnimationOn);
    }

    public static void processGameFinished(Activity activity, boolean isAnimationOn) {
        if(isAnimationOn) {
            Bundle extras = new Bundle();
            // With animations on, one combined screen gets only a won/lost flag. With them off, a
            // single prize is checked before multiple prizes, so if both report true the
            // single-prize screen wins.
            boolean isWin = AmpmData.hasSinglePrize() || AmpmData.hasMultiplePrizes();
            extras.putBoolean("EXTRA_IS_WIN", isWin);
            goTo(activity, ScratcherGameWonLostActivity.class, extras);
        } else if(AmpmData.hasSinglePrize()) {
            goTo(activity, GameWonSingleActivity.class);
        } else if(AmpmData.hasMultiplePrizes()) {
            goTo(activity, GameWonMultipleActivity.class);
        } else {
            goTo(activity, GameLostActivity.class);
        }
    }

}
