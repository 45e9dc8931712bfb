/*
 * Shows a barcode for scanning, with the window at full brightness while visible, and switches the
 * title and barcode views by Alt ID eligibility. Tapping the Google Pay button shows a progress
 * bar and runs a GooglePayBarcodeCall. The broadcast receiver then hides the bar and, on success,
 * opens a save URL built from the stored JWT. Eligibility starts from the cached AmpmData flag and
 * is then updated by the eligibility manager's geofence callbacks, which location updates
 * retrigger. Listeners are attached in onResume and detached in onPause, so callbacks only arrive
 * while the screen is in the foreground.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.api.GooglePayBarcodeCall
import com.ralvidor.ampmscratchpower.android.app.AltIdEligibilityManager
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.databinding.FragmentScanBinding
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.views.BarcodeViewListener

class ScanFragment : BaseFragment(), BarcodeViewListener, AltIdEligibilityManager.GeofenceListener,
    AmpmLocationManager.LocationUpdateListener {
    private var altIdEligibilityManager: AltIdEligibilityManager? = null
    private lateinit var binding: FragmentScanBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentScanBinding.inflate(inflater, container, false)
        // The flag is read once per view creation, and it both shows the button and decides
        // whether a click handler is attached.
        val saveBarcodeToGoogleWalletEnabled = AmpmFeatureManager.isSaveBarcodeToGoogleWalletEnabled()
        ViewHelper.makeVisible(binding.saveToGooglePay, saveBarcodeToGoogleWalletEnabled)
        if (saveBarcodeToGoogleWalletEnabled) {
            binding.saveToGooglePay.setOnClickListener {
                AmpmApp.analytics.logEvent("scan_barcode_google_pay_click")
                makeProgressBarVisible(true)
                GooglePayBarcodeCall(context).execute()
            }
        }
        binding.barcode.setBarcodeViewListener(this)
        // Built here rather than at construction because it needs the activity, and nullable so
        // every later use goes through a safe call.
        altIdEligibilityManager = AltIdEligibilityManager(requireActivity(), AmpmLocationManager.getInstance(requireActivity()))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setScreenBrightness(1.0f)
        AmpmApp.analytics.logEvent("screen_scan")
        binding.barcode.refreshView()

        // The cached flag sets the title and views right away. The geofence check started below
        // can then switch them through the listener callbacks.
        if (AmpmData.isAltIdEligible()) {
            onUserWithinGeofence()
        } else {
            onUserOutsideGeofences()
        }

        // The listener is set before the check starts, so this fragment receives its result.
        altIdEligibilityManager?.setListener(this)
        altIdEligibilityManager?.checkLocationInGeofences()
    }

    override fun onResume() {
        super.onResume()
        altIdEligibilityManager?.setListener(this)
        AmpmLocationManager.getInstance(context).addOnUpdateListener(this)
        setScreenBrightness(1.0f)
    }

    override fun onPause() {
        super.onPause()
        altIdEligibilityManager?.unregisterReceiver()
        altIdEligibilityManager?.setListener(null)
        AmpmLocationManager.getInstance(context).removeOnUpdateListener(this)
        // A value of -1 is the window's "no override" setting, which returns brightness control to
        // the system.
        setScreenBrightness(-1f)
    }

    private fun setScreenBrightness(value: Float) {
        val activity = activity ?: return
        val layoutParams = activity.window.attributes.apply { screenBrightness = value }
        // Changing the attributes object alone has no effect, and the window only applies it when
        // it is assigned back.
        activity.window.attributes = layoutParams
    }

    private fun makeProgressBarVisible(visible: Boolean) {
        ViewHelper.makeVisible(binding.progressBar, visible)
    }

    private fun saveToGooglePay() {
        val activity = activity ?: return
        val barcodeJwt = AmpmData.getGooglePayBarcodeJwt()
        // With no stored JWT the click ends after hiding the progress bar, and nothing opens.
        if (barcodeJwt != null) {
            AmpmApp.analytics.logEvent("scan_barcode_google_pay_save")
            val url = "https://pay.google.com/gp/v/save/$barcodeJwt"
            IntentHelper.openExternalUrl(activity, url)
        }
    }

    override fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        // These two actions match the cases the receiver below handles.
        intentFilter.addAction(GooglePayBarcodeCall.STATUS_FINISHED)
        intentFilter.addAction(GooglePayBarcodeCall.STATUS_FAILED)
        return intentFilter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The progress bar is hidden on both finish and failure, but only a finished call
                // tries to save.
                makeProgressBarVisible(false)
                if (GooglePayBarcodeCall.STATUS_FINISHED == intent.action) {
                    saveToGooglePay()
                }
            }
        }
    }

    override fun onEditProfileRequested() {
        startActivity(Intent(activity, AltIdJourneyActivity::class.java))
    }

    /**
     * Unlike the geofence callbacks, this updates only the title and leaves the barcode views as
     * they are.
     */
    override fun onRefreshView(isAltIdEligible: Boolean) {
        if (isAltIdEligible) {
            binding.title.setText(R.string.scan_title)
        } else {
            binding.title.setText(R.string.scan_title_without_alt_id)
        }
    }

    override fun onUserWithinGeofence() {
        // Geofence results can arrive after the fragment has been removed, and this guard skips
        // view changes when it is no longer added to an activity.
        if (isDetached || !isAdded) return
        binding.title.setText(R.string.scan_title)
        binding.barcode.setAltIdLoyaltyIdView()
    }

    override fun onUserOutsideGeofences() {
        if (isDetached || !isAdded) return
        binding.title.setText(R.string.scan_title_without_alt_id)
        binding.barcode.hideAltIdViews()
    }

    /**
     * Each location update reruns the geofence check, which can flip the screen between the two
     * eligibility states.
     */
    override fun onLocationUpdate() {
        altIdEligibilityManager?.checkLocationInGeofences()
    }

    /**
     * This screen never prompts for location permission, so without it eligibility stays at its
     * cached value.
     */
    override fun onPermissionRequired() {
        // Do nothing
    }
}
