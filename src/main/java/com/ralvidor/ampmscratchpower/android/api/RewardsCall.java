/*
 * Fetches the user's rewards, drops those of one type, and stores the rest in AmpmData. run checks
 * the token, sends the GET, parses the body into the wrapped RewardsResponse type and passes it to
 * the base handler. handleSuccess then copies the rewards array into a list, filters it and stores
 * the result. A missing response or missing rewards array is stored as an empty list, not null.
 */
package com.ralvidor.ampmscratchpower.android.api;

import android.content.Context;
import android.content.Intent;

import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse;
import com.ralvidor.ampmscratchpower.android.app.AmpmData;
import com.ralvidor.ampmscratchpower.android.model.Reward;
import com.ralvidor.ampmscratchpower.android.model.RewardsResponse;
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;

public class RewardsCall extends BaseSaveAroundApiCall<RewardsResponse> {
    private static final String TAG = "RewardsCall";


    public static final String STATUS_FINISHED = TAG + "finished";
    public static final String STATUS_FAILED = TAG + "failed";

    private final String ignoredRewardType;

    public RewardsCall(Context context, String ignoredRewardType) {
        super(context);

        // Rejecting null here lets filterSortRewards call equalsIgnoreCase on this field without a
        // null check.
        if (ignoredRewardType == null) { throw new IllegalArgumentException("ignoredRewardType is null"); }

        this.ignoredRewardType = ignoredRewardType;
    }

    @Override String getFinishedKey() { return STATUS_FINISHED; }
    @Override String getFailedKey() { return STATUS_FAILED; }

    @Override
    void handleSuccess(Intent broadcastIntent, RewardsResponse response) {
        // Arrays.asList is wrapped in a new ArrayList so the result is a growable list rather than
        // a fixed-size view over the array.
        ArrayList<Reward> allRewards = response != null && response.rewards != null ? new ArrayList<>(Arrays.asList(response.rewards)) : null;
        ArrayList<Reward> rewards = filterSortRewards(allRewards);

        AmpmData.setRewardsClubAndScratcher(rewards);
    }

    /**
     * Keeps rewards whose rewardType differs from ignoredRewardType, ignoring case, in their
     * original order, and parses date-times only on the kept rewards. Example: with
     * ignoredRewardType "club", the types "CLUB" and "Club" are dropped, "scratcher" is kept, and
     * a null rewardType is kept because equalsIgnoreCase(null) is false.
     */
    private ArrayList<Reward> filterSortRewards(ArrayList<Reward> rewards) {
        ArrayList<Reward> filteredRewards = new ArrayList<>();

        if (rewards != null) {
            for (Reward reward : rewards) {
                if (!ignoredRewardType.equalsIgnoreCase(reward.rewardType)) {
                    reward.parseDateTimes();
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
        SaveAroundApiResponse response = getApi().getSaveAround("https://loyalty-api.example:5443/api/rewards?pId=41");
        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build both the
        // wrapper and the nested payload.
        response.parseJson(gson, new TypeToken<SaveAroundApiJson<RewardsResponse>>() {}.getType());
        handleSaveAroundResponse(response);
    }
}
