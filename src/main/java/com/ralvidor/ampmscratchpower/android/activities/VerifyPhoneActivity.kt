/*
 * Runs the screen where a user confirms their phone number with an SMS code after phone sign-up.
 * The code can be typed and submitted, or filled in through the SMS User Consent API: a runtime
 * receiver gets SMS_RETRIEVED_ACTION, launches the consent prompt, and the result callback pulls
 * out the digits and verifies them straight away. Verifying and resending both show a progress
 * dialog and start a network call. Each call reports back as a broadcast to getBroadcastReceiver,
 * which toggles the dialog again and acts on the outcome. The SMS receiver is registered in
 * onCreate, dropped in onPause, and registered again only by the resend action.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.api.SalesforceSignUpCall
import com.ralvidor.ampmscratchpower.android.api.SalesforceVerifyPhoneCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.databinding.ActivityVerifyPhoneBinding
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.RegistrationMethod
import com.ralvidor.ampmscratchpower.android.model.SalesforceSignUpRequest
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

import java.util.regex.Pattern

class VerifyPhoneActivity : BroadcastActivity() {

    companion object {
        /**
         * Matches the first run of 4 to 8 digits, so "Your code is 123456" yields "123456"; a run
         * of 11 digits yields its first 8.
         */
        const val SMS_FORMAT = "(\\d{4,8})"
    }
    private lateinit var binding: ActivityVerifyPhoneBinding
    private var progressDialog: AlertDialog? = null
    /**
     * Non-null only while registered, which lets repeatSignUpCall tell whether onPause has already
     * removed it.
     */
    private var smsVerificationReceiver: BroadcastReceiver? = null
    /**
     * Registered when the activity is constructed, because the Activity Result API requires
     * registration before the activity is started.
     */
    private val getSmsConsentResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            ActivityResultCallback { result ->
                if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                    // After the user allows access, this extra holds the full SMS text rather than
                    // just the code.
                    val message = result.data?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                    handleMessage(message)
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVerifyPhoneBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initSmsVerificationReceiver()

        binding.back.setOnClickListener {
            confirmLeaving()
        }

        binding.code.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Any edit resets the field to its normal background, clearing an earlier error
                // highlight.
                updateCodeError(true)
            }

        })
        binding.code.setOnFocusChangeListener { _, _ ->
            updateCodeError(true)
        }
        binding.submit.setStyle(0)
        binding.submit.setMainTextOnly(R.string.reg_verify)
        binding.submit.setOnClickListener {
            val code = binding.code.text.toString()
            // Codes under 4 characters get the error background instead of a network call; for
            // example, "123" is rejected, matching the lower bound in SMS_FORMAT.
            if (!TextUtils.isEmpty(code) && code.length >= 4) {
                verify(code)
            } else {
                updateCodeError(false)
            }
        }

        // ORs in the underline flag so the paint flags already set are kept.
        binding.resend.paintFlags = binding.resend.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.resend.setOnClickListener {
            repeatSignUpCall()
        }

        AmpmApp.profile.registrationMethod = RegistrationMethod.PHONE
        // The analytics event is logged only when isRestoredFromSavedState is false, so a
        // recreated activity does not log it twice.
        if (!isRestoredFromSavedState) {
            AmpmApp.analytics.logEvent("reg_completed_phone")
        }
    }

    override fun onPause() {
        super.onPause()
        if (smsVerificationReceiver != null) {
            unregisterReceiver(smsVerificationReceiver)
            smsVerificationReceiver = null
        }

    }

    private fun verify(code: String) {
        // Every call to toggleProgress replaces progressDialog. The matching call at the start of
        // the broadcast receiver pairs with this one when the request reports back.
        progressDialog = toggleProgress(this, progressDialog)
        val call = SalesforceVerifyPhoneCall(this, code)
        call.execute()
    }

    private fun initSmsVerificationReceiver() {
        // Passing null accepts a matching SMS from any sender, not just one number.
        SmsRetriever.getClient(this).startSmsUserConsent(null)
        smsVerificationReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                    val extras = intent.extras

                    // Only a SUCCESS status is handled. Any other status code is ignored, and
                    // missing extras throw because of the non-null assertion.
                    when ((extras!![SmsRetriever.EXTRA_STATUS] as Status).statusCode)
                    {
                        CommonStatusCodes.SUCCESS ->  {
                            // Get consent intent
                            val consentIntent =
                                extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                                // Shows the system consent prompt. If no activity can handle it,
                                // the exception is swallowed and the user has to type the code.
                                try {
                                    getSmsConsentResult.launch(consentIntent)
                                } catch (e: ActivityNotFoundException) {
                                }
                        }
                    }
                }
            }
        }

        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // SEND_PERMISSION limits delivery to broadcasters that hold the Play services permission.
        registerReceiver(smsVerificationReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)

    }

    private fun handleMessage(message: String?) {
        if (message != null) {
            val p = Pattern.compile(SMS_FORMAT)
            val m = p.matcher(message)
            if (m.find()) {
                // group(0) is the whole match, which equals the single capture group here.
                val code = m.group(0)
                if (code != null) {
                    binding.code.setText(code)
                    // An auto-filled code is submitted at once, without the user pressing submit.
                    verify(code)
                }
            }
        }

    }
    private fun repeatSignUpCall() {
        progressDialog = toggleProgress(this, progressDialog)
        // make a sign up call w/ "passwordless_registration
        val request = SalesforceSignUpRequest()
        request.firstName = AmpmApp.profile.userFirstName
        request.lastName = AmpmApp.profile.userLastName
        request.mobileRegistration = true
        request.passwordlessRegistration = true
        // The country code is always "1" for resends.
        request.phoneCountryCode = "1"
        request.phoneNumber = AmpmApp.profile.userPhoneNumber
        val salesforceSignUpCall = SalesforceSignUpCall(this, request, false)
        salesforceSignUpCall.execute()

        // Registers the SMS listener again if onPause removed it, so the resent message can still
        // be read automatically.
        if (smsVerificationReceiver == null) {
            initSmsVerificationReceiver()
        }
    }

    /**
     * true restores the normal background and false shows the error one. The default of true is
     * what the text and focus listeners rely on.
     */
    private fun updateCodeError(isValid: Boolean = true) {
        val drawableId = if (isValid) R.drawable.bg_edit_text else R.drawable.bg_edit_text_error
        binding.code.background = ResourcesCompat.getDrawable(resources, drawableId, null)
    }

    override fun getIntentFilter(): IntentFilter = IntentFilter().apply {
        addAction(SalesforceVerifyPhoneCall.STATUS_FINISHED)
        addAction(SalesforceVerifyPhoneCall.STATUS_FAILED)
        addAction(SalesforceSignUpCall.STATUS_FINISHED)
        addAction(SalesforceSignUpCall.STATUS_FAILED)
    }

    /**
     * Every result broadcast first toggles the progress dialog. A
     * SalesforceSignUpCall.STATUS_FINISHED broadcast only does that, since no branch below handles
     * it.
     */
    override fun getBroadcastReceiver(): BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            progressDialog = toggleProgress(this@VerifyPhoneActivity, progressDialog)
            when (intent.action) {
                SalesforceVerifyPhoneCall.STATUS_FINISHED -> {
                    IntentHelper.openAuthUrl(this@VerifyPhoneActivity, AmpmData.getRedirectUrl(), true, false)
                    AmpmApp.analytics.logEvent("reg_verify_phone_completed")
                }
                SalesforceVerifyPhoneCall.STATUS_FAILED, SalesforceSignUpCall.STATUS_FAILED -> {
                    // A dialog appears only when the error_key extra is present. Sign-up failures
                    // are also logged under the verify-phone error event.
                    val errorKey = intent.getStringExtra("error_key")
                    errorKey?.let {
                        showDialog(it)
                    }
                    AmpmApp.analytics.logEvent("reg_verify_phone_error")
                }
            }
        }
    }

    private fun confirmLeaving() {
        // Confirming cancels the pending phone verification on the profile before returning to
        // WelcomeActivity.
        AmpmApp.displayDialogWithCancel(
            null,
            getString(R.string.reg_verify_confirm_leave),
            this) { _, _ ->
            AmpmApp.profile.cancelPhoneVerification()
            IntentHelper.goTo(this, WelcomeActivity::class.java)
        }
    }

    private fun showDialog(errorKey: String) {
        AmpmApp.displayDialog(errorKey, this)
    }
}
