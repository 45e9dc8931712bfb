/*
 * Partner reward model that adds an expiry string, a url and a code to BaseReward. parseDateTimes
 * turns the expiry string into the inherited expiration time.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class PartnerReward.
 */
public class PartnerReward extends BaseReward {

    /**
     * The expiration date.
     */
    @SerializedName("expiryDateTime")
    public String expirationDate;

    /**
     * The url.
     */
    @SerializedName("url")
    public String url;

    /**
     * The code.
     */
    @SerializedName("code")
    public String code;

    @Override
    public void parseDateTimes() {
        // Only the expiry is parsed here; no start time is set, unlike Offer.parseDateTimes.
        initExpirationTime(expirationDate);
    }
}
