// Stand-in for Google Maps' Marker (play-services-maps is replaced): a marker the map holds, added by
// GoogleMap.addMarker. No map is drawn, so it keeps nothing of its options.
package com.google.android.gms.maps.model;

public final class Marker {
}
