// Stand-in for Google Maps' VisibleRegion (play-services-maps is replaced): the top-left and bottom-right
// corners of the map's view, which StoresFragment measures.
package com.google.android.gms.maps.model;

public final class VisibleRegion {

    public final LatLng farLeft;
    public final LatLng nearRight;

    public VisibleRegion(LatLng farLeft, LatLng nearRight) {
        this.farLeft = farLeft;
        this.nearRight = nearRight;
    }
}
