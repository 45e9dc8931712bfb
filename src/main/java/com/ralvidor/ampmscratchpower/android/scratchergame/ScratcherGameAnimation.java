package com.ralvidor.ampmscratchpower.android.scratchergame;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Helper class for handling video animations representing a win or loss of a User in the
 * Scratcher Game
 */
final class ScratcherGameAnimation {

    /**
     * Each list needs at least one name, since random.nextInt throws IllegalArgumentException when
     * the size is zero.
     */
    private static final List<String> winningAnimations = new ArrayList<>();
    private static final List<String> losingAnimations = new ArrayList<>();

    private static final Random random = new Random();

    static {
        // winners (wins)
        // <resource-name-not-including-res/raw/> ex. "scratcher_winning_1" refers res/raw/scratcher_winning_1
        winningAnimations.add("scratcher_winning_1");

        // losers (losses)
        // <resource-name-not-including-res/raw/> ex. "scratcher_losing_1" refers res/raw/scratcher_losing_1
        losingAnimations.add("scratcher_losing_1");
    }

    private static Uri urify(String name, Context context) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + name);
    }

    public static Uri getWinningAnimationUri(Context context) {
        // random selection among the winning animations
        return urify(winningAnimations.get(random.nextInt(winningAnimations.size())), context);
    }

    public static Uri getLosingAnimationUri(Context context) {
        // random selection among the losing animations
        return urify(losingAnimations.get(random.nextInt(losingAnimations.size())), context);
    }
}
