/*
 * Holds feature flags that are read once from LaunchDarkly and served through static getters.
 * initAsync runs init on the app's background executor. Because init is synchronized, concurrent
 * calls run one after another and only the first one fetches flags, yet every call still fires its
 * callback on that background thread. Until init finishes, each getter returns false, the default
 * for its static field.
 */
package com.ralvidor.ampmscratchpower.android.app;

import com.launchdarkly.sdk.LDUser;
import com.launchdarkly.sdk.android.LDClient;
import com.launchdarkly.sdk.android.LDConfig;

public final class AmpmFeatureManager {

    public interface InitCallback {
        void onInitCompleted();
    }

    private static volatile boolean isInitialized;

    private static volatile boolean phoneEnabled;
    private static volatile boolean googleEnabled;
    private static volatile boolean facebookEnabled;
    private static volatile boolean googleWalletBarcode;
    private static volatile boolean carwashClubEnabled;

    // runs the initialization on a background thread
    public static void initAsync(final AmpmApp app, final InitCallback listener) {
        app.executeInBackground(() -> init(app, listener));
    }

    private static synchronized void init(AmpmApp app, final InitCallback listener) {
        if (!isInitialized) {

            // Set up the Launch Darkly client for feature flags
            LDClient client = LDClient.init(app,
                    new LDConfig.Builder().mobileKey("YOUR_LAUNCHDARKLY_MOBILE_KEY").build(),
                    new LDUser.Builder("ampm-android")
                            .custom("platform", "Android")
                            .custom("appVersion", "3.16.0-1236")
                            .custom("bundleVersion", 1236)
                            .build(),
                    5);

            // boolVariation returns the given default when a flag cannot be evaluated, so phone
            // sign-up falls back to on and the wallet and carwash flags fall back to off.
            phoneEnabled = client.boolVariation("sign-up-with-passwordless", true);
            googleEnabled = false;
            facebookEnabled = false;
            googleWalletBarcode = client.boolVariation("save-barcode-to-wallet", false);
            carwashClubEnabled = client.boolVariation("carwash-club-feature", false);

            // this has to stay last - to avoid getter methods returning inconsistent state
            isInitialized = true;
        }

        // This runs on every call, including calls that found the flags already loaded, so a later
        // caller still receives its callback.
        if (listener != null) {
            listener.onInitCompleted();
        }
    }

    public static boolean isPhoneRegistrationEnabled() {
        return phoneEnabled;
    }

    public static boolean isGoogleSignInEnabled() {
        return googleEnabled;
    }

    public static boolean isFacebookSignInEnabled() {
        return facebookEnabled;
    }

    public static boolean isSaveBarcodeToGoogleWalletEnabled() {
        return googleWalletBarcode;
    }

    public static boolean isCarwashClubEnabled() {return false;}
}
