/*
 * Builds the "more" menu screen, where each row logs an analytics event and then navigates, opens
 * a web page, starts an email or launches the tutorial. Signing out goes through a confirmation
 * dialog. Confirming it shows progress and executes a sign-out call chosen by the profile's CIP
 * flag. The same flag picks which status actions the intent filter carries, so the broadcast
 * receiver hears the call that was started. On such a status it logs, toggles progress again and
 * returns to the welcome screen.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.activities.TutorialActivity
import com.ralvidor.ampmscratchpower.android.api.CipSignOutCall
import com.ralvidor.ampmscratchpower.android.api.SalesforceSignOutCall
import com.ralvidor.ampmscratchpower.android.api.UserSignOutCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.databinding.DialogSignOutConfirmBinding
import com.ralvidor.ampmscratchpower.android.databinding.FragmentMoreBinding
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress

class MoreFragment : BaseFragment() {
    private lateinit var binding: FragmentMoreBinding
    /**
     * Holds the dialog returned by toggleProgress so the next toggle receives it; it is null until
     * the first sign-out confirmation.
     */
    private var progressDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMoreBinding.inflate(inflater, container, false)

        binding.account.setOnClickListener {
            AmpmApp.analytics.logEvent("more_account")

            (activity as HomeActivity).goToDestination(R.id.nav_account)
        }

        binding.faq.setOnClickListener {
            AmpmApp.analytics.logEvent("more_faq")

            IntentHelper.openInCustomTabs(activity, "https://shop.example/app-faq")
        }

        binding.contact.setOnClickListener {
            AmpmApp.analytics.logEvent("more_contact_us")

            IntentHelper.sentContactUsEmail(activity)
        }

        binding.about.setOnClickListener {
            // Unlike most rows, this one does nothing, not even logging, when the fragment has no
            // activity.
            activity?.let {
                AmpmApp.analytics.logFirebaseEvent("more_how_to_play")

                it.startActivity(Intent(it, TutorialActivity::class.java))
            }
        }

        binding.ccpa.setOnClickListener {
            AmpmApp.analytics.logEvent("more_privacy")

            IntentHelper.openInCustomTabs(activity, "https://shop.example/privacy")
        }

        binding.rules.setOnClickListener {
            AmpmApp.analytics.logEvent("more_official_rules")

            IntentHelper
                .openInCustomTabs(
                    activity,
                    "https://media.example/official_rules.html"
                )
        }

        binding.signOut.setStyle(1)
        binding.signOut.setMainTextOnly(R.string.more_sign_out)
        binding.signOut.setOnClickListener {
            // A fresh confirmation layout is inflated on each tap, so every dialog has its own
            // buttons and listeners.
            val dialogBinding = DialogSignOutConfirmBinding.inflate(LayoutInflater.from(activity))

            // The "no" button is handed to showDialog with the root view; this fragment sets no
            // click listener on it.
            val dialog = (activity as HomeActivity).showDialog(
                dialogBinding.root,
                dialogBinding.no
            )

            dialogBinding.no.setStyle(1)
            dialogBinding.no.setMainTextOnly(R.string.no)

            dialogBinding.yes.setStyle(0)
            dialogBinding.yes.setMainTextOnly(R.string.yes)
            dialogBinding.yes.setOnClickListener {
                // If the fragment is detached when "yes" is tapped, nothing runs and the dialog
                // stays open.
                activity?.let {
                    // Progress is toggled before the call executes, so it is already in place when
                    // a status broadcast arrives and toggles it again.
                    progressDialog = toggleProgress(it, progressDialog)

                    getSignOutCall(it).execute()

                    dialog.dismiss()
                }
            }
        }

        return binding.root
    }

    /**
     * Example: getIsCip() true gives CipSignOutCall, false gives SalesforceSignOutCall; both are
     * returned as UserSignOutCall so the caller only executes it.
     */
    private fun getSignOutCall(context: Context): UserSignOutCall {
        return when (AmpmApp.profile.getIsCip()) {
            true -> CipSignOutCall(context)
            false -> SalesforceSignOutCall(context)
        }
    }

    /**
     * The filter reads the same flag as getSignOutCall, and both must see the same value for the
     * receiver to hear the executed call.
     */
    override fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()

        when (AmpmApp.profile.getIsCip()) {
            true -> {
                intentFilter.apply {
                    addAction(CipSignOutCall.STATUS_FINISHED)
                    addAction(CipSignOutCall.STATUS_FAILED)
                }
            }

            false -> {
                intentFilter.apply {
                    addAction(SalesforceSignOutCall.STATUS_FINISHED)
                    addAction(SalesforceSignOutCall.STATUS_FAILED)
                }
            }
        }

        return intentFilter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            /**
             * The action is not checked, so finished and failed statuses are handled alike and
             * both end on the welcome screen.
             */
            override fun onReceive(context: Context, intent: Intent) {
                activity?.let {
                    AmpmApp.analytics.logEvent("sign_out")

                    progressDialog = toggleProgress(it, progressDialog)

                    IntentHelper.goToWelcomeActivity(it, false)
                }
            }
        }
    }
}
