/*
 * Decides whether the device's best known location lies inside any alt-id eligible site's circle,
 * and reports the answer to the listener. checkLocationInGeofences registers a local broadcast
 * receiver, then starts GetAltIdEligibleSitesCall. The receiver reads AmpmData once that call
 * broadcasts finished or failed. isRunning blocks overlapping runs until one of those broadcasts
 * arrives. The receiver stays registered after a run until unregisterReceiver is called.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralvidor.ampmscratchpower.android.api.GetAltIdEligibleSitesCall

class AltIdEligibilityManager(val context: Context, val locationManager: AmpmLocationManager) {

  private var receiver: BroadcastReceiver? = null
  private var listener: GeofenceListener? = null
  private var isRunning = false

  /**
   * Synchronized so the check-and-set of isRunning is atomic. If neither broadcast arrives,
   * isRunning stays true and later calls return immediately.
   */
  @Synchronized
  fun checkLocationInGeofences() {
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
          GetAltIdEligibleSitesCall.STATUS_FINISHED -> {
              val bestLocation = locationManager.currentBestLocation

              // With no location fix, the user is reported outside, and eligibility is not saved.
              if (bestLocation == null) {
                  listener?.onUserOutsideGeofences()
                  isRunning = false
                  return
              }

              val sites = AmpmData.getAltIdEligibleSites()

              if (sites == null || sites.isEmpty()) {
                  listener?.onUserOutsideGeofences()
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

                      val results = floatArrayOf(0f)

                      Location.distanceBetween(bestLocation.latitude, bestLocation.longitude, sitLatitude, sitLongitude, results)

                      // The radius is read as kilometres, and distanceBetween gives metres. For
                      // example, "0.5" becomes 500 m, so a site 420 m away matches. A bad number
                      // skips only this site.
                      val convertedFromMetric = 1000 * java.lang.Double.parseDouble(site.radius!!)

                      if (results[0] <= convertedFromMetric) {
                          foundGeofence = true

                          break@loop
                      }
                  } catch (ignored: NumberFormatException) {
                      // ignored
                  }
              }

              // Saved only on this path. The no-location, empty-list and failed paths leave the
              // stored value unchanged.
              AmpmData.setAltIdEligible(foundGeofence)

              if (foundGeofence) {
                  listener?.onUserWithinGeofence()
              } else {
                  listener?.onUserOutsideGeofences()
              }

              isRunning = false
          }

          GetAltIdEligibleSitesCall.STATUS_FAILED -> {
              listener?.onUserOutsideGeofences()
              isRunning = false
          }
        }

      }
    }

    val filter = IntentFilter()

    filter.addAction(GetAltIdEligibleSitesCall.STATUS_FINISHED)

    filter.addAction(GetAltIdEligibleSitesCall.STATUS_FAILED)

    if (receiver != null) {
      LocalBroadcastManager.getInstance(context).registerReceiver(receiver!!, filter)
    }

    // The receiver is registered before the call starts, so its broadcast cannot be missed.
    GetAltIdEligibleSitesCall(context).execute()
  }

  fun setListener(listener: GeofenceListener?) {
    this.listener = listener
  }

  /**
   * Also runs at the start of each check. Callers should invoke it when they no longer want
   * callbacks.
   */
  fun unregisterReceiver() {
    if (receiver != null) {
      LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver!!)
      receiver = null
    }
  }

  interface GeofenceListener {

    fun onUserWithinGeofence()

    fun onUserOutsideGeofences()

    fun onPermissionRequired()

  }

}
