/*
 * Builds the account screen from a view binding and wires its rows: edit profile opens the
 * alternate ID journey, preferences navigates inside the hosting HomeActivity, and change password
 * opens an auth URL carrying the profile's access token. Each tap logs an analytics event before
 * acting. The change password row and its separator appear only for password-registered profiles
 * whose isCip is false.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.databinding.FragmentAccountBinding
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper

class AccountFragment : BaseFragment() {
    private lateinit var binding: FragmentAccountBinding

    /**
     * Both overrides return null, so this fragment hands no broadcast filter or receiver to
     * BaseFragment.
     */
    override fun getIntentFilter(): IntentFilter? = null
    override fun getBroadcastReceiver(): BroadcastReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAccountBinding.inflate(inflater, container, false)

        binding.editProfile.setOnClickListener {
            AmpmApp.analytics.logEvent("account_edit_profile")
            startActivity(Intent(activity, AltIdJourneyActivity::class.java))
        }
        // The tap handler casts the host to HomeActivity, so any other host throws
        // ClassCastException when preferences is tapped.
        binding.preferences.setOnClickListener {
            AmpmApp.analytics.logEvent("account_preferences")
            (activity as HomeActivity).goToDestination(R.id.nav_preferences)
        }

        // Comparing isCip with == false means only an explicit false value lets the row show.
        val showChangePassword: Boolean = AmpmApp.profile.isRegisteredWithPassword &&
            AmpmApp.profile.isCip == false
        if (showChangePassword) {
            // The click listener is attached only when the row will be visible; otherwise the two
            // visibility calls below hide the row and its separator together.
            binding.changePassword.setOnClickListener {
                AmpmApp.analytics.logFirebaseEvent("account_change_password")
                IntentHelper.openAuthUrl(activity, AmpmApp.SF_PASSWORD_RESET + AmpmApp.profile.getAccessToken(), false, false)
            }
        }
        ViewHelper.makeVisible(binding.changePassword, showChangePassword)
        ViewHelper.makeVisible(binding.changePasswordSeparator, showChangePassword)
        return binding.root
    }
}
