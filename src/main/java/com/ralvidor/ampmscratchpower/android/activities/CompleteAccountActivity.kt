/*
 * Collects a date of birth, an optional promo code and, for users the date makes eligible, a
 * yes/no choice on restricted offers, then sends them as a sign-up or a profile edit. Text
 * watchers on the three date fields rebuild the stored date string and re-check eligibility on
 * every edit. The promo field is checked locally against a deep-link code, or remotely through
 * ValidateRegistrationPromoCodeCall. The network calls report back through broadcasts that
 * getBroadcastReceiver dispatches by action. The promoCodeValid flag, the restricted-offer flags
 * and the dateOfBirth string are shared by the watchers, validators and receiver, so the submit
 * path depends on validate() having refreshed them first.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.WindowCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.api.CipSignOutCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileEditCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundSignUpCall
import com.ralvidor.ampmscratchpower.android.api.ValidateRegistrationPromoCodeCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.adapters.DebounceTextWatcher
import com.ralvidor.ampmscratchpower.android.databinding.ActivityCompleteAccountBinding
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.RestrictedContent
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileEditRequest
import com.ralvidor.ampmscratchpower.android.model.SaveAroundSignUpRequest
import org.joda.time.DateTime

class CompleteAccountActivity : BroadcastActivity() {

    private lateinit var binding: ActivityCompleteAccountBinding

    private var progressDialog: AlertDialog? = null

    /**
     * True only after a remote check succeeded for the exact text now in the field; every edit,
     * every focus gain and every failed or deep-link check sets it back to false.
     */
    internal var promoCodeValid: Boolean = false
    /**
     * Recomputed from the date on every date edit and in validateBirthday; it decides whether the
     * offers controls show and whether a choice is required.
     */
    private var restrictedOffersEligible: Boolean = false
    /**
     * Set only in validateRestrictedOffers, so it keeps its last value if eligibility later drops;
     * updateSaveAroundProfile ANDs it with eligibility before sending.
     */
    private var restrictedOffersSelected: Boolean = false

    /**
     * Composed "year-month-day" text, rewritten each time getDateOfBirth runs; the sign-up request
     * sends this string as it stands.
     */
    private var dateOfBirth: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityCompleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.dobMonth.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Two digits complete the month, so focus moves on to the day; eligibility is
                // re-evaluated on every change, deletions included.
                if (s != null && s.length == 2) {
                    binding.dobDay.requestFocus()
                }
                updateRestrictedOffersView(dateOfBirth = getDateOfBirth())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.dobDay.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Same auto-advance as the month, from day to year.
                if (s != null && s.length == 2) {
                    binding.dobYear.requestFocus()
                }
                updateRestrictedOffersView(dateOfBirth = getDateOfBirth())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        binding.dobYear.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The year has no auto-advance, so partial years are handed to
                // DateHelper.parseDateOfBirth as typed.
                updateRestrictedOffersView(dateOfBirth = getDateOfBirth())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })


        binding.promoCode.addTextChangedListener(object : DebounceTextWatcher(this) {
            override fun doAfterTextChange(editable: Editable?) {
                // Any edit drops the previous result at once, before the debounced check runs, so
                // a submit mid-typing cannot reuse an earlier success.
                promoCodeValid = false

                // With a deep-link code stored, any typed code is shown as invalid straight away,
                // without a network call.
                if (hasDeepLinkPromo() && editable?.isNotEmpty() == true) {
                    updatePromoCodeErrorView(isPromoCodeValid = false, errorText = getString(R.string.reg_invalid_promo_code))
                } else {
                    updatePromoCodeErrorView()
                }
            }

            override fun doDebouncedTextChange(editable: Editable?) {
                if (editable?.isNotEmpty() == true) {
                    // Passes false so the field keeps focus and the keyboard stays open while the
                    // user is still typing.
                    callPromoCodeValidation(false)
                }
            }
        })
        // Gaining focus resets the result as an edit does; losing focus with text present runs a
        // full check, which also clears focus and hides the keyboard.
        binding.promoCode.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {                         // Intermediate update
                promoCodeValid = false

                if (hasDeepLinkPromo() && binding.promoCode.text.isNotEmpty()) {
                    updatePromoCodeErrorView(isPromoCodeValid = false, errorText = getString(R.string.reg_invalid_promo_code))
                } else {
                    updatePromoCodeErrorView()
                }

            } else if (binding.promoCode.text.isNotEmpty()) {
                callPromoCodeValidation()
            }
        }
        // Clearing focus on Done fires the focus listener's check; returning true consumes the
        // action, and other actions fall through to default handling.
        binding.promoCode.setOnEditorActionListener { view, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_DONE) {
                binding.promoCode.clearFocus()
                ViewHelper.hideSoftKeyboard(this, view)
                true

            } else {
                false
            }
        }

        binding.restrictedOffersYes.setText(R.string.yes)
        // Each button is given the other as its alternative, pairing them as one yes/no choice.
        binding.restrictedOffersYes.setAlternativeButton(binding.restrictedOffersNo)
        binding.restrictedOffersNo.setText(R.string.no)
        binding.restrictedOffersNo.setAlternativeButton(binding.restrictedOffersYes)
        // Uses the default null date, so the initial visibility rests on what DateHelper.isOver21
        // returns for null.
        updateRestrictedOffersView()

        binding.submit.setStyle(0)
        binding.submit.setMainTextOnly(R.string.reg_submit)
        binding.submit.setOnClickListener {
            if (validate()) {
                submit()
            }
        }

        binding.cancelLastStep.setOnClickListener {
            // Starts progress and signs out; the receiver handles both sign-out outcomes by going
            // to the welcome screen.
            progressDialog = toggleProgress(this, progressDialog)
            CipSignOutCall(applicationContext).execute()
        }

        // The analytics event fires only on first creation, not after recreation from saved state,
        // while the newly-registered mark below is set on every onCreate.
        if (!isRestoredFromSavedState) {
            if (AmpmApp.profile.registrationMethod != null) {
                AmpmApp.analytics.logEvent("reg_additional_info", "method", AmpmApp.profile.registrationMethod.toString())
            }
        }
        AmpmApp.profile.setIsNewlyRegistered(applicationContext)
    }

    override fun onDestroy() {
        // Dismissing here keeps a progress dialog from staying attached to a destroyed activity.
        progressDialog?.dismiss()
        super.onDestroy()
    }

    private fun submit() {
        // The progress started here is toggled back by onAccountsUpdated or showErrorMessage when
        // the call's broadcast arrives.
        progressDialog = toggleProgress(this, progressDialog)
        updateSaveAroundProfile()
    }

    private fun updateSaveAroundProfile() {
        // True only if the date makes the user eligible and they chose Yes; an eligible user
        // choosing No, or any ineligible user, sends false.
        val restrictedContent = RestrictedContent(
                restrictedOffersEligible && restrictedOffersSelected
        )
        // An existing profile gets only its restricted-content setting edited; birth date, contact
        // details and promo code go only with a new sign-up.
        if (AmpmApp.profile.isSaveAroundProfileSetup) {
            val saveAroundProfileEditRequest = SaveAroundProfileEditRequest()
            saveAroundProfileEditRequest.restrictedContent = restrictedContent
            SaveAroundProfileEditCall(this, saveAroundProfileEditRequest, false)
                    .execute()
            return
        }

        val saveAroundSignupRequest = SaveAroundSignUpRequest()
        // Relies on validateBirthday having just refreshed this string through getDateOfBirth.
        saveAroundSignupRequest.birthDate = dateOfBirth
        saveAroundSignupRequest.email = AmpmApp.profile.userEmail
        saveAroundSignupRequest.phoneNumber = AmpmApp.profile.userPhoneNumber
        saveAroundSignupRequest.restrictedContent = restrictedContent
        // The sign-up carries the deep-link code, else the typed code that the check kept in
        // prefs while its result stands for the field's text; a typed code is rejected whenever a
        // deep-link code exists. The kept code is cleared once the sign-up succeeds.
        val promoCode = AmpmPrefs.getSaveAroundDeepLinkPromoCode(this).trim()
            .ifEmpty { if (promoCodeValid) AmpmPrefs.getSaveAroundSignupPromoCode(this).trim() else "" }
        // An empty result leaves the request's promoCode unassigned rather than sending an empty
        // string.
        if (promoCode.isNotEmpty()) {
            saveAroundSignupRequest.promoCode = promoCode
        }
        SaveAroundSignUpCall(this, saveAroundSignupRequest)
                .execute()
    }

    /**
     * The default true serves explicit checks such as submit and focus loss. A remote result comes
     * back through the receiver, not as a return value.
     */
    internal fun callPromoCodeValidation(withClearFocus: Boolean = true) {
        if (withClearFocus) {
            binding.promoCode.clearFocus()
            ViewHelper.hideSoftKeyboard(this, binding.root)
        }

        val promoCode = binding.promoCode.text.toString().trim()
        if (promoCode.isEmpty()) {
            updatePromoCodeErrorView()

        } else {
            // A typed code is never accepted while a deep-link code is stored, so no request is
            // made.
            if (hasDeepLinkPromo()) {           // Local validation
                promoCodeValid = false
                updatePromoCodeErrorView(false, getString(R.string.reg_invalid_promo_code))

            } else {                            // Remote validation
                ValidateRegistrationPromoCodeCall(this, promoCode)
                    .execute()
            }
        }
    }

    private fun validate(): Boolean {
        // Starts a check of the current promo text first; a remote check answers through the
        // receiver, so validatePromoCode reads promoCodeValid as it stands at that moment.
        callPromoCodeValidation()

        // Short-circuits in this order, so only the first failure shows a dialog; validateBirthday
        // also refreshes eligibility before validateRestrictedOffers reads it.
        return validateNotEmpty() &&
                validateBirthday() &&
                validateRestrictedOffers() &&
                validatePromoCode()
    }

    private fun validateNotEmpty(): Boolean {
        // All three date parts must be non-empty before the date is parsed.
        val allFieldsFilled = TextViewHelper.hasInput(binding.dobMonth)
                && TextViewHelper.hasInput(binding.dobDay)
                && TextViewHelper.hasInput(binding.dobYear)
        if (!allFieldsFilled) {
            showDialog(getString(R.string.reg_incomplete))
        }
        return allFieldsFilled
    }

    private fun validateBirthday(): Boolean {
        // A null parse means the text is not a usable date; a valid date under 18 fails with the
        // underage dialog instead.
        val dateOfBirth = getDateOfBirth()
        var isValid = false
        if (dateOfBirth != null) {
            // Check minimum age
            if (DateHelper.isOver18(dateOfBirth)) {
                isValid = true
            } else {
                showDialog(getString(R.string.reg_underage))
            }

        } else {
            showDialog(getString(R.string.reg_incorrect_date))
        }

        // Runs even when validation fails, keeping eligibility and the offers controls in step
        // with the date just parsed.
        updateRestrictedOffersView(dateOfBirth)

        return isValid
    }

    private fun validateRestrictedOffers(): Boolean {
        // Ineligible users pass without a choice, and their stored selection is left untouched.
        if (restrictedOffersEligible) {
            // User has provided details, but did not pick restricted offer options
            if (!binding.restrictedOffersYes.isChecked && !binding.restrictedOffersNo.isChecked) {
                showDialog(getString(R.string.reg_restricted_offers_missing))
                return false
            }

            // Stores user's preference for restricted offers: true or false
            restrictedOffersSelected = binding.restrictedOffersYes.isChecked
        }
        return true
    }

    private fun validatePromoCode(): Boolean {
        // Clearing focus from a focused field fires the focus listener, which starts another check
        // of a non-empty code.
        binding.promoCode.clearFocus()

        // If user didn't try to enter any promo code, then it's valid
        if (binding.promoCode.text.toString().trim().isEmpty()) {
            return true
        }

        when {
            // A deep-link code makes any typed code invalid; the field also gets the error
            // background and text, not just the dialog.
            hasDeepLinkPromo() -> {
                showDialog(getString(R.string.reg_invalid_promo_code))
                updatePromoCodeErrorView(false, getString(R.string.reg_invalid_promo_code))
                return false
            }
            // Fails whenever the remote check has not yet succeeded for the current text,
            // including a check still awaiting its broadcast.
            !promoCodeValid -> {
                showDialog(getString(R.string.reg_invalid_promo_code))
                return false
            }
            else -> return true
        }
    }

    private fun updateRestrictedOffersView(dateOfBirth: DateTime? = null) {
        // The title and both buttons are shown or hidden together, following the over-21 test on
        // the date.
        restrictedOffersEligible = DateHelper.isOver21(dateOfBirth)

        ViewHelper.makeVisible(binding.restrictedOffersTitle, restrictedOffersEligible)
        ViewHelper.makeVisible(binding.restrictedOffersYes, restrictedOffersEligible)
        ViewHelper.makeVisible(binding.restrictedOffersNo, restrictedOffersEligible)
    }

    internal fun updatePromoCodeErrorView(isPromoCodeValid: Boolean = true, errorText: String? = null) {
        // The default arguments reset the field: normal background, null error text, error label
        // hidden.
        val drawable = if (isPromoCodeValid) R.drawable.bg_edit_text else R.drawable.bg_edit_text_error
        binding.promoCode.background = ResourcesCompat.getDrawable(resources, drawable, null)
        binding.promoCodeError.text = errorText

        ViewHelper.makeVisible(binding.promoCodeError, !isPromoCodeValid)
    }

    internal fun hasDeepLinkPromo(): Boolean {
        // Any non-empty stored deep-link code counts; its content is not checked here.
        val deepLinkPromo = AmpmPrefs.getSaveAroundDeepLinkPromoCode(this)
        return deepLinkPromo.isNotEmpty()
    }

    private fun getDateOfBirth(): DateTime? {
        // Refreshes the shared dateOfBirth string as a side effect, so every caller also updates
        // what a later sign-up sends.
        updateDateOfBirthField()
        val dateOfBirth: DateTime? = DateHelper.parseDateOfBirth(dateOfBirth)
        return dateOfBirth
    }

    private fun updateDateOfBirthField() {
        val year = binding.dobYear.text.toString()
        var month = binding.dobMonth.text.toString()
        // Single digits are zero-padded: month "7", day "4", year "1990" give "1990-07-04"; the
        // year is never padded, and empty parts leave empty segments.
        if (month.length == 1) {
            month = "0$month"
        }
        var day = binding.dobDay.text.toString()
        if (day.length == 1) {
            day = "0$day"
        }
        dateOfBirth = "$year-$month-$day"
    }

    //region Broadcast management

    override fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        // Listens for both outcomes of each of the four calls this screen starts.
        intentFilter.addAction(ValidateRegistrationPromoCodeCall.STATUS_FINISHED)
        intentFilter.addAction(ValidateRegistrationPromoCodeCall.STATUS_FAILED)
        intentFilter.addAction(SaveAroundSignUpCall.STATUS_FINISHED)
        intentFilter.addAction(SaveAroundSignUpCall.STATUS_FAILED)
        intentFilter.addAction(SaveAroundProfileEditCall.STATUS_FINISHED)
        intentFilter.addAction(SaveAroundProfileEditCall.STATUS_FAILED)
        intentFilter.addAction(CipSignOutCall.STATUS_FINISHED)
        intentFilter.addAction(CipSignOutCall.STATUS_FAILED)
        return intentFilter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {

            override fun onReceive(context: Context, intent: Intent) {
                val action = intent.action
                if (action == ValidateRegistrationPromoCodeCall.STATUS_FINISHED) {
                    val promoCode = intent.getStringExtra("EXTRA")

                    // A result applies only if its code still equals the trimmed field text, so a
                    // response for text since edited is ignored; a success also stores the code
                    // for the sign-up.
                    if (binding.promoCode.text?.toString()?.trim() == promoCode) {
                        promoCodeValid = true
                        AmpmPrefs.setSaveAroundSignupPromoCode(context, promoCode)
                    }

                } else if (action == ValidateRegistrationPromoCodeCall.STATUS_FAILED) {
                    val promoCode = intent.getStringExtra("EXTRA")
                    val message = intent.getStringExtra("error_key")

                    if (binding.promoCode.text?.toString()?.trim() == promoCode) {
                        promoCodeValid = false

                        // Clearing the stored code keeps a rejected code out of the sign-up; the
                        // server's message is shown under the field.
                        AmpmPrefs.setSaveAroundSignupPromoCode(context, null)

                        updatePromoCodeErrorView(false, message)
                    }

                } else if (action == SaveAroundSignUpCall.STATUS_FINISHED) {
                    // The stored code is spent once the sign-up succeeds; true marks this as a
                    // registration for onAccountsUpdated.
                    AmpmPrefs.setSaveAroundSignupPromoCode(context, null)
                    onAccountsUpdated(true)

                } else if (action == SaveAroundSignUpCall.STATUS_FAILED) {
                    showErrorMessage(intent)

                } else if (action == SaveAroundProfileEditCall.STATUS_FINISHED) {
                    // The default false means a profile edit skips consent creation.
                    onAccountsUpdated()

                } else if (action == SaveAroundProfileEditCall.STATUS_FAILED) {
                    showErrorMessage(intent)

                } else if (action == CipSignOutCall.STATUS_FINISHED ||
                        action == CipSignOutCall.STATUS_FAILED) {
                    IntentHelper.goToWelcomeActivity(this@CompleteAccountActivity, false)
                }
            }
        }
    }

    //endregion

    private fun onAccountsUpdated(fromRegistration : Boolean = false) {
        // The yes/no event is logged only for eligible users, using the choice captured during
        // validation.
        if (restrictedOffersEligible) {
            AmpmApp.analytics.logEvent(if (restrictedOffersSelected) "reg_additional_21_offers_yes" else "reg_additional_21_offers_no")
        }
        AmpmApp.analytics.logEvent("reg_additional_info_completed")
        // Ends the progress started by submit before moving on.
        progressDialog = toggleProgress(this, progressDialog)
        if (fromRegistration) {
            // Consents hurdle
            AmpmApp.profile.createMissingUserConsents(this)
        }
        // Next hurdle
        IntentHelper.proceedDefaultLaunchSequence(this, fromRegistration)
    }

    private fun showErrorMessage(intent: Intent) {
        progressDialog = toggleProgress(this, progressDialog)
        val errorKey = intent.getStringExtra("error_key")
        // Without an error_key extra, progress still ends but no dialog is shown.
        if (errorKey != null) {
            showDialog(errorKey)
        }
    }

    private fun showDialog(message: String) {
        // Every dialog on this screen goes through AmpmApp.displayDialog with this activity.
        AmpmApp.displayDialog(message, this)
    }
}
