/*
 * Holds app data fetched from the server in static fields, so it lives as long as the process and
 * is shared by every screen: stores, scratchers and scratch results, offers, rewards,
 * age-verification and identity responses, and geolocated stores. Network callers push results in
 * through setters, and screens read them through getters. The reward setters sort incoming lists
 * into unlocked buckets and locked catalogue buckets. The reward getters merge those buckets into
 * fresh lists, and most of them drop a locked entry when an unlocked one has the same
 * rewardTypeId. Related groups are guarded by separate lock objects, while single-value fields are
 * volatile and have no lock. setRewardsClubAndScratcher reads registrationRewardIds from
 * setRewardsCatalogue and punchCardItemMap from setPunchCardItems, so how it classifies rewards
 * depends on those two having run first.
 */
package com.ralvidor.ampmscratchpower.android.app;

import android.content.Context;

import com.ralvidor.ampmscratchpower.android.api.ScratcherAssetsCall;
import com.ralvidor.ampmscratchpower.android.api.ScratcherImagesCall;
import com.ralvidor.ampmscratchpower.android.api.StoreAmenitiesCall;
import com.ralvidor.ampmscratchpower.android.model.Ad;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGenerateOtpResponse;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGetQuestionsResponse;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationSubmitAnswersResponse;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationValidateOtpResponse;
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationVerifyAgeResponse;
import com.ralvidor.ampmscratchpower.android.model.BaseReward;
import com.ralvidor.ampmscratchpower.android.model.GeoLocatedStore;
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignItem;
import com.ralvidor.ampmscratchpower.android.model.HappyHourItem;
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityPhoneVerificationResponse;
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityRequestOtpResponse;
import com.ralvidor.ampmscratchpower.android.model.Offer;
import com.ralvidor.ampmscratchpower.android.model.PartnerReward;
import com.ralvidor.ampmscratchpower.android.model.PosSite;
import com.ralvidor.ampmscratchpower.android.model.Prize;
import com.ralvidor.ampmscratchpower.android.model.PunchCardItem;
import com.ralvidor.ampmscratchpower.android.model.Reward;
import com.ralvidor.ampmscratchpower.android.model.RewardQueueItem;
import com.ralvidor.ampmscratchpower.android.model.RewardsCatalogue;
import com.ralvidor.ampmscratchpower.android.model.SaveAroundItem;
import com.ralvidor.ampmscratchpower.android.model.ScratchResult;
import com.ralvidor.ampmscratchpower.android.model.Scratcher;
import com.ralvidor.ampmscratchpower.android.model.ScratcherAssetsResponse;
import com.ralvidor.ampmscratchpower.android.model.SpecialReward;
import com.ralvidor.ampmscratchpower.android.model.Store;
import com.ralvidor.ampmscratchpower.android.model.StoreLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Final class with only static members; it is used as a namespace and never instantiated for its
 * state.
 */
public final class AmpmData {

    //static to keep in local memory, so the data persists across activities

    private static final Object scratchersLock       = new Object();
    /**
     * Guards the offer split in setOffers and the merge in getBonusItems; promotionsBonus is
     * written without it.
     */
    private static final Object offersLock           = new Object();
    /**
     * Guards the unlocked club, scratcher, registration, referral and pop-up lists, the locked
     * scratcher, referral and club lists, registrationRewardIds and punchCardItemMap. The unlocked
     * pop-up list lives under this lock, not under rewardsPopUpLock.
     */
    private static final Object rewardsClubScratcherLock = new Object();
    /**
     * Guards both the unlocked and the locked partner lists.
     */
    private static final Object rewardsPartnerLock   = new Object();
    /**
     * Guards both the unlocked and the locked special lists.
     */
    private static final Object rewardsSpecialLock   = new Object();
    /**
     * Guards only the locked pop-up list built from the catalogue.
     */
    private static final Object rewardsPopUpLock     = new Object();

    /**
     * Set to true by setOffers whenever it receives a non-null list, and set back to false by
     * reset.
     */
    private static volatile boolean                        hasOffers              = false;
    private static volatile ArrayList<Store>               stores;
    private static volatile ArrayList<PosSite>             altIdEligibleSites;
    private static volatile ArrayList<PosSite>             earnifySites;
    private static volatile ArrayList<Scratcher>           scratchers;
    /**
     * Recomputed on every setScratchers call and decremented by removeScratcher.
     */
    private static volatile int                            expiringScratcherCount = 0;
    /**
     * Count of scan-earned scratchers newer than the acknowledged time passed to setScratchers.
     */
    private static volatile int                            newEarnedScratcherCount = 0;
    /**
     * Only ever raised: setScratchers keeps the largest earned time seen across all calls and
     * never lowers it, not even when the list is cleared.
     */
    private static volatile long                           latestEarnedScratcherTime = 0;
    private static volatile ArrayList<Prize>               prizes;
    private static volatile ArrayList<String>              scratcherImages;
    private static volatile ScratcherAssetsResponse scratcherAssets;
    private static volatile ArrayList<Offer>               offersApp;
    private static volatile ArrayList<Offer>               offersBonus;
    private static volatile ArrayList<BaseReward>          rewardsReferral;
    private static volatile ArrayList<BaseReward>          rewardsReferralLocked;
    private static volatile ArrayList<SaveAroundItem>      rewardsScratcher;
    private static volatile ArrayList<SaveAroundItem>      rewardsScratcherLocked;
    private static volatile ArrayList<SaveAroundItem>      rewardsSpecialLocked;
    private static volatile ArrayList<SaveAroundItem>      rewardsPartnerLocked;
    private static volatile ArrayList<SaveAroundItem>      rewardsPopUpLocked;
    private static volatile ArrayList<Reward>              rewardsRegistration;
    /**
     * rewardTypeIds that the catalogue marks as registration rewards; setRewardsClubAndScratcher
     * uses them to route matching scratcher-like rewards into rewardsRegistration.
     */
    private static volatile ArrayList<Integer>             registrationRewardIds;
    private static volatile ArrayList<BaseReward>          rewardsPopUp;
    private static volatile ArrayList<PunchCardItem>       punchCardItems;
    private static volatile ArrayList<GlobalCampaignItem>  restrictedItems;
    private static volatile ArrayList<GlobalCampaignItem>  ageVerificationTile;
    private static volatile ArrayList<HappyHourItem>       happyHourItems;
    /**
     * Maps PunchCardItem.id to its item; setRewardsClubAndScratcher looks club rewards up here by
     * rewardTypeId to set their geolocated flag.
     */
    private static volatile Map<Integer, PunchCardItem>    punchCardItemMap       = new HashMap<>();
    private static volatile Offer                          featuredPromotionOffer;
    private static volatile Prize                          prize;
    private static volatile ArrayList<Ad>                  ads;
    private static volatile AgeVerificationVerifyAgeResponse           verifyAgeResponse;
    private static volatile AgeVerificationGenerateOtpResponse         generateOtpResponse;
    private static volatile AgeVerificationValidateOtpResponse         validateOtpResponse;
    private static volatile AgeVerificationGetQuestionsResponse        getQuestionsResponse;
    private static volatile AgeVerificationSubmitAnswersResponse       submitAnswersResponse;
    private static volatile String                         redirectUrl;
    private static volatile ArrayList<GlobalCampaignItem>  announcements;
    private static volatile ArrayList<StoreLocation>       storeLocations;
    private static volatile Map<String, String>            amenityIconUrls;
    private static volatile String                         scratcherCapMessage;
    private static volatile ArrayList<Offer>               promotionsBonus;
    private static volatile boolean                        hasNewDeals = false;
    private static volatile boolean                        hasNewRewards = false;
    /**
     * Locked club rewards built from punch card items in setPunchCardItems, not from the
     * catalogue.
     */
    private static volatile ArrayList<SaveAroundItem>      rewardsClubLocked;
    private static volatile IHubIdentityRequestOtpResponse       IHubIdentityRequestOtpResponse;
    private static volatile IHubIdentityPhoneVerificationResponse       IHubIdentityPhoneVerificationResponse;
    private static volatile boolean                        isAltIdEligible;
    private static volatile String                         iHubIdentityPhoneVerificationSessionId;

    private static volatile ArrayList<SaveAroundItem>      rewardsClub;

    private static volatile ArrayList<SaveAroundItem>      rewardsSpecial;
    private static volatile ArrayList<SaveAroundItem>      rewardsPartner;

    private static volatile String  scratchErrorMessage;
    private static volatile String  googlePayBarcodeJwt;

    /**
     * Each club id keeps its own list; the synchronized map makes single get and put calls atomic
     * without any of the reward locks.
     */
    private static final Map<Integer, ArrayList<GeoLocatedStore>> geoLocatedStoresForPopup = Collections.synchronizedMap(new HashMap<>());  // by club id
    private static volatile ArrayList<GeoLocatedStore> geoLocatedStoresForReward;
    private static volatile ArrayList<GeoLocatedStore> geoLocatedStoresForGeofence;  // for geofencing registration

    /**
     * Returns true only when the five unlocked lists (club, special, scratcher, partner, referral)
     * have all been set and are all empty. If any of them is still null because its setter never
     * ran, the result is false. The pop-up and registration lists are not checked, so unlocked
     * pop-up rewards do not stop this from returning true.
     */
    public static boolean allRewardsLocked(){
        if(rewardsClub != null && rewardsSpecial != null && rewardsScratcher != null && rewardsPartner != null && rewardsReferral != null){
            if(rewardsClub.isEmpty() &&
                    rewardsSpecial.isEmpty() &&
                    rewardsScratcher.isEmpty() &&
                    rewardsPartner.isEmpty() &&
                    rewardsReferral.isEmpty()){
                return true;
            }
        }
        return false;
    }

    public static String getRedirectUrl() {
        return redirectUrl;
    }

    public static void setRedirectUrl(String redirectUrl) {
        AmpmData.redirectUrl = redirectUrl;
    }

    public static void setStores(ArrayList<Store> stores) {
        AmpmData.stores = stores;
    }

    /**
     * An empty list counts the same as no list.
     */
    public static boolean hasStores() {
        return stores != null && !stores.isEmpty();
    }

    public static ArrayList<PosSite> getAltIdEligibleSites() {
        return AmpmData.altIdEligibleSites;
    }

    public static void setAltIdEligibleSites(ArrayList<PosSite> altIdEligibleSites) {
        AmpmData.altIdEligibleSites = altIdEligibleSites;
    }

    public static ArrayList<PosSite> getEarnifySites() {
        return AmpmData.earnifySites;
    }

    public static void setEarnifySites(ArrayList<PosSite> earnifySites) {
        AmpmData.earnifySites = earnifySites;
    }

    public static boolean isAltIdEligible() {
        return isAltIdEligible;
    }

    public static void setAltIdEligible(boolean altIdEligible) {
        isAltIdEligible = altIdEligible;
    }

    /**
     * Returns the first store in the list exactly as setStores received it; any ordering comes
     * from whoever built that list.
     */
    public static Store getNearestStore() {
        return hasStores() ? stores.get(0) : null;
    }

    public static boolean hasScratchers() {
        return scratchers != null && !scratchers.isEmpty();
    }

    public static ArrayList<Scratcher> getScratchers() {
        return scratchers;
    }

    public static String getScratcherCapMessage() {
        return scratcherCapMessage;
    }

    /**
     * Stores the list by reference and recounts both counters from zero. A scratcher adds to the
     * new-earned count only if it was earned by scan and its earned time is strictly after
     * acknowledgedTime. Example: acknowledgedTime 1000 with scan-earned scratchers at 900, 1500
     * and 2000 gives a count of 2, and latestEarnedScratcherTime becomes 2000 if it was lower.
     * Expiring scratchers are counted whatever their earned time.
     */
    public static void setScratchers(ArrayList<Scratcher> scratcherList, long acknowledgedTime, String scratcherCapMessage) {
        synchronized (scratchersLock) {
            AmpmData.scratcherCapMessage = scratcherCapMessage;
            scratchers = scratcherList;
            // The counters are reset before the null check, so passing a null list leaves both at
            // zero.
            expiringScratcherCount = 0;
            newEarnedScratcherCount = 0;
            if (scratchers != null) {
                for (Scratcher scratcher : scratchers) {
                    long timeAdded = scratcher.getEarnedTime();
                    if (scratcher.earnedByScan() && timeAdded > acknowledgedTime) {
                        newEarnedScratcherCount++;
                        // Only raises the stored time, so a later list holding older scratchers
                        // never moves it back.
                        if (timeAdded > latestEarnedScratcherTime) {
                            latestEarnedScratcherTime = timeAdded;
                        }
                    }
                    if (scratcher.isExpiring) {
                        expiringScratcherCount++;
                    }
                }
            }
        }
    }

    /**
     * Removes the head of the list stored by setScratchers, so anyone holding that same list sees
     * the removal. The expiring count is decremented only for an expiring scratcher and never
     * drops below zero. The new-earned count is not adjusted here.
     */
    public static void removeScratcher() {
        synchronized (scratchersLock) {
            if (hasScratchers()) {
                Scratcher scratcher = scratchers.remove(0);
                if (scratcher.isExpiring && expiringScratcherCount > 0) {
                    expiringScratcherCount--;
                }
            }
        }
    }

    /**
     * Delegates to setScratchers with a null list; taking scratchersLock again inside it works
     * because Java monitors are reentrant. latestEarnedScratcherTime keeps its value.
     */
    public static void removeAllScratchers() {
        synchronized (scratchersLock) {
            setScratchers(null, 0L, null);
        }
    }

    public static int getExpiringScratcherCount() {
        return expiringScratcherCount;
    }

    public static int getNewEarnedScratcherCount() {
        return newEarnedScratcherCount;
    }

    public static long getLatestEarnedScratcherTime() {
        return latestEarnedScratcherTime;
    }
    /**
     * A null catalogue changes nothing. Otherwise each locked bucket is emptied in place, or
     * created, under its own lock, and then refilled with the catalogue items after calling
     * markLocked on each one. The locks are taken one after another, never nested. The locked
     * scratcher list is cleared even when internalRewards is null, but registrationRewardIds and
     * the locked referral list are reset only when internalRewards is present, so a catalogue
     * without internal rewards keeps the previous ones.
     */
    public static void setRewardsCatalogue(RewardsCatalogue rewardsCatalogue){
        if(rewardsCatalogue != null){
            synchronized (rewardsClubScratcherLock){
                if(rewardsScratcherLocked != null){
                    rewardsScratcherLocked.clear();
                } else {
                    rewardsScratcherLocked = new ArrayList<>();
                }

                if(rewardsCatalogue.internalRewards != null){
                    if(registrationRewardIds != null){
                        registrationRewardIds.clear();
                    } else {
                        registrationRewardIds = new ArrayList<>();
                    }

                    if(rewardsReferralLocked != null){
                        rewardsReferralLocked.clear();
                    } else {
                        rewardsReferralLocked = new ArrayList<>();
                    }

                    // The order of the checks decides the bucket. A registration reward only
                    // records its id and is never stored as locked, even if it is also a referral
                    // reward. Referral and promo rewards go to the locked referral list. CSR
                    // rewards are dropped, and everything else becomes a locked scratcher reward.
                    for(Reward rewardItem : rewardsCatalogue.internalRewards){
                        if (rewardItem.isRegistrationReward()) {
                            registrationRewardIds.add(rewardItem.rewardTypeId);
                        } else if(rewardItem.isReferralReward() || rewardItem.isPromoReward()){
                            rewardItem.markLocked();
                            rewardsReferralLocked.add(rewardItem);
                        } else if (!rewardItem.isCSRReward()) {
                            rewardItem.markLocked();
                            rewardsScratcherLocked.add(rewardItem);
                        }
                    }
                }
            }

            synchronized (rewardsPartnerLock) {
                if(rewardsPartnerLocked != null){
                    rewardsPartnerLocked.clear();
                } else {
                    rewardsPartnerLocked = new ArrayList<>();
                }
                if(rewardsCatalogue.partnerRewards != null){
                    for(PartnerReward rewardItem : rewardsCatalogue.partnerRewards){
                        rewardItem.markLocked();
                        rewardsPartnerLocked.add(rewardItem);
                    }
                }
            }

            synchronized (rewardsSpecialLock) {
                if(rewardsSpecialLocked != null){
                    rewardsSpecialLocked.clear();
                } else {
                    rewardsSpecialLocked = new ArrayList<>();
                }
                if(rewardsCatalogue.specialRewards != null){
                    for(SpecialReward rewardItem : rewardsCatalogue.specialRewards){
                        rewardItem.markLocked();
                        rewardsSpecialLocked.add(rewardItem);
                    }
                }
            }

            synchronized (rewardsPopUpLock){
                if(rewardsPopUpLocked != null){
                    rewardsPopUpLocked.clear();
                } else {
                    rewardsPopUpLocked = new ArrayList<>();
                }
                if(rewardsCatalogue.popUpRewards != null){
                    for(Reward rewardItem : rewardsCatalogue.popUpRewards){
                        rewardItem.markLocked();
                        rewardsPopUpLocked.add(rewardItem);
                    }
                }
            }
        }
    }

    /**
     * Empties the five unlocked lists and sorts each reward into the club, referral/promo, pop-up
     * or scratcher bucket, in that order of checks. Within a bucket, the first reward with a given
     * rewardTypeId becomes the master, and later rewards with that id that pass isSameType are
     * folded into it through addDuplicate. A later reward with the same id that fails isSameType
     * is added as its own entry and replaces the master in the map. Example: club rewards A, B and
     * C all with id 5, where B matches A's type and C does not, give the list [A, C] with B held
     * as A's duplicate.
     */
    public static void setRewardsClubAndScratcher(ArrayList<Reward> rewardsList) {
        synchronized (rewardsClubScratcherLock) {
            if (rewardsClub != null) {
                rewardsClub.clear();
            } else {
                rewardsClub = new ArrayList<>();
            }
            if (rewardsScratcher != null) {
                rewardsScratcher.clear();
            } else {
                rewardsScratcher = new ArrayList<>();
            }
            if (rewardsRegistration != null) {
                rewardsRegistration.clear();
            } else {
                rewardsRegistration = new ArrayList<>();
            }
            if (rewardsReferral != null) {
                rewardsReferral.clear();
            } else {
                rewardsReferral = new ArrayList<>();
            }
            if (rewardsPopUp != null) {
                rewardsPopUp.clear();
            } else {
                rewardsPopUp = new ArrayList<>();
            }

            // A null list leaves every bucket empty rather than null, which allRewardsLocked then
            // reads as all rewards locked once the partner and special lists are also set.
            if (rewardsList != null) {
                Reward reward;
                Reward masterReward;
                BaseReward baseReward;
                Map<Integer, Reward> clubRewardMap = new HashMap<>();
                Map<Integer, BaseReward> referralRewardMap = new HashMap<>();
                Map<Integer, Reward> scratcherRewardMap = new HashMap<>();
                Map<Integer, BaseReward> popUpRewardMap = new HashMap<>();
                for (Reward newReward : rewardsList) {

                    if (newReward.isClubReward()) {
                        // The flag is set only if setPunchCardItems has already put an item with
                        // this id into the map; a club reward whose punch card arrives later stays
                        // unflagged until this method runs again.
                        if (punchCardItemMap.get(newReward.rewardTypeId) != null) {
                            if (punchCardItemMap.get(newReward.rewardTypeId).isGeolocatedClub()) {
                                newReward.isGeolocatedItem = true;
                            }
                        }
                        reward = clubRewardMap.get(newReward.rewardTypeId);
                        if (reward != null && reward.isSameType(newReward)) {
                            reward.addDuplicate(newReward);
                        } else {
                            clubRewardMap.put(newReward.rewardTypeId, newReward);
                            rewardsClub.add(newReward);
                        }
                    } else if (newReward.isReferralReward() || newReward.isPromoReward()) {
                        baseReward = referralRewardMap.get(newReward.rewardTypeId);
                        if (baseReward != null && baseReward.isSameType(newReward)) {
                            baseReward.addDuplicate(newReward);
                        } else {
                            referralRewardMap.put(newReward.rewardTypeId, newReward);
                            rewardsReferral.add(newReward);
                        }
                    } else if (newReward.isPopUpReward()) {
                        baseReward = popUpRewardMap.get(newReward.rewardTypeId);
                        if (baseReward != null && baseReward.isSameType(newReward)) {
                            baseReward.addDuplicate(newReward);
                        } else {
                            popUpRewardMap.put(newReward.rewardTypeId, newReward);
                            rewardsPopUp.add(newReward);
                        }
                    } else {
                        masterReward = scratcherRewardMap.get(newReward.rewardTypeId);
                        if (masterReward != null && masterReward.isSameType(newReward)) {
                            masterReward.addDuplicate(newReward);
                        } else {
                            // Registration rewards are never put into scratcherRewardMap, so each
                            // registration reward with the same id is added as a separate entry
                            // and none are folded. registrationRewardIds comes from
                            // setRewardsCatalogue; if that has not run, every such reward is
                            // treated as a scratcher reward.
                            if (registrationRewardIds != null && registrationRewardIds.contains(newReward.rewardTypeId)) {
                                rewardsRegistration.add(newReward);
                            } else {
                                scratcherRewardMap.put(newReward.rewardTypeId, newReward);
                                rewardsScratcher.add(newReward);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the unlocked partner list using the same folding as the other reward setters: the
     * first reward per rewardTypeId is kept, and later same-type rewards with that id become its
     * duplicates. A null list leaves the partner list empty, not null.
     */
    public static void setPartnerRewards(final ArrayList<PartnerReward> rewardsList) {
        synchronized (rewardsPartnerLock) {
            if (rewardsPartner != null) {
                rewardsPartner.clear();
            } else {
                rewardsPartner = new ArrayList<>();
            }
            if (rewardsList != null) {
                PartnerReward reward;
                Map<Integer, PartnerReward> rewardMap = new HashMap<>();
                for (PartnerReward newReward : rewardsList) {
                    reward = rewardMap.get(newReward.rewardTypeId);
                    if (reward != null && reward.isSameType(newReward)) {
                        reward.addDuplicate(newReward);
                    } else {
                        rewardMap.put(newReward.rewardTypeId, newReward);
                        rewardsPartner.add(newReward);
                    }
                }
            }
        }
    }

    /**
     * Works like setPartnerRewards for special rewards; a null list still leaves an empty list, so
     * allRewardsLocked can see it as set.
     */
    public static void setSpecialRewards(final ArrayList<SpecialReward> rewardList) {
        synchronized (rewardsSpecialLock) {
            if (rewardsSpecial != null) {
                rewardsSpecial.clear();
            } else {
                rewardsSpecial = new ArrayList<>();
            }

            if (rewardList != null) {
                SpecialReward reward;
                Map<Integer, SpecialReward> rewardMap = new HashMap<>();
                for (SpecialReward newReward : rewardList) {
                    reward = rewardMap.get(newReward.rewardTypeId);
                    if (reward != null && reward.isSameType(newReward)) {
                        reward.addDuplicate(newReward);
                    } else {
                        rewardMap.put(newReward.rewardTypeId, newReward);
                        rewardsSpecial.add(newReward);
                    }
                }
            }
        }
    }

    public static boolean hasSinglePrize() {
        return prize != null;
    }

    public static Prize getSinglePrize() {
        return prize;
    }

    public static void setSinglePrize(Prize prizeResult) {
        AmpmData.prize = prizeResult;
    }

    public static boolean hasMultiplePrizes() {
        return prizes != null && !prizes.isEmpty();
    }

    public static ArrayList<Prize> getMultiplePrizes() {
        return prizes;
    }

    public static String getScratchErrorMessage() {
        return scratchErrorMessage;
    }

    /**
     * Resets the error message and the prize list, then walks the results. Prizes with a unique id
     * are folded into the first prize that has the same id. Prizes without one are always added
     * separately. Results without a prize supply only the first error text seen. Example: two
     * prizes with unique id "a", one without an id, and errors "x" then "y" give two prizes, the
     * first holding one duplicate, and the message "x".
     */
    public static void setScratchResults(final ArrayList<ScratchResult> scratchResults) {
        synchronized (scratchersLock) {
            scratchErrorMessage = null;
            if (prizes != null) {
                prizes.clear();
            } else {
                prizes = new ArrayList<>();
            }

            if (scratchResults != null) {
                Prize prizeDupe;
                Prize prizeResult;
                Map<String, Prize> prizeMap = new HashMap<>();
                for (ScratchResult scratchResult : scratchResults) {
                    prizeResult = scratchResult.prize;
                    if (prizeResult != null) {
                        // the result was successful;
                        prizeDupe = null;
                        if (prizeResult.hasUniqueId()) {
                            prizeDupe = prizeMap.get(prizeResult.getUniqueId());
                        }
                        if (prizeDupe != null) {
                            prizeDupe.addDuplicate(prizeResult);
                        } else {
                            if (prizeResult.hasUniqueId()) {
                                prizeMap.put(prizeResult.getUniqueId(), prizeResult);
                            }
                            prizes.add(prizeResult);
                        }
                    } else {
                            // A result that has no prize and no error strings is skipped and
                            // leaves no trace.
                            if (scratchResult.errors != null && scratchResult.errors.length != 0) {

                            if (AmpmData.scratchErrorMessage == null) {
                                // keep only the first error message
                                AmpmData.scratchErrorMessage = scratchResult.errors[0];
                            }
                        }
                    }
                }
                // With exactly one prize it is also stored as the single prize. With zero or
                // several prizes the single prize is left at its earlier value.
                if(prizes.size() == 1){
                    setSinglePrize(prizes.get(0));
                }
            }
        }
    }
    /**
     * Uses the asset tiles when an assets response is present and marked active; otherwise it
     * falls back to the list given to setScratcherImages. The cast needs tiles to actually be an
     * ArrayList at runtime.
     */
    public static ArrayList<String> getScratcherImages() {
        //Return new or old based on active.
        if(scratcherAssets != null && scratcherAssets.active){
            return (ArrayList<String>) scratcherAssets.tiles;
        }
        return scratcherImages;
    }

    public static void setScratcherImages(ArrayList<String> scratcherImages) {
        AmpmData.scratcherImages = scratcherImages;
    }

    /**
     * Only the null check gates the fetch, so once a list is cached, repeated calls start no
     * request.
     */
    public static void retrieveScratcherImages(Context context) {
        if (scratcherImages == null) {
            new ScratcherImagesCall(context).execute();
        }
    }

    public static ScratcherAssetsResponse getScratcherAssets() {
        return scratcherAssets;
    }

    public static void setScratcherAssets(ScratcherAssetsResponse scratcherAssets) {
        AmpmData.scratcherAssets = scratcherAssets;
    }

    /**
     * Same null-check gating as retrieveScratcherImages, for the assets response.
     */
    public static void retrieveScratcherAssets(Context context) {
        if (scratcherAssets == null) {
            new ScratcherAssetsCall(context).execute();
        }
    }

    public static ArrayList<Ad> getAds() {
        return ads;
    }

    public static void setAds(ArrayList<Ad> ads) {
        AmpmData.ads = ads;
    }

    public static AgeVerificationVerifyAgeResponse getVerifyAgeResponse() {
        return verifyAgeResponse;
    }

    public static void setVerifyAgeResponse(AgeVerificationVerifyAgeResponse verifyAgeResponse) {
        AmpmData.verifyAgeResponse = verifyAgeResponse;
    }

    public static void setGenerateOtpResponse(AgeVerificationGenerateOtpResponse generateOtpResponse){
        AmpmData.generateOtpResponse = generateOtpResponse;
    }

    public static AgeVerificationGenerateOtpResponse getGenerateOtpResponse(){
        return AmpmData.generateOtpResponse;
    }

    public static void setValidateOtpResponse(AgeVerificationValidateOtpResponse validateOtpResponse){
        AmpmData.validateOtpResponse = validateOtpResponse;
    }

    public static AgeVerificationValidateOtpResponse getValidateOtpResponse(){
        return AmpmData.validateOtpResponse;
    }

    public static void setQuestionsResponse(AgeVerificationGetQuestionsResponse getQuestionsResponse){
        AmpmData.getQuestionsResponse = getQuestionsResponse;
    }

    public static AgeVerificationGetQuestionsResponse getQuestionsResponse(){
        return getQuestionsResponse;
    }

    public static void setSubmitAnswersResponse(AgeVerificationSubmitAnswersResponse submitAnswersResponse){
        AmpmData.submitAnswersResponse = submitAnswersResponse;
    }

    public static AgeVerificationSubmitAnswersResponse getSubmitAnswersResponse(){
        return submitAnswersResponse;
    }

    public static void setRestrictedItems(ArrayList<GlobalCampaignItem> restrictedItems){
        AmpmData.restrictedItems = restrictedItems;
    }

    public static void setHappyHourItems(ArrayList<HappyHourItem> happyHourItems){
        AmpmData.happyHourItems = happyHourItems;
    }

    public static ArrayList<GlobalCampaignItem> getRestrictedItems(){
        return AmpmData.restrictedItems;
    }

    public static void setAgeVerificationTile(ArrayList<GlobalCampaignItem> ageVerificationTile){
        AmpmData.ageVerificationTile = ageVerificationTile;
    }

    public static ArrayList<GlobalCampaignItem> getAgeVerificationTile(){
        return AmpmData.ageVerificationTile;
    }

    public static ArrayList<HappyHourItem> getHappyHourItems(){
        return AmpmData.happyHourItems;
    }

    /**
     * A null list only sets hasOffers to false and leaves the old featured offer and lists in
     * place. Otherwise fresh lists are built. The first featured offer becomes the featured
     * promotion and goes into neither list. A later featured offer falls through to the bonus or
     * app list depending on isBonus. Example: [featured F1, bonus B, featured F2 that is not a
     * bonus] gives featured F1, bonus [B] and app [F2].
     */
    public static void setOffers(ArrayList<Offer> offers) {
        synchronized (offersLock) {
            hasOffers = offers != null;
            if (hasOffers) {
                featuredPromotionOffer = null;
                offersApp = new ArrayList<>();
                offersBonus = new ArrayList<>();
                for (Offer offer : offers) {
                    if (featuredPromotionOffer == null && offer.isFeatured()) {
                        featuredPromotionOffer = offer;
                    } else if (offer.isBonus()) {
                        offersBonus.add(offer);
                    } else {
                        offersApp.add(offer);
                    }
                }
            }
        }
    }

    public static boolean hasOffers() {
        return hasOffers;
    }

    public static Offer getFeaturedPromotionOffer() {
        return featuredPromotionOffer;
    }

    public static ArrayList<Offer> getAppOffers() {
        return offersApp;
    }

    /**
     * Returns a new list each call, bonus offers first and then bonus promotions, so callers can
     * change it without touching the cache.
     */
    public static ArrayList<Offer> getBonusItems() {
        synchronized (offersLock) {
            ArrayList<Offer> bonusItems = new ArrayList<>();
            if (offersBonus != null) {
                bonusItems.addAll(offersBonus);
            }

            if(promotionsBonus != null) {
                bonusItems.addAll(promotionsBonus);
            }
            return bonusItems;
        }
    }

    /**
     * True only after setPunchCardItems has produced at least one locked club reward.
     */
    public static boolean hasLockedClubRewards(){
        synchronized (rewardsClubScratcherLock) {
            return rewardsClubLocked != null && !rewardsClubLocked.isEmpty();
        }
    }

    /**
     * Unlocked club rewards come first, then locked ones. Unlike the special and scratcher
     * getters, there is no filtering by rewardTypeId, so a reward can appear both unlocked and
     * locked.
     */
    public static ArrayList<SaveAroundItem> getClubRewards() {
        synchronized (rewardsClubScratcherLock) {
            ArrayList<SaveAroundItem> clubRewards = new ArrayList<>();
            if (rewardsClub != null) {
                clubRewards.addAll(rewardsClub);
            }
            if(rewardsClubLocked != null){
                clubRewards.addAll(rewardsClubLocked);
            }
            return clubRewards;
        }
    }

    /**
     * Unlocked special rewards come first, followed by locked ones whose rewardTypeId is not
     * already present unlocked. Both loops cast every item to BaseReward. Example: unlocked ids
     * {3, 0} and locked ids {3, 4, 0} give unlocked 3 and 0, then locked 4 and 0.
     */
    public static ArrayList<SaveAroundItem> getSpecialRewards(){
        synchronized (rewardsSpecialLock){
            ArrayList<SaveAroundItem> specialRewards = new ArrayList<>();
            Set<Integer> ids = new HashSet<>();
            if(rewardsSpecial != null ){
                specialRewards.addAll(rewardsSpecial);
                for(SaveAroundItem reward : rewardsSpecial){
                    // Id 0 is never recorded, so locked entries with id 0 are always shown even
                    // when an unlocked id-0 entry exists.
                    if(((BaseReward)reward).rewardTypeId != 0){
                        ids.add(((BaseReward)reward).rewardTypeId);
                    }
                }
            }
            if(rewardsSpecialLocked != null){
                for(SaveAroundItem reward : rewardsSpecialLocked){
                    if(!ids.contains(((BaseReward)reward).rewardTypeId)){
                        specialRewards.add(reward);
                    }
                }
            }
            return specialRewards;
        }
    }

    /**
     * Merges scratcher rewards the same way getSpecialRewards merges special ones, including
     * always keeping locked entries whose id is 0.
     */
    public static ArrayList<SaveAroundItem> getScratcherRewards(){
        synchronized (rewardsClubScratcherLock){
            ArrayList<SaveAroundItem> scratcherRewards = new ArrayList<>();
            Set<Integer> ids = new HashSet<>();
            if(rewardsScratcher != null){
                scratcherRewards.addAll(rewardsScratcher);
                for(SaveAroundItem reward : rewardsScratcher){
                    if(((BaseReward)reward).rewardTypeId != 0){
                        ids.add(((BaseReward)reward).rewardTypeId);
                    }
                }
            }
            if(rewardsScratcherLocked != null){
                for(SaveAroundItem reward : rewardsScratcherLocked){
                    if(!ids.contains(((BaseReward)reward).rewardTypeId)){
                        scratcherRewards.add(reward);
                    }
                }
            }
            return scratcherRewards;
        }
    }

    /**
     * Holds all three locks while it builds the list. The unlocked referral, registration, partner
     * and pop-up rewards come first, in that order. Then come the locked referral, partner and
     * pop-up rewards whose rewardTypeId did not appear among the unlocked referral, partner or
     * pop-up ids.
     */
    public static ArrayList<SaveAroundItem> getBonusRewards() {
        synchronized (rewardsClubScratcherLock) {
        // The nesting order is club/scratcher, then pop-up, then partner; any other code that
        // nests these locks has to follow the same order.
        synchronized (rewardsPopUpLock) {
        synchronized (rewardsPartnerLock) {
            ArrayList<SaveAroundItem> bonusRewards = new ArrayList<>();
            Set<Integer> ids = new HashSet<>();
            if (rewardsReferral != null) {
                bonusRewards.addAll(rewardsReferral);
                for(BaseReward reward : rewardsReferral){
                    // A single id set is shared by every kind, so an unlocked partner reward with
                    // id 7 also hides a locked referral reward with id 7. Id 0 is recorded here,
                    // unlike in the special and scratcher getters.
                    ids.add(reward.rewardTypeId);
                }
            }
            // Registration ids are not added to the set, so they never hide locked entries.
            if(rewardsRegistration != null){
                bonusRewards.addAll(rewardsRegistration);
            }
            if(rewardsPartner != null){
                bonusRewards.addAll(rewardsPartner);
                for(SaveAroundItem reward : rewardsPartner){
                    ids.add(((BaseReward)reward).rewardTypeId);
                }
            }
            if(rewardsPopUp != null){
                bonusRewards.addAll(rewardsPopUp);
                for(SaveAroundItem reward : rewardsPopUp){
                    ids.add(((BaseReward)reward).rewardTypeId);
                }
            }

            if(rewardsReferralLocked != null){
                for(BaseReward referralReward : rewardsReferralLocked){
                    if(!ids.contains(referralReward.rewardTypeId)){
                        bonusRewards.add(referralReward);
                    }
                }
            }

            if(rewardsPartnerLocked != null){
                for(SaveAroundItem partnerRewards : rewardsPartnerLocked){
                    if(!ids.contains(((BaseReward)partnerRewards).rewardTypeId)){
                        bonusRewards.add(partnerRewards);
                    }
                }
            }

            if(rewardsPopUpLocked != null){
                for(SaveAroundItem popUpReward : rewardsPopUpLocked){
                    if(!ids.contains(((BaseReward)popUpReward).rewardTypeId)){
                        bonusRewards.add(popUpReward);
                    }
                }
            }

            return bonusRewards;
        }
        }
        }
    }

    /**
     * An empty list counts the same as no list.
     */
    public static boolean hasPunchCardItems() {
        return punchCardItems != null && !punchCardItems.isEmpty();
    }

    /**
     * Checks only the unlocked club list; locked club rewards and the other reward kinds are
     * ignored.
     */
    public static boolean hasRewards() {
        return rewardsClub != null && !rewardsClub.isEmpty();
    }

    public static ArrayList<PunchCardItem> getPunchCardItems() {
        return punchCardItems;
    }

    /**
     * The list is published first, without a lock. Then, under the club/scratcher lock, the id map
     * is rebuilt; if two items share an id, the later one wins. A null list empties the map but
     * leaves the previous locked club rewards in place.
     */
    public static void setPunchCardItems(ArrayList<PunchCardItem> punchCardItems) {
        AmpmData.punchCardItems = punchCardItems;

        synchronized (rewardsClubScratcherLock) {
        if (!punchCardItemMap.isEmpty()) {
            punchCardItemMap.clear();
        }
        if (punchCardItems != null) {
            for (PunchCardItem item : punchCardItems) {
                punchCardItemMap.put(item.id, item);
            }
        }
        }
        // Locked club rewards are rebuilt from scratch, with one created for each item that
        // reports a related locked club reward.
        if(AmpmData.punchCardItems != null){
            synchronized (rewardsClubScratcherLock) {
                if(rewardsClubLocked != null){
                    rewardsClubLocked.clear();
                } else {
                    rewardsClubLocked = new ArrayList<>();
                }

                for (PunchCardItem item : AmpmData.punchCardItems) {
                    if(item.hasRelatedLockedClubReward()){
                        rewardsClubLocked.add(item.createLockedClubReward());
                    }
                }
            }
        }
    }

    /**
     * Kept for callers only; the body does nothing and stores nothing.
     */
    @Deprecated
    public static void setRewardQueueItems(ArrayList<RewardQueueItem> rewardQueueItems) {
    }

    public static ArrayList<GlobalCampaignItem> getAnnouncements() {
        return AmpmData.announcements;
    }

    public static void setAnnouncements(ArrayList<GlobalCampaignItem> announcements) {
        AmpmData.announcements = announcements;
    }

    /**
     * Stored without a lock; getBonusItems appends these after the bonus offers.
     */
    public static void setPromotionsBonus(ArrayList<Offer> promosBonus) {
        promotionsBonus = promosBonus;
    }

    public static boolean hasNewDeals() {
        return AmpmData.hasNewDeals;
    }

    public static void setHasNewDeals(boolean hasNewDeals) {
        AmpmData.hasNewDeals = hasNewDeals;
    }

    public static boolean hasNewRewards() {
        return AmpmData.hasNewRewards;
    }

    public static void setHasNewRewards(boolean hasNewRewards) {
        AmpmData.hasNewRewards = hasNewRewards;
    }

    public static ArrayList<StoreLocation> getStoreLocations() {
        return AmpmData.storeLocations;
    }

    public static void setStoreLocations(ArrayList<StoreLocation> locations) {
        AmpmData.storeLocations = locations;
    }

    /**
     * Returns null both before the icon map is loaded and when the code has no entry in it.
     */
    public static String getAmenityIconUrl(String code) {
        return amenityIconUrls != null ? amenityIconUrls.get(code) : null;
    }

    public static void setAmenityIconUrls(Map<String, String> iconUrls) {
        AmpmData.amenityIconUrls = iconUrls;
    }

    /**
     * Fetches the amenity icons only while no map is cached; later calls do nothing once one is
     * set.
     */
    public static void retrieveAmenityIcons(Context context) {
        if (amenityIconUrls == null) {
            new StoreAmenitiesCall(context).execute();
        }
    }

    public static String getGooglePayBarcodeJwt() {
        return googlePayBarcodeJwt;
    }

    public static void setGooglePayBarcodeJwt(String googlePayBarcodeJwt) {
        AmpmData.googlePayBarcodeJwt = googlePayBarcodeJwt;
    }

    /**
     * Returns null for a club id that has never been set.
     */
    public static ArrayList<GeoLocatedStore> getGeoLocatedStoresForPopup(int clubId) {
        return geoLocatedStoresForPopup.get(clubId);
    }

    /**
     * Replaces the whole list for this club id; other clubs' entries are untouched.
     */
    public static void setGeoLocatedStoresForPopup(int clubId, ArrayList<GeoLocatedStore> geoLocatedStoresForPopup) {
        AmpmData.geoLocatedStoresForPopup.put(clubId, geoLocatedStoresForPopup);
    }

    public static ArrayList<GeoLocatedStore> getGeoLocatedStoresForGeofence() {
        return geoLocatedStoresForGeofence;
    }

    public static void setGeoLocatedStoresForGeofence(ArrayList<GeoLocatedStore> geoLocatedStoresForGeofence) {
        AmpmData.geoLocatedStoresForGeofence = geoLocatedStoresForGeofence;
    }

    public static ArrayList<GeoLocatedStore> getGeoLocatedStoresForReward() {
        return geoLocatedStoresForReward;
    }

    public static void setGeoLocatedStoresForReward(ArrayList<GeoLocatedStore> geoLocatedStoresForReward) {
        AmpmData.geoLocatedStoresForReward = geoLocatedStoresForReward;
    }

    public static void setIHubIdentityRequestOtpResponse(IHubIdentityRequestOtpResponse response) { AmpmData.IHubIdentityRequestOtpResponse = response; }
    public static IHubIdentityRequestOtpResponse getIHubIdentityRequestOtpResponse(){
        return AmpmData.IHubIdentityRequestOtpResponse;
    }
    public static void setIHubIdentityPhoneVerificationResponse(IHubIdentityPhoneVerificationResponse response){
        AmpmData.IHubIdentityPhoneVerificationResponse = response;
    }
    public static IHubIdentityPhoneVerificationResponse getIHubIdentityPhoneVerificationResponse(){
        return AmpmData.IHubIdentityPhoneVerificationResponse;
    }

    public static void setiHubIdentityPhoneVerificationSessionId(String iHubIdentityPhoneVerificationSessionId) {
        AmpmData.iHubIdentityPhoneVerificationSessionId = iHubIdentityPhoneVerificationSessionId;
    }

    public static String getiHubIdentityPhoneVerificationSessionId() {
        return iHubIdentityPhoneVerificationSessionId;
    }

    /**
     * Clears only the offers flag and the stores. The offer lists, the featured offer, scratchers,
     * rewards and every other cached value keep their contents until their setters run again.
     */
    public static void reset() {
        hasOffers = false;
        stores = null;
    }
}
