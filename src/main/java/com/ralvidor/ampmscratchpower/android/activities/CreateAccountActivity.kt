/*
 * Drives a sign-up form that collects a name, an email or US phone number, a birth date and an
 * optional promo code, checks them locally and then sends a sign-up request. Field listeners keep
 * the error styling and the over-21 offers question in step with typing, and each read of the
 * birth date rebuilds it from three fields. The promo code check and the sign-up both run as calls
 * whose results come back as broadcasts to the receiver. That receiver sets promoCodeValid, or on
 * sign-up success saves the details and opens phone or email verification. validateEmailPhone must
 * succeed before register, because it sets registerWithPhoneNumber and emailOrPhone, which the
 * request uses.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.core.content.res.ResourcesCompat

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.adapters.DebounceTextWatcher
import com.ralvidor.ampmscratchpower.android.api.SalesforceSignUpCall
import com.ralvidor.ampmscratchpower.android.api.ValidateRegistrationPromoCodeCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.ActivityCreateAccountBinding
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.SalesforceSignUpRequest

import org.joda.time.DateTime

class CreateAccountActivity : BroadcastActivity() {

	private lateinit var binding: ActivityCreateAccountBinding

	/**
	 * Read once in onCreate. When false, every input takes the email path and the error text is
	 * always the email-only message.
	 */
	private var phoneRegistrationEnabled = false
	/**
	 * Set only by validateEmailPhone. It picks the phone or email fields of the request, the saved
	 * account details and which verification screen follows success.
	 */
	private var registerWithPhoneNumber = false
	/**
	 * Holds the value from the last validateEmailPhone pass that succeeded: 10 bare digits for a
	 * phone, with any "+1" removed, or the trimmed email. A failed pass leaves the old value in
	 * place.
	 */
	private var emailOrPhone = ""

	/**
	 * Recomputed on every birth date edit, so it decides whether the yes/no question is shown and
	 * whether an answer is required.
	 */
	private var restrictedOffersEligible = false
	/**
	 * Copied from the Yes button only inside validateRestrictedOffers; saveAccountDetails ANDs it
	 * with eligibility before it is saved.
	 */
	private var restrictedOffersSelected = false

	/**
	 * String of the form "year-month-day", rebuilt by updateDateOfBirthField and saved as it
	 * stands with the account details.
	 */
	private var dateOfBirth = ""

	private var progressDialog: AlertDialog? = null

	/**
	 * Reset to false on every edit and every focus gain; only a finished broadcast for the current
	 * text sets it to true.
	 */
	private var promoCodeValid: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		binding = ActivityCreateAccountBinding.inflate(layoutInflater)

		setContentView(binding.root)

		phoneRegistrationEnabled = AmpmFeatureManager.isPhoneRegistrationEnabled()

		binding.back.setOnClickListener { onBackPressed() }

		binding.emailPhone.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				updateEmailPhoneErrorView()
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})

		// Gaining focus clears the error styling, since the defaults mean valid. Losing focus runs
		// full validation, which may also rewrite the field text.
		binding.emailPhone.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				updateEmailPhoneErrorView()
			} else {
				validateEmailPhone()
			}
		}

		binding.emailPhone.setHint(if (phoneRegistrationEnabled) {
			R.string.reg_email_phone
		} else {
			R.string.reg_email_only
		})

		binding.dobMonth.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				// Focus moves on after two characters. The offers view is refreshed on every
				// change from whatever date the three fields form at that moment.
				if (s != null && s.length == 2) {
					binding.dobDay.requestFocus()
				}
				updateRestrictedOffersView(getDateOfBirth())
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})

		binding.dobDay.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				if (s != null && s.length == 2) {
					binding.dobYear.requestFocus()
				}
				updateRestrictedOffersView(getDateOfBirth())
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})

		binding.dobYear.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
				updateRestrictedOffersView(getDateOfBirth())
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
		})

		binding.promoCode.addTextChangedListener(object : DebounceTextWatcher(this@CreateAccountActivity) {
			override fun doDebouncedTextChange(editable: Editable?) {
				// Only non-empty codes are sent, and focus is not cleared, so typing is not
				// interrupted.
				if (editable != null && editable.isNotEmpty()) {
					callPromoCodeValidation(false)
				}
			}

			override fun doAfterTextChange(editable: Editable?) {
				// Any edit cancels an earlier successful check until a new result broadcast
				// arrives for the current text.
				promoCodeValid = false
				updatePromoCodeErrorView()
			}
		})

		binding.promoCode.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
			if (hasFocus) {
				promoCodeValid = false
				updatePromoCodeErrorView()
			} else if (binding.promoCode.text.isNotEmpty()) {
				callPromoCodeValidation()
			}
		}

		// Clearing focus on Done fires the focus listener above, which starts the validation.
		binding.promoCode.setOnEditorActionListener { v, actionId, event ->
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				binding.promoCode.clearFocus()
				true
			} else {
				false
			}
		}

		binding.restrictedOffersYes.setText(R.string.yes)
		// Each button is handed the other, pairing them as a single yes/no choice.
		binding.restrictedOffersYes.setAlternativeButton(binding.restrictedOffersNo)
		binding.restrictedOffersNo.setText(R.string.no)
		binding.restrictedOffersNo.setAlternativeButton(binding.restrictedOffersYes)
		// Passing null sets the question's first visibility from isOver21 with no date, before any
		// input.
		updateRestrictedOffersView(null)

		binding.signIn.paintFlags = binding.signIn.paintFlags or Paint.UNDERLINE_TEXT_FLAG
		binding.signIn.setOnClickListener {
			// confirmLeaving returns true only when the form is empty. Otherwise the dialog's
			// listener does the navigation.
			if (confirmLeaving { _, _ -> IntentHelper.openLogIn(this) }) {
				IntentHelper.openLogIn(this)
			}
		}

		binding.submit.setStyle(0)
		binding.submit.setMainTextOnly(R.string.reg_submit)
		binding.submit.setOnClickListener {
			// validate short-circuits, so only the first failing check shows its dialog.
			if (validate()) {
				register()
			} else {
				AmpmApp.analytics.logEvent("reg_validation_error")
			}
		}

		TextViewHelper.setAsHtmlWithLinks(binding.terms, getString(R.string.reg_terms_and_conditions, "https://media.example/privacy_policy.html", "https://media.example/terms_and_conditions.html"))
	}

	/**
	 * Builds the request from the fields and from the state that validateEmailPhone set. Phone
	 * sign-ups are passwordless, with country code "1" and the 10 digits. The result arrives later
	 * as a broadcast.
	 */
	private fun register() {
		progressDialog = toggleProgress(this, progressDialog)

		val request = SalesforceSignUpRequest()
		request.firstName = binding.firstName.text.toString()
		request.lastName = binding.lastName.text.toString()
		request.mobileRegistration = registerWithPhoneNumber
		request.passwordlessRegistration = registerWithPhoneNumber
		if (registerWithPhoneNumber) {
			request.phoneCountryCode = "1"
			request.phoneNumber = emailOrPhone
		} else {
			request.email = emailOrPhone
		}

		SalesforceSignUpCall(this, request, true).execute()
	}

	/**
	 * Trims the code. An empty code sends no request and leaves promoCodeValid unchanged.
	 */
	internal fun callPromoCodeValidation(clearFocus: Boolean = true) {
		if (clearFocus) {
			binding.promoCode.clearFocus()
			ViewHelper.hideSoftKeyboard(this, binding.root)
		}
		val code = binding.promoCode.text.toString().trim()
		if (code.isNotEmpty()) {
			ValidateRegistrationPromoCodeCall(this, code).execute()
		}
	}

	/**
	 * The checks run in this order and stop at the first failure, so later checks and their side
	 * effects are skipped.
	 */
	private fun validate(): Boolean {
		callPromoCodeValidation()
		return (validateNotEmpty() && validateEmailPhone() && validateBirthday() && validateRestrictedOffers()
				&& validatePromoCode())
	}

	/**
	 * Lists the hints of the empty fields, separated by commas. With first name and birth date
	 * missing this gives "<first hint>, <birthday>, ", and the trailing ", " is cut before the
	 * dialog is shown.
	 */
	private fun validateNotEmpty(): Boolean {
		val firstNameValid = TextViewHelper.hasInput(binding.firstName)
		val lastNameValid = TextViewHelper.hasInput(binding.lastName)
		val emailOrPhoneValid = TextViewHelper.hasInput(binding.emailPhone)
		val dateOfBirthValid = TextViewHelper.hasInput(binding.dobMonth)
				&& TextViewHelper.hasInput(binding.dobDay) && TextViewHelper.hasInput(binding.dobYear)
		val fieldsValid = firstNameValid && lastNameValid && emailOrPhoneValid && dateOfBirthValid

		if (!fieldsValid) {
			var invalidFields = ""
			if (!firstNameValid) {
				invalidFields = "$invalidFields${binding.firstName.hint}, "
			}
			if (!lastNameValid) {
				invalidFields = "$invalidFields${binding.lastName.hint}, "
			}
			if (!emailOrPhoneValid) {
				invalidFields = "$invalidFields${binding.emailPhone.hint}, "
			}
			if (!dateOfBirthValid) {
				invalidFields = "$invalidFields${getString(R.string.reg_birthday)}, "
			}
			if (invalidFields.endsWith(", ")) {
				invalidFields = invalidFields.substring(0, invalidFields.length - 2)
			}

			val errorMesage = getString(R.string.reg_incomplete_fields, invalidFields)
			showDialog(errorMesage)
		}

		return fieldsValid
	}

	/**
	 * A phone is assumed when the trimmed text starts with '+' or a digit. "555-123-4567" yields
	 * "5551234567", which is 10 digits and valid, and the field is rewritten to those digits. "+1
	 * 555 123 4567" yields "+15551234567", which is 12 characters, and emailOrPhone becomes
	 * "5551234567". Text such as "(555)..." takes the email path instead.
	 */
	private fun validateEmailPhone(): Boolean {
		val emailPhone = binding.emailPhone.text.toString().trim()
		var emailPhoneValid = false
		if (TextUtils.isEmpty(emailPhone)) {
			updateEmailPhoneErrorView(false)
		} else if (phoneRegistrationEnabled && (emailPhone.startsWith("+") || Character.isDigit(emailPhone[0]))) {
			registerWithPhoneNumber = true
			val phoneDigits = phoneNumberDigits
			if (phoneDigits.startsWith("+")) {
				// Only US numbers are accepted: "+1" followed by 10 digits
				if (phoneDigits.startsWith("+1")) {
					emailPhoneValid = phoneDigits.length == 12
					updateEmailPhoneErrorView(emailPhoneValid, R.string.reg_phone_error_country_code)
					if (emailPhoneValid) {
						emailOrPhone = phoneDigits.substring(2)
						binding.emailPhone.setText(phoneDigits)
					}
				} else {
					emailPhoneValid = false
					updateEmailPhoneErrorView(false, R.string.reg_phone_error_non_us)
				}
			} else {
				emailPhoneValid = phoneDigits.length == 10
				updateEmailPhoneErrorView(emailPhoneValid, R.string.reg_phone_error)
				if (emailPhoneValid) {
					emailOrPhone = phoneDigits
					binding.emailPhone.setText(phoneDigits)
				}
			}
		} else {
			registerWithPhoneNumber = false
			val atIndex = emailPhone.indexOf('@', 0)
			// The '@' must be neither the first nor the last character: "a@b" passes, while "@b"
			// and "a@" fail.
			emailPhoneValid = (atIndex > 0 && atIndex < emailPhone.length - 1)
			updateEmailPhoneErrorView(emailPhoneValid)
			if (emailPhoneValid) {
				emailOrPhone = emailPhone
				binding.emailPhone.setText(emailPhone)
			}
		}

		return emailPhoneValid
	}

	/**
	 * Keeps only digits, plus a '+' in the first position of the trimmed text. For example "+1
	 * (555) 12" becomes "+155512".
	 */
	private val phoneNumberDigits: String
		get() {
			val emailPhone = binding.emailPhone.text.toString().trim()
			if (TextUtils.isEmpty(emailPhone)) {
				return ""
			}
			val phoneNumber = StringBuilder()
			for (i in emailPhone.indices) {
				if (Character.isDigit(emailPhone[i]) || i == 0 && emailPhone[i] == '+') {
					phoneNumber.append(emailPhone[i])
				}
			}
			return phoneNumber.toString()
		}

	/**
	 * The defaults mean valid. messageId is ignored when phone registration is off.
	 */
	private fun updateEmailPhoneErrorView(isValid: Boolean = true, messageId: Int = R.string.reg_email_phone_error) {
		val backgroundId = if (isValid) R.drawable.bg_edit_text else R.drawable.bg_edit_text_error
		binding.emailPhone.background = ResourcesCompat.getDrawable(resources, backgroundId, null)
		binding.emailPhoneError.setText(if (!phoneRegistrationEnabled) R.string.reg_email_error else messageId)
		ViewHelper.makeVisible(binding.emailPhoneError, !isValid)
	}

	/**
	 * A null message clears the error text; the error view is visible only when isValid is false.
	 */
	private fun updatePromoCodeErrorView(isValid: Boolean = true, message: String? = null) {
		val backgroundId = if (isValid) R.drawable.bg_edit_text else R.drawable.bg_edit_text_error
		binding.promoCode.background = ResourcesCompat.getDrawable(resources, backgroundId, null)
		binding.promoCodeError.text = message
		ViewHelper.makeVisible(binding.promoCodeError, !isValid)
	}

	/**
	 * A null date means the fields did not parse, and this gets its own dialog. The offers view is
	 * refreshed in every case.
	 */
	private fun validateBirthday(): Boolean {
		val dateOfBirth = getDateOfBirth()
		val birthdayValid: Boolean
		if (dateOfBirth != null) {
			birthdayValid = DateHelper.isOver18(dateOfBirth)
			if (!birthdayValid) {
				val errorMessage = getString(R.string.reg_underage)
				showDialog(errorMessage)
			}
		} else {
			val errorMessage = getString(R.string.reg_incorrect_date)
			showDialog(errorMessage)
			birthdayValid = false
		}

		updateRestrictedOffersView(dateOfBirth)
		return birthdayValid
	}

	/**
	 * A choice is required only when eligible. Otherwise this passes and restrictedOffersSelected
	 * keeps its old value.
	 */
	private fun validateRestrictedOffers(): Boolean {
		if (restrictedOffersEligible) {
			if (!(binding.restrictedOffersYes.isChecked || binding.restrictedOffersNo.isChecked)) {
				val errorMessage = getString(R.string.reg_restricted_offers_missing)
				showDialog(errorMessage)
				return false
			}

			restrictedOffersSelected = binding.restrictedOffersYes.isChecked
		}
		return true
	}

	private fun validatePromoCode(): Boolean {
		if (!promoCodeValid && binding.promoCode.text.isNotEmpty()) {
			val errorMessage = getString(R.string.reg_invalid_promo_code)
			showDialog(errorMessage)
			return false
		}
		return true
	}

	private fun updateRestrictedOffersView(dateTime: DateTime?) {
		// Eligibility and the visibility of all three views always change together.
		restrictedOffersEligible = DateHelper.isOver21(dateTime)

		ViewHelper.makeVisible(binding.restrictedOffersTitle, restrictedOffersEligible)
		ViewHelper.makeVisible(binding.restrictedOffersYes, restrictedOffersEligible)
		ViewHelper.makeVisible(binding.restrictedOffersNo, restrictedOffersEligible)
	}

	/**
	 * Rebuilds the stored string first, so dateOfBirth always matches the value just parsed.
	 */
	private fun getDateOfBirth(): DateTime? {
		updateDateOfBirthField()
		return DateHelper.parseDateOfBirth(dateOfBirth)
	}

	/**
	 * Month and day are left-padded to two digits, but the year is not. For example year "1990",
	 * month "3" and day "7" give "1990-03-07".
	 */
	private fun updateDateOfBirthField() {
		val year = binding.dobYear.text.toString()
		var month = binding.dobMonth.text.toString()
		if (month.length == 1) {
			month = "0$month"
		}
		var day = binding.dobDay.text.toString()
		if (day.length == 1) {
			day = "0$day"
		}

		dateOfBirth = "$year-$month-$day"
	}

	private fun saveAccountDetails() {
		// Opt-in is saved only when the user is eligible and chose Yes. The analytics event is
		// logged only when eligible.
		val restrictedOffersOptIn = restrictedOffersEligible && restrictedOffersSelected
		AmpmApp.profile.saveLocalAccountDetails(registerWithPhoneNumber, emailOrPhone, binding.firstName.text.toString(),
				binding.lastName.text.toString(), dateOfBirth, restrictedOffersOptIn)

		if (restrictedOffersEligible) {
			AmpmApp.analytics.logEvent(if (restrictedOffersSelected) "reg_21_offers_yes" else "reg_21_offers_no")
		}
	}

	/**
	 * Lists every broadcast action the receiver below handles: the finished and failed results of
	 * both calls.
	 */
	override fun getIntentFilter(): IntentFilter {
		val intentFilter = IntentFilter()
		intentFilter.addAction(SalesforceSignUpCall.STATUS_FINISHED)
		intentFilter.addAction(SalesforceSignUpCall.STATUS_FAILED)
		intentFilter.addAction(ValidateRegistrationPromoCodeCall.STATUS_FINISHED)
		intentFilter.addAction(ValidateRegistrationPromoCodeCall.STATUS_FAILED)
		return intentFilter
	}

	override fun getBroadcastReceiver(): BroadcastReceiver {
		return object : BroadcastReceiver() {
			override fun onReceive(context: Context, intent: Intent) {
				val action = intent.action
				if (action == ValidateRegistrationPromoCodeCall.STATUS_FINISHED) {
					val code = intent.getStringExtra("EXTRA")
					// The code in "EXTRA" must equal the current trimmed text, so results for
					// codes the user has since changed are ignored.
					if (binding.promoCode.text?.toString()?.trim() == code) {
						promoCodeValid = true
						AmpmPrefs.setSaveAroundSignupPromoCode(context, code)
					}

				} else if (action == ValidateRegistrationPromoCodeCall.STATUS_FAILED) {
					val code = intent.getStringExtra("EXTRA")
					val error = intent.getStringExtra("error_key")

					if (binding.promoCode.text?.toString()?.trim() == code) {
						promoCodeValid = false
						// The stored promo code is cleared, and the field shows the error text
						// from "error_key".
						AmpmPrefs.setSaveAroundSignupPromoCode(context, null)
						updatePromoCodeErrorView(false, error)
					}

				} else if (action == SalesforceSignUpCall.STATUS_FINISHED) {
					// Progress is toggled off before the details are saved and the verification
					// screen is opened.
					progressDialog = toggleProgress(this@CreateAccountActivity, progressDialog)
					saveAccountDetails()
					if (registerWithPhoneNumber) {
						IntentHelper.goTo(this@CreateAccountActivity, VerifyPhoneActivity::class.java)
					} else {
						IntentHelper.goTo(this@CreateAccountActivity, VerifyEmailActivity::class.java)
					}

				} else if (action == SalesforceSignUpCall.STATUS_FAILED) {
					progressDialog = toggleProgress(this@CreateAccountActivity, progressDialog)
					AmpmApp.analytics.logEvent("reg_api_error")
					// A dialog appears only when the broadcast carries an error text.
					val error = intent.getStringExtra("error_key")
					if (error != null) {
						showDialog(error)
					}
				}
			}
		}
	}

	/**
	 * The promo code field is not counted, so a form holding only a code leaves without
	 * confirmation.
	 */
	private fun hasInput(): Boolean {
		return (TextViewHelper.hasInput(binding.firstName) || TextViewHelper.hasInput(binding.lastName)
				|| TextViewHelper.hasInput(binding.emailPhone) || TextViewHelper.hasInput(binding.dobMonth)
				|| TextViewHelper.hasInput(binding.dobDay) || TextViewHelper.hasInput(binding.dobYear))
	}

	// Asks for confirmation when the form has input; returns true if leaving can proceed right away
	private fun confirmLeaving(listener: DialogInterface.OnClickListener): Boolean {
		val hasInput = hasInput()
		if (hasInput) {
			AmpmApp.displayDialogWithCancel(null, getString(R.string.reg_confirm_leave), this, listener)
		}
		return !hasInput
	}

	private fun showDialog(message: String) {
		AmpmApp.displayDialog(message, this)
	}

	/**
	 * Back goes to the welcome screen, after confirmation when the form has input.
	 */
	public override fun onBackPressed() {
		if (confirmLeaving { _, _ -> IntentHelper.goTo(this, WelcomeActivity::class.java) }) {
			IntentHelper.goTo(this, WelcomeActivity::class.java)
		}
	}
}
