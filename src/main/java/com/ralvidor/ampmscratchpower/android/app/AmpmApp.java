/*
 * Acts as the process-wide Application object: onCreate sets up preferences, the static profile
 * and analytics, FRAuth, the Dagger component that injects the api field, a notification channel
 * and the location manager, in an order where later steps read what earlier ones set. Most of the
 * class body is static endpoint URLs and query fragments that other code completes with
 * String.format or by appending values. An activity lifecycle callback counts started activities,
 * so location listening, the local in-app message receiver and the message manager start when the
 * app comes to the foreground and stop when it leaves. Static helpers show HTML-formatted alert
 * dialogs, report connectivity, and compare the cached update-check response with the build's
 * version code to show a mandatory or optional update prompt.
 */
package com.ralvidor.ampmscratchpower.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.multidex.MultiDex;

import com.ralvidor.ampmscratchpower.android.R;
import com.ralvidor.ampmscratchpower.android.activities.InAppMessagePopUpActivity;
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper;
import com.ralvidor.ampmscratchpower.android.api.source.Api;
import com.ralvidor.ampmscratchpower.android.helpers.AppLog;
import com.ralvidor.ampmscratchpower.android.helpers.SailthruHelper;
import com.ralvidor.ampmscratchpower.android.model.CheckUpdateResponse;
import com.ralvidor.ampmscratchpower.android.model.Profile;
import com.ralvidor.ampmscratchpower.android.model.RegistrationMethod;

import java.util.TimeZone;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.forgerock.android.auth.FRAuth;

public class AmpmApp extends Application {
    private static final String TAG = AmpmApp.class.getSimpleName();

    /**
     * Scheme shared by the deep-link URLs below; OAUTH_CALLBACK_URL is rebuilt from it and
     * CALLBACK_PATH, so both must change together.
     */
    private static final String SCRATCHPOWER_URL_SCHEME = "scratchpower";
    public static final String OAUTH_PROFILE_URL = "scratchpower://profile";
    public static final String OAUTH_LOGIN_URL = "scratchpower://login";
    public static final String OAUTH_REGISTER_URL = "scratchpower://register";
    public static final String SUBSCRIPTION_CLOSE_WEB_VIEW_URL = "scratchpower://close_web_view";
    private static final String CALLBACK_PATH = "callback";
    public static final String OAUTH_CALLBACK_URL = SCRATCHPOWER_URL_SCHEME + "://" + CALLBACK_PATH;

    public static final String PRIVACY_POLICY_URL = "https://media.scratchgame.example/privacy_policy.html";
    public static final String TERMS_AND_CONDITIONS_URL = "https://media.scratchgame.example/terms_and_conditions.html";
    public static final String OFFICIAL_RULES_URL = "https://media.scratchgame.example/official_rules.html";

    public static final String DOWNLOAD_EARNIFY_URL = "https://download.rewardsapp.example/app";

    private static final String SF_SSO_PATH = "services/auth/sso/";
    /**
     * Percent-encoded query fragment ending in client_id=, so the client id must follow it
     * directly; the pieces in the SSO URLs below only form a valid URL in this order.
     */
    private static final String SF_SSO_START = "?startURL=%2Fservices%2Foauth2%2Fauthorize%3Fresponse_type%3Dcode%26client_id%3D";
    private static final String SF_SSO_SCOPE = "%26scope%3Dprofile%2520api%2520refresh_token%2520visualforce%2520openid%2520web";
    public static final String SCRATCH_API = "https://api.scratchgame.example/v2/";

    private static final long LOCATION_CALL_TIMEOUT = 10000L;

    /**
     * The callback URL sits inside the already encoded startURL value, so its colons and slashes
     * are replaced with escapes whose percent sign is itself encoded again; the Google URL below
     * differs only in the path segment after SF_SSO_PATH.
     */
    public static final String SF_SSO_URL_FACEBOOK = "https://id.store.example/" + SF_SSO_PATH + "REIDP_Facebook_ampm" + SF_SSO_START + "YOUR_SF_CLIENT_ID" + "%26redirect_uri%3D" + OAUTH_CALLBACK_URL.replace(":", "%253A").replace("/", "%252F") + SF_SSO_SCOPE;
    public static final String SF_SSO_URL_GOOGLE = "https://id.store.example/" + SF_SSO_PATH + "REIDP_Google_ampm" + SF_SSO_START + "YOUR_SF_CLIENT_ID" + "%26redirect_uri%3D" + OAUTH_CALLBACK_URL.replace(":", "%253A").replace("/", "%252F") + SF_SSO_SCOPE;

    public static final String SF_SIGN_UP = "https://id.store.example/services/apexrest/IdPUser";
    /**
     * Both token URLs end with an open parameter (refresh_token= here, code= below), so the token
     * or authorization code has to be appended directly to complete them.
     */
    public static final String SF_RENEW_TOKEN = "https://id.store.example/services/oauth2/token?grant_type=refresh_token&client_id=" + "YOUR_SF_CLIENT_ID" + "&client_secret=" + "YOUR_SF_CLIENT_SECRET" + "&refresh_token=";
    public static final String SF_REQUEST_TOKEN = "https://id.store.example/services/oauth2/token?grant_type=authorization_code&client_id=" + "YOUR_SF_CLIENT_ID" + "&client_secret=" + "YOUR_SF_CLIENT_SECRET" + "&redirect_uri=" + OAUTH_CALLBACK_URL + "&code=";
    public static final String SF_PROFILE_DETAILS = "https://id.store.example/services/data/v40.0/sobjects/User/";
    public static final String SF_SIGN_OUT = "https://id.store.example/services/oauth2/revoke";
    public static final String SF_USER_CONSENT = "https://id.store.example/services/apexrest/UserConsent";
    public static final String SF_APP_NAME = "scratchpower";
    /**
     * Ends with an empty sid= parameter, so a value has to be appended to complete the URL.
     */
    public static final String SF_PASSWORD_RESET = "https://id.store.example/secur/frontdoor.jsp?retURL=REIDP_ChangePassword?expId=" + SF_APP_NAME + "&sid=";

    public static final String SUBSCRIPTION_STATUS = "https://subscriptions.fuelrewards.example/subscriptions/user/coffee-subscription/status";

    public static final String SAR_API = "https://cstore.loyalty.example:5443/api/";
    public static final String SAR_API_PROGRAM = SAR_API + "program/41/";

    public static final String SF_PHONE_COUNTRY_CODE = "1";

    /**
     * Format fragments whose %f placeholders take doubles in order, e.g.
     * String.format(LOCATION_PARAMS, 33.5, -117.2) under an English locale gives
     * &latitude=33.500000&longitude=-117.200000; the radius variant adds a third %f.
     */
    public static final String LOCATION_PARAMS = "&latitude=%f&longitude=%f";
    public static final String LOCATION_RADIUS_PARAMS = LOCATION_PARAMS + "&radius=%f";
    public static final String MAP_LOCATION_PARAMS = "&mapLatitude=%f&mapLongitude=%f";
    public static final String RESTRICTED_CONTENT_ON = "&alcohol=true&tobacco=true&lottery=true";
    public static final String RESTRICTED_CONTENT_OFF = "&alcohol=false&tobacco=false&lottery=false";
    public static final String FEATURED_CONTENT_ON = "&featuredOnly=true";

    /**
     * URLs built on it put it first after the question mark, which is why every fragment appended
     * after it starts with an ampersand.
     */
    public static final String PID_PARAM = "pId=41";

    public static final String CONFIGS = SCRATCH_API + "configs";
    public static final String LOSE_SCREEN = SCRATCH_API + "lose_screen";
    /**
     * Two %f placeholders, latitude then longitude; CHECK_IN_STORE below takes a store id through
     * %s.
     */
    public static final String STORES = SCRATCH_API + "stores/search?latitude=%f&longitude=%f";
    public static final String CHECK_IN_STORE = SCRATCH_API + "stores/%s/checkins";

    public static final String SCRATCHER_ASSETS = SCRATCH_API + "scratcher_assets";
    public static final String PRIZE_IMAGES = SCRATCH_API + "scratchers/prize_images";
    public static final String MARK_SCRATCHER = SCRATCH_API + "scratchers/%s/mark_as_scratched";
    public static final String MARK_SCRATCHERS = SCRATCH_API + "scratchers/mark_as_scratched";
    public static final String SCRATCHERS_CAP = SCRATCH_API + "scratchers/cap";
    public static final String ALT_ID_ELIGIBLE_SITES = SCRATCH_API + "geofence/alt-id-enabled";
    public static final String EARNIFY_SITES = SCRATCH_API + "geofence/blocked-start-ups";

    public static final String STORE_AMENITIES = SAR_API_PROGRAM + "getStoreAmenities";
    /**
     * Takes page size then radius, both through %s, so any value's string form is inserted as is.
     */
    public static final String STORE_LOCATOR = SAR_API_PROGRAM + "getStores?pageSize=%s&radius=%s";
    public static final String SIGN_UP = SAR_API_PROGRAM + "register?" + PID_PARAM;

    /**
     * This and the other *Since=%s count URLs take one value, which String.format inserts as the
     * since parameter.
     */
    public static final String NEW_GRAND_PRIZE_COUNT = SAR_API + "getGrandPrizesCount?" + PID_PARAM + "&grandPrizesSince=%s";
    public static final String VALIDATE_REGISTRATION_PROMO_CODE = SAR_API_PROGRAM+"checkPromoCodeByProgramId";

    public static final String NEW_APP_VERSION_MESSAGE = SCRATCH_API + "new-app-version-messages";
    public static final String NEW_FEATURE_MESSAGE = SCRATCH_API + "new-feature-messages";
    public static final String ALL_WINNERS_MESSAGE = SCRATCH_API + "generic-messages";

    public static final String TRANSACTION_STATUS = SAR_API+ "offerTxnDetails?" + PID_PARAM;
    public static final String PROFILE_DETAILS = SAR_API + "getUserDetails?" + PID_PARAM;
    public static final String PROFILE_EDIT = SAR_API + "editprofile?" + PID_PARAM;
    public static final String MY_CLUB = SAR_API + "myClub?" + PID_PARAM;
    public static final String READ_REWARD = SAR_API + "readReward?" + PID_PARAM;
    public static final String REWARD_QUEUE = SAR_API + "getRewardQueue?" + PID_PARAM;
    public static final String REWARDS = SAR_API+ "rewards?" + PID_PARAM;
    public static final String REWARDS_CATALOGUE = SAR_API+ "rewardsCatalogue?" + PID_PARAM;
    public static final String NEW_REWARD_CATALOGUE_COUNT = SAR_API + "getCatalogueCount?" + PID_PARAM + "&catalogueSince=%s";
    public static final String NEW_REWARD_COUNT = SAR_API+ "getRewardsCount?" + PID_PARAM + "&rewardsSince=%s";
    public static final String SPECIAL_REWARDS = SAR_API + "getSpecialRewards?" + PID_PARAM;
    public static final String PARTNER_REWARDS = SAR_API + "getPartnerRewards?" + PID_PARAM;
    public static final String SETTINGS = SCRATCH_API + "users/settings";
    public static final String GOOGLE_PAY_BARCODE = SCRATCH_API + "users/pass";

    public static final String PROMOTIONS = SAR_API + "promotions?" + PID_PARAM;
    public static final String NEW_PROMOTIONS_COUNT = SAR_API + "getPromotionsCount?" + PID_PARAM + "&promotionsSince=%s";
    public static final String GLOBAL_CAMPAIGN_BASE = SAR_API + "globalCampaign?" + PID_PARAM;
    public static final String GET_LOCATIONS = SAR_API + "getLocations?" + PID_PARAM + "&alcohol=false&tobacco=false&lottery=false";
    public static final String OFFERS = SAR_API + "targetedOffers?" + PID_PARAM + RESTRICTED_CONTENT_OFF;
    public static final String NEW_OFFERS_COUNT = SAR_API + "getOffersCount?" + PID_PARAM + "&offersSince=%s";
    /**
     * The campaign variants share GLOBAL_CAMPAIGN_BASE and differ only in the appended flags; the
     * featured, no-restricted one carries featuredOnly=true plus the three false restriction
     * flags.
     */
    public static final String GLOBAL_CAMPAIGN_RESTRICTED = (GLOBAL_CAMPAIGN_BASE + RESTRICTED_CONTENT_ON);
    public static final String GLOBAL_CAMPAIGN_FEATURED_ALL = GLOBAL_CAMPAIGN_BASE + FEATURED_CONTENT_ON;
    public static final String GLOBAL_CAMPAIGN_FEATURED_NO_RESTRICTED = GLOBAL_CAMPAIGN_BASE + FEATURED_CONTENT_ON + RESTRICTED_CONTENT_OFF;
    public static final String ADS = SAR_API + "advertisements?" + PID_PARAM + "&alcohol=false&tobacco=false&lottery=false";
    public static final String SUBMIT_ANSWERS = SAR_API+"QnA/submitAnswers?"+PID_PARAM;
    public static final String GET_QUESTIONS = SAR_API+"QnA/getQuestions?"+PID_PARAM;
    public static final String VERIFY_AGE = SAR_API+"verify/age?"+PID_PARAM;
    public static final String GENERATE_OTP = SAR_API+"verify/phone/generateOTP?"+PID_PARAM;
    public static final String VALIDATE_OTP = SAR_API+"verify/phone/validateOTP?"+PID_PARAM;
    public static final String DEVICE_TOKEN = SAR_API+"saveDeviceToken?"+PID_PARAM;
    public static final String CHECK_UPDATE = SCRATCH_API + "check_updates";
    /**
     * Same globalCampaign endpoint as GLOBAL_CAMPAIGN_BASE, narrowed by a types filter.
     */
    public static final String HAPPY_HOUR_OFFERS =  SAR_API + "globalCampaign?" + PID_PARAM + "&types=2,4";
    public static final String DELETE_SAVEAROUND_PROFILE = SAR_API + "delete-user?" + PID_PARAM;

    public static final String SUBSCRIPTION_WEB_PAGE = "https://subscriptions.fuelrewards.example/store/";
    public static final String IHUB_USER_IDENTITY_PHONE_VERIFICATION = "https://apis.fuelco.example/cust-identity-platform/b2c-identity-management/v1/identity-b2c/user/phone-verification";
    public static final String IHUB_USER_IDENTITY = "https://apis.fuelco.example/cust-identity-platform/b2c-identity-management/v1/identity-b2c/user";
    public static final String IHUB_USER_CONTACT_DETAILS = "https://apis.fuelco.example/contact-management/b2c-contact-management/v1/contact";
    public static final String IHUB_USER_CONSENT = "https://apis.fuelco.example/cust-identity-platform/b2c-consent-management/v1/b2c-consent";
    public static final String FAQ_URL = "https://store.example/app-faq";
    public static final String PRIVACY_URL = "https://store.example/privacy";

    // Analytics
    public static Analytics analytics;

    // Shared data
    public static Profile profile;
    /**
     * Cached from the last setCheckUpdateResponse call; while null, isUnderMaintenance returns
     * false and checkForUpdates returns true without showing any dialog.
     */
    private static CheckUpdateResponse checkUpdateResponse;
    /**
     * Milliseconds from UTC, computed once in onCreate.
     */
    private static long localTimeZoneOffset;

    // Thread pool
    private ThreadPoolExecutor executor;

    // Api handler
    @Inject
    public Api api;

    // Application component
    private ApplicationComponent applicationComponent;

    /**
     * Set and cleared by onForegroundResume and onForegroundPause; the in-app message receiver
     * reads it to launch the popup.
     */
    private Activity foregroundActivity;
    /**
     * Never drops below zero, because onForegroundPause only decrements while it is positive.
     */
    private int foregroundCount = 0;

    /**
     * Created in onCreate with the no-argument constructor, so it posts to the main thread's
     * looper; here it carries only the location timeout.
     */
    private Handler handler;
    private AmpmLocationManager locationManager;
    /**
     * Hard-wired to false, so initWebView never turns on WebView content debugging in this build.
     */
    public static boolean isDebuggable() {
        return false;
    }

    /**
     * Works from any Context because it goes through the application context; the cast only
     * succeeds while this class is the running Application.
     */
    public static AmpmApp get(Context context) {
        return (AmpmApp) context.getApplicationContext();
    }


    /**
     * Created at the end of onCreate; the foreground and background hooks start and stop it.
     */
    private InAppMessageManager inAppMessageManager;

    public ApplicationComponent getApplicationComponent() {
        return applicationComponent;
    }

    /**
     * MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
     * load on runtimes without native multidex support.
     */
    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }
    @Override
    public void onCreate() {
        // Order matters: AmpmPrefs is initialised before isAppUpdated is read, profile and
        // analytics are assigned before onAppUpdated and the update dialogs use them, and the
        // Dagger step fills api for getApi.
        super.onCreate();

        // Init thread pool
        initThreadPool();

        // Preferences
        AmpmPrefs.init(this);

        // Init profile
        profile = Profile.getInstance(this);

        // Init analytics
        analytics = Analytics.getInstance(this);

        // Init ForgeRock
        FRAuth.start(this);

        // Init Dagger
        initDagger();

        // Registering Sailthru into app
        SailthruHelper.initSailthru(this);

        // Init WebView
        initWebView();

        // Init local time zone offset
        initLocalTimeZoneOffset();

        // Notification Channels for Push
        NotificationUtilsKt.createChannel(this);

        // Init application if updated
        if (AmpmPrefs.isAppUpdated()) {
            // Runs after profile is assigned, since onAppUpdated may write to it.
            onAppUpdated(AmpmPrefs.getPreviousAppVersion());
        }

        // Init location manager
        handler = new Handler();
        // The handler and location manager must exist before the lifecycle callback can call
        // onAppEnterForeground, which uses both.
        locationManager = AmpmLocationManager.getInstance(getApplicationContext());

        // Counts started activities so each foreground and background transition is seen once,
        // e.g. A starts (1, foreground), B starts (2), A stops (1), B stops (0, background).
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            private int activityReferences = 0;
            // Refreshed on every stop; when the stop comes from a configuration change such as
            // rotation, the count reaching zero is not treated as leaving the app.
            private boolean isActivityChangingConfigurations = false;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the first started activity counts as entering the foreground, and not while
                // the last stop was part of a configuration change.
                if (++activityReferences == 1 && !isActivityChangingConfigurations) {
                    onAppEnterForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                isActivityChangingConfigurations = activity.isChangingConfigurations();
                if (--activityReferences == 0 && !isActivityChangingConfigurations) {
                    onAppEnterBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Created here but registered later, in onAppEnterForeground, through the local broadcast
        // manager.
        receiver = new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("ACTION_NEW_IN_APP_MESSAGE".equals(action)) {
                    Log.d(TAG, "in onReceive for ACTION_NEW_IN_APP_MESSAGE");
                    // A null foregroundActivity means no activity is resumed, so the broadcast is
                    // dropped rather than shown later.
                    if (foregroundActivity != null) {
                        Intent intent1 = new Intent(foregroundActivity, InAppMessagePopUpActivity.class);
                        // The parcelable is passed on under the same key the broadcast used, cast
                        // to InAppMessage.
                        intent1.putExtra("INTENT_IN_APP_MESSAGE", (InAppMessage)intent.getParcelableExtra("INTENT_IN_APP_MESSAGE"));
                        foregroundActivity.startActivity(intent1);
                    }
                }
            }
        };

        inAppMessageManager = new InAppMessageManager(this);
    }

    private BroadcastReceiver receiver  = null;
    /**
     * Keeps the receiver from being registered again on each return to the foreground.
     */
    private boolean inAppMessageRegistered = false;
    /**
     * Called when the first activity starts: begins location listening with its timeout, registers
     * the in-app message receiver once, and starts the message manager only for an authenticated
     * profile.
     */
    private void onAppEnterForeground() {
        startLocationListening();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NEW_IN_APP_MESSAGE");
        if (receiver != null && !inAppMessageRegistered) {
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
            inAppMessageRegistered = true;
        }

        if (profile.isAuthenticated()) {
            inAppMessageManager.startListening();

        }
    }

    public InAppMessageManager getInAppMessageManager() {
        return inAppMessageManager;
    }

    /**
     * Called when the last started activity stops; stops location listening and message listening
     * whether or not the user is authenticated.
     */
    private void onAppEnterBackground() {
        stopLocationListening();

         inAppMessageManager.stopListening();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        inAppMessageManager.stopListening();
    }

    /**
     * Schedules stopLocationListening after LOCATION_CALL_TIMEOUT milliseconds (10 seconds) only
     * when startListening reports true, so a failed start leaves nothing pending.
     */
    public void startLocationListening(){
        if (locationManager.startListening()) {
            handler.postDelayed(this::stopLocationListening, LOCATION_CALL_TIMEOUT);
        }
    }

    public void stopLocationListening()
    {
        // Passing null removes every pending callback on this handler, which cancels the timeout
        // when stopping early and keeps a stale timeout from cutting off a later listening
        // session.
        handler.removeCallbacksAndMessages(null);
        locationManager.stopListening();
    }

    /**
     * Receives the version code recorded before the upgrade, e.g. 950 is below 1000 and sets the
     * registration method to EMAIL, while 1100 leaves the profile untouched.
     */
    public void onAppUpdated(int previousVersion) {
        AppLog.d(TAG, String.format("onUpdated: %s -> %s", previousVersion, 1236));

        // Set registration method to email for old app version
        if (previousVersion < 1000) {
            profile.setRegistrationMethod(RegistrationMethod.EMAIL);
        }
    }

    private void initThreadPool() {
        // Fixed pool: core and maximum size both equal the processor count, e.g. with 8 cores a
        // ninth concurrent task waits in the unbounded queue instead of being rejected.
        int coreCount = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(
                coreCount,
                coreCount,
                0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
    }

    private void initDagger() {
        // Builds the component from an ApplicationModule bound to this instance; inject then fills
        // the @Inject api field, so getApi returns null before this runs.
        applicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();

        applicationComponent.inject(this);
    }

    private void initWebView() {
        if (AmpmApp.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initLocalTimeZoneOffset() {
        // The offset at the current instant includes daylight saving, e.g. -18000000 for a zone
        // five hours behind UTC; later zone or DST changes are not seen because this runs once.
        localTimeZoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis());
    }

    /**
     * Runs on the pool built in initThreadPool; with several threads free, tasks can run
     * concurrently and finish in any order.
     */
    public void executeInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public Api getApi() {
        return api;
    }

    /**
     * Holds a navigation target for other code to read; null until setMainNavigateTo is called and
     * not cleared by the getter.
     */
    private String mainNavigateTo = null;
    public String getMainNavigateTo() {
        return mainNavigateTo;
    }

    public void setMainNavigateTo(String navigateTo) {
        this.mainNavigateTo = navigateTo;
    }

    public static long getLocalTimeZoneOffset() {
        return localTimeZoneOffset;
    }

    /**
     * Shorthand with an empty title and an OK button whose click only dismisses the dialog.
     */
    public static void displayDialog(String msg, Context con) {
        AmpmApp.displayDialog(null, msg, con, null);
    }

    /**
     * Does nothing for a null Context; a null title or message becomes an empty string, and the
     * message is parsed as HTML so tags render as formatting.
     */
    public static void displayDialog(String title, String msg, Context con, DialogInterface.OnClickListener okClick) {
        if (con != null) {
            AlertDialog dialog = new AlertDialog.Builder(con)
                    .setTitle(getNotNull(title))
                    .setMessage(Html.fromHtml(getNotNull(msg)))
                    .setPositiveButton(con.getString(R.string.okay), okClick)
                    .create();
            dialog.show();
        }
    }

    /**
     * Same as displayDialog with an added Cancel button that only dismisses.
     */
    public static void displayDialogWithCancel(String title, String msg, Context con, DialogInterface.OnClickListener okClick) {
        if (con != null) {
            AlertDialog dialog = new AlertDialog.Builder(con)
                    .setTitle(getNotNull(title))
                    .setMessage(Html.fromHtml(getNotNull(msg)))
                    .setPositiveButton(con.getString(R.string.okay), okClick)
                    .setNegativeButton(con.getString(R.string.cancel), null)
                    .create();
            dialog.show();
        }
    }

    /**
     * Keeps null out of setTitle and Html.fromHtml.
     */
    private static String getNotNull(String string) {
        if (string != null) {
            return string;
        }
        return "";
    }

    /**
     * Each resume adds one and replaces foregroundActivity, so two resumes before a pause leave
     * the count at 2.
     */
    public void onForegroundResume(Activity activity) {
        foregroundCount++;
        foregroundActivity = activity;
    }

    public void onForegroundPause() {
        if (isInForeground()) {
            foregroundCount--;
        }
        // Cleared even when the count stays positive, so after two resumes and one pause
        // isInForeground is true but getForegroundActivity returns null.
        foregroundActivity = null;
    }

    public boolean isInForeground() {
        return foregroundCount > 0;
    }

    public Activity getForegroundActivity() {
        return foregroundActivity;
    }

    /**
     * False when the connectivity service is unavailable or there is no active network; true only
     * when the active network reports it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    public static void setCheckUpdateResponse(CheckUpdateResponse checkUpdateResponse) {
        AmpmApp.checkUpdateResponse = checkUpdateResponse;
    }

    /**
     * True only after setCheckUpdateResponse stored a non-null response flagged as under
     * maintenance.
     */
    public static boolean isUnderMaintenance() {
        return checkUpdateResponse != null && checkUpdateResponse.isUnderMaintenance;
    }

    // Returns false when an update dialog is shown, true otherwise
    public static boolean checkForUpdates(final Activity activity, final View.OnClickListener skipUpdateClick) {
        // Mandatory wins: minimumVersion 1300 shows the UPDATE/EXIT dialog; minimumVersion 1200
        // with currentVersion 1240 shows the UPDATE/SKIP dialog; both at or below 1236 fall
        // through to true with no dialog.
        if (checkUpdateResponse != null) {
            // check for mandatory update (1236 is this build's version code)
            if (1236 < checkUpdateResponse.minimumVersion) {
                // Not cancelable, so back presses and outside touches cannot dismiss it; the user
                // must update or exit, and EXIT finishes only the given activity.
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(getNotNull(checkUpdateResponse.mandatoryTitle))
                        .setMessage(Html.fromHtml(getNotNull(checkUpdateResponse.mandatoryMessage)))
                        .setPositiveButton("UPDATE", (dialog1, which) -> {
                                    analytics.logFirebaseEvent("update_mandatory_accept");
                                    // storeUrl is read from the static field when the button is
                                    // clicked, not when the dialog is built.
                                    IntentHelper.openExternalUrl(activity, checkUpdateResponse.storeUrl);})
                        .setNegativeButton("EXIT", (dialog1, which) -> {
                            analytics.logFirebaseEvent("update_mandatory_reject");
                            activity.finish();})
                        .create();

                dialog.show();

                return false;
            }
            else if (1236 < checkUpdateResponse.currentVersion) {
                // check for optional update
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setCancelable(false)
                        .setTitle(getNotNull(checkUpdateResponse.optionalTitle))
                        .setMessage(Html.fromHtml(getNotNull(checkUpdateResponse.optionalMessage)))
                        .setPositiveButton("UPDATE", (dialog1, which) -> {
                                    analytics.logFirebaseEvent("update_optional_accept");
                                    IntentHelper.openExternalUrl(activity, checkUpdateResponse.storeUrl);})
                        .setNegativeButton("SKIP", (dialog1, which) -> {
                            analytics.logFirebaseEvent("update_optional_reject");
                            // SKIP calls skipUpdateClick with a null View, so the listener must be
                            // non-null whenever an optional update can appear and must not rely on
                            // its argument.
                            skipUpdateClick.onClick(null);})
                        .create();

                dialog.show();

                return false;
            }
        }

        // Reached when there is no cached response or the build is at or above both minimumVersion
        // and currentVersion.
        return true;
    }
}
