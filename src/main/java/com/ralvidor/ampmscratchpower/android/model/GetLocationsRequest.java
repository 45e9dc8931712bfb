package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class GetLocationsRequest.
 */
public class GetLocationsRequest {

    /**
     * The type.
     */
    @SerializedName("type")
    public String type;

    /**
     * The id.
     */
    @SerializedName("id")
    public int id;

    /**
     * Creates the.
     *
     * @param type the type
     * @param id   the id
     * @return the gets the locations request
     */
    public static GetLocationsRequest create(String type, int id) {
        // Bundles the type string and the int id into one request body.
        GetLocationsRequest request = new GetLocationsRequest();
        request.type = type;
        request.id = id;

        return request;
    }
}
