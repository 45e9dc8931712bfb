// Stand-in for Google Maps' BitmapDescriptorFactory (play-services-maps is replaced): a marker icon from a
// drawable resource.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
