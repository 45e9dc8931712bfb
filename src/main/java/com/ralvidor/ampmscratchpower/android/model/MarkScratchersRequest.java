package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The Class MarkScratchersRequest.
 */
public class MarkScratchersRequest {

    /**
     * The scratcher ids.
     */
    @SerializedName("scratcher_ids")
    public String[] scratcherIds;

    /**
     * Creates the.
     *
     * @param scratchers the scratchers
     * @return the mark scratchers request
     */
    public static MarkScratchersRequest create(ArrayList<Scratcher> scratchers) {
        // Keeps the input order; an empty list gives an empty array and a null list throws.
        MarkScratchersRequest request = new MarkScratchersRequest();

        request.scratcherIds = new String[scratchers.size()];

        for (int i = 0; i < scratchers.size(); i++) {
            request.scratcherIds[i] = scratchers.get(i).id;
        }

        return request;
    }
}
