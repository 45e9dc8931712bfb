package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;
import com.ralvidor.ampmscratchpower.android.app.GeofenceUtils;

/**
 * A club punch card: availed of threshold purchases made toward the club's reward.
 */
public class PunchCardItem {

    /**
     * The club id: the rewardTypeId of the club's rewards and the id of its store lookup.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("title")
    public String title;
    /**
     * Tells how to fill the card; the locked club reward shows it.
     */
    @SerializedName("description")
    public String description;
    @SerializedName("imagePath")
    public String imageUrl;
    /**
     * The larger image shown when the card is tapped on the home screen.
     */
    @SerializedName("homeImagePath")
    public String homeImageUrl;
    @SerializedName("threshold")
    public int threshold;
    @SerializedName("availed")
    public int availed;
    /**
     * True when only some stores take part in the club.
     */
    @SerializedName("geolocated")
    public boolean geolocated;

    public boolean isGeolocatedClub() {
        return geolocated;
    }

    public boolean isCarWashClub() {
        return id == GeofenceUtils.CARWASH_CLUB_ID;
    }

    /**
     * A card still being filled has its reward locked; a full card's reward is earned, and a card
     * with no threshold has none.
     */
    public boolean hasRelatedLockedClubReward() {
        return threshold > 0 && availed < threshold;
    }

    /**
     * The placeholder the rewards list shows for this card's reward until it is earned.
     */
    public Reward createLockedClubReward() {
        Reward reward = new Reward();
        reward.rewardType = Reward.TYPE_CLUB;
        reward.rewardTypeId = id;
        reward.title = title;
        reward.description = description;
        reward.imageUrl = imageUrl;
        reward.secondaryImageUrl = imageUrl;
        reward.markLocked();
        return reward;
    }
}
