package com.ralvidor.ampmscratchpower.android.model;

import android.content.Context;
import android.text.TextUtils;

import com.ralvidor.ampmscratchpower.android.api.IHubUserConsentUpdateCall;
import com.ralvidor.ampmscratchpower.android.api.SalesforceUserConsentUpdateCall;
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs;
import com.ralvidor.ampmscratchpower.android.app.PhoneValidationUtilsKt;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The signed-in user and session: sign-in tokens, the user's own details (from the local account,
 * Salesforce or iHub), the SaveAround loyalty profile and the user consents. AmpmPrefs keeps it as
 * JSON; every change is saved at once with a new lastUpdatedTimestamp.
 */
public class Profile {
    /**
     * One day between consent checks.
     */
    private static final long USER_CONSENT_CHECK_INTERVAL = 24 * 60 * 60 * 1000;

    private static Profile instance;

    private transient Context context;

    private long lastUpdatedTimestamp;

    // Sign-in. Token issue times are epoch millis as text, as the Salesforce token endpoint sends them.
    private boolean cip;
    private String accessToken;
    private String idToken;
    private String refreshToken;
    private String tokenIssuedAt;
    private String refreshTokenIssuedAt;
    private String salesforceUserId;
    private String salesforceRegId;
    private RegistrationMethod registrationMethod;

    // The user's own details
    private String userProfileId;
    private boolean iHubProfileSetup;
    private boolean localAccountCreated;
    private String userFirstName;
    private String userLastName;
    private String userEmail;
    private String userPhoneNumber;
    private String userDateOfBirth;

    // SaveAround
    private boolean saveAroundProfileSetup;
    private String saveAroundId;
    private String saveAroundProfileFirstName;
    private String saveAroundProfileLastName;
    private String saveAroundProfileEmail;
    private String saveAroundUserPhoneNumber;
    private String referralCode;
    private boolean showRestrictedContent;
    private boolean identityVerified;
    private long failedAgeVerificationTimeout;

    // Consents, null until a consent call has answered. Each record has the fields of an update
    // request: consentId, consentType, version and accepted.
    private List<SalesforceUserConsentUpdateRequest> userConsents;
    private long lastUserConsentCheckTime;

    /**
     * The saved profile; on the first run after an update, one made from the separate keys that
     * older versions stored (which are then removed); else a new, signed-out one.
     */
    public static synchronized Profile getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = AmpmPrefs.getProfile(appContext);
            if (instance == null) {
                instance = AmpmPrefs.isAppUpdated() ? fromOldPrefs(appContext) : new Profile();
            }
            instance.context = appContext;
        }
        return instance;
    }

    private static Profile fromOldPrefs(Context context) {
        Profile profile = new Profile();
        profile.context = context;
        profile.saveAroundProfileSetup = AmpmPrefs.isSaveAroundProfileSetup(context);
        profile.accessToken = AmpmPrefs.getAccessToken(context);
        profile.idToken = AmpmPrefs.getIdToken(context);
        profile.refreshToken = AmpmPrefs.getRefreshToken(context);
        profile.tokenIssuedAt = AmpmPrefs.getTokenIssuedAt(context);
        profile.refreshTokenIssuedAt = AmpmPrefs.getRefreshTokenIssuedAt(context);
        profile.salesforceRegId = AmpmPrefs.getSalesforceRegId(context);
        profile.salesforceUserId = AmpmPrefs.getSalesforceUserId(context);
        profile.saveAroundId = AmpmPrefs.getSaveAroundId(context);
        profile.userEmail = AmpmPrefs.getUserEmail(context);
        profile.userFirstName = AmpmPrefs.getUserFirstName(context);
        profile.userLastName = AmpmPrefs.getUserLastName(context);
        profile.userPhoneNumber = AmpmPrefs.getUserPhoneNumber(context);
        profile.lastUserConsentCheckTime = AmpmPrefs.getUserConsentCheck(context);
        profile.userDateOfBirth = AmpmPrefs.getUserDateOfBirth(context);
        profile.showRestrictedContent = AmpmPrefs.showRestrictedContent(context);
        profile.iHubProfileSetup = AmpmPrefs.isIHubProfileSetup(context);
        profile.localAccountCreated = AmpmPrefs.isLocalAccountCreated(context);
        String method = AmpmPrefs.getRegistrationMethod(context);
        for (RegistrationMethod value : RegistrationMethod.values()) {
            if (value.name().equalsIgnoreCase(method)) {
                profile.registrationMethod = value;
            }
        }
        profile.save();
        AmpmPrefs.removeOldProfileData(context);
        return profile;
    }

    /**
     * Deletes the saved profile; the next getInstance gives a signed-out one.
     */
    public void clearProfile(Context context) {
        AmpmPrefs.clearProfile(context);
        synchronized (Profile.class) {
            instance = null;
        }
    }

    private synchronized void save() {
        lastUpdatedTimestamp = System.currentTimeMillis();
        AmpmPrefs.saveProfile(context, this);
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    //region Sign-in

    public boolean isAuthenticated() {
        return accessToken != null;
    }

    /**
     * True for a CIP (ForgeRock) sign-in, false for Salesforce.
     */
    public boolean getIsCip() {
        return cip;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenIssuedAt() {
        return tokenIssuedAt;
    }

    public String getRefreshTokenIssuedAt() {
        return refreshTokenIssuedAt;
    }

    public String getSalesforceUserId() {
        return salesforceUserId;
    }

    /**
     * A Salesforce sign-in. The refresh token is as old as the first access token. id may be the
     * identity URL (".../id/ORG_ID/USER_ID"); the user id is its last segment.
     */
    public synchronized void saveAuthInitial(String idToken, String accessToken, String refreshToken,
                                             String issuedAt, String id) {
        this.cip = false;
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenIssuedAt = issuedAt;
        this.refreshTokenIssuedAt = issuedAt;
        this.salesforceUserId = id.substring(id.lastIndexOf('/') + 1);
        save();
    }

    public synchronized void saveAuthRefresh(RenewTokenResponse response) {
        accessToken = response.accessToken;
        idToken = response.idToken;
        tokenIssuedAt = response.issuedAt;
        save();
    }

    /**
     * The CIP SDK renews its tokens itself; they are taken over as issued now.
     */
    public synchronized void saveCipAuthRefresh(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
        this.tokenIssuedAt = String.valueOf(System.currentTimeMillis());
        save();
    }

    /**
     * A CIP sign-in: from here on the CIP SDK renews the tokens (saveCipAuthRefresh).
     */
    public synchronized void saveCipAuthInitial(String idToken, String accessToken) {
        this.cip = true;
        saveCipAuthRefresh(idToken, accessToken);
    }

    public String getSalesforceRegId() {
        return salesforceRegId;
    }

    /**
     * The registration id of a passwordless sign-up, sent back with the phone verification code.
     */
    public synchronized void setSalesforceRegId(String salesforceRegId) {
        this.salesforceRegId = salesforceRegId;
        save();
    }

    /**
     * Ends a pending phone verification, when it succeeded or the user left it.
     */
    public synchronized void cancelPhoneVerification() {
        salesforceRegId = null;
        save();
    }

    public RegistrationMethod getRegistrationMethod() {
        return registrationMethod;
    }

    public synchronized void setRegistrationMethod(RegistrationMethod registrationMethod) {
        this.registrationMethod = registrationMethod;
        save();
    }

    /**
     * Only an email sign-up sets a password; phone sign-ups are passwordless, Google and
     * Facebook sign in elsewhere.
     */
    public boolean isRegisteredWithPassword() {
        return registrationMethod == RegistrationMethod.EMAIL;
    }

    //endregion

    //region The user's own details

    public String getUserProfileId() {
        return userProfileId;
    }

    public boolean getiHubProfileSetup() {
        return iHubProfileSetup;
    }

    public boolean isLocalAccountCreated() {
        return localAccountCreated;
    }

    public String getUserFirstName() {
        return userFirstName;
    }

    public String getUserLastName() {
        return userLastName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    /**
     * Empty when there is none: callers read its length without a null check.
     */
    public String getUserPhoneNumber() {
        return userPhoneNumber != null ? userPhoneNumber : "";
    }

    /**
     * The user's phone number in the +1 form that SaveAround keeps; null when there is none.
     */
    public String getUserPhoneNumberSaveAround() {
        return TextUtils.isEmpty(userPhoneNumber) ? null : PhoneValidationUtilsKt.addCountryCode(userPhoneNumber);
    }

    /**
     * "yyyy-MM-dd", as the sign-up form and Salesforce's Birthdate__c have it.
     */
    public String getUserDateOfBirth() {
        return userDateOfBirth;
    }

    /**
     * The details of a new account, kept until the sign-in that follows its verification sends
     * them on. registerWithPhoneNumber tells whether emailOrPhone is a phone number.
     */
    public synchronized void saveLocalAccountDetails(boolean registerWithPhoneNumber, String emailOrPhone,
                                                     String firstName, String lastName,
                                                     String dateOfBirth, boolean showRestrictedContent) {
        localAccountCreated = true;
        registrationMethod = registerWithPhoneNumber ? RegistrationMethod.PHONE : RegistrationMethod.EMAIL;
        userEmail = registerWithPhoneNumber ? null : emailOrPhone;
        userPhoneNumber = registerWithPhoneNumber ? emailOrPhone : null;
        userFirstName = firstName;
        userLastName = lastName;
        userDateOfBirth = dateOfBirth;
        this.showRestrictedContent = showRestrictedContent;
        save();
    }

    /**
     * Drops a local account's details. The registration method stays: a social sign-in sets it
     * just before.
     */
    public synchronized void resetLocalAccount() {
        localAccountCreated = false;
        salesforceRegId = null;
        userEmail = null;
        userPhoneNumber = null;
        userFirstName = null;
        userLastName = null;
        userDateOfBirth = null;
        showRestrictedContent = false;
        save();
    }

    /**
     * The fields that a Salesforce profile edit sent; the edit answers with no body.
     */
    public synchronized void saveSalesforceProfile(SalesforceProfileEditRequest request) {
        if (request.birthDate != null) {
            userDateOfBirth = request.birthDate;
        }
        save();
    }

    public synchronized void saveMulesoftProfile(MulesoftProfileEditRequest request) {
        if (request.reqData != null && request.reqData.birthDate != null) {
            userDateOfBirth = request.reqData.birthDate;
        }
        save();
    }

    /**
     * The user's details as Salesforce holds them. Fields it leaves empty keep their values: a
     * new local account's birth date is sent to Salesforce only after this fetch.
     */
    public synchronized void saveSalesforceProfile(SalesforceProfileResponse response) {
        if (response.firstName != null) {
            userFirstName = response.firstName;
        }
        if (response.lastName != null) {
            userLastName = response.lastName;
        }
        if (response.email != null) {
            userEmail = response.email;
        }
        if (response.phone != null) {
            userPhoneNumber = response.phone;
        }
        if (response.birthDate != null) {
            userDateOfBirth = response.birthDate;
        }
        save();
    }

    /**
     * iHub holds a CIP user's contact details, so its answer replaces them as given; callers
     * compare these with the SaveAround profile's. A missing answer changes nothing.
     */
    public synchronized void saveIHubUserProfile(IHubProfileResponse response) {
        if (response == null) {
            return;
        }
        userProfileId = response.userProfileId;
        userEmail = response.email;
        userPhoneNumber = response.mobileNumber;
        iHubProfileSetup = true;
        save();
    }

    /**
     * Like saveSalesforceProfile; MulesoftProfileDetailsCall passes its answer on unchecked.
     */
    public synchronized void saveMulesoftUserProfile(MulesoftProfileResponse response) {
        if (response == null) {
            return;
        }
        if (response.firstName != null) {
            userFirstName = response.firstName;
        }
        if (response.lastName != null) {
            userLastName = response.lastName;
        }
        if (response.email != null) {
            userEmail = response.email;
        }
        if (response.mobileNumber != null) {
            userPhoneNumber = response.mobileNumber;
        }
        if (response.birthDate != null) {
            userDateOfBirth = response.birthDate;
        }
        save();
    }

    //endregion

    //region SaveAround

    public boolean isSaveAroundProfileSetup() {
        return saveAroundProfileSetup;
    }

    public String getSaveAroundId() {
        return saveAroundId;
    }

    public String getSaveAroundProfileFirstName() {
        return saveAroundProfileFirstName;
    }

    public String getSaveAroundProfileLastName() {
        return saveAroundProfileLastName;
    }

    public String getSaveAroundProfileEmail() {
        return saveAroundProfileEmail;
    }

    /**
     * Empty when there is none: callers read it without a null check.
     */
    public String getSaveAroundUserPhoneNumber() {
        return saveAroundUserPhoneNumber != null ? saveAroundUserPhoneNumber : "";
    }

    public String getReferralCode() {
        return referralCode;
    }

    /**
     * Keeps the loyalty profile of a sign-up or details answer; fields it leaves out keep their
     * values. The barcode goes to AmpmPrefs, which shows it.
     */
    public synchronized void saveSaveAroundProfile(Context context, SaveAroundProfileResponse response) {
        saveAroundProfileSetup = true;
        if (response.loyaltyId != null) {
            saveAroundId = response.loyaltyId;
        }
        if (response.firstName != null) {
            saveAroundProfileFirstName = response.firstName;
        }
        if (response.lastName != null) {
            saveAroundProfileLastName = response.lastName;
        }
        if (response.email != null) {
            saveAroundProfileEmail = response.email;
        }
        if (response.phoneNumber != null) {
            saveAroundUserPhoneNumber = response.phoneNumber;
        }
        if (response.referralCode != null) {
            referralCode = response.referralCode;
        }
        if (response.isIdentityVerified != null) {
            identityVerified = Boolean.parseBoolean(response.isIdentityVerified);
        }
        // A missing restrictedContent counts as false, as in the calls.
        showRestrictedContent = response.restrictedContent != null && response.restrictedContent.showRestrictedContent();
        if (response.loyaltyIdBarcode != null) {
            AmpmPrefs.setBarcode(context, response.loyaltyIdBarcode);
            AmpmPrefs.initBarcode(response.loyaltyIdBarcode);
        }
        save();
    }

    public boolean showRestrictedContent() {
        return showRestrictedContent;
    }

    public synchronized void setShowRestrictedContent(boolean showRestrictedContent) {
        this.showRestrictedContent = showRestrictedContent;
        save();
    }

    public boolean isIdentityVerified() {
        return identityVerified;
    }

    public synchronized void setIdentityVerified(boolean identityVerified) {
        this.identityVerified = identityVerified;
        save();
    }

    /**
     * Epoch millis until which age verification stays locked after a failure.
     */
    public long getFailedAgeVerificationTimeout() {
        return failedAgeVerificationTimeout;
    }

    public synchronized void setFailedAgeVerificationTimeout(long failedAgeVerificationTimeout) {
        this.failedAgeVerificationTimeout = failedAgeVerificationTimeout;
        save();
    }

    /**
     * Marks the user as newly registered, so that the first home screen skips the Alt ID prompt.
     * Keyed by userProfileId, the id that prompt's own flag uses (HomeActivity), since the
     * SaveAround id does not exist yet when registration completes.
     */
    public void setIsNewlyRegistered(Context context) {
        AmpmPrefs.setIsNewlyRegistered(context, true, userProfileId);
    }

    public boolean isNewlyRegisteredToSaveAround(Context context) {
        return AmpmPrefs.isNewlyRegisteredToSaveAround(context, userProfileId);
    }

    //endregion

    //region User consents

    public boolean shouldCheckUserConsent() {
        return System.currentTimeMillis() - lastUserConsentCheckTime >= USER_CONSENT_CHECK_INTERVAL;
    }

    public synchronized void updateLastUserConsentCheckTime() {
        lastUserConsentCheckTime = System.currentTimeMillis();
        save();
    }

    /**
     * The consents of a consent call's answer, or null to forget them. The kinds of answer keep
     * their records under different keys ("records", "userConsents") with the same fields, so
     * they are read through their JSON.
     */
    public synchronized void setUserConsents(UserConsentResponse response) {
        if (response == null) {
            userConsents = null;
        } else {
            Gson gson = new Gson();
            userConsents = new ArrayList<>();
            for (Map.Entry<String, JsonElement> member : gson.toJsonTree(response).getAsJsonObject().entrySet()) {
                if (member.getValue().isJsonArray()) {
                    for (JsonElement record : member.getValue().getAsJsonArray()) {
                        if (record.isJsonObject()) {
                            userConsents.add(gson.fromJson(record, SalesforceUserConsentUpdateRequest.class));
                        }
                    }
                }
            }
        }
        save();
    }

    /**
     * Nothing counts as missing until a consent call has answered.
     */
    public synchronized boolean hasMissingUserConsents() {
        return userConsents != null && !getMissingUserConsents().isEmpty();
    }

    /**
     * Records the consents a new user gave at sign-up (none are known yet, so all are sent).
     */
    public void createMissingUserConsents(Context context) {
        sendMissingUserConsents(context);
    }

    /**
     * Records the consents the user has just accepted in the consent dialog.
     */
    public void acceptMissingUserConsents(Context context) {
        sendMissingUserConsents(context);
    }

    /**
     * The terms and the privacy policy must each be recorded and accepted at the required version:
     * a consent without a record gets a create request, a record not accepted or of another version
     * an update request at the required version.
     */
    private List<SalesforceUserConsentCreateRequest> getMissingUserConsents() {
        List<SalesforceUserConsentCreateRequest> missing = new ArrayList<>();
        for (SalesforceUserConsentCreateRequest required : Arrays.asList(
                SalesforceUserConsentCreateRequest.createTermsAndConditions(),
                SalesforceUserConsentCreateRequest.createPrivacyPolicy())) {
            boolean recorded = false;
            if (userConsents != null) {
                for (SalesforceUserConsentUpdateRequest consent : userConsents) {
                    if (required.type.equals(consent.type)) {
                        recorded = true;
                        if (!consent.accepted || !required.version.equals(consent.version)) {
                            SalesforceUserConsentUpdateRequest update = new SalesforceUserConsentUpdateRequest();
                            update.id = consent.id;
                            update.type = consent.type;
                            update.version = required.version;
                            missing.add(update);
                        }
                    }
                }
            }
            if (!recorded) {
                missing.add(required);
            }
        }
        return missing;
    }

    /**
     * Sends each missing consent with the update call of the sign-in kind. The consents are then
     * unknown until the next check.
     */
    private synchronized void sendMissingUserConsents(Context context) {
        for (SalesforceUserConsentCreateRequest request : getMissingUserConsents()) {
            if (cip) {
                new IHubUserConsentUpdateCall(context, request).execute();
            } else {
                new SalesforceUserConsentUpdateCall(context, request).execute();
            }
        }
        userConsents = null;
        save();
    }

    //endregion
}
