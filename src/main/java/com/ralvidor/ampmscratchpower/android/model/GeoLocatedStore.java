package com.ralvidor.ampmscratchpower.android.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Class GeoLocatedStore.
 */
public class GeoLocatedStore {

    /**
     * The id.
     */
    @SerializedName("id")
    public String id;

    /**
     * The name.
     */
    @SerializedName("name")
    public String name;

    /**
     * The address.
     */
    @SerializedName("address")
    public String address;

    /**
     * The city.
     */
    @SerializedName("city")
    public String city;

    /**
     * The state.
     */
    @SerializedName("state")
    public String state;

    /**
     * The brand.
     */
    @SerializedName("brand")
    public String brand;

    /**
     * The zip code.
     */
    @SerializedName("zipCode")
    public int zipCode;

    /**
     * The lat.
     */
    @SerializedName("lat")
    public float lat;

    /**
     * The lon.
     */
    @SerializedName("lon")
    public float lon;

    /**
     * The attributes.
     */
    @SerializedName("attributes")
    public String[] attributes;

    /**
     * The distance.
     */
    @SerializedName("distance")
    public float distance;

    /**
     * The phone number.
     */
    @SerializedName("phoneNumber")
    public String phoneNumber;

    /**
     * The brand logo url.
     */
    @SerializedName("brandLogoUrl")
    public String brandLogoUrl;

    /**
     * The loyalty participating.
     */
    @SerializedName("loyaltyParticipating")
    public boolean loyaltyParticipating;

}
