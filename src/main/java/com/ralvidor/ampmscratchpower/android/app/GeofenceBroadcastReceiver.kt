/*
 * Handles geofence broadcasts. It reads the GeofencingEvent, and on an error code it logs and
 * stops. Only for the CREATE_PUSH_NOTIFICATIONS action does an enter transition store the trigger
 * time in AmpmPrefs and post the car-wash notification. For that action, an exit cancels the
 * notification and asks GeofenceUtils to remove the geofence notifications.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.helpers.AppLog
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent

class GeofenceBroadcastReceiver : BroadcastReceiver() {
    private val TAG = "BroadcastReceiver"

    override fun onReceive(context: Context, intent: Intent) {
        // A null event means the intent carries no geofencing data, and the receiver then does
        // nothing.
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        var notificationManager: NotificationManager
        if (geofencingEvent != null) {
            val geofenceUtils = GeofenceUtils(context)
            if (geofencingEvent.hasError()) {
                val errorMessage = errorMessage(geofencingEvent.errorCode)
                AppLog.d(TAG, errorMessage)
                return
            }

            // The error check runs first, so errors are logged whatever the action; intents with
            // any other action are ignored.
            if (intent.action == "CREATE_PUSH_NOTIFICATIONS") {
                notificationManager = ContextCompat.getSystemService(
                    context,
                    NotificationManager::class.java
                ) as NotificationManager

                // Only enter and exit are handled; dwell or any other transition falls through
                // without effect.
                when (geofencingEvent.geofenceTransition) {
                    Geofence.GEOFENCE_TRANSITION_ENTER -> {
                        AppLog.d(TAG, "Car wash notification triggered")
                        AmpmPrefs.setGeofenceLastTriggeredTimestamp(context, System.currentTimeMillis());
                        notificationManager.sendGeofenceNotification(
                            context,
                            context.getString(R.string.car_wash_club_notification)
                        )
                    }
                    Geofence.GEOFENCE_TRANSITION_EXIT -> {
                        AppLog.d(TAG, "Car wash notification removed")
                        notificationManager.cancelGeofenceNotification(context)
                        geofenceUtils.removeGeofenceNotifications()
                    }
                }
            }
        }
    }
}
