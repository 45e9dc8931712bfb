/*
 * Turns the three named geofence status codes into readable log text; any other code, including
 * success, yields the generic unknown-error message.
 */
@file:JvmName("GeofenceUtilsKt")

package com.ralvidor.ampmscratchpower.android.app

import com.google.android.gms.location.GeofenceStatusCodes

fun errorMessage(errorCode: Int): String {
    return when (errorCode) {
        GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE -> "Geo fence not available"
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES -> "Too many geofences created"
        GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS -> "Too many pending intents created"
        else -> "Unknown geofence error"
    }
}
