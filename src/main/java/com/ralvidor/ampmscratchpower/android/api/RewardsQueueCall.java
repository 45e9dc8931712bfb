/*
 * Fetches the reward queue and stores only the items of one reward type in AmpmData. run checks
 * the token, sends the GET, parses the body as a wrapped list of RewardQueueItem and passes it to
 * the base handler. handleSuccess filters that list and stores the result. This filter keeps the
 * matching type, the reverse of RewardsCall, which drops it.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.RewardQueueItem;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Deprecated
public class RewardsQueueCall extends BaseSaveAroundApiCall<ArrayList<RewardQueueItem>> {
    private static final String TAG = "RewardsQueueCall";

    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final String rewardFilterType;

    public RewardsQueueCall(Context context, String rewardFilterType) {
        super(context);

        // The null check lets filterRewards call equalsIgnoreCase on this field without guarding
        // it.
        if (rewardFilterType == null) { throw new IllegalArgumentException("rewardFilterType is null"); }

        this.rewardFilterType = rewardFilterType;
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, ArrayList<RewardQueueItem> response) {
        ArrayList<RewardQueueItem> rewards = filterRewards(response);

        AmpmData.setRewardQueueItems(rewards);
    }

    /**
     * Keeps only items whose rewardType equals rewardFilterType, ignoring case, in their original
     * order. A null list gives an empty one. Example: the filter "scratcher" keeps "Scratcher" and
     * "SCRATCHER" and drops "club" and any null rewardType.
     */
    private ArrayList<RewardQueueItem> filterRewards(ArrayList<RewardQueueItem> rewards) {
        ArrayList<RewardQueueItem> filteredRewards = new ArrayList<>();

        if (rewards != null) {
            for (RewardQueueItem reward : rewards) {
                if (rewardFilterType.equalsIgnoreCase(reward.rewardType)) {
                    filteredRewards.add(reward);
                }
            }
        }

        return filteredRewards;
    }

    @Override
    public void run() {
        checkTokenExpired();

        Gson gson = new Gson();
        SaveAroundApiResponse response = getApi().getSaveAround("https://loyalty-api.example:5443/api/getRewardQueue?pId=41");
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<ArrayList<RewardQueueItem>>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
