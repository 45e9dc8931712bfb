/*
 * Drives the one-time-code step of the alternate ID journey: it sends the code the user typed,
 * lets them request a new code or go back to change the number, and then runs a chain of calls
 * once the code is accepted. Each call runs on its own and reports back by a local broadcast, and
 * the receiver here starts the next step from that result. A verified code saves the phone number
 * to the profile, polls the hub contact details until they show the new number, reloads the
 * profile details and then opens the success screen. A progress dialog stays up across the whole
 * chain.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.api.IHubGetUserContactDetailsCall
import com.ralvidor.ampmscratchpower.android.api.IHubIdentifyPhoneVerificationCall
import com.ralvidor.ampmscratchpower.android.api.IHubIdentityRequestOtpCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileEditCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.formatPhoneNumber
import com.ralvidor.ampmscratchpower.android.app.removeCountryCode
import com.ralvidor.ampmscratchpower.android.databinding.FragmentAltidVerificationBinding
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityPhoneVerificationRequest
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityRequestOtpRequest
import com.ralvidor.ampmscratchpower.android.model.RestrictedContent
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileEditRequest

class AltIdVerificationFragment : BaseFragment() {
    private lateinit var binding: FragmentAltidVerificationBinding
    /**
     * Session of the current verification attempt. It starts from the arguments and is replaced
     * whenever a resend or a failed verification returns a new one.
     */
    var sessionId: String? = ""
    var phoneNumber: String = ""
    private var progressDialog: AlertDialog? = null
    private var isRestrictedContentEligible: Boolean = false
    /**
     * Counts delayed re-polls of the hub contact details. It is never reset here, so the limit
     * applies for the life of the fragment.
     */
    var numberOfTriesToIHubProfileDetailsCall = 0
    var maxTriesToIHubProfileDetailsCall = 5
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAltidVerificationBinding.inflate(inflater, container, false)

        // get arguments
        val arguments = arguments
        // This is null only when there are no arguments; a missing key gives "".
        sessionId = arguments?.getString("sessionId", "")
        phoneNumber = arguments?.getString("phoneNumber","") ?: ""
        isRestrictedContentEligible = arguments?.getBoolean("restrictedContentEligible",false) ?: false

        // set phone number to otp subheader
        binding.successSubheader.text =
            getString(R.string.a_verification_code_has_been_sent, formatPhoneNumber(phoneNumber))

        binding.confirmButton.setStyle(0)

        binding.confirmButton.setMainTextOnly(R.string.confirm)
        // Starts the verification. The result comes back as an IHubIdentifyPhoneVerificationCall
        // broadcast handled in getBroadcastReceiver.
        binding.confirmButton.setOnClickListener {
            ViewHelper.makeVisible(binding.otpCodeError,false)
            if (activity != null) {
                AmpmApp.analytics.logEvent("alt_id_confirm_otp")
                showProgressIndicator()
                // send Verification request
                IHubIdentifyPhoneVerificationCall(
                    context,
                    sessionId?.let {
                        IHubIdentityPhoneVerificationRequest(binding.otpCode.text.toString(),
                            it
                        )
                    }
                ).execute()

            }
        }

        // Requests a new code for the same number. The handler stores the new session id from the
        // response, so later confirms use it.
        binding.resendOtp.setOnClickListener {
            ViewHelper.makeVisible(binding.otpCodeError,false)
            AmpmApp.analytics.logEvent("alt_id_resend_otp")
            if (activity != null) {
                showProgressIndicator()
                val iHubIdentityRequestOtpRequest = IHubIdentityRequestOtpRequest(phoneNumber)

                IHubIdentityRequestOtpCall(context, iHubIdentityRequestOtpRequest).execute()
            }
        }

        binding.changeNumberButton.setStyle(1)
        binding.changeNumberButton.setMainTextOnly(R.string.change_phone_number)
        binding.changeNumberButton.setOnClickListener { v ->
            AmpmApp.analytics.logEvent("alt_id_change_phone_number")
            // Returns to the previous back stack entry so the user can enter a different number.
            parentFragmentManager.popBackStack()
        }

        binding.otpCode.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus) {
                // Posting the scroll defers it until the view's queue runs, so it reads
                // otpCode.top from the current layout.
                binding.scrollView.post {
                    binding.scrollView.scrollTo(
                        0,
                        binding.otpCode.top
                    )
                }
            }
        }

        AmpmApp.analytics.logEvent("alt_id_verify_number_screen")

        return binding.root
    }

    /**
     * Both the success and the failure of the final profile details call end here. The host must
     * be AltIdJourneyActivity, or the cast throws.
     */
    private fun goToAltIdSuccess() {
        val bundle = Bundle().apply {
            putBoolean("isFromOtpFlow", true)
        }
        (activity as AltIdJourneyActivity).goToDestination(
            R.id.nav_alt_id_success,
            bundle
        )
    }

    /**
     * First step after a verified code. It saves the number and the restricted content flag from
     * the arguments. The edit call's result is handled as SaveAroundProfileEditCall broadcasts.
     */
    private fun updateSaveAroundPhoneNumber() {
        val activityRef = activity
        if (activityRef != null) {
            showProgressIndicator()
            val request = SaveAroundProfileEditRequest()
            request.restrictedContent = RestrictedContent(isRestrictedContentEligible)
            request.phoneNumber = phoneNumber
            (SaveAroundProfileEditCall(
                activityRef, request, false
            )).execute()
        }
    }

    /**
     * Each action listed here has its own branch in the receiver below. An action left out of this
     * filter never reaches that branch.
     */
    override fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(IHubIdentifyPhoneVerificationCall.STATUS_FINISHED)
        filter.addAction(IHubIdentifyPhoneVerificationCall.STATUS_FAILED)
        filter.addAction(IHubIdentityRequestOtpCall.STATUS_FINISHED)
        filter.addAction(IHubIdentityRequestOtpCall.STATUS_FAILED)
        filter.addAction(IHubGetUserContactDetailsCall.STATUS_FINISHED)
        filter.addAction(IHubGetUserContactDetailsCall.STATUS_FAILED)
        filter.addAction(SaveAroundProfileEditCall.STATUS_FINISHED)
        filter.addAction(SaveAroundProfileEditCall.STATUS_FAILED)
        filter.addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED)
        filter.addAction(SaveAroundProfileDetailsCall.STATUS_FAILED)
        return filter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Broadcasts that arrive after the fragment is detached are ignored, so the chain
                // stops there.
                val activityRef = activity
                if (activityRef != null) {
                    var error = intent.getStringExtra("error_key")
                    if (intent.action == IHubIdentityRequestOtpCall.STATUS_FINISHED) {
                        hideProgressIndicator()

                        val iHubIdentityRequestOtpResponse =
                                AmpmData.getIHubIdentityRequestOtpResponse()
                        // The new session id is kept only when the whole path down to a non-empty
                        // sessionId is present. Otherwise the user gets the generic error dialog.
                        error = if (iHubIdentityRequestOtpResponse != null
                                && iHubIdentityRequestOtpResponse.phoneNumberUpdate != null
                                && iHubIdentityRequestOtpResponse.phoneNumberUpdate.sessionId != null
                                && iHubIdentityRequestOtpResponse.phoneNumberUpdate.sessionId
                                    .isNotEmpty()
                        ) {
                            sessionId = iHubIdentityRequestOtpResponse.phoneNumberUpdate.sessionId
                            showDialog(getString(R.string.new_otp_sent))
                            // The return skips the showDialog(error) call after this if/else.
                            return
                        } else {
                            getString(R.string.something_went_wrong)
                        }
                        showDialog(error)
                    } else if (intent.action == IHubIdentityRequestOtpCall.STATUS_FAILED) {
                        hideProgressIndicator()
                        showDialog(error)
                    } else if (intent.action == IHubIdentifyPhoneVerificationCall.STATUS_FINISHED) {
                        // The progress dialog stays up here because the next call continues the
                        // chain.
                        AmpmApp.analytics.logEvent("alt_id_success_otp_verification")
                        updateSaveAroundPhoneNumber()
                    } else if (intent.action == IHubIdentifyPhoneVerificationCall.STATUS_FAILED) {
                        AmpmApp.analytics.logEvent("alt_Id_error_otp_verification")
                        // On error a new session id may come back, so keep it
                        val iHubIdentityPhoneVerificationResponse =
                                AmpmData.getIHubIdentityPhoneVerificationResponse()
                        // A non-empty session id means the code was rejected, not that the request
                        // failed. The next confirm then uses that session and a fixed message.
                        // Otherwise the error extra from the broadcast is shown.
                        if (iHubIdentityPhoneVerificationResponse.sessionId.isNotEmpty()) {
                            // When wrong otp entered
                            sessionId = iHubIdentityPhoneVerificationResponse.sessionId
                            error = getString(R.string.sorry_we_coudnt_verify_your_code)
                        }
                        // Error keys use underscores; show them as spaces
                        binding.otpCodeError.text =
                            error?.replace("_", " ")
                        ViewHelper.makeVisible(binding.otpCodeError, true)
                        hideProgressIndicator()
                    } else if (intent.action == SaveAroundProfileEditCall.STATUS_FINISHED) {
                        (IHubGetUserContactDetailsCall(context)).execute()
                    } else if (intent.action == SaveAroundProfileEditCall.STATUS_FAILED) {
                        // Check the hub contact details even if the save around edit failed
                        (IHubGetUserContactDetailsCall(context)).execute()
                    } else if (intent.action == IHubGetUserContactDetailsCall.STATUS_FINISHED) {
                        // The polling loop stops when the hub number matches the entered one or
                        // the retries run out. The comparison ignores country codes. The counter
                        // is checked before it is incremented, so values 0 to 5 all pass. With max
                        // 5 that allows up to six re-polls, 2000 ms apart. A missing phoneNumber
                        // extra also ends the loop at once.
                        val phoneNumber = intent.getStringExtra("phoneNumber")
                        if (phoneNumber != null &&
                            removeCountryCode(phoneNumber) != removeCountryCode(this@AltIdVerificationFragment.phoneNumber)
                            && numberOfTriesToIHubProfileDetailsCall <= maxTriesToIHubProfileDetailsCall
                        ) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                numberOfTriesToIHubProfileDetailsCall++
                                (IHubGetUserContactDetailsCall(context)).execute()
                            }, 2000)
                        } else {
                            (SaveAroundProfileDetailsCall(context)).execute()
                        }
                    } else if (intent.action == IHubGetUserContactDetailsCall.STATUS_FAILED) {
                        (SaveAroundProfileDetailsCall(context)).execute()
                    } else if (intent.action == SaveAroundProfileDetailsCall.STATUS_FINISHED) {
                        // The dialog is hidden only at the end of the chain, whether the last call
                        // succeeded or failed.
                        hideProgressIndicator()
                        goToAltIdSuccess()
                    } else if (intent.action == SaveAroundProfileDetailsCall.STATUS_FAILED) {
                        hideProgressIndicator()
                        goToAltIdSuccess()
                    }
                }
            }
        }
    }

    /**
     * Toggles only when a dialog is showing, so extra calls do nothing. If the activity is gone,
     * the reference is simply dropped.
     */
    private fun hideProgressIndicator() {
        if (progressDialog != null && progressDialog!!.isShowing) {
            val activity = activity
            progressDialog = if (activity != null) toggleProgress(
                activity, progressDialog
            ) else null
        }
    }

    private fun showProgressIndicator() {
        // Toggles only when no dialog is showing. This guard lets updateSaveAroundPhoneNumber call
        // it while the confirm's dialog is still up without closing it.
        if (progressDialog == null || progressDialog != null && !progressDialog!!.isShowing) {
            val activity = activity
            progressDialog = if (activity != null) toggleProgress(
                activity, progressDialog
            ) else null
        }
    }

    private fun showDialog(dialogMessage: String?) {
        AmpmApp.displayDialog(dialogMessage, activity)
    }
}
