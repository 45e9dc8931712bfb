package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class GetLocationsResponse.
 */
public class GetLocationsResponse {

    /**
     * The locations.
     */
    @SerializedName("locations")
    public GeoLocatedStore[] locations;
}
