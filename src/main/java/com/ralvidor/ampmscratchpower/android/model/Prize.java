package com.ralvidor.ampmscratchpower.android.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

/**
 * A prize won by scratching, as the game API returns it (alone, or inside a ScratchResult).
 */
public class Prize {

    private static final String TYPE_GRAND = "grand";

    @SerializedName("unique_id")
    private String uniqueId;
    /**
     * "grand" or "instant".
     */
    @SerializedName("prize_type")
    private String prizeType;
    @SerializedName("image_url")
    public String imageUrl;
    @SerializedName("description")
    public String description;
    @SerializedName("sub_text")
    public String subText;

    /**
     * Null until the first addDuplicate call, then holds this prize first and every added
     * duplicate after it, as BaseReward does.
     */
    private transient LinkedList<Prize> duplicates;

    public boolean isGrandPrize() {
        return TYPE_GRAND.equalsIgnoreCase(prizeType);
    }

    public boolean hasUniqueId() {
        return !TextUtils.isEmpty(uniqueId);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * True from one added duplicate on, since the list counts this prize too.
     */
    public boolean hasDuplicates() {
        return duplicateCount() > 1;
    }

    public int duplicateCount() {
        return duplicates != null ? duplicates.size() : 0;
    }

    public void addDuplicate(Prize prize) {
        if (duplicates == null) {
            duplicates = new LinkedList<>();
            duplicates.add(this);
        }
        duplicates.add(prize);
    }
}
