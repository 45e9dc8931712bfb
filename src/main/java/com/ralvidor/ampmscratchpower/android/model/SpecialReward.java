/*
 * A reward that adds a prize name; its parseDateTimes override is empty, so nothing is parsed for
 * it.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

public class SpecialReward extends BaseReward
{
    @SerializedName("prizeName")
    public String prizeName;

    @Override
    public void parseDateTimes() {
    }
}
