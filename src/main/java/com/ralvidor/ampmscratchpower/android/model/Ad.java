package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class Ad.
 */
public class Ad extends SaveAroundItem {

    /**
     * The is featured.
     */
    @SerializedName("isFeatured")
    public String isFeatured;
    /**
     * The url.
     */
    @SerializedName("url")
    public String url;
    /**
     * The age restricted.
     */
    @SerializedName("ageRestricted")
    public String ageRestricted;

    /**
     * Checks if is featured.
     *
     * @return true, if is featured
     */
    public boolean isFeatured() {
        // True only when the string is "true" in any letter case; null, absent or any other text
        // gives false.
        return Boolean.parseBoolean(isFeatured);
    }

    /**
     * Checks if the ad is a tile.
     *
     * @return true, if is tile
     */
    public boolean isTile() {
        // Reads the ageRestricted field, so an ad counts as a tile exactly when ageRestricted is
        // "true".
        return Boolean.parseBoolean(ageRestricted);
    }

    /**
     * Ads hold no date strings, so nothing is parsed here.
     */
    @Override
    public void parseDateTimes() {

    }
}
