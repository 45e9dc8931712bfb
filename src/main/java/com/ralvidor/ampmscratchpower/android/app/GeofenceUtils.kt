/*
 * Keeps a set of geofences registered around car wash clubs so the app can notify the user near
 * one. updateGeofence fetches the club list through GetLocationsCall and shows or hides the
 * geofence preference depending on whether that fetch returned anything. It then registers the
 * clubs, or removes them and cancels the shown notification if a geofence fired within the last 24
 * hours. Adding and removing share one PendingIntent aimed at GeofenceBroadcastReceiver, so each
 * removal clears every geofence registered with it.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.Manifest
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ralvidor.ampmscratchpower.android.api.GetLocationsCall
import com.ralvidor.ampmscratchpower.android.helpers.AppLog
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.model.LatLng
import java.util.concurrent.TimeUnit

/**
 * GeofenceUtils
 * This class is responsible for set and remove new geolocation to receive push notification when
 * the user is near the club.
 */
class GeofenceUtils(context: Context) {

    private val TAG = "GeofenceUtils"
    private var geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)
    private var locationManager: AmpmLocationManager = AmpmLocationManager.getInstance(context)

    /**
     * PendingIntent for geofence monitoring
     */
    private val createPushNotificationsPendingIntent: PendingIntent by lazy {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        intent.action = "CREATE_PUSH_NOTIFICATIONS"
        PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private val appContext: Context = context

    /**
     * Returns without touching geofences when the list is missing or the car wash preference is
     * off, so turning the preference off does not remove them here; removeGeofenceNotifications
     * does that.
     */
    fun updateGeofence() {
        val locations = fetchClubLocationList()
        if (locations.isNullOrEmpty()) {
            // Hide geofence switch in UI if it fails
            AmpmPrefs.setGeofencePreferenceVisible(appContext, false)
            AppLog.d(TAG, "Couldn't fetch location list")
            return
        }
        AmpmPrefs.setGeofencePreferenceVisible(appContext, true)
        if (!AmpmPrefs.isCarWashNotificationOn(appContext)) {
            return
        }

        // If the geofence already fired within the notification interval, remove it and the
        // pending notification instead of registering it again
        val timeSinceLastTrigger = System.currentTimeMillis() - AmpmPrefs.getGeofenceLastTriggeredTimestamp(appContext)
        // Example: a last trigger 10 hours ago gives 36,000,000 ms, below the 86,400,000 ms limit,
        // so the geofences are removed; at 30 hours the check fails and they are registered again.
        if (timeSinceLastTrigger < GEOFENCE_NOTIFICATION_FREQUENCY_MS) {
            removeGeofence(createPushNotificationsPendingIntent)
            val notificationManager =
                ContextCompat.getSystemService(
                    appContext,
                    NotificationManager::class.java
                ) as NotificationManager
            notificationManager.cancelGeofenceNotification(appContext)
            AppLog.d(TAG, "Geofence already been triggered today")
            return
        }

        addGeofenceForNotifications(locations)
    }

    /**
     * The stores are read from AmpmData after executeSync returns, not from the call object; an
     * empty result becomes null, so callers test one case.
     */
    private fun fetchClubLocationList(): List<GeofenceClubItem>? {
        val geolocCall = GetLocationsCall(
            appContext,
            locationManager.getCurrentBestLocation(),
            "club",
            CARWASH_CLUB_ID,
            GetLocationsCall.GetLocationType.GEOFENCE
        )
        geolocCall.executeSync()
        val geoLocatedStores = AmpmData.getGeoLocatedStoresForGeofence()

        return if (!geoLocatedStores.isNullOrEmpty()) {
            geoLocatedStores.map { GeofenceClubItem(it.id, it.name, LatLng(it.lat, it.lon)) }
        } else {
            null
        }
    }

    fun removeGeofenceNotifications() {
        removeGeofence(createPushNotificationsPendingIntent)
    }

    @SuppressLint("MissingPermission")
    private fun addGeofenceForNotifications(locations: List<GeofenceClubItem>) {
        // One geofence per club, keyed by club id, with a 160 m radius, expiring after 24 hours
        // and firing on both enter and exit.
        val geofenceList = mutableListOf<Geofence>()

        for (item in locations) {
            val geofence = Geofence.Builder()
                .setRequestId(item.id)
                .setCircularRegion(
                    item.latLng.latitude,
                    item.latLng.longitude,
                    GEOFENCE_CLUB_NOTIFICATION_RADIUS_METERS
                )
                .setExpirationDuration(GEOFENCE_EXPIRATION_MS)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()
            geofenceList.add(geofence)
        }
        // INITIAL_TRIGGER_ENTER makes a device that is already inside a club fire right after
        // registration.
        val geofenceRequest = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(geofenceList)
            .build()

        // Removes geofences already registered
        val removeTask =
            geofencingClient.removeGeofences(createPushNotificationsPendingIntent)
        // The removal is started before the permission check, so without fine location the old
        // geofences are still removed and no new ones are added.
        removeTask?.let {
            if (ActivityCompat.checkSelfPermission(
                    appContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return
            }
            // Adding waits for the removal to complete, whether it succeeded or failed, so the new
            // set is not wiped by the pending removal.
            it.addOnCompleteListener {
                val futureTask = geofencingClient.addGeofences(
                    geofenceRequest,
                    createPushNotificationsPendingIntent
                )
                futureTask?.apply {
                    addOnSuccessListener {
                        AppLog.d(TAG, "Geofence for Car Wash club set")
                    }
                    addOnFailureListener {
                        it?.message?.let { error ->
                            AppLog.e(TAG, error)
                        }
                    }
                }
            }
        }
    }

    private fun removeGeofence(pendingIntent: PendingIntent) {
        // Results are only logged; callers get no success or failure back.
        val removeGeofence = geofencingClient.removeGeofences(pendingIntent)
        removeGeofence?.apply {
            addOnSuccessListener {
                AppLog.d(TAG, "Geofence removed")
            }
            addOnFailureListener {
                it?.message?.let { error ->
                    AppLog.e(TAG, error)
                }
            }
        }
    }

    companion object {
        const val GEOFENCE_CLUB_NOTIFICATION_RADIUS_METERS = 160f
        /**
         * 24 hours is 86,400,000 ms; geofences expire after the same span as the notification
         * interval below.
         */
        val GEOFENCE_EXPIRATION_MS = TimeUnit.HOURS.toMillis(24L)
        val GEOFENCE_NOTIFICATION_FREQUENCY_MS = TimeUnit.HOURS.toMillis(24L)
        const val CARWASH_CLUB_ID = 308
    }
}
