/*
 * Decides whether the app may be used by checking that the best known location is outside every
 * site's circle. Being inside any circle makes it unavailable. checkAppAvailability registers a
 * local broadcast receiver, then starts GetAppAvailabilitySitesCall. The receiver compares the
 * location with AmpmData's sites when that call finishes. A missing location, an empty site list
 * or a failed call all default to available. isRunning prevents concurrent runs and is cleared on
 * every branch the receiver handles.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralvidor.ampmscratchpower.android.api.GetAppAvailabilitySitesCall

class AppAvailabilityManager(val context: Context,
                             val locationManager: AmpmLocationManager) {

    private var receiver: BroadcastReceiver? = null
    /**
     * Read when each broadcast arrives, not when the check starts, so it can be replaced mid-run.
     */
    var listener: AppAvailabilityListener? = null

    private var isRunning = false

    interface AppAvailabilityListener {

        /**
         * Indicates that the API call has been completed, and the app should be available due to the
         * absence of any nearby geofences
         */
        fun onAppShouldBeAvailable()

        /**
         * Indicates that the API call has been completed, and the app should NOT be available due to the
         * presence of nearby geofences
         */
        fun onAppShouldNotBeAvailable()

    }

    /**
     * Synchronized makes the isRunning test-and-set atomic. A second call while one is pending
     * returns without starting another request.
     */
    @Synchronized
    fun checkAppAvailability() {
        if (isRunning) {
            return
        } else {
            isRunning = true
        }

        // Each run replaces the previous receiver with a new one.
        unregisterReceiver()
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    GetAppAvailabilitySitesCall.STATUS_FINISHED -> {
                        val bestLocation = locationManager.currentBestLocation

                        // Without a fix, nearness cannot be judged, so the app stays available.
                        if (bestLocation == null) {
                            listener?.onAppShouldBeAvailable()
                            isRunning = false
                            return
                        }

                        val sites = AmpmData.getEarnifySites()

                        // No sites means no geofence can block the app.
                        if (sites == null || sites.isEmpty()) {
                            listener?.onAppShouldBeAvailable()
                            isRunning = false
                            return
                        }

                        var foundGeofence = false

                        loop@ for (site in sites) {
                            // Sites with missing or unparseable coordinates or radius are skipped.
                            if (site == null || site.latitude == null || site.longitude == null || site.radius == null) {
                                continue
                            }

                            try {
                                val sitLatitude = java.lang.Double.parseDouble(site.latitude!!)
                                val sitLongitude = java.lang.Double.parseDouble(site.longitude!!)

                                val results = floatArrayOf(0F)

                                Location.distanceBetween(bestLocation.latitude, bestLocation.longitude, sitLatitude, sitLongitude, results)

                                // Converts kilometres to metres to match distanceBetween. A radius
                                // of "2" gives 2000 m, so a site 1500 m away blocks the app, while
                                // one 2500 m away does not.
                                val convertedFromMetric = 1000 * java.lang.Double.parseDouble(site.radius!!)

                                if (results[0] <= convertedFromMetric) {
                                    foundGeofence = true

                                    // One match is enough to block the app, so the remaining sites
                                    // are not checked.
                                    break@loop
                                }
                            } catch (ignored: NumberFormatException) {
                                // ignored
                            }

                        }

                        // Matching a site means the app should not be available, the opposite of a
                        // geofence granting access.
                        if (foundGeofence) {
                            listener?.onAppShouldNotBeAvailable()
                        } else {
                            listener?.onAppShouldBeAvailable()
                        }

                        isRunning = false
                    }

                    // A failed site request defaults to available rather than blocking the user.
                    GetAppAvailabilitySitesCall.STATUS_FAILED -> {
                        listener?.onAppShouldBeAvailable()
                        isRunning = false
                    }
                }

            }
        }

        val filter = IntentFilter()

        filter.addAction(GetAppAvailabilitySitesCall.STATUS_FINISHED)

        filter.addAction(GetAppAvailabilitySitesCall.STATUS_FAILED)

        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver!!, filter)
        }

        // The receiver is already registered here, so even a fast broadcast reaches it.
        GetAppAvailabilitySitesCall(context).execute()
    }

    /**
     * Leaves the listener set. Callers should invoke this when they stop listening, because the
     * receiver is not removed after a run completes.
     */
    fun unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver!!)
            receiver = null
        }
    }

}
