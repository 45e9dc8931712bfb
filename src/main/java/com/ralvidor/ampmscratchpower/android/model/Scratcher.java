/*
 * A scratch card entry parsed by Gson. Call initEarnedTime to convert its creation string before
 * getEarnedTime is useful. Its natural order puts expiring cards ahead of the rest.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.ralvidor.ampmscratchpower.android.helpers.DateHelper;
import com.google.gson.annotations.SerializedName;

public class Scratcher implements Comparable<Scratcher>
{
    @SerializedName("id")
    public String id;
    @SerializedName("is_winner")
    public boolean isWinner;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("expiring")
    public boolean isExpiring;
    @SerializedName("kind")
    public String kind;

    /**
     * Stays 0 until initEarnedTime runs.
     */
    private long earnedTime;

    public void initEarnedTime() {
        earnedTime = DateHelper.parseApiDate(createdAt);
    }

    public long getEarnedTime() {
        return earnedTime;
    }

    /**
     * @return True if scratcher was earned by a scan
     */
    public boolean earnedByScan() {
        return KIND_SCAN.equals(kind);
    }

    private static final String KIND_SCAN = "scan";

    // Expiring scratchers sort first
    @Override
    public int compareTo(final Scratcher scratcher)
    {
        if (scratcher != null)
        {
            // Only the expiring flag decides the order, and two cards with the same flag compare
            // as 0, so a stable sort such as Collections.sort keeps their incoming order.
            if (isExpiring && !scratcher.isExpiring)
            {
                return -1;
            }
            else if (!isExpiring && scratcher.isExpiring)
            {
                return 1;
            }
            return 0;
        }
        else
        {
            // A null argument places this card before it.
            return -1;
        }
    }
}
