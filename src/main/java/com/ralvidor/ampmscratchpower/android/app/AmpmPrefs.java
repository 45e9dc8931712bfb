/*
 * Keeps the app's local state in the default SharedPreferences through static getters and setters,
 * each reading or writing one string key declared below. Writers commit synchronously, so the
 * value is on disk when the method returns. init runs at startup and fills three volatile
 * in-memory copies: the installation id, the decoded barcode bitmap and the last recorded launch
 * version. Those copies are later read without touching storage. clearSession, clearProfile and
 * removeOldProfileData each reset a different subset of keys, and the lists are not the same.
 */
package com.ralvidor.ampmscratchpower.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.ralvidor.ampmscratchpower.android.api.AppSettingChangeCall;
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper;
import com.ralvidor.ampmscratchpower.android.model.AppConfigs;
import com.ralvidor.ampmscratchpower.android.model.AppSettings;
import com.ralvidor.ampmscratchpower.android.model.Profile;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * A single place for values stored in the default SharedPreferences.
 */
public final class AmpmPrefs {
	/**
	 * The string values, not the constant names, are what is stored on disk, and several differ
	 * (APP_STORE_URL is "STORE_URL", IDP_ACCESS_TOKEN is "SF_ACCESS_TOKEN"). Changing a value
	 * leaves existing data under the old key unread.
	 */
	private static final String LAST_LAUNCHED_APP_VERSION = "LAST_LAUNCHED_APP_VERSION";
	private static final String INSTALLATION_ID = "INSTALLATION_ID";
	private static final String SHOW_REVIEW_PROMPT = "SHOW_REVIEW_PROMPT";
	private static final String REVIEW_PROMPT_LAST_SHOWN = "REVIEW_PROMPT_LAST_SHOWN";
	private static final String LAST_CHECK_IN_DATE = "LAST_CHECK_IN_DATE";
	private static final String LAST_NEW_DEALS_SEEN_TIME = "LAST_NEW_DEALS_SEEN_TIME";
    private static final String LAST_NEW_REWARDS_SEEN_TIME = "LAST_NEW_REWARDS_SEEN_TIME";
    private static final String LAST_SCRATCHER_CAP_MONTH = "LAST_SCRATCHER_CAP_MONTH";
    private static final String APP_STORE_URL = "STORE_URL";
    private static final String NEW_SCRATCHERS_EARNED_TIME = "NEW_SCRATCHERS_EARNED_TIME";
    private static final String ANIMATIONS_APP = "ANIMATIONS_APP";
    private static final String ANIMATIONS_WIN_LOSE = "ANIMATIONS_WIN_LOSE";
    private static final String SOUND_LEVEL = "SOUND_LEVEL";

    /**
     * These keys are public because callers pass them to getImageUrl and updateImageUrl as the key
     * argument.
     */
    public static final String LOSE_SCREEN_BACKGROUND_URL = "LOSE_BACKGROUND_KEY";
    public static final String LOSE_SCREEN_LOGO_URL = "LOSE_LOGO_KEY";
    private static final String SETTINGS_RETRIEVED = "SETTINGS_RETRIEVED";
    private static final String SHOW_LOCATION_POPUP = "SHOW_LOCATION_POPUP";
    private static final String REQUEST_LOCATION_ON_LAUNCH = "REQUEST_LOCATION_ON_LAUNCH";
    private static final String SF_REGISTRATION_ID = "SF_REGISTRATION_ID";
    private static final String SF_USER_ID = "SF_USER_ID";
    private static final String IDP_ACCESS_TOKEN = "SF_ACCESS_TOKEN";
    private static final String ID_TOKEN = "SF_ID_TOKEN";
    private static final String REFRESH_TOKEN = "SF_REFRESH_TOKEN";
    private static final String ISSUED_AT = "SF_ISSUED_AT";
    private static final String ISSUED_AT_REFRESH = "SF_ISSUED_AT_REFRESH";
    private static final String SF_USER_CONSENT_CHECK = "SF_USER_CONSENT_CHECK";

    private static final String PROFILE_PHONE_NUMBER = "PROFILE_PHONE_NUMBER";
    private static final String PROFILE_DATE_OF_BIRTH = "PROFILE_DATE_OF_BIRTH";
    private static final String PROFILE_FIRST_NAME = "PROFILE_FIRST_NAME";
    private static final String PROFILE_LAST_NAME = "PROFILE_LAST_NAME";
    private static final String PROFILE_EMAIL = "LOYALTY_EMAIL";

	private static final String SAR_ID = "LOYALTY_ID";
    private static final String SAR_BARCODE = "LOYALTY_BARCODE";
    private static final String SAR_SIGNUP_PROMO_CODE = "SAR_SIGNUP_PROMO_CODE";
    private static final String SAR_DEEP_LINK_PROMO_CODE = "SAR_DEEP_LINK_PROMO_CODE";
    private static final String SAR_RESTRICTED_CONTENT = "LOYALTY_RESTRICTED_CONTENT";

    private static final String PROFILE_LAST_UPDATED_TIMESTAMP = "PROFILE_LAST_UPDATED_TIMESTAMP";

    private static final String IHUB_PROFILE_SETUP = "IS_PROFILE_SETUP";
    private static final String LOCAL_ACCOUNT_CREATED = "LOCAL_ACCOUNT_CREATED";

	private static final String SAR_PROFILE_SETUP = "LOYALTY_REGISTERED";
    private static final String SAR_IS_NEWLY_REGISTERED = "SAR_IS_NEWLY_REGISTERED";
    private static final String ALT_ID_DIALOG_IS_ALREADY_SHOWN = "ALT_ID_DIALOG_IS_ALREADY_SHOWN";
	private static final String AUTH_REGISTRATION_METHOD = "REGISTRATION_METHOD";
    private static final String VERIFY_AGE_FIRST_VERIFY_AGE_FAILED_TIMESTAMP = "VERIFY_AGE_FIRST_VERIFY_AGE_FAILED_TIMESTAMP";
    private static final String GEOFENCE_NOTIFICATIONS = "GEOFENCE_NOTIFICATIONS";
    private static final String GEOFENCE_LAST_TRIGGERED_TIMESTAMP = "GEOFENCE_LAST_TRIGGERED_TIMESTAMP";
    private static final String GEOFENCE_PREFERENCE_VISIBLE = "GEOFENCE_PREFERENCE_VISIBLE";

    /**
     * clearSettings writes these defaults back, and the getters fall back to them when a key is
     * absent.
     */
    private static final long TIMESTAMP_DEFAULT = 0;
    private static final boolean GEOFENCE_PREFERENCE_VISIBLE_DEFAULT = false;
    private static final boolean ANIMATIONS_APP_DEFAULT = true;
    private static final boolean ANIMATIONS_WIN_LOSE_DEFAULT = true;
    private static final boolean SOUND_LEVEL_DEFAULT = true;
    private static final boolean GEOFENCE_NOTIFICATIONS_DEFAULT = true;

    /**
     * Holds only what initBarcode last decoded. setBarcode stores the string without touching this
     * field, so getBarcode changes only after initBarcode runs again.
     */
    private static volatile Bitmap barcode;

    /**
     * Stays null until init calls initInstallationId. Afterwards getInstallationId returns this
     * cached value without reading storage.
     */
    private static volatile String installationId;
    private static volatile int previousAppVersion;
    /**
     * 7 days times 24 hours times 60 minutes times 60 seconds times 1000 gives 604,800,000 ms. The
     * product is computed in int arithmetic and fits below the int maximum.
     */
    private static final long REVIEW_PROMPT_SHOW_INTERVAL = 7 * 24 * 60 * 60 * 1000;
    
    static SharedPreferences getPrefs(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
    
    /**
     * Each call returns a fresh Editor, so changes made on it are lost unless that same Editor is
     * committed.
     */
    static SharedPreferences.Editor editPrefs(Context context){
    	return getPrefs(context).edit();
    }
    
    /**
     * The installation id is resolved first. The barcode is then decoded from its stored string.
     * The previous version is read before it can be overwritten, so isAppUpdated keeps reporting
     * this launch's state for the rest of the process.
     */
    static void init(AmpmApp context){
        initInstallationId(context);
        initBarcode(getPrefs(context).getString(SAR_BARCODE, null));

        previousAppVersion = AmpmPrefs.getPrefs(context).getInt(LAST_LAUNCHED_APP_VERSION, 0);

        // With nothing stored, the read yields 0, 0 < 1236 is true, and 1236 is written. On the
        // next launch the read yields 1236 and no write happens.
        if(isAppUpdated()) {
            AmpmPrefs.editPrefs(context).putInt(LAST_LAUNCHED_APP_VERSION, 1236).commit();
        }
    }

    /**
     * Reads only the cached field. Before init runs the field is 0, so this returns true.
     */
    public static boolean isAppUpdated() {
        return (previousAppVersion < 1236);
    }

    public static int getPreviousAppVersion() {
        return previousAppVersion;
    }


    /**
     * A UUID string is 36 characters including 4 hyphens, so the result is 32 hex characters.
     */
    private static String generateRandomInstallationId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Lookup order is memory, then the stored value, then the system ANDROID_ID setting, then a
     * random UUID. Only a newly chosen value is written back.
     */
    private static void initInstallationId(Context context) {
        if(TextUtils.isEmpty(installationId)) {
            SharedPreferences prefs = getPrefs(context);
            installationId = prefs.getString(INSTALLATION_ID, null);

            if(TextUtils.isEmpty(installationId)) {
                // Fall back to the device id, then to a random id
                installationId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                if(TextUtils.isEmpty(installationId)) {
                    installationId = generateRandomInstallationId();
                }

                // Persisting the chosen id makes later launches take the stored branch and reuse
                // it instead of choosing again.
                prefs.edit().putString(INSTALLATION_ID, installationId).commit();
            }
        }
    }

    public static String getInstallationId() {
        return installationId;
    }

    public static boolean shouldShowReviewPrompt(Context context) {
        // Both conditions must hold: the user has not opted out, and at least seven days have
        // passed since the last showing. With no recorded showing the stored time is 0, so the
        // elapsed time is far beyond the interval and the prompt is allowed.
        return AmpmPrefs.getPrefs(context).getBoolean(SHOW_REVIEW_PROMPT, true) && (System.currentTimeMillis() - getPrefs(context).getLong(REVIEW_PROMPT_LAST_SHOWN, 0)) >= REVIEW_PROMPT_SHOW_INTERVAL;
    }

    public static void onReviewPromptShown(Context context) {
        AmpmPrefs.editPrefs(context).putLong(REVIEW_PROMPT_LAST_SHOWN, System.currentTimeMillis()).commit();
    }

    public static void dontShowReviewPromptAnymore(Context context) {
        AmpmPrefs.editPrefs(context).putBoolean(SHOW_REVIEW_PROMPT, false).commit();
    }

    public static boolean canCheckInToday(Context context){
        String lastDateCheckedIn = AmpmPrefs.getPrefs(context).getString(LAST_CHECK_IN_DATE, null);
        // The check is plain string equality. updateLastCheckInDate must therefore store text in
        // the same form formatCurrentDate returns. A missing value is null, never equal, so
        // check-in is allowed.
        return !DateHelper.formatCurrentDate().equals(lastDateCheckedIn);
    }

    public static void updateLastCheckInDate(Context context, long time){
        // The date is formatted from the given time, not the current clock, so a past time can
        // leave today still open for check-in.
        AmpmPrefs.editPrefs(context).putString(LAST_CHECK_IN_DATE, DateHelper.formatDate(time)).commit();
    }

    public static boolean showScratcherCapMessageThisMonth(Context context){
        String lastMonthShown = AmpmPrefs.getPrefs(context).getString(LAST_SCRATCHER_CAP_MONTH, null);
        // Works like canCheckInToday but per month. A null stored month means the message is
        // shown.
        return !DateHelper.formatCurrentMonth().equals(lastMonthShown);
    }

    public static void updateScratcherCapMessageDate(Context context){
        AmpmPrefs.editPrefs(context).putString(LAST_SCRATCHER_CAP_MONTH, DateHelper.formatCurrentMonth()).commit();
    }

    /**
     * A result of 0 means no time was ever recorded. clearAppPrefs also writes 0 here.
     */
    public static long getLastNewDealsSeenTime(Context context){
        return getPrefs(context).getLong(LAST_NEW_DEALS_SEEN_TIME, 0);
    }

    public static void updateLastNewDealsSeenTime(Context context){
        AmpmPrefs.editPrefs(context).putLong(LAST_NEW_DEALS_SEEN_TIME, System.currentTimeMillis()).commit();
    }

    public static long getLastNewRewardsSeenTime(Context context){
        return getPrefs(context).getLong(LAST_NEW_REWARDS_SEEN_TIME, 0);
    }

    public static void updateLastNewRewardsSeenTime(Context context){
        AmpmPrefs.editPrefs(context).putLong(LAST_NEW_REWARDS_SEEN_TIME, System.currentTimeMillis()).commit();
    }

    public static String getAppStoreUrl(Context context) {
        // This default is returned whenever no URL has been stored or the stored one was removed.
        return AmpmPrefs.getPrefs(context).getString(APP_STORE_URL, "https://play.google.com/store/apps/details?id=com.ralvidor.ampmscratchpower.android");
    }

    public static void setAppStoreUrl(Context context, String storeUrl) {
        // Empty input and values equal to the current URL (including the default) are skipped, so
        // no redundant write happens.
        if(!TextUtils.isEmpty(storeUrl) && !storeUrl.equals(AmpmPrefs.getAppStoreUrl(context))) {
            AmpmPrefs.editPrefs(context).putString(APP_STORE_URL, storeUrl).commit();
        }
    }

    /**
     * Get the image URL stored under the given key
     * @return the image URL, or null if none is stored
     */
    public static String getImageUrl(String url, Context context) {
        return AmpmPrefs.getPrefs(context).getString(url, null);
    }

    /**
     * Stores the image URL under the given key
     * @return a true if the value is new, false otherwise
     */
    public static boolean updateImageUrl(String key, String url, Context context) {
        // With nothing stored under key, the old value is null, so url is written and true is
        // returned. If url equals the stored value, false is returned and nothing is written. A
        // null url over a stored value is written as null, which removes the key.
        String oldPromotedImage = AmpmPrefs.getImageUrl(key, context);
        if (oldPromotedImage == null || !oldPromotedImage.equals(url)) {
            AmpmPrefs.editPrefs(context).putString(key, url).commit();
            return true;
        }
        return false;
    }

    public static long getNewScratchersEarnedTime(Context context){
        return getPrefs(context).getLong(NEW_SCRATCHERS_EARNED_TIME, 0);
    }

    public static void updateNewScratchersEarnedTime(Context context){
        // Stores the latest earned time taken from AmpmData rather than the current clock.
        AmpmPrefs.editPrefs(context).putLong(NEW_SCRATCHERS_EARNED_TIME, AmpmData.getLatestEarnedScratcherTime()).commit();
    }

    public static boolean isAnimationsAppOn(Context context){
        return getPrefs(context).getBoolean(ANIMATIONS_APP, ANIMATIONS_APP_DEFAULT);
    }

    public static void setAnimationsApp(Context context, boolean newValue){
        // The change call is started first, and the local value is committed right after without
        // waiting on or checking that call here. setAnimationsWinLose, setSound and
        // setCarWashNotificationOn follow the same order.
        new AppSettingChangeCall(context, "app_animations", newValue).execute();
        AmpmPrefs.editPrefs(context).putBoolean(ANIMATIONS_APP, newValue).commit();
    }

    public static boolean isAnimationsWinLoseOn(Context context){
        return getPrefs(context).getBoolean(ANIMATIONS_WIN_LOSE, ANIMATIONS_WIN_LOSE_DEFAULT);
    }

    public static void setAnimationsWinLose(Context context, boolean newValue){
        new AppSettingChangeCall(context, "win_lose_animations", newValue).execute();
        AmpmPrefs.editPrefs(context).putBoolean(ANIMATIONS_WIN_LOSE, newValue).commit();
    }

    public static boolean isSoundOn(Context context){
        return getPrefs(context).getBoolean(SOUND_LEVEL, SOUND_LEVEL_DEFAULT);
    }

    public static void setSound(Context context, boolean newValue){
        new AppSettingChangeCall(context, "sound", newValue).execute();
        AmpmPrefs.editPrefs(context).putBoolean(SOUND_LEVEL, newValue).commit();
    }

    public static boolean isCarWashNotificationOn(Context context){
        return getPrefs(context).getBoolean(GEOFENCE_NOTIFICATIONS, GEOFENCE_NOTIFICATIONS_DEFAULT);
    }

    public static void setCarWashNotificationOn(Context context, boolean newValue){
        new AppSettingChangeCall(context, "car_wash_notifications", newValue).execute();
        AmpmPrefs.editPrefs(context).putBoolean(GEOFENCE_NOTIFICATIONS, newValue).commit();
    }

    public static long getGeofenceLastTriggeredTimestamp(Context context){
        return getPrefs(context).getLong(GEOFENCE_LAST_TRIGGERED_TIMESTAMP, TIMESTAMP_DEFAULT);
    }

    public static void setGeofenceLastTriggeredTimestamp(Context context, long timestamp){
        AmpmPrefs.editPrefs(context).putLong(GEOFENCE_LAST_TRIGGERED_TIMESTAMP, timestamp).commit();
    }

    public static boolean isGeofencePreferenceVisible(Context context){
        return getPrefs(context).getBoolean(GEOFENCE_PREFERENCE_VISIBLE, GEOFENCE_PREFERENCE_VISIBLE_DEFAULT);
    }

    public static void setGeofencePreferenceVisible(Context context, boolean visible){
        AmpmPrefs.editPrefs(context).putBoolean(GEOFENCE_PREFERENCE_VISIBLE, visible).commit();
    }

    public static void updateAppSettings(Context context, AppSettings appSettings){
        // A null argument changes nothing, including the retrieved flag.
        if (appSettings != null) {
            SharedPreferences.Editor editPrefs = AmpmPrefs.editPrefs(context);
            if(appSettings.appAnimations != null){
                // Boolean.parseBoolean returns true only for "true", ignoring case. Any other
                // non-null text stores false, and a null field keeps the current value.
                editPrefs.putBoolean(ANIMATIONS_APP, Boolean.parseBoolean(appSettings.appAnimations));
            }
            if(appSettings.winLoseAnimations != null){
                editPrefs.putBoolean(ANIMATIONS_WIN_LOSE, Boolean.parseBoolean(appSettings.winLoseAnimations));
            }
            if(appSettings.sound != null){
                editPrefs.putBoolean(SOUND_LEVEL, Boolean.parseBoolean(appSettings.sound));
            }
            if(appSettings.geofence_notifications != null){
                editPrefs.putBoolean(GEOFENCE_NOTIFICATIONS, Boolean.parseBoolean(appSettings.geofence_notifications));
            }
            // The flag is set even when every field was null. All staged changes go out in one
            // commit.
            editPrefs.putBoolean(SETTINGS_RETRIEVED, true);
            editPrefs.commit();
        }
    }

    public static boolean isSettingsRetrieved(Context context) {
        return getPrefs(context).getBoolean(SETTINGS_RETRIEVED, false);
    }

    public static boolean showLocationPopup(Context context){
        // Defaults to true until dontShowLocationPopup records false. requestLocationOnLaunch
        // works the same way.
        return getPrefs(context).getBoolean(SHOW_LOCATION_POPUP, true);
    }

    public static void dontShowLocationPopup(Context context){
        AmpmPrefs.editPrefs(context).putBoolean(SHOW_LOCATION_POPUP, false).commit();
    }

    public static boolean requestLocationOnLaunch(Context context){
        return getPrefs(context).getBoolean(REQUEST_LOCATION_ON_LAUNCH, true);
    }

    public static void dontRequestLocationOnLaunch(Context context){
        AmpmPrefs.editPrefs(context).putBoolean(REQUEST_LOCATION_ON_LAUNCH, false).commit();
    }
    //region Save Around


    /**
     * Decodes a barcode from a base64 encoded string and updates
     * the static barcode
     * @param base64 base64 encoded string for the barcode
     */
    public static void initBarcode(String base64){
        // A null string leaves the cached bitmap unchanged. BitmapFactory returns null for bytes
        // that are not a decodable image, which clears the cache.
        if(base64 != null) {
            byte[] decodedBarcode = Base64.decode(base64, Base64.DEFAULT);
            barcode = BitmapFactory.decodeByteArray(decodedBarcode, 0, decodedBarcode.length);
        }
    }

    /**
     * Saves a barcode to shared preferences
     * @param base64 base64 encoded string for the barcode
     */
    public static void setBarcode(Context context, String base64){
        // Only the base64 text is persisted. init decodes it into the cached bitmap on the next
        // launch.
        AmpmPrefs.editPrefs(context).putString(SAR_BARCODE, base64).commit();
    }

    /**
     * Get a barcode for the user
     * @return the bitmap for the user's barcode
     */
    public static Bitmap getBarcode(){
       return barcode;
    }

    /**
     * Sets the Promo Code for the prefs
     */
    public static void setSaveAroundSignupPromoCode(Context context, String newCode) {
        // Null removes the key, so the getter falls back to its empty-string default instead of
        // returning a stored value.
        if (newCode != null) {
            AmpmPrefs.editPrefs(context).putString(SAR_SIGNUP_PROMO_CODE, newCode).commit();
        } else {
            AmpmPrefs.editPrefs(context).remove(SAR_SIGNUP_PROMO_CODE).commit();
        }
    }

    /**
     * Sets the Promo Code for the prefs from deep link
     */
    public static void setSaveAroundDeepLinkPromoCode(Context context, String newCode) {
        if (newCode != null) {
            AmpmPrefs.editPrefs(context).putString(SAR_DEEP_LINK_PROMO_CODE, newCode).commit();
        } else {
            AmpmPrefs.editPrefs(context).remove(SAR_DEEP_LINK_PROMO_CODE).commit();
        }
    }

    /**
     * Sets if the user went through profile setup process
     */
    public static void setSaveAroundProfileSetup(Context context, Boolean isProfileSetup) {
        // The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
        AmpmPrefs.editPrefs(context).putBoolean(SAR_PROFILE_SETUP, isProfileSetup).commit();
    }

    /**
     * Sets if the user with the given id is newly registered to Save Around
     */
    public static void setIsNewlyRegistered(Context context, Boolean isNewlyRegistered, String savarondId) {
        // One key per id. For example, id "42" gives "SAR_IS_NEWLY_REGISTERED_42", and a null id
        // gives the suffix "_null".
        final String key = SAR_IS_NEWLY_REGISTERED+"_"+savarondId;
        AmpmPrefs.editPrefs(context).putBoolean(key, isNewlyRegistered).commit();
    }

    /**
     * Check if the user with the given id is newly registered to Save Around
     */
    public static boolean isNewlyRegisteredToSaveAround(Context context, String savarondId) {
        final String key = SAR_IS_NEWLY_REGISTERED+"_"+savarondId;
        return getPrefs(context).getBoolean(key, false);
    }

    /**
     * Get the Promo Code for the prefs
     * @return the Promo code for this account from Sign Up Screen
     */
    public static String getSaveAroundSignupPromoCode(Context context) {
        // Returns an empty string rather than null when no code is stored.
        // setSaveAroundSignupPromoCode(null) leads to this case.
        return AmpmPrefs.getPrefs(context).getString(SAR_SIGNUP_PROMO_CODE, "");
    }

    /**
     * Get the Promo Code for the prefs
     * @return the Promo code for this account from Deep Link Screen
     */
    public static String getSaveAroundDeepLinkPromoCode(Context context) {
        return AmpmPrefs.getPrefs(context).getString(SAR_DEEP_LINK_PROMO_CODE, "");
    }

    /**
     * Clears out all session based preferences
     */
    public static void clearSession(Context context){
        // One editor is obtained and the key resets are staged on it. Profile is cleared and
        // AmpmApp.profile is refreshed from getInstance first. The in-app messaging files are
        // cleared with their own commits, and the staged changes are committed last.
        SharedPreferences.Editor sharedPrefsEditor = editPrefs(context);

        Profile.getInstance(context).clearProfile(context);
        AmpmApp.profile = Profile.getInstance(context);
        clearAppPrefs(sharedPrefsEditor);
        clearSettings(sharedPrefsEditor);
        clearInAppMessagingPopupFlags(context);
        sharedPrefsEditor.commit();
    }

    private static void clearSettings(SharedPreferences.Editor sharedPrefsEditor) {
        // Resets the retrieved flag and three toggles. The car-wash notification flag and the
        // geofence keys keep their values.
        sharedPrefsEditor.putBoolean(SETTINGS_RETRIEVED, false)
                .putBoolean(ANIMATIONS_APP, ANIMATIONS_APP_DEFAULT)
                .putBoolean(ANIMATIONS_WIN_LOSE, ANIMATIONS_WIN_LOSE_DEFAULT)
                .putBoolean(SOUND_LEVEL, SOUND_LEVEL_DEFAULT);
    }

    /**
     * Clears app based preferences. Doesn't touch profile information.
     * @param sharedPrefsEditor Editor for the shared preferences to be modified.
     */
    private static void clearAppPrefs(SharedPreferences.Editor sharedPrefsEditor){
        // putString with null removes the key, so the date checks treat check-in and the cap
        // message as never done.
        sharedPrefsEditor.putString(LAST_CHECK_IN_DATE, null)
                .putString(LAST_SCRATCHER_CAP_MONTH, null)
                .putLong(LAST_NEW_DEALS_SEEN_TIME, 0)
                .putLong(LAST_NEW_REWARDS_SEEN_TIME, 0);
    }

    private static void clearInAppMessagingPopupFlags(Context context){
        // These are separate named preference files, not the default one. Each is emptied
        // completely and committed on its own.
        SharedPreferences sharedPrefs = context.getSharedPreferences("SHARED_PREFS_IN_APP_MESSAGE_NOT_DISPLAYED_BEFORE_2", Context.MODE_PRIVATE);
        sharedPrefs.edit().clear().commit();
        sharedPrefs = context.getSharedPreferences("SHARED_PREFS_SAVED_IN_APP_MESSAGING_2", Context.MODE_PRIVATE);
        sharedPrefs.edit().clear().commit();
    }

    public static void saveAppConfigs(Context context, AppConfigs appConfigs){
        // Stored as JSON under the literal key "configs", which getAppConfigs must read back.
        String gsonString = new Gson().toJson(appConfigs);
        editPrefs(context).putString("configs", gsonString).commit();
    }

    public static AppConfigs getAppConfigs(Context context){
        try {
            // A missing key passes null to Gson, which returns null. Malformed JSON is caught and
            // also yields null, so callers must handle null.
            return new Gson().fromJson(getPrefs(context).getString("configs", null), AppConfigs.class);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    public static void saveProfile(Context context, Profile profile){
        // The timestamp is stored beside the JSON so isSavedProfileUpToDate can compare it without
        // parsing the profile. A null profile throws at getLastUpdatedTimestamp.
        String gsonString = new Gson().toJson(profile);
        editPrefs(context).putString("profile", gsonString)
                .putLong(PROFILE_LAST_UPDATED_TIMESTAMP, profile.getLastUpdatedTimestamp()).commit();
    }

    public static Profile getProfile(Context context){
        // Unlike getAppConfigs there is no catch, so malformed JSON propagates as an exception. A
        // missing key returns null.
        return new Gson().fromJson(getPrefs(context).getString("profile", null), Profile.class);
    }

    public static Boolean isSavedProfileUpToDate(Context context, long latestProfileUpdateTimestamp){
        long currentTimestamp = getPrefs(context).getLong(PROFILE_LAST_UPDATED_TIMESTAMP, TIMESTAMP_DEFAULT);
        // Exact equality, not ordering: any differing timestamp counts as out of date. An unsaved
        // profile compares against 0.
        return (currentTimestamp == latestProfileUpdateTimestamp);
    }

    public static void clearProfile(Context context){
        // Also resets the verify-age timestamp, so getMillisOfVerifyAgeFailedTimeout returns 0
        // afterwards.
        editPrefs(context).putString("profile", null)
                .putLong(PROFILE_LAST_UPDATED_TIMESTAMP, TIMESTAMP_DEFAULT)
                .putLong(VERIFY_AGE_FIRST_VERIFY_AGE_FAILED_TIMESTAMP, TIMESTAMP_DEFAULT).commit();
    }

    public static boolean isSaveAroundProfileSetup(Context context) {
        return getPrefs(context).getBoolean(SAR_PROFILE_SETUP, false);
    }

    public static boolean isAuthenticated(Context context) {
        // Any stored access token counts. No expiry or issued-at check is made here.
        return getAccessToken(context) != null;
    }

    public static String getAccessToken(Context context) {
        return AmpmPrefs.getPrefs(context).getString(IDP_ACCESS_TOKEN, null);
    }

    public static String getIdToken(Context context) {
        return AmpmPrefs.getPrefs(context).getString(ID_TOKEN, null);
    }

    public static String getRefreshToken(Context context) {
        return AmpmPrefs.getPrefs(context).getString(REFRESH_TOKEN, null);
    }

    public static String getTokenIssuedAt(Context context) {
        // The issued-at values are stored as strings, not longs, and are returned unparsed.
        return AmpmPrefs.getPrefs(context).getString(ISSUED_AT, null);
    }

    public static String getRefreshTokenIssuedAt(Context context) {
        return AmpmPrefs.getPrefs(context).getString(ISSUED_AT_REFRESH, null);
    }

    public static String getSalesforceRegId(Context context) {
        return AmpmPrefs.getPrefs(context).getString(SF_REGISTRATION_ID, null);
    }

    public static String getSalesforceUserId(Context context) {
        return AmpmPrefs.getPrefs(context).getString(SF_USER_ID, null);
    }

    public static String getSaveAroundId(Context context) {
        return AmpmPrefs.getPrefs(context).getString(SAR_ID, null);
    }

    public static String getUserEmail(Context context) {
        return AmpmPrefs.getPrefs(context).getString(PROFILE_EMAIL, null);
    }

    public static String getUserFirstName(Context context) {
        return AmpmPrefs.getPrefs(context).getString(PROFILE_FIRST_NAME, null);
    }

    public static String getUserLastName(Context context) {
        return AmpmPrefs.getPrefs(context).getString(PROFILE_LAST_NAME, null);
    }

    public static String getUserPhoneNumber(Context context) {
        return AmpmPrefs.getPrefs(context).getString(PROFILE_PHONE_NUMBER, null);
    }

    public static Long getUserConsentCheck(Context context) {
        // The primitive long, 0 when absent, is boxed on return, so the result is never null.
        return AmpmPrefs.getPrefs(context).getLong(SF_USER_CONSENT_CHECK, 0);
    }

    public static String getUserDateOfBirth(Context context) {
        return AmpmPrefs.getPrefs(context).getString(PROFILE_DATE_OF_BIRTH, null);
    }

    public static boolean showRestrictedContent(Context context) {
        return AmpmPrefs.getPrefs(context).getBoolean(SAR_RESTRICTED_CONTENT, false);
    }

    public static boolean isIHubProfileSetup(Context context) {
        return AmpmPrefs.getPrefs(context).getBoolean(IHUB_PROFILE_SETUP, false);
    }

    public static boolean isLocalAccountCreated(Context context) {
        return AmpmPrefs.getPrefs(context).getBoolean(LOCAL_ACCOUNT_CREATED, false);
    }

    public static String getRegistrationMethod(Context context) {
        return AmpmPrefs.getPrefs(context).getString(AUTH_REGISTRATION_METHOD, null);
    }

    public static void saveMillisOfVerifyAgeFailedTimeout(Context context, long millisOfTimeOut){
        AmpmPrefs.editPrefs(context).putLong(VERIFY_AGE_FIRST_VERIFY_AGE_FAILED_TIMESTAMP, millisOfTimeOut).commit();
    }

    public static long getMillisOfVerifyAgeFailedTimeout(Context context){
        return AmpmPrefs.getPrefs(context).getLong(VERIFY_AGE_FIRST_VERIFY_AGE_FAILED_TIMESTAMP, TIMESTAMP_DEFAULT);
    }

    public static void setIsAltIdDialogAlreadyShown(Context context, String id, Boolean isDialogAlreadyShown) {
        // Uses the same per-id key scheme as setIsNewlyRegistered, with this flag's own prefix.
        final String key = ALT_ID_DIALOG_IS_ALREADY_SHOWN+"_"+id;
        AmpmPrefs.editPrefs(context).putBoolean(key, isDialogAlreadyShown).commit();
    }

    public static Boolean isAltIdDialogAlreadyShown(Context context, String id) {
        final String key = ALT_ID_DIALOG_IS_ALREADY_SHOWN+"_"+id;
        return getPrefs(context).getBoolean(key, false);
    }

    /**
     *  Clears any stored old profile data
     */
    public static void removeOldProfileData(Context context){
        // Removes the auth tokens, ids, profile fields and setup flags in one commit. The
        // installation id, settings, barcode, promo codes and per-id flags are kept.
        AmpmPrefs.editPrefs(context)
                .remove(SAR_PROFILE_SETUP)
                .remove(IDP_ACCESS_TOKEN)
                .remove(ID_TOKEN)
                .remove(REFRESH_TOKEN)
                .remove(ISSUED_AT)
                .remove(ISSUED_AT_REFRESH)
                .remove(SF_REGISTRATION_ID)
                .remove(SF_USER_ID)
                .remove(SAR_ID)
                .remove(PROFILE_EMAIL)
                .remove(PROFILE_FIRST_NAME)
                .remove(PROFILE_LAST_NAME)
                .remove(PROFILE_PHONE_NUMBER)
                .remove(SF_USER_CONSENT_CHECK)
                .remove(PROFILE_DATE_OF_BIRTH)
                .remove(SAR_RESTRICTED_CONTENT)
                .remove(IHUB_PROFILE_SETUP)
                .remove(LOCAL_ACCOUNT_CREATED)
                .remove(AUTH_REGISTRATION_METHOD).commit();
    }

    //endregion
}
