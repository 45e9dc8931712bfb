/*
 * Shows a confirmation screen whose message and two buttons depend on whether the stored profile
 * has a phone number, and each button logs an analytics event before opening AltIdJourneyActivity
 * or closing the host activity. onCreateView inflates the binding and wires the standalone cancel
 * view. onResume then fills in the message, labels and listeners, so the content is rebuilt from
 * the profile every time the fragment resumes. Both navigation helpers start the next activity and
 * then finish the current one.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.formatPhoneNumber
import com.ralvidor.ampmscratchpower.android.databinding.FragmentAltidConfirmationBinding

import java.util.Locale

class AltIdConfirmationFragment : Fragment() {

    private lateinit var binding: FragmentAltidConfirmationBinding
    private var isEmailLogin = false
    private var altIdMessage = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // onResume reads this lateinit binding, and the fragment lifecycle runs onCreateView
        // before onResume.
        binding = FragmentAltidConfirmationBinding.inflate(inflater, container, false)

        // Cleared so the layout's own text is not shown before onResume sets the message.
        binding.message.text = ""
        
        // set up common element styles
        binding.btnConfirmGetstarted.setStyle(0)
        binding.btnChangeItCancel.setStyle(1)

        // This view closes the host activity whichever branch onResume picks.
        binding.cancelAltIdConfirmation.setOnClickListener {
            activity?.finish()
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // An empty userPhoneNumber, for example "" with length 0, selects the email branch; the
        // phone branch below displays saveAroundUserPhoneNumber, a different profile field.
        isEmailLogin = AmpmApp.profile.userPhoneNumber.length == 0
        if (isEmailLogin) {
            AmpmApp.analytics.logEvent("alt_id_new_way_to_redeem_email")

            altIdMessage = getString(R.string.alt_id_message_email)

            binding.message.text = altIdMessage

            // This label is passed as a string upper-cased with the default locale, while the
            // other labels are passed as resource ids.
            binding.btnConfirmGetstarted.setMainTextOnly(getString(R.string.get_started).uppercase(Locale.getDefault()))
            // Each resume replaces the listeners, so only the handlers of the current branch stay
            // attached.
            binding.btnConfirmGetstarted.setOnClickListener {
                AmpmApp.analytics.logEvent("alt_id_get_started")
                goToEditProfile()
            }

            binding.btnChangeItCancel.setMainTextOnly(R.string.cancel)
            binding.btnChangeItCancel.setOnClickListener {
                AmpmApp.analytics.logEvent("alt_id_email_cancel")
                activity?.finish()
            }
        } else {
            AmpmApp.analytics.logEvent("alt_id_new_way_to_redeem_mobile")

            // The formatted number is substituted into the format argument of the phone message
            // string.
            altIdMessage = getString(R.string.alt_id_message_phone, formatPhoneNumber(AmpmApp.profile.saveAroundUserPhoneNumber))

            binding.message.text = altIdMessage

            binding.btnConfirmGetstarted.setMainTextOnly(R.string.confirm)
            binding.btnConfirmGetstarted.setOnClickListener {
                AmpmApp.analytics.logEvent("alt_id_confirmation")
                goToAltIdSuccess()
            }

            binding.btnChangeItCancel.setMainTextOnly(R.string.change_it)
            binding.btnChangeItCancel.setOnClickListener {
                AmpmApp.analytics.logEvent("alt_id_change_it")
                goToEditProfile()
            }
        }
    }

    /**
     * No extra is added, so AltIdJourneyActivity starts without an extra_default_fragment_id.
     */
    private fun goToEditProfile() {
        val intent = Intent(activity, AltIdJourneyActivity::class.java)
        startActivity(intent)
        // Finishing after starting the intent removes this screen, so Back does not return to it.
        activity?.finish()
    }

    private fun goToAltIdSuccess() {
        val intent = Intent(activity, AltIdJourneyActivity::class.java)
        // R.id.nav_alt_id_success is passed under this key to choose the destination
        // AltIdJourneyActivity opens.
        intent.putExtra("extra_default_fragment_id", R.id.nav_alt_id_success)
        startActivity(intent)
        activity?.finish()
    }

}
