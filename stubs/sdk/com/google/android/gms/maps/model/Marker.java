// Stand-in for Google Maps' Marker (play-services-maps is replaced): a marker the map holds, made from the
// MarkerOptions given to GoogleMap.addMarker.
package com.google.android.gms.maps.model;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }
}
