// Stand-in for Google Maps' BitmapDescriptor (play-services-maps is replaced): a marker's icon. No map is
// drawn, so it keeps nothing of its drawable.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
