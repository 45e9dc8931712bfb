/*
 * Immutable id, name and LatLng position; two items are equal when all three fields match.
 */
package com.ralvidor.ampmscratchpower.android.app

import com.google.android.gms.maps.model.LatLng

data class GeofenceClubItem(val id: String, val name: String, val latLng: LatLng)
