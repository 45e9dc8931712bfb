package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class GlobalCampaignItem.
 */
public class GlobalCampaignItem extends Offer {

    /**
     * Type values 1, 2 and 4 are recognised; any other value, 0 included, makes every type check
     * false.
     */
    private static final int TYPE_AD = 1;

    private static final int TYPE_PROMOTIONS = 4;

    private static final int TYPE_OFFER = 2;

    /**
     * The age restricted.
     */
    @SerializedName("ageRestricted")
    public String ageRestricted;

    /**
     * The type.
     */
    @SerializedName("type")
    public int type;

    /**
     * The url.
     */
    @SerializedName("url")
    public String url;

    /**
     * The age restricted contents.
     */
    @SerializedName("ageRestrictedContents")
    public String ageRestrictedContents;


    /**
     * Checks if is ad.
     *
     * @return true, if is ad
     */
    public boolean isAd() {
        // Excludes tiles, while isAdForAnnouncement accepts every type-1 item, tiles included.
        return type == TYPE_AD && !isTile();
    }


    /**
     * Checks of the ad is ad for announcement.
     */
    public boolean isAdForAnnouncement() {
        return type == TYPE_AD;
    }

    /**
     * Checks if is offer.
     *
     * @return true, if is offer
     */
    public boolean isOffer() {
        return type == TYPE_OFFER;
    }

    /**
     * Checks if is promotions.
     *
     * @return true, if is promotions
     */
    public boolean isPromotions() {
        return type == TYPE_PROMOTIONS;
    }

    /**
     * Checks if the ad is a tile.
     *
     * @return true, if is tile
     */
    public boolean isTile() {
        // Tiles are marked through ageRestricted; only the text "true", in any case, counts.
        return Boolean.parseBoolean(ageRestricted);
    }
}
