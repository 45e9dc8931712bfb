/*
 * Hosts a navigation-graph flow whose start screen comes from an intent extra, with a custom
 * toolbar whose back button either steps up the graph or closes the activity. On each resume it
 * requests contact details with IHubGetUserContactDetailsCall. The result arrives as a broadcast
 * handled by the receiver below, which compares the returned email and phone with the saveAround
 * profile fields. On any difference, it sends the returned values through
 * SaveAroundProfileEditCall. The intent filter and the receiver work as a pair: an action missing
 * from the filter never reaches the receiver.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.api.IHubGetUserContactDetailsCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileEditCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.removeCountryCode
import com.ralvidor.ampmscratchpower.android.databinding.ActivityAltidJourneyBinding
import com.ralvidor.ampmscratchpower.android.fragments.AltIdSuccessFragment
import com.ralvidor.ampmscratchpower.android.fragments.ProfileFragment
import com.ralvidor.ampmscratchpower.android.model.RestrictedContent
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileEditRequest

class AltIdJourneyActivity : BroadcastActivity() {

    private lateinit var binding: ActivityAltidJourneyBinding

    /**
     * Once set to true, these flags are never cleared in this class. After one detected change,
     * every later finished broadcast in the same activity instance sends the save again.
     */
    private var isEmailAlreadyUpdatedInIHub = false
    private var isPhoneNumberAlreadyUpdatedInIHub = false
    private lateinit var navController: NavController

    /**
     * Start destination; replaced by the EXTRA_DEFAULT_FRAGMENT_ID extra when the intent carries
     * extras.
     */
    private var defaultFragmentId = R.id.nav_profile

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAltidJourneyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        binding.toolbarBack.setOnClickListener {
            // The nav host's primary navigation fragment is the screen on top of the graph.
            val navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
             val currentFragment = navHostFragment
                 .childFragmentManager.primaryNavigationFragment

            // These two screens close the whole activity; any other screen steps up one level in
            // the graph.
            if (currentFragment is AltIdSuccessFragment || currentFragment is ProfileFragment) {
                finish()
            } else {
                goBack()
            }
        }

        navController = findNavController(R.id.nav_host_fragment)
        // Keeps the custom toolbar title in step with the label of each destination shown.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            binding.toolbarLabel.text = destination.label
        }

        intent.extras?.let {
            // If the extras lack this key, the profile screen is used.
            defaultFragmentId = it.getInt(EXTRA_DEFAULT_FRAGMENT_ID, R.id.nav_profile)
        }
        // Only on a fresh start: after recreation NavController restores its own back stack, and
        // navigating again would push a second copy of the start screen.
        if (savedInstanceState == null) goToDestination(defaultFragmentId, intent.extras)
    }

    /**
     * Call iHub API to get customer profile details
     * Check there are changes to Email or Phone number
     * If changes, then do SaveAroundProfileEditCall to sync those changes to CAP & iHub
     */
    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other apps, so the comparison in the
        // receiver repeats each time.
        IHubGetUserContactDetailsCall(applicationContext).execute()
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * Defines the intent filter for the broadcast receivers used in this activity
     */
    override fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(IHubGetUserContactDetailsCall.STATUS_FINISHED)
        intentFilter.addAction(IHubGetUserContactDetailsCall.STATUS_FAILED)
        intentFilter.addAction(SaveAroundProfileEditCall.STATUS_FINISHED_IN_BACKGROUND)
        intentFilter.addAction(SaveAroundProfileEditCall.STATUS_FAILED_IN_BACKGROUND)
        return intentFilter
    }

    /**
     * Defines the broadcast receivers used in this activity
     */
    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when(intent.action) {
                    IHubGetUserContactDetailsCall.STATUS_FINISHED -> {
                        // Compare Email and Phone number in ihub profile to CAP profile
                        // If changes are found, then do saveAroundProfileEdit call
                        val ihubEmail = AmpmApp.profile.userEmail
                        val ampmEmail = AmpmApp.profile.saveAroundProfileEmail
                        // A null returned email is ignored. Any non-null email that differs counts
                        // as a change, including when the saveAround email is null.
                        if (ihubEmail != null && ihubEmail != ampmEmail) {
                            isEmailAlreadyUpdatedInIHub = true
                        }
                        val ihubPhoneNumber = AmpmApp.profile.userPhoneNumber
                        val ampmPhoneNumber = AmpmApp.profile.saveAroundUserPhoneNumber
                        if (ihubPhoneNumber != null) {
                            val ihubPhoneNumberConverted = removeCountryCode(ihubPhoneNumber)
                            // When the CAP profile has no phone number but iHub returns one,
                            // this counts as a change.
                            val ampmPhoneNumberConverted = ampmPhoneNumber?.let { removeCountryCode(it) }
                            // Both sides are normalized with the same removeCountryCode before
                            // comparing.
                            if (ihubPhoneNumberConverted != ampmPhoneNumberConverted) {
                                isPhoneNumberAlreadyUpdatedInIHub = true
                            }
                        }
                        if (isEmailAlreadyUpdatedInIHub || isPhoneNumberAlreadyUpdatedInIHub) {
                            saveAroundProfileEdit(context)
                        }
                    }
                    // A failed lookup leaves the flags and the profile untouched and triggers no
                    // save.
                    IHubGetUserContactDetailsCall.STATUS_FAILED -> {

                    }
                    SaveAroundProfileEditCall.STATUS_FINISHED_IN_BACKGROUND -> {
                        // Save Around Profile Edit successful
                    }
                    SaveAroundProfileEditCall.STATUS_FAILED_IN_BACKGROUND -> {
                        // Save Around Profile Edit failed
                    }
                }
            }
        }
    }

    /**
     * Does the saveAroundProfileEditCall for syncing data
     */
    fun saveAroundProfileEdit(context: Context) {
        // Both values come from the same fields the contact-details comparison read, not from the
        // saveAround fields. Both are sent even when only one of them differed.
        val ampmEmail = AmpmApp.profile.userEmail
        val ampmPhoneNumber = AmpmApp.profile.userPhoneNumber

        val saveAroundProfileEditRequest = SaveAroundProfileEditRequest().apply {
            // The restricted-content setting is resent from the current profile alongside the
            // contact fields.
            restrictedContent = RestrictedContent(AmpmApp.profile.showRestrictedContent())
            email = ampmEmail
            phoneNumber = ampmPhoneNumber
        }

        val saveAroundProfileEditCall = SaveAroundProfileEditCall(context, saveAroundProfileEditRequest, true)
        saveAroundProfileEditCall.execute()
    }

    private fun goBack() {
        navController.navigateUp()
    }

    fun goToDestination(destination: Int, args: Bundle? = null) {
        navController.navigate(destination, args)
    }
    fun popToBackStack(destination: Int) {
        // With inclusive set to false, the given destination stays on screen and only what is
        // above it is removed. If that destination is not on the back stack, nothing is popped.
        navController.popBackStack(destination, false)
    }

    companion object {
        const val EXTRA_DEFAULT_FRAGMENT_ID = "extra_default_fragment_id"
    }
}
