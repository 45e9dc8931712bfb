// Stand-in for Google Maps' MarkerOptions (play-services-maps is replaced): position, title and icon of a
// marker to add to the map. No map is drawn, so none of them is kept.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
