/*
 * Builds a settings screen where win/lose animations, app animations, sound and, when allowed,
 * car-wash geofence notifications are read from AmpmPrefs and shown on switches. Each change is
 * written back with an analytics event and a refreshed accessibility description. Tapping a row
 * toggles its switch, so the switch's change listener is the one place that saves a value. A
 * profile request starts after the view is created and reports back through broadcasts: a finished
 * one with a date of birth drives the age verification row, and a failed one shows an error
 * dialog.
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
import androidx.core.content.ContextCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AgeVerificationActivity
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.app.PermissionRequestDialogType
import com.ralvidor.ampmscratchpower.android.app.PermissionUtils
import com.ralvidor.ampmscratchpower.android.databinding.FragmentPreferencesBinding
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper

class PreferencesFragment : BaseFragment() {

    private lateinit var binding: FragmentPreferencesBinding
    /**
     * Overwritten by the dateOfBirth extra of each finished broadcast, which may be null; the age
     * row is updated only when it is not.
     */
    private var userDateOfBirth: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPreferencesBinding.inflate(inflater, container, false)

        // The accessibility description is the label text joined to the turned_on or turned_off
        // text, rebuilt on every change so screen readers announce the current state.
        val isWinLoseAnimationsOn = AmpmPrefs.isAnimationsWinLoseOn(context)
        ViewHelper.setContentDescription(
            binding.winLoseAnimations,
            getString(R.string.prefs_win_lose_animations) + getString(if (isWinLoseAnimationsOn) R.string.turned_on else R.string.turned_off)
        )
        // Assigned before the listener below is attached, so restoring the stored value neither
        // writes it back nor logs an analytics event.
        binding.winLoseAnimationsSwitch.isChecked = isWinLoseAnimationsOn
        // toggle() fires the checked-change listener, so row taps and direct switch taps take the
        // same save, describe and log path.
        binding.winLoseAnimations.setOnClickListener {
            binding.winLoseAnimationsSwitch.toggle()
        }
        // For example, switching on stores true, sets the description to the label plus the
        // turned_on text, and logs pref_win_lose_animation_on; switching off stores false and logs
        // pref_win_lose_animation_off.
        binding.winLoseAnimationsSwitch.setOnCheckedChangeListener { _, isChecked ->
            AmpmPrefs.setAnimationsWinLose(context, isChecked)
            ViewHelper.setContentDescription(
                binding.winLoseAnimations,
                getString(R.string.prefs_win_lose_animations) + getString(if (isChecked) R.string.turned_on else R.string.turned_off)
            )
            AmpmApp.analytics.logEvent(if (isChecked) "pref_win_lose_animation_on" else "pref_win_lose_animation_off")
        }

        // Same read, describe, restore and listen sequence as the win/lose row, keyed to the
        // app-wide animation preference.
        val isAppAnimationsOn = AmpmPrefs.isAnimationsAppOn(context)
        ViewHelper.setContentDescription(
            binding.appAnimations,
            getString(R.string.prefs_app_animations) + getString(if (isAppAnimationsOn) R.string.turned_on else R.string.turned_off)
        )
        binding.appAnimationsSwitch.isChecked = isAppAnimationsOn
        binding.appAnimations.setOnClickListener {
            binding.appAnimationsSwitch.toggle()
        }
        binding.appAnimationsSwitch.setOnCheckedChangeListener { _, isChecked ->
            AmpmPrefs.setAnimationsApp(context, isChecked)
            ViewHelper.setContentDescription(
                binding.appAnimations,
                getString(R.string.prefs_app_animations) + getString(if (isChecked) R.string.turned_on else R.string.turned_off)
            )
            AmpmApp.analytics.logEvent(if (isChecked) "pref_app_animation_on" else "pref_app_animation_off")
        }

        // Same sequence again for the sound preference.
        val isSoundOn = AmpmPrefs.isSoundOn(context)
        ViewHelper.setContentDescription(
            binding.sound,
            getString(R.string.prefs_sound) + getString(if (isSoundOn) R.string.turned_on else R.string.turned_off)
        )
        binding.soundSwitch.isChecked = isSoundOn
        binding.sound.setOnClickListener {
            binding.soundSwitch.toggle()
        }
        binding.soundSwitch.setOnCheckedChangeListener { _, isChecked ->
            AmpmPrefs.setSound(context, isChecked)
            ViewHelper.setContentDescription(
                binding.sound,
                getString(R.string.prefs_sound) + getString(if (isChecked) R.string.turned_on else R.string.turned_off)
            )
            AmpmApp.analytics.logEvent(if (isChecked) "pref_sound_on" else "pref_sound_off")
        }

        // This row has no switch; it logs an event and hands off to the notification settings
        // opened by IntentHelper.
        binding.notifications.setOnClickListener {
            AmpmApp.analytics.logEvent("pref_notifications")
            IntentHelper.openNotificationSettings(activity)
        }

        // Both conditions must hold; otherwise the row keeps its layout visibility and none of its
        // listeners are attached.
        if (AmpmPrefs.isGeofencePreferenceVisible(context) && AmpmFeatureManager.isCarwashClubEnabled()) {
            binding.geofenceNotifications.visibility = View.VISIBLE
            val isGeofenceNotificationsOn = AmpmPrefs.isCarWashNotificationOn(context)
            ViewHelper.setContentDescription(
                binding.geofenceNotifications,
                getString(R.string.prefs_geofence_notifications) + getString(if (isGeofenceNotificationsOn) R.string.turned_on else R.string.turned_off)
            )
            binding.geofenceNotificationsSwitch.isChecked = isGeofenceNotificationsOn
            binding.geofenceNotifications.setOnClickListener {
                binding.geofenceNotificationsSwitch.toggle()
            }
            binding.geofenceNotificationsSwitch.setOnCheckedChangeListener { _, isChecked ->
                AmpmPrefs.setCarWashNotificationOn(context, isChecked)
                ViewHelper.setContentDescription(
                    binding.geofenceNotifications,
                    getString(R.string.prefs_geofence_notifications) + getString(if (isChecked) R.string.turned_on else R.string.turned_off)
                )
                // Only switching on checks permission. The preference is already saved as on
                // before the dialog appears, whatever the user then chooses, and switching off
                // asks nothing.
                if (isChecked) {
                    if (!PermissionUtils.hasLocationBackgroundPermission(requireContext())) {
                        PermissionUtils.showPermissionRequestDialog(
                            activity as HomeActivity,
                            PermissionRequestDialogType.GeoFence
                        )
                    }
                }
                AmpmApp.analytics.logEvent(if (isChecked) "pref_carwash_club_notifications_on" else "pref_carwash_club_notifications_off")
            }
        }

        // This runs every time the view is created. The result comes back only through the
        // broadcasts matched by getIntentFilter and handled in getBroadcastReceiver, so it is
        // posted to ask once the receiver listens (BaseFragment.onResume).
        binding.root.post { retrieveSaveAroundProfile() }

        return binding.root
    }

    /**
     * Called from the receiver with the date-of-birth text from the profile broadcast. If
     * DateHelper does not judge the parsed date over 21, the whole row is hidden and nothing else
     * changes.
     */
    fun handleAgeVerification(userDateOfBirth: String) {
        val isOver21 = DateHelper.isOver21(DateHelper.parseDateOfBirth(userDateOfBirth))
        if (!isOver21) {
            binding.ageVerification.visibility = View.GONE
            return
        }

        // When identity is verified, only the check icon and text are set and no click listener is
        // attached on this branch.
        if (AmpmApp.profile.isIdentityVerified) {
            binding.ageVerifiedIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_check))
            binding.ageVerifiedText.text = getString(R.string.age_verified)
        } else {
            binding.ageVerifiedIcon.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cross))
            binding.ageVerifiedText.text = getString(R.string.age_verified_tap_to_verify)
            // Tapping an unverified row opens AgeVerificationActivity.
            binding.ageVerification.setOnClickListener {
                startActivity(Intent(requireContext(), AgeVerificationActivity::class.java))
            }
        }
    }

    /**
     * Returns at once. Any result arrives later as one of the broadcasts in getIntentFilter, not
     * as a return value.
     */
    private fun retrieveSaveAroundProfile() {
        val call = SaveAroundProfileDetailsCall(context)
        call.execute()
    }

    /**
     * Lists exactly the two actions the receiver below distinguishes, so any other broadcast never
     * reaches it.
     */
    override fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED)
        filter.addAction(SaveAroundProfileDetailsCall.STATUS_FAILED)
        return filter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    SaveAroundProfileDetailsCall.STATUS_FINISHED -> {
                        // A finished broadcast without the extra stores null and leaves the age
                        // row as it is.
                        userDateOfBirth = intent.getStringExtra("dateOfBirth")
                        userDateOfBirth?.let {
                            handleAgeVerification(it)
                        }
                    }

                    SaveAroundProfileDetailsCall.STATUS_FAILED -> {
                        // The extra is passed on as a message key rather than shown text, and may
                        // be null if the broadcast lacks it.
                        val error = intent.getStringExtra("error_key")
                        showDialog(error)
                    }
                }
            }
        }
    }

    /**
     * Delegates to AmpmApp.displayDialog with the hosting activity, which may be null if the
     * fragment is detached.
     */
    private fun showDialog(errorMessageKey: String?) {
        AmpmApp.displayDialog(errorMessageKey, activity)
    }
}
