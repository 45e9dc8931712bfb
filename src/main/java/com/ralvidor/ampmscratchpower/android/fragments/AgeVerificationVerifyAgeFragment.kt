/*
 * Collects and submits the user's name, date of birth, home address and already verified phone
 * number for the age check, inside AgeVerificationActivity. onCreateView fills the form from the
 * stored profile and arguments, and the next button runs validate and then submit, which stores
 * the request, clears any earlier stored reply and starts the call. The result arrives as one of
 * two broadcast actions. Success copies the stored request into the activity's questions request
 * and moves on. Failure shows the failed fields and remaining attempts, or ends the verification.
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
import android.widget.ArrayAdapter
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AgeVerificationActivity
import com.ralvidor.ampmscratchpower.android.api.AgeVerificationVerifyAgeCall
import com.ralvidor.ampmscratchpower.android.api.BaseApiCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.databinding.FragmentVerificationAgeBinding
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGetQuestionsRequest
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationVerifyAgeRequest

/**
 * The details step of age verification: name, date of birth, the phone number verified in the
 * step before (the "phoneNumber" argument) and the home address. Once the check accepts them, the
 * same details make the questions request of the next step.
 */
class AgeVerificationVerifyAgeFragment : BaseFragment() {
    /**
     * Throws ClassCastException if this fragment is hosted by any other activity type.
     */
    private val ageVerificationActivity: AgeVerificationActivity by lazy { activity as AgeVerificationActivity }
    /**
     * Set in onCreateView; validate, submit and invalidateDetails read it, so they must run only
     * after the view is created.
     */
    private lateinit var binding: FragmentVerificationAgeBinding
    /**
     * Whatever toggleProgress returns is stored back here, so the next toggle receives the dialog
     * left by the previous one.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * The last submitted details; null until the first submit, in which case proceedToQnA does
     * nothing.
     */
    private var verifyAgeRequest: AgeVerificationVerifyAgeRequest? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVerificationAgeBinding.inflate(inflater, container, false)
        // A missing phoneNumber argument leaves the phone field empty, since orEmpty turns null
        // into an empty string.
        with(binding) {
            // The number was verified by code, so it is shown but cannot be changed here.
            mobile.setText(arguments?.getString("phoneNumber").orEmpty())
            mobile.isEnabled = false
            mobile.background = context?.getDrawable(R.drawable.bg_edit_text_disabled)
            mobile.setTextColor(resources.getColor(R.color.grey_dark))

            // The saveAroundProfile names take priority; the user names are used only when those
            // are null, so an empty string still counts as set.
            firstName.setText(AmpmApp.profile.saveAroundProfileFirstName ?: AmpmApp.profile.userFirstName)
            lastName.setText(AmpmApp.profile.saveAroundProfileLastName ?: AmpmApp.profile.userLastName)
            // Filled only when the profile has a date and parseDateOfBirth accepts it. Month and
            // day show without leading zeros, so 1990-03-07 shows as 3, 7 and 1990; getDateOfBirth
            // pads them back.
            AmpmApp.profile.userDateOfBirth?.let { DateHelper.parseDateOfBirth(it) }?.let { dob ->
                dobMonth.setText(dob.monthOfYear.toString())
                dobDay.setText(dob.dayOfMonth.toString())
                dobYear.setText(dob.year.toString())
            }

            // The layout leaves this error without text.
            cityError.text = "Please enter a valid city."

            // No address suggestions are looked up, so the suggestion list stays hidden.
            autocompleteAddressHr.visibility = View.GONE
            dropdownListView.visibility = View.GONE

            // The prompt takes position 0 and the 51 codes follow, so a real choice has position 1
            // or more and its item text is the code, such as CA.
            state.adapter = ArrayAdapter(
                inflater.context,
                R.layout.spinner_state_item,
                listOf(getString(R.string.state)) + US_STATES
            ).apply { setDropDownViewResource(R.layout.spinner_dropdown_state_item) }

            next.setStyle(0)
            next.setMainTextOnly(R.string.next)
            // submit runs only when every check in validate passes.
            next.setOnClickListener {
                if (validate())
                    submit()
            }
            // Closing finishes the whole activity, not only this step.
            closeImgview.setOnClickListener { ageVerificationActivity.finish() }
        }
        return binding.root
    }

    /**
     * "yyyy-MM-dd", as the profile keeps it: year 1990, month 3, day 7 gives "1990-03-07".
     */
    private fun getDateOfBirth(): String = with(binding) {
        "${dobYear.text}-${dobMonth.text.padStart(2, '0')}-${dobDay.text.padStart(2, '0')}"
    }

    /**
     * Every field is checked, so all their errors show at once.
     */
    private fun validate(): Boolean {
        with(binding) {
            // Each pair joins an error view with whether its field passed. The date check rebuilds
            // the padded date and needs parseDateOfBirth to accept it; zip must be exactly five
            // digits, so 12345 passes while 1234 and 12345-6789 fail. makeVisible then gets !valid
            // for every view, passing ones included.
            val checks = listOf(
                firstNameError to TextViewHelper.hasInput(firstName),
                lastNameError to TextViewHelper.hasInput(lastName),
                dobError to (DateHelper.parseDateOfBirth(getDateOfBirth()) != null),
                addressError to TextViewHelper.hasInput(autocompleteAddress),
                cityError to TextViewHelper.hasInput(city),
                // Position 0 is the "State" prompt.
                stateError to (state.selectedItemPosition > 0),
                zipError to zip.text.toString().matches(Regex("\\d{5}"))
            )
            checks.forEach { (errorView, valid) -> ViewHelper.makeVisible(errorView, !valid) }
            // True only when all seven checks passed.
            return checks.all { it.second }
        }
    }

    private fun submit() {
        // Text fields are trimmed except phone and zip; zip already matched five digits, and phone
        // comes from the disabled field.
        val request = AgeVerificationVerifyAgeRequest().apply {
            firstName = binding.firstName.text.toString().trim()
            lastName = binding.lastName.text.toString().trim()
            dob = getDateOfBirth()
            phone = binding.mobile.text.toString()
            address = binding.autocompleteAddress.text.toString().trim()
            city = binding.city.text.toString().trim()
            // validate required position above 0, so this is a state code, not the prompt.
            state = binding.state.selectedItem.toString()
            zipCode = binding.zip.text.toString()
        }
        // Stored before the call so the success branch of the receiver can copy these details.
        verifyAgeRequest = request
        // A failure is read from the reply stored for this request only.
        AmpmData.setVerifyAgeResponse(null)
        // The outcome is not returned here; it is handled by the receiver from
        // getBroadcastReceiver for the two actions in getIntentFilter.
        AgeVerificationVerifyAgeCall(ageVerificationActivity, request).execute()
        // Each request toggles the progress dialog once, and its result broadcast toggles it once
        // more, keeping them paired.
        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
    }

    private fun proceedToQnA() {
        // Without a stored request there is nothing to carry forward, so the step does not
        // advance.
        val request = verifyAgeRequest ?: return
        // Set before advancing so the next step finds it; the phone fills both phone and
        // telephone, and the address fills both address and street.
        ageVerificationActivity.cachedQnaRequest = AgeVerificationGetQuestionsRequest().apply {
            firstName = request.firstName
            lastName = request.lastName
            dob = request.dob
            phone = request.phone
            telephone = request.phone
            address = request.address
            street = request.address
            city = request.city
            state = request.state
            zipCode = request.zipCode
        }
        ageVerificationActivity.proceedToQnA()
    }

    /**
     * No attempts left ends the verification. Otherwise the fields the check could not verify
     * (named by their request keys) show their errors.
     */
    private fun invalidateDetails(errorMessage: String?) {
        // Cleared at submit, so a non-null reply belongs to this request; when it is null only the
        // error message, if any, is shown.
        val response = AmpmData.getVerifyAgeResponse()
        if (response == null) {
            errorMessage?.let { AmpmApp.displayDialog(it, ageVerificationActivity) }
            return
        }
        // Zero or fewer attempts left ends the verification through the activity instead of
        // showing field errors.
        if (response.numberOfAttemptsLeft < 1) {
            ageVerificationActivity.verificationFailed()
            return
        }
        with(binding) {
            // Keys are the request field names; an element with no entry here, or a null list,
            // shows nothing, and errors are only turned on, so those from validate stay. For dob
            // and zipCode with 2 attempts left, dobError and zipError appear and the text ends in
            // Attempts left: 2.
            val errorViews = mapOf(
                "firstName" to firstNameError,
                "lastName" to lastNameError,
                "dob" to dobError,
                "address" to addressError,
                "city" to cityError,
                "state" to stateError,
                "zipCode" to zipError
            )
            response.nonVerifiedElements?.forEach { element ->
                errorViews[element]?.visibility = View.VISIBLE
            }
            attempts.text = "We could not verify your details. Attempts left: ${response.numberOfAttemptsLeft}"
        }
    }

    override fun getIntentFilter() = IntentFilter().apply {
        addAction(AgeVerificationVerifyAgeCall.STATUS_FINISHED)
        addAction(AgeVerificationVerifyAgeCall.STATUS_FAILED)
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    AgeVerificationVerifyAgeCall.STATUS_FINISHED -> {
                        // Toggled before moving on, pairing with the toggle in submit.
                        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
                        proceedToQnA()
                    }

                    AgeVerificationVerifyAgeCall.STATUS_FAILED -> {
                        progressDialog = toggleProgress(ageVerificationActivity, progressDialog)
                        // The error message extra may be absent; with no stored reply as well,
                        // invalidateDetails then shows no dialog.
                        invalidateDetails(intent.getStringExtra(BaseApiCall.ERROR_MESSAGE_KEY))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Postal codes for the 50 states and DC, in spinner order after the prompt.
         */
        private val US_STATES = listOf(
            "AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA", "HI", "ID", "IL",
            "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE",
            "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD",
            "TN", "TX", "UT", "VT", "VA", "WA", "WV", "WI", "WY"
        )
    }
}
