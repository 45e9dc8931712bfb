/*
 * Wraps three analytics back ends, Firebase Analytics, Firebase Crashlytics and AppsFlyer, behind
 * one lazily created singleton. The first getInstance call stores the application context,
 * configures and starts AppsFlyer with deep-link and conversion listeners, then builds the
 * instance whose constructor fills the static SDK handles. The logging methods read those statics,
 * so they rely on getInstance having run first. The listener callbacks report through
 * AmpmApp.analytics rather than a local reference: deep-link values and first launches become
 * AppsFlyer events, and failures go to logError. A deep link's promo code is also saved through
 * AmpmPrefs.
 */
package com.ralvidor.ampmscratchpower.android.app;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.ralvidor.ampmscratchpower.android.helpers.AppLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Analytics {

    private static Context appContext;
    private static FirebaseCrashlytics crashlytics;
    private static FirebaseAnalytics firebaseAnalytics;
    private static Analytics instance;
    private static AppsFlyerLib appsFlyer;

    private static final String TAG = "Analytics";
    private static final String APPS_FLYER_DEV_KEY = "APPS_FLYER_DEV_KEY_PLACEHOLDER";

    /**
     * Assigns the static SDK handles, so every instance shares them; only getInstance calls it,
     * and only when no instance exists yet.
     */
    private Analytics(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        crashlytics = FirebaseCrashlytics.getInstance();
        appsFlyer = AppsFlyerLib.getInstance();
    }

    /**
     * Only the first call uses its argument, and it keeps that context's application context
     * rather than the one passed in. Later calls ignore the argument and return the same object.
     */
    public static Analytics getInstance(Context context) {
        if (instance == null) {
            // Assigned before setup because logEvent and logAppsFlyerEvent read this static on
            // every call.
            appContext = context.getApplicationContext();
            initAppsFlyer(appContext);
            instance = new Analytics(appContext);
        }

        return instance;
    }

    private static void initAppsFlyer(final Context context) {

        final AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

        // Registered before init and start are called, so the listener is in place when AppsFlyer
        // starts. It returns quietly on NOT_FOUND and sends ERROR or a missing DeepLink object to
        // logError.
        appsFlyer.subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    return;
                }

                if (dlStatus == DeepLinkResult.Status.ERROR) {
                    // log error
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    AmpmApp.analytics.logError(new Throwable(dlError.toString()));
                    return;
                }

                DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                if (deepLinkObj == null) {
                    // log error
                    AmpmApp.analytics.logError(new Throwable("DeepLink object is null"));
                    return;
                }

                // The promo code is saved trimmed and only when it is non-blank: "  ABC12 " is
                // stored as "ABC12", while "   " saves nothing and leaves any earlier value
                // untouched.
                String saPromoCode = deepLinkObj.getStringValue("deep_link_value");
                if (saPromoCode != null && !saPromoCode.trim().isEmpty()) {
                    AmpmPrefs.setSaveAroundDeepLinkPromoCode(context, saPromoCode.trim());
                }

                List<String> deepLinkKeys = List.of(
                        "af_c_id",
                        "af_media_type",
                        "media_source",
                        "af_adset_id",
                        "af_ad_type",
                        "af_ad_id",
                        "af_xp",
                        "af_adset",
                        "campaign",
                        "af_channel",
                        "af_ad");

                // Only keys whose value is non-null are copied, so an empty string passes but an
                // absent key does not; a link carrying just campaign and media_source yields a
                // two-entry map for the onelink event.
                Map<String, Object> deepLinkValuesMap = new HashMap<>();
                for (String key : deepLinkKeys) {
                    String value = deepLinkObj.getStringValue(key);
                    if (value != null) {
                        deepLinkValuesMap.put(key, value);
                    }
                }

                AmpmApp.analytics.logAppsFlyerEvent("onelink", deepLinkValuesMap);
            }
        });
        appsFlyer.init(APPS_FLYER_DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                // requireNonNull throws if the map has no is_first_launch entry; when the flag is
                // true, the whole conversion map is sent as the first_open parameters.
                Boolean isFirstLaunch = (Boolean) Objects.requireNonNull(map.get("is_first_launch"));
                if (isFirstLaunch) {
                    // Log opening event
                    AmpmApp.analytics.logAppsFlyerEvent("first_open", map);
                }
            }

            @Override
            public void onConversionDataFail(String s) {
                AmpmApp.analytics.logError(new Throwable("Error getting AppsFlyer conversion data: " + s));
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                for (String key : map.keySet()) {
                    AppLog.d(TAG, "attribute: " + key + " = " + map.get(key));
                }
            }

            @Override
            public void onAttributionFailure(String s) {
                AmpmApp.analytics.logError(new Throwable("Error getting AppsFlyer attributions: " + s));
            }
        }, context);

        // A customer user id is set only when AppsFlyer holds no AppUserId yet and the profile
        // reports setup, and this happens before start is called.
        String afUserId = AppsFlyerProperties.getInstance().getString("AppUserId");
        if ((afUserId == null || afUserId.isEmpty()) && AmpmApp.profile.isSaveAroundProfileSetup()) {
            appsFlyer.setCustomerUserId(AmpmApp.profile.getSaveAroundId());
        }

        appsFlyer.start(context);
    }

    public void logEvent(String eventName) {
        logEvent(eventName, null, null);
    }

    /**
     * Sends one event to both AppsFlyer and Firebase; if either param argument is null, both go
     * out without parameters. The AppsFlyer UID is then written to the debug log.
     */
    public void logEvent(String eventName, String paramKey, String paramValue) {
        logAppsFlyerEvent(eventName, paramKey,paramValue);
        logFirebaseEvent(eventName, paramKey, paramValue);

        AppLog.d(TAG, appsFlyer.getAppsFlyerUID(appContext));
    }

    public void logFirebaseEvent(String eventName) {
        logFirebaseEvent(eventName, null, null);
    }

    /**
     * Builds a one-entry Bundle only when both key and value are non-null; otherwise the event is
     * logged with a null Bundle.
     */
    public void logFirebaseEvent(String eventName, String paramKey, String paramValue) {
        Bundle params = null;
        if (paramKey != null && paramValue != null) {
            params = new Bundle();
            params.putString(paramKey, paramValue);
        }
        firebaseAnalytics.logEvent(eventName, params);
    }

    public void logAppsFlyerEvent(String eventName) {
        logAppsFlyerEvent(eventName, null, null);
    }

    public void logAppsFlyerEvent(String eventName, String paramKey, String paramValue) {
        Map<String, Object> params = null;
        if (paramKey != null && paramValue != null) {
            params = new HashMap<>();
            params.put(paramKey, paramValue);
        }
        appsFlyer.logEvent(appContext, eventName, params);
    }

    /**
     * Passes the map as given, so the caller controls every parameter; the deep-link and
     * first-launch callbacks use this form.
     */
    public void logAppsFlyerEvent(String eventName, Map<String, Object> paramsMap) {
        appsFlyer.logEvent(appContext, eventName, paramsMap);
    }

    /**
     * Writes the error to the local log, then records it in Crashlytics as a non-fatal exception.
     */
    public void logError(Throwable error) {
        AppLog.e("AmpmApp", "logError", error);
        crashlytics.recordException(error);
    }

}
