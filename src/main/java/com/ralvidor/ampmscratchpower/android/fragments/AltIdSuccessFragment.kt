/*
 * Shows the success screen of the alt-id journey, choosing its text and analytics event from the
 * boolean argument "isFromOtpFlow". When the flag is set, the subheader is replaced and the OK
 * button returns to nav_profile through AltIdJourneyActivity's back stack. In every other case OK
 * simply finishes the host activity. The flag is read once in onCreateView and kept in a field for
 * the click handler.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.databinding.FragmentAltidSuccessBinding

class AltIdSuccessFragment : Fragment() {

    private lateinit var binding: FragmentAltidSuccessBinding
    private var isFromOtpFlow: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAltidSuccessBinding.inflate(inflater, container, false)

        // Check if this is from the OTP flow
        val args = arguments
        // A missing arguments bundle and a missing key both give false, which selects the regular
        // flow.
        isFromOtpFlow = args?.getBoolean("isFromOtpFlow", false) ?: false

        // Customize success message based on flow
        if (isFromOtpFlow) {
            // Only the OTP flow overrides the subheader; otherwise the layout's default text
            // remains.
            binding.successSubheader.setText(R.string.your_number_has_been_verified_otp_flow)
            AmpmApp.analytics.logEvent("alt_id_verify_number_success_screen")
        } else {
            AmpmApp.analytics.logEvent("alt_id_mobile_confirm_success_screen")
        }

        // set up common element styles
        binding.btnAltidSuccessOk.setStyle(0)
        binding.btnAltidSuccessOk.setMainTextOnly(R.string.okay)
        binding.btnAltidSuccessOk.setOnClickListener {
            AmpmApp.analytics.logEvent("alt_id_success_confirmed")
            val hostActivity = activity
            // Both checks are needed because popToBackStack exists only on AltIdJourneyActivity;
            // under any other host, even the OTP flow falls back to finishing.
            if (hostActivity is AltIdJourneyActivity && isFromOtpFlow) {
                // Return to the profile page for the OTP flow
                hostActivity.popToBackStack(R.id.nav_profile)
            } else {
                // Close activity for regular flow
                activity?.finish()
            }
        }

        return binding.root
    }

}
