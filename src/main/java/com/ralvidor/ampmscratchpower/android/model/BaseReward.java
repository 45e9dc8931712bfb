package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

/**
 * The Class BaseReward.
 */
public abstract class BaseReward extends SaveAroundItem {

    /**
     * The reward type id.
     */
    @SerializedName("rewardTypeId")
    public int rewardTypeId;
    /**
     * The attributes.
     */
    @SerializedName("attributes")
    public String[] attributes;

    /**
     * Rewards start unlocked; markLocked is the only way to change this, and nothing here unlocks
     * again.
     */
    private boolean unlocked = true;
    private String howToUnlock;
    /**
     * Null until the first addDuplicate call, then holds this reward first and every added
     * duplicate after it.
     */
    private LinkedList<BaseReward> duplicates;

    /**
     * Loops over the attributes field, which every caller checks for null first; a null element
     * throws NullPointerException.
     */
    private boolean containsCaseInsensitive(String[] strings, String list) {
        for (String string : attributes) {
            if (string.equalsIgnoreCase(list)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Is the reward part of register rewards list.
     *
     * @return true, if is registration reward
     */
    public boolean isRegistrationReward() {
        // A reward with no attributes belongs to no list, so every attribute check returns false.
        if (attributes == null) return false;

        return containsCaseInsensitive(attributes, "registration rewards");
    }

    /**
     * Is the reward part of referral rewards list.
     *
     * @return true, if is reward
     */
    public boolean isReferralReward() {
        if (attributes == null) return false;

        // Either spelling marks a referral reward, so both are checked.
        return containsCaseInsensitive(attributes, "referral benefit reward") ||
                containsCaseInsensitive(attributes, "referred benefit reward");
    }

    /**
     * Checks if is a popup reward.
     *
     * @return true, if is reward
     */
    public boolean isPopUpReward() {
        if (attributes == null) return false;

        return containsCaseInsensitive(attributes, "Pop-Up");
    }

    /**
     * Checks if is a CSR reward.
     *
     * @return true, if is reward
     */
    public boolean isCSRReward() {
        if (attributes == null) return false;

        return containsCaseInsensitive(attributes, "csr rewards");
    }

    /**
     * Checks if is a promo code reward.
     *
     * @return true, if is reward
     */
    public boolean isPromoReward() {
        if (attributes == null) return false;

        return containsCaseInsensitive(attributes, "promo code");
    }

    /**
     * Checks if is an unlocked reward
     */
    public boolean isUnlocked() {
        return unlocked;
    }

    /**
     * Marks a reward as locked
     */
    public void markLocked() {
        unlocked = false;
    }

    /**
     * Sets how to unlock the reward
     *
     * @param howToUnlock reward's how to unlock string
     */
    public void setHowToUnlock(String howToUnlock) {
        this.howToUnlock = howToUnlock;
    }

    /**
     * Returns how to unlock the reward
     */
    public String getHowToUnlock() {
        // Falls back to the description, then to an empty string, so this never returns null.
        if (howToUnlock != null) {
            return howToUnlock;
        } else if (description != null) {
            return description;
        } else {
            return "";
        }
    }

    /**
     * Compare the reward type of this reward with the given.
     *
     * @param baseReward The base reward to compare.
     * @return True if equal, false otherwise.
     */
    public boolean isSameType(BaseReward baseReward) {
        if (baseReward == null) return false;
        // A rewardTypeId of 0, the int default when the key is absent, never matches, even when
        // both ids are 0.
        if (baseReward.rewardTypeId == 0 || baseReward.rewardTypeId != rewardTypeId) return false;
        return true;
    }

    /**
     * Returns true if there are duplicates of this reward
     */
    public boolean hasDuplicates() {
        // The list holds this reward too, so one added duplicate gives a count of 2 and true; no
        // additions give 0 and false.
        return duplicateCount() > 1;
    }

    /**
     * Returns the number of duplicates of this reward
     */
    public int duplicateCount() {
        return duplicates != null ? duplicates.size() : 0;
    }

    /**
     * Returns the list of duplicate rewards of this reward
     */
    public List<BaseReward> getDuplicates() {
        // Null when no duplicate was ever added.
        return duplicates;
    }

    /**
     * Adds a duplicate reward to this reward's list, which starts with this reward itself
     */
    public void addDuplicate(BaseReward baseReward) {
        // The first call seeds the list with this reward, so the count includes it.
        if (duplicates == null) {
            duplicates = new LinkedList<>();
            duplicates.add(this);
        }

        duplicates.add(baseReward);
    }
}
