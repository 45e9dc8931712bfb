/*
 * Runs the phone step of age verification. The user enters a mobile number, requests a one-time
 * code, then submits that code. Click handlers check the input, start an API call and call
 * toggleProgress. Results come back as broadcasts, and the receiver sends each one to a handler
 * that calls toggleProgress again and updates the views. Each request therefore makes one
 * toggleProgress call when it starts and one when its result arrives, so those calls must stay
 * paired. The code can only be confirmed after a successful send has copied the stored generate
 * response into this fragment.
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
import com.ralvidor.ampmscratchpower.android.activities.AgeVerificationActivity
import com.ralvidor.ampmscratchpower.android.api.AgeVerificationGenerateOtpCall
import com.ralvidor.ampmscratchpower.android.api.AgeVerificationValidateOtpCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.validatePhoneNumber
import com.ralvidor.ampmscratchpower.android.databinding.FragmentVerificationPhoneBinding
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGenerateOtpRequest
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGenerateOtpResponse
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationValidateOtpRequest

class AgeVerificationVerifyPhoneFragment : BaseFragment() {
    /**
     * Lazy, so the cast runs on first use. If the host is not an AgeVerificationActivity, that
     * first use throws ClassCastException.
     */
    private val ageVerificationActivity: AgeVerificationActivity by lazy { activity as AgeVerificationActivity }
    private lateinit var binding: FragmentVerificationPhoneBinding
    /**
     * Stays null until a generate-code success broadcast arrives. While it is null, validateOtp
     * blocks submission, and once set, its requestId goes into the validate request.
     */
    private var generateOtpResponse: AgeVerificationGenerateOtpResponse? = null
    /**
     * Holds whatever toggleProgress returns and passes it back on the next call, so every toggle
     * must assign its result here.
     */
    private var progressDialog: AlertDialog? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentVerificationPhoneBinding.inflate(inflater, container, false)
        with(binding) {
            val savedPhone = AmpmApp.profile.saveAroundUserPhoneNumber
            // Any stored text that contains "null", not only a null value, leaves the field empty.
            if (savedPhone == null || savedPhone.contains("null"))
                mobile.setText("")
            else
                // strip a leading "+1" country code
                mobile.setText(savedPhone.replaceFirst(Regex("^\\+1\\s*"), ""))
            sendCodeButton.setStyle(0)
            sendCodeButton.setMainTextOnly(R.string.send_code)
            // Send and resend share one path: validate the number, then request a new code.
            sendCodeButton.setOnClickListener {
                if (validatePhone())
                    sendCode()
            }
            confirmButton.setStyle(0)
            confirmButton.setMainTextOnly(R.string.confirm)
            confirmButton.setOnClickListener {
                if (validateOtp())
                    submit()
            }
            changeNumberButton.setStyle(1)
            changeNumberButton.setMainTextOnly(R.string.change_phone_number)
            // Returns to the entry layout, which clears both the number field and the code field.
            changeNumberButton.setOnClickListener { toggleViews(true) }
            resendOtp.setOnClickListener {
                if (validatePhone())
                    sendCode()
            }
            closeImgview.setOnClickListener { ageVerificationActivity.finish() }
        }
        return binding.root
    }

    /**
     * Empty input leaves valid false without calling validatePhoneNumber, so a blank field shows
     * the same error as a malformed number.
     */
    private fun validatePhone(): Boolean {
        with(binding) {
            var valid = false
            if (TextViewHelper.hasInput(mobile))
                valid = validatePhoneNumber(mobile.text.toString())
            if (!valid)
                mobileError.visibility = View.VISIBLE
            else
                mobileError.visibility = View.GONE
            return valid
        }
    }

    /**
     * Removes only dashes and spaces. For example, "555-123 4567" becomes "5551234567", while
     * other characters such as parentheses are kept.
     */
    private fun getMobileNumbersOnly() = binding.mobile.text.toString().replace(Regex("[- ]"), "")

    /**
     * Returns false without showing any error when no code has been sent yet, so tapping confirm
     * then does nothing.
     */
    private fun validateOtp(): Boolean {
        if (generateOtpResponse == null)
            return false
        with(binding) {
            val valid = TextViewHelper.hasInput(otpCode)
            if (!valid)
                otpCodeError.visibility = View.VISIBLE
            else
                otpCodeError.visibility = View.GONE
            return valid
        }
    }

    /**
     * true gives the editable entry layout; false locks the number and shows the code-entry
     * controls.
     */
    private fun toggleViews(isInitial: Boolean) {
        with(binding) {
            if (isInitial) {
                mobile.text.clear()
                mobile.isEnabled = true
                mobile.background = context?.getDrawable(R.drawable.bg_edit_text)
                mobile.setTextColor(resources.getColor(R.color.purple))
                title.text = "Step 1 of 2: Verify that it's you"
                prompt.text = "Please verify your mobile number, \nwe want to make sure it's really you."
                promptExpire.visibility = View.GONE

                otpCode.text.clear()
                otpCode.visibility = View.GONE
                sendCodeButton.visibility = View.VISIBLE
                confirmButton.visibility = View.GONE
                resendOtp.visibility = View.GONE
                underlineHack.visibility = View.GONE
                changeNumberButton.visibility = View.GONE
            } else {
                mobile.isEnabled = false
                mobile.background = context?.getDrawable(R.drawable.bg_edit_text_disabled)
                mobile.setTextColor(resources.getColor(R.color.grey_dark))
                title.text = "Step 1 of 2: Verify your number"
                // Shows the number exactly as typed, not the digits-only form that was sent.
                prompt.text =
                    "A verification code has been sent to: \n${mobile.text}. Please enter the code \nbelow to verify your number."
                promptExpire.visibility = View.VISIBLE

                otpCode.visibility = View.VISIBLE
                sendCodeButton.visibility = View.GONE
                confirmButton.visibility = View.VISIBLE
                resendOtp.visibility = View.VISIBLE
                underlineHack.visibility = View.VISIBLE
                changeNumberButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The request carries the digits-only number. The result arrives later as a broadcast handled
     * by waitForOtp or invalidatePhone.
     */
    private fun sendCode() {
        AgeVerificationGenerateOtpCall(
            ageVerificationActivity,
            AgeVerificationGenerateOtpRequest().apply { phoneNumber = getMobileNumbersOnly() }
        ).execute()
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
    }

    private fun submit() {
        AgeVerificationValidateOtpCall(
            ageVerificationActivity,
            AgeVerificationValidateOtpRequest().apply {
                otpPasscode = binding.otpCode.text.toString()
                // Taken from the stored generate response, which validateOtp has already required
                // to be non-null.
                requestId = generateOtpResponse?.requestId
            },
        ).execute()
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
    }

    /**
     * Success handler for sending the code. It reads the freshest generate response from AmpmData
     * before switching the layout, so a resend replaces the requestId used by submit.
     */
    private fun waitForOtp() {
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
        generateOtpResponse = AmpmData.getGenerateOtpResponse()
        toggleViews(false)
    }

    /**
     * Failure handler for sending the code. It shows the phone error, and when the stored response
     * reports fewer than one attempt left (0 or negative), it ends verification through the
     * activity. With no stored response, only the error appears.
     */
    private fun invalidatePhone() {
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
        binding.mobileError.visibility = View.VISIBLE
        AmpmData.getGenerateOtpResponse()?.let { response ->
            if (response.numberOfAttemptsLeft < 1)
                ageVerificationActivity.verificationFailed()
        }
    }

    /**
     * Failure handler for the code check. It mirrors invalidatePhone but uses the validate
     * response's attempt count.
     */
    private fun invalidateOtp() {
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
        binding.otpCodeError.visibility = View.VISIBLE
        AmpmData.getValidateOtpResponse()?.let { response ->
            if (response.numberOfAttemptsLeft < 1)
                ageVerificationActivity.verificationFailed()
        }
    }

    /**
     * Registers exactly the four actions that the receiver below distinguishes; both lists must
     * change together.
     */
    override fun getIntentFilter() = IntentFilter().apply {
        addAction(AgeVerificationGenerateOtpCall.STATUS_FINISHED)
        addAction(AgeVerificationGenerateOtpCall.STATUS_FAILED)
        addAction(AgeVerificationValidateOtpCall.STATUS_FINISHED)
        addAction(AgeVerificationValidateOtpCall.STATUS_FAILED)
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == AgeVerificationGenerateOtpCall.STATUS_FINISHED)
                    waitForOtp()
                else if (action == AgeVerificationGenerateOtpCall.STATUS_FAILED)
                    invalidatePhone()
                else if (action == AgeVerificationValidateOtpCall.STATUS_FINISHED) {
                    // On a successful code check, it makes the closing toggleProgress call and
                    // then hands the digits-only number to the activity's next step.
                    progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
                    ageVerificationActivity.proceedToVerifyAge(getMobileNumbersOnly())
                } else if (action == AgeVerificationValidateOtpCall.STATUS_FAILED)
                    invalidateOtp()
            }
        }
    }
}
