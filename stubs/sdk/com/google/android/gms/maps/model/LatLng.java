// Stand-in for Google Maps' LatLng (play-services-maps is replaced: it needs Google Play services): a
// latitude and longitude in degrees. The float constructor takes the float coordinates that GeofenceUtils
// passes.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public LatLng(float latitude, float longitude) {
        this((double) latitude, (double) longitude);
    }
}
