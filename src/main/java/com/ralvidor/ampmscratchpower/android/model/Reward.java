package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;
import com.ralvidor.ampmscratchpower.android.app.GeofenceUtils;

/**
 * A loyalty reward: earned ones come from the rewards list, locked ones from the catalogue or
 * from a punch card (PunchCardItem.createLockedClubReward).
 */
public class Reward extends BaseReward {

    static final String TYPE_CLUB = "club reward";

    /**
     * For example "club reward", "partner reward" or, for pop-up rewards claimed by email,
     * "third-party".
     */
    @SerializedName("rewardType")
    public String rewardType;

    @SerializedName("expiryDateTime")
    public String expirationDate;

    /**
     * Not sent by the server: set on club rewards whose punch card is geolocated, so the rewards
     * list checks that a taking-part store is near.
     */
    public transient boolean isGeolocatedItem;

    /**
     * A club reward's rewardTypeId is the id of its punch card.
     */
    public boolean isClubReward() {
        return TYPE_CLUB.equalsIgnoreCase(rewardType);
    }

    public boolean isCarWashReward() {
        return isClubReward() && rewardTypeId == GeofenceUtils.CARWASH_CLUB_ID;
    }

    @Override
    public void parseDateTimes() {
        initExpirationTime(expirationDate);
    }
}
