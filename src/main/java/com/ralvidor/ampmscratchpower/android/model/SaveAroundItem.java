/*
 * Base for Gson-parsed offer-like items that carry image paths plus start and expiration times
 * held as longs. Subclasses implement parseDateTimes, and the protected init methods turn raw
 * strings into these times. The adjusted getters subtract the app's local time zone offset, and
 * the natural order sorts items by raw expiration time.
 */
package com.ralvidor.ampmscratchpower.android.model;

import android.text.TextUtils;

import com.ralvidor.ampmscratchpower.android.app.AmpmApp;
import com.google.gson.annotations.SerializedName;

public abstract class SaveAroundItem implements Comparable<SaveAroundItem> {
    public abstract void parseDateTimes();

    protected static final String TYPE_BONUS       = "bonus";
    protected static final String TYPE_FLASH_OFFER = "flash offer";

    public static final long EXPIRATION_NEVER = Long.MAX_VALUE;

    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("imagePath")
    public String imageUrl;
    @SerializedName("featuredImagePath")
    public String featuredImageUrl;
    @SerializedName("primaryImagePath")
    public String primaryImagePath;
    @SerializedName("secondaryImagePath")
    public String secondaryImageUrl;
    @SerializedName("notificationImagePath")
    public String notificationImageUrl;
    @SerializedName("emailNotificationImagePath")
    public String emailNotificationImageUrl;

    /**
     * EXPIRATION_NEVER means no expiration was given, and 0 means a value was given but could not
     * be parsed; hasExpirationTime is false for both, yet they sort at opposite ends.
     */
    private long expirationTime = EXPIRATION_NEVER;
    private long startTime = 0;

    public boolean hasExpirationTime() {
        return expirationTime != 0 && expirationTime != EXPIRATION_NEVER;
    }

    public boolean hasStartTime() {
        return startTime != 0;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    /**
     * Sentinel values pass through unchanged so they keep their meaning; for example, an
     * expiration of 1000 with an offset of 300 gives 700.
     */
    public long getExpirationTimeAdjusted() {
        return hasExpirationTime() ? expirationTime - AmpmApp.getLocalTimeZoneOffset() : expirationTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStartTimeAdjusted() {
        return hasStartTime() ? startTime - AmpmApp.getLocalTimeZoneOffset() : startTime;
    }

    protected void initExpirationTime(final String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                // Set before parsing so a non-numeric string leaves 0 rather than
                // EXPIRATION_NEVER; null or empty input skips this and keeps the previous value.
                expirationTime = 0; // Assume will not be parsed
                expirationTime = Long.parseLong(time);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    /**
     * Unlike initExpirationTime, a bad or empty string keeps the previous start time, which is 0
     * unless it was set earlier.
     */
    protected void initStartTime(final String time) {
        if (!TextUtils.isEmpty(time)) {
            try {
                startTime = Long.parseLong(time);
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public int compareTo(final SaveAroundItem item) {
        return compare(this, item);
    }

    /**
     * Orders ascending by raw expiration time using comparisons rather than subtraction, since
     * subtracting from Long.MAX_VALUE could overflow; items with no expiration sort last and
     * unparsed ones (0) sort first.
     */
    private static int compare(SaveAroundItem item, SaveAroundItem item1) {
        long time = item.expirationTime;
        long incomingTime = item1.expirationTime;
        return time < incomingTime ? -1 : time > incomingTime ? 1 : 0;
    }
}
