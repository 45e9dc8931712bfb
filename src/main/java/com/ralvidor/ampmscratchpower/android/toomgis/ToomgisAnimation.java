/*
 * Picks a random winning or losing clip name and turns it into an android.resource URI for
 * playback. The name lists are filled once in the static block and shared, and a single Random
 * serves both pickers.
 */
package com.ralvidor.ampmscratchpower.android.toomgis;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class ToomgisAnimation {

    private final static List<String> winningAnimations = new ArrayList<>();
    private final static List<String> losingAnimations = new ArrayList<>();
    private final static Random random = new Random();

    static {
        winningAnimations.add("toomgis_winning_1");
        winningAnimations.add("toomgis_winning_2");
        winningAnimations.add("toomgis_winning_3");

        losingAnimations.add("toomgis_losing_1");
        losingAnimations.add("toomgis_losing_2");
    }

    private static Uri urify(String fileName, Context context) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + fileName);
    }

    public static Uri getWinningAnimationUri(Context context) {
        // nextInt(size) yields 0 to size-1, so with three names the index is 0, 1 or 2; an empty
        // list would make nextInt throw.
        return urify(winningAnimations.get(random.nextInt(winningAnimations.size())), context);
    }

    public static Uri getLosingAnimationUri(Context context) {
        return urify(losingAnimations.get(random.nextInt(losingAnimations.size())), context);
    }
}
