/*
 * A store location parsed by Gson, including a map of named attributes with string values.
 * initAmenities turns that map into a sorted list of the attribute names whose value reads as
 * true. Until it runs, hasAmenities is false and getAmenities returns null.
 */
package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StoreLocation
{
    /**
     * Default lat/lon used for mocking.
     */
    public static final double MOCK_LATITUDE = -36.848461;
    public static final double MOCK_LONGITUDE = 174.763336;

    @SerializedName("name")
    public String name;
    @SerializedName("address")
    public String address;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("zipCode")
    public String zipCode;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lon")
    public double longitude;
    @SerializedName("phoneNumber")
    public String phoneNumber;
    @SerializedName("distance")
    public double distance;
    @SerializedName("attributes")
    public Map<String, String> attributes;

    /**
     * Null means the list is not yet built, and initAmenities relies on that to build it at most
     * once.
     */
    private List<String> amenities = null;

    public boolean hasAmenities() {
        return amenities != null && !amenities.isEmpty();
    }

    public List<String> getAmenities() {
        return amenities;
    }

    // Collects the attribute keys whose value is "true", sorted
    public void initAmenities() {
        // If attributes is null the list stays null, so a later call can still build it once
        // attributes are set.
        if (attributes != null && amenities == null) {
            amenities = new LinkedList<String>();
            Set<String> keys = attributes.keySet();
            for (String key : keys) {
                // parseBoolean ignores case and maps null or any other text to false; for example,
                // {"ATM":"TRUE","Wash":"no","Wifi":"true"} yields [ATM, Wifi].
                final boolean include = Boolean.parseBoolean(attributes.get(key));
                if (include) {
                    amenities.add(key);
                }
            }
            Collections.sort(amenities);
        }
    }
}
