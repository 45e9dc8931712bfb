package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The Class Offer.
 */
public class Offer extends SaveAroundItem {

    /**
     * The offer type.
     */
    @SerializedName("offerType")
    public String offerType;

    /**
     * The promo type.
     */
    @SerializedName("promoType")
    public String promoType;

    /**
     * Is featured.
     */
    @SerializedName("isFeatured")
    public String isFeatured;

    /**
     * The is activated.
     */
    @SerializedName("isActivated")
    public String isActivated;

    /**
     * The offer id.
     */
    @SerializedName("offerId")
    public long offerId;

    /**
     * The redemtions remaining.
     */
    @SerializedName("redemptionsRemaining")
    public String redemptionsRemaining;

    /**
     * The end date time.
     */
    @SerializedName("endDateTime")
    public String endDateTime;

    /**
     * The start date time.
     */
    @SerializedName("startDateTime")
    public String startDateTime;

    /**
     * The attributes.
     */
    @SerializedName("attributes")
    public Map<String, String> attributes;

    /**
     * Checks if is a bonus offer.
     *
     * @return true, if is bonus
     */
    public boolean isBonus() {
        // The literal comes first, so a null promoType gives false instead of throwing.
        return "bonus".equalsIgnoreCase(promoType);
    }

    /**
     * Checks if is a flash offer.
     *
     * @return true, if is flash
     */
    public boolean isFlash() {
        // Case-insensitive; a null offerType gives false.
        return "flash offer".equalsIgnoreCase(offerType);
    }

    /**
     * Checks if is a featured offer.
     *
     * @return true, if is featured
     */
    public boolean isFeatured() {
        return Boolean.parseBoolean(isFeatured);
    }

    /**
     * Checks if is an active offer.
     *
     * @return true, if is active
     */
    public boolean isActiveSubscriptionOffer() {
        // True only for the text "true" in any case; null or absent means not activated.
        return Boolean.parseBoolean(isActivated);
    }

    /**
     * Checks if is a happy hour offer.
     *
     * @return true, if is happy hour offer
     */
    public boolean isHappyHourOffer() {
        // Only the key's presence counts, matched with exact case; its value is ignored.
        return attributes != null ? attributes.containsKey("Happy Hour") : false;
    }

    /**
     * The expiration string is passed before the start string; both come straight from the server
     * fields.
     */
    @Override
    public void parseDateTimes() {
        initExpirationTime(endDateTime);
        initStartTime(startDateTime);
    }
}
