/*
 * Shows and saves the user's profile (names, date of birth, restricted-offers choice, email and
 * phone) and starts phone verification when the number changes. The form is filled from a
 * profile-details broadcast, which also sets the baseline fields that later change checks compare
 * against. A save click validates the form locally, then runs a chain of server calls in a fixed
 * order: profile edit if name, date of birth or offers choice changed, then email edit if the
 * email changed, then an OTP request if the phone changed. Each step's result arrives as a
 * broadcast, and the receiver starts the next step. Geofence and location callbacks decide which
 * fields are editable or visible.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.TypedArray
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.api.IHubIdentityRequestOtpCall
import com.ralvidor.ampmscratchpower.android.api.IHubProfileEditCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileEditCall
import com.ralvidor.ampmscratchpower.android.app.AltIdEligibilityManager
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.app.parseProfileDateOfBirth
import com.ralvidor.ampmscratchpower.android.app.addCountryCode
import com.ralvidor.ampmscratchpower.android.app.formatPhoneNumber
import com.ralvidor.ampmscratchpower.android.app.validatePhoneNumber
import com.ralvidor.ampmscratchpower.android.databinding.FragmentProfileBinding
import com.ralvidor.ampmscratchpower.android.helpers.DateHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.IHubIdentityRequestOtpRequest
import com.ralvidor.ampmscratchpower.android.model.IHubProfileEditRequest
import com.ralvidor.ampmscratchpower.android.model.RestrictedContent
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileEditRequest
import com.ralvidor.ampmscratchpower.android.views.AmpmButton

import org.joda.time.DateTime

/**
 * Implements both listener interfaces so geofence results and location updates reach this
 * fragment; it registers for them in onResume and unregisters in onPause.
 */
class ProfileFragment : BaseFragment(), AltIdEligibilityManager.GeofenceListener,
    AmpmLocationManager.LocationUpdateListener {

    /**
     * Assigned in onCreateView; every view access goes through it, so touching it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding

    /**
     * Built fresh in each onCreateView from the host activity and the shared location manager
     * instance.
     */
    private lateinit var altIdEligibilityManager: AltIdEligibilityManager
    /**
     * Baseline names and date of birth from the last profile-details broadcast. They start as ""
     * and may become null if an extra is missing; the change checks and the blank-field check
     * compare the form against them.
     */
    private var userFirstName: String? = ""
    private var userLastName: String? = ""
    private var userDateOfBirth: String? = ""
    /**
     * Baseline offers choice, first taken from AmpmApp.profile and then from the details
     * broadcast; the change check compares the Yes button against it.
     */
    private var restrictedOffersEnabled: Boolean = false
    /**
     * Holds whatever toggleProgress returns; it is shown when a save starts and hidden at each end
     * of the chain and in onPause.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Last email the chain accepted. It is filled from the profile only while empty, and is
     * replaced with the field text when an email edit succeeds, so the next save compares against
     * the new address.
     */
    private var iHubUserEmail: String = ""
    /**
     * Phone number with country code, recomputed on each save click. It decides whether an OTP is
     * needed and is passed on to the verification screen.
     */
    private var cleanedNumber: String? = null
    /**
     * While true, the date-of-birth watcher ignores text changes. It turns false in onViewCreated,
     * so later changes, including those made by the details broadcast, pass through the watcher.
     */
    private var initializing = true


    /**
     * Inflates the form, fills it from the baseline fields, wires the focus, click, touch and text
     * listeners, and asks for fresh profile details.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentProfileBinding.inflate(inflater, container, false)
        altIdEligibilityManager = AltIdEligibilityManager(requireActivity(), AmpmLocationManager.getInstance(requireActivity()))
        // Back finishes the whole host activity instead of popping this screen; the callback is
        // bound to viewLifecycleOwner, so it is removed with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )
        // At first creation these baselines are still "", so the fields stay empty until the
        // details broadcast refills them.
        binding.firstName.setText(userFirstName ?: "")
        binding.lastName.setText(userLastName ?: "")

        // phoneError is used both for a hint while the field has focus and for the validation
        // error. Losing focus puts the error text back and hides the view, so each mode leaves it
        // in a known state.
        binding.phone.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.phoneError.setText(R.string.important_note_phone_alt_id)
                binding.phoneError.setVisibility(View.VISIBLE)
            } else {
                binding.phoneError.setText(R.string.reg_phone_error)
                binding.phoneError.visibility = View.GONE
            }
        }
        binding.email.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                binding.emailError.setText(R.string.important_note_email_alt_id)
                binding.emailError.setVisibility(View.VISIBLE)
            } else {
                binding.emailError.setText(R.string.reg_email_error)
                binding.emailError.visibility = View.GONE
            }
        }
        // A "" baseline splits into one part, so the fields stay untouched; visibility is still
        // updated from whatever they hold.
        setDateOfBirthFields(userDateOfBirth)

        binding.restrictedOffersYes.setText(R.string.yes)
        // Yes and No are linked as alternatives; only the Yes button's checked state is read as
        // the choice.
        binding.restrictedOffersYes.setAlternativeButton(binding.restrictedOffersNo)
        binding.restrictedOffersNo.setText(R.string.no)
        binding.restrictedOffersNo.setAlternativeButton(binding.restrictedOffersYes)
        restrictedOffersEnabled = AmpmApp.profile.showRestrictedContent()
        binding.restrictedOffersYes.isChecked = restrictedOffersEnabled

        binding.save.setStyle(0)
        binding.save.setMainTextOnly(R.string.profile_save)

        // Focus is cleared first so the focus listeners hide the hints and reset texts before
        // validation. The checks then run in order: blanked fields, phone, date format and range,
        // age 18, email. Only then does the progress dialog show and the server chain start.
        binding.save.setOnClickListener { v ->
            binding.phone.clearFocus()
            binding.email.clearFocus()

            ViewHelper.makeVisible(binding.firstNameError, false)
            ViewHelper.makeVisible(binding.lastNameError, false)
            ViewHelper.makeVisible(binding.phoneError, false)
            ViewHelper.makeVisible(binding.emailError, false)
            ViewHelper.makeVisible(binding.dobError, false)

            binding.phoneError.setText(R.string.reg_phone_error)
            binding.dobError.setText(R.string.reg_dob_error)


            // That check shows its own field errors and hides progress, so this only needs to
            // stop.
            if (isAnyFieldValuesBeingRemoved()) {
                return@setOnClickListener
            }
            // An invalid phone blocks the save only when a number is stored or the field has text.
            // For example, no stored number and an empty field pass through.
            if (!validatePhone()) {
                if (AmpmApp.profile.saveAroundUserPhoneNumber.isNotEmpty() || binding.phone.text.isNotEmpty()) {
                    hideProgressIndicator()
                    binding.phoneError?.visibility = View.VISIBLE
                    return@setOnClickListener
                }
            }
            // Computed even for an empty or rejected-but-allowed field; later steps compare it
            // against the stored number.
            cleanedNumber = addCountryCode(binding.phone.text.toString().trim())

            // Fields are joined year first; for example 1990, 04 and 07 give "1990-04-07".
            val dob = "${binding.dobYear.text}-${binding.dobMonth.text}-${binding.dobDay.text}"
            if (!isDateOfBirthValid(dob)) {
                binding.dobError.visibility = View.VISIBLE
                return@setOnClickListener
            }

            val dateTime = DateHelper.parseDateOfBirth(dob)
            if (!DateHelper.isOver18(dateTime)) {
                binding.dobError.setText(getString(R.string.reg_underage))
                binding.dobError.setVisibility(View.VISIBLE)
                return@setOnClickListener
            }

            // The email format is checked only when the profile already has an email; otherwise
            // the field text is not checked here.
            if (AmpmApp.profile.userEmail.isNotEmpty() && !isValidEmail(binding.email.text.toString().trim())) {
                hideProgressIndicator()
                binding.emailError?.visibility = View.VISIBLE
                return@setOnClickListener
            }

            // The guard keeps a second click from calling toggleProgress while the dialog is
            // already up.
            if (progressDialog?.isShowing != true) {
                progressDialog = activity?.let { toggleProgress(it, progressDialog) }
            }

            AmpmApp.analytics.logEvent("alt_id_save_changes")
            updateSaveAroundProfile()
        }

        // Puts the tooltip icon in the end slot at 20×20 dp.
        resizeDrawableEnd(binding.phone, R.drawable.ic_tooltip, 20, 20)
        // On finger-up, the touch is treated as a tap on the icon when rawX plus 20 dp of slack
        // reaches the icon's left edge. Example at density 2: right 1000 and an icon 40 px wide
        // give an edge at 960; a rawX of 945 plus 40 gives 985, which opens the tooltip.
        binding.phone.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                val intrinsicWidth = binding.phone.compoundDrawables[2].bounds.width()
                val drawableStart = binding.phone.right - intrinsicWidth
                if (event.rawX + dpToPx(20) >= drawableStart) {
                    AmpmApp.analytics.logEvent("edit_profile_tool_tip_click")
                    showCustomTooltip(v)
                    // Consuming the up event keeps the EditText from handling that tap; returning
                    // false below leaves normal editing alone.
                    return@setOnTouchListener true
                }
            }
            false
        }

        setupTextWatcherForDoBFields()
        updateVisibility(DateHelper.parseDateOfBirth(userDateOfBirth))

        // Results arrive as SaveAroundProfileDetailsCall broadcasts, which refill the fields; posted,
        // so it asks once the receiver listens (BaseFragment.onResume).
        binding.root.post { SaveAroundProfileDetailsCall(context).execute() }

        return binding.root
    }

    /**
     * Runs after onCreateView has filled the fields, so from here on date edits go through the
     * watcher. A geofence check then sets which fields are enabled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializing = false
        altIdEligibilityManager.checkLocationInGeofences()
    }

    /**
     * One watcher is shared by the month, day and year fields. Each change rebuilds the full date,
     * unchecks Yes once a parsed date is under 21 (so a hidden Yes cannot stay selected), and
     * shows or hides the offers controls. An unparsed (null) date leaves the choice unchanged but
     * still goes to updateVisibility.
     */
    private fun setupTextWatcherForDoBFields() {
        val dobTextWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!initializing) {
                    val dob = "${binding.dobYear.text}-${binding.dobMonth.text}-${binding.dobDay.text}"
                    val dateTime = DateHelper.parseDateOfBirth(dob)

                    if (dateTime != null && !DateHelper.isOver21(dateTime)) {
                        binding.restrictedOffersYes.isChecked = false
                    }
                    updateVisibility(dateTime)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }

        binding.dobMonth.addTextChangedListener(dobTextWatcher)
        binding.dobDay.addTextChangedListener(dobTextWatcher)
        binding.dobYear.addTextChangedListener(dobTextWatcher)
    }

    /**
     * Email and phone are rewritten on every resume, so unsaved edits in these two fields are
     * replaced. A leading "+1" and any spaces after it are stripped before formatting; for example
     * "+1 5551234567" becomes "5551234567" first. The listener registrations here pair with the
     * removals in onPause.
     */
    override fun onResume() {
        super.onResume()
        if (iHubUserEmail == "") {
            iHubUserEmail = AmpmApp.profile.userEmail ?: ""
        }
        binding.email.setText(iHubUserEmail)
        binding.phone.setText(
            formatPhoneNumber(
                AmpmApp.profile.saveAroundUserPhoneNumber.replace(
                    "^\\+1\\s*".toRegex(),
                    ""
                )
            )
        )
        altIdEligibilityManager.setListener(this)
        AmpmLocationManager.getInstance(context).addOnUpdateListener(this)
    }

    /**
     * Fills the fields only when the value splits into exactly three parts on "-". For example
     * "1990-04-07" gives year 1990, month 04 and day 07; any other shape leaves the fields as they
     * are. Null returns at once, without updating visibility.
     */
    fun setDateOfBirthFields(userDateOfBirth: String?) {
        if (userDateOfBirth == null) {
            return
        }
        userDateOfBirth.split("-").let {
            if (it.size == 3) {
                binding.dobYear.setText(it[0])
                binding.dobMonth.setText(it[1])
                binding.dobDay.setText(it[2])
            }
        }

        // Ensure visibility is updated again after setting the fields
        val dateOfBirth = "${binding.dobYear.text}-${binding.dobMonth.text}-${binding.dobDay.text}"
        val dateTime = DateHelper.parseDateOfBirth(dateOfBirth)
        updateVisibility(dateTime)
    }

    /**
     * Undoes the onResume registrations and hides a progress dialog left from an unfinished save
     * chain.
     */
    override fun onPause() {
        super.onPause()
        altIdEligibilityManager.unregisterReceiver()
        altIdEligibilityManager.setListener(null)
        AmpmLocationManager.getInstance(context).removeOnUpdateListener(this)
        hideProgressIndicator()
    }

    /**
     * Flips the dialog only when it is showing, so a call at an idle moment cannot make it appear.
     */
    private fun hideProgressIndicator() {
        if (progressDialog?.isShowing == true) {
            progressDialog = activity?.let { toggleProgress(it, progressDialog) }
        }
    }

    /**
     * An empty field counts as invalid; the save click then decides whether empty is acceptable.
     */
    private fun validatePhone(): Boolean {
        return if (TextViewHelper.hasInput(binding.phone)) {
            validatePhoneNumber(binding.phone.text.toString())
        } else {
            false
        }
    }

    private fun isValidEmail(email: String): Boolean {
        val emailPattern = "^[A-Za-z0-9+_.-]+@[A-Za-z0-9.-]+\$"
        return email.matches(emailPattern.toRegex())
    }

    /**
     * Last step of the chain. An OTP is requested only when the number typed at save time differs
     * from the stored one after both get a country code; its result arrives as a broadcast. When
     * the numbers match, the chain ends here and progress is hidden.
     */
    private fun requestIHubIdentityOtp() {
        if (addCountryCode(AmpmApp.profile.saveAroundUserPhoneNumber) != cleanedNumber) {
            if (activity != null) {
                val req = cleanedNumber?.let { IHubIdentityRequestOtpRequest(it) }
                IHubIdentityRequestOtpCall(context, req).execute()
            }
        } else {
            hideProgressIndicator()
        }
    }

    /**
     * The Yes state is read before the activity check. When any of the three tracked values
     * changed, all of them are sent, not just the changed ones, and the edit call's broadcast
     * moves on to the email step. When none changed, it goes straight to the email step.
     */
    private fun updateSaveAroundProfile() {
        val isRestrictedContent = binding.restrictedOffersYes.isChecked
        if (activity == null) {
            return
        }

        val isNameChanged = isNameChangedInField()
        val isDateOfBirthChanged = isDateOfBirthChangedInField()
        val isRestrictedContentChoiceChanged = isRestrictedContentChoiceChangedInField()

        if (isNameChanged || isDateOfBirthChanged || isRestrictedContentChoiceChanged) {
            val smReq = SaveAroundProfileEditRequest()
            smReq.restrictedContent = RestrictedContent(isRestrictedContent)
            smReq.firstName = binding.firstName.text.toString().trim()
            smReq.lastName = binding.lastName.text.toString().trim()
            val dob = "${binding.dobYear.text}-${binding.dobMonth.text}-${binding.dobDay.text}"
            smReq.birthDate = parseProfileDateOfBirth(dob)
            SaveAroundProfileEditCall(requireActivity(), smReq, false).execute()
        } else {
            updateIHubEmail()
        }
    }

    /**
     * Flags each field that had a value and is now blank. It checks all four so every offending
     * error shows at once. Names use the broadcast baselines, while email and phone use
     * AmpmApp.profile. It returns true to stop the save.
     */
    private fun isAnyFieldValuesBeingRemoved(): Boolean {
        var handled = false

        if (userFirstName?.isNotEmpty() == true) {
            if (binding.firstName.text.toString().trim().isEmpty()) {
                ViewHelper.makeVisible(binding.firstNameError, true)
                handled = true
            }
        }

        if (userLastName?.isNotEmpty() == true) {
            if (binding.lastName.text.toString().trim().isEmpty()) {
                ViewHelper.makeVisible(binding.lastNameError, true)
                handled = true
            }
        }

        if (AmpmApp.profile.userEmail?.isNotEmpty() == true) {
            if (binding.email.text.toString().trim().isEmpty()) {
                ViewHelper.makeVisible(binding.emailError, true)
                handled = true
            }
        }

        if (AmpmApp.profile.saveAroundUserPhoneNumber?.isNotEmpty() == true) {
            if (binding.phone.text.toString().trim().isEmpty()) {
                // The save click reset this text to the generic error, so it is swapped for the
                // invalid-number message here.
                binding.phoneError.setText(R.string.reg_phone_error_invalid)
                ViewHelper.makeVisible(binding.phoneError, true)
                handled = true
            }
        }

        return if (handled) {
            hideProgressIndicator()
            true
        } else {
            false
        }
    }


    private fun updateIHubEmail() {
        val req = IHubProfileEditRequest()
        if (iHubUserEmail.uppercase().trim() != binding.email.text.toString()
                .uppercase().trim()
        ) {
            req.email = binding.email.text.toString().trim()
            IHubProfileEditCall(context, req).execute()
        } else {
            requestIHubIdentityOtp()
        }
    }

    /**
     * Checks the date in three stages: the format of the joined string, whether the numbers form a
     * real calendar date, and whether it is not in the future. The toInt calls run only after the
     * format check has accepted the string.
     */
    private fun isDateOfBirthValid(dob: String): Boolean {
        val dobRegex = DateHelper.isValidDateFormat(dob)
        if (!dobRegex) {
            return false
        }
        val year = binding.dobYear.text.toString().toInt()
        val month = binding.dobMonth.text.toString().toInt()
        val day = binding.dobDay.text.toString().toInt()
        val dobVal = DateHelper.isValidDate(year, month, day)
        if (!dobVal) {
            return false
        }
        val futureDate = DateHelper.isDateInFuture(
            binding.dobYear.text.toString().toInt(),
            binding.dobMonth.text.toString().toInt(), binding.dobDay.text.toString().toInt()
        )

        return !futureDate
    }

    /**
     * Passes the session id, the number and the offers choice under the same keys either way.
     * Inside AltIdJourneyActivity it navigates in place; from HomeActivity it starts that activity
     * with the verification destination as its default. Any other host gets no navigation.
     */
    private fun goToOtpVerification(sessionId: String?) {
        if (activity != null) {
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putString("phoneNumber", cleanedNumber.toString())
                putBoolean("restrictedContentEligible", binding.restrictedOffersYes.isChecked)
            }
            hideKeyboard()
            if (activity is AltIdJourneyActivity) {
                val activity = requireActivity() as AltIdJourneyActivity
                activity.goToDestination(R.id.nav_alt_id_verification, bundle)
            } else if (activity is HomeActivity) {
                val intent = Intent(requireActivity(), AltIdJourneyActivity::class.java).apply {
                    putExtra("sessionId", sessionId)
                    putExtra("phoneNumber", cleanedNumber.toString())
                    putExtra("restrictedContentEligible", binding.restrictedOffersYes.isChecked)
                    putExtra("extra_default_fragment_id", R.id.nav_alt_id_verification)
                }
                startActivity(intent)
            }
        }
    }


    /**
     * Uses the fragment view's window token; with no activity or no view it does nothing.
     */
    private fun hideKeyboard() {
        activity?.let { act ->
            view?.let {
                val imm = act.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    /**
     * The popup is focusable and outside-touchable, so a tap outside or Back also dismisses it,
     * not just the close icon.
     */
    private fun showCustomTooltip(anchor: View) {
        val inflater = LayoutInflater.from(requireContext())
        val tooltipView = inflater.inflate(R.layout.altid_mobile_tooltip, null)
        val popupWindow = PopupWindow(
            tooltipView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Set the behavior of the popup
        popupWindow.isOutsideTouchable = true
        popupWindow.isFocusable = true

        // Measure the tooltip view to get its dimensions
        tooltipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val tooltipWidth = tooltipView.measuredWidth

        // Calculate the offset to center the tooltip
        val anchorWidth = anchor.width
        // Centres the popup on the anchor; for example a tooltip 600 px wide over a 400 px anchor
        // gives -(200)/2 = -100, shifting it 100 px left.
        val xOffset = -(tooltipWidth - anchorWidth) / 2

        // Set up the close button to dismiss the popup
        val closeButton: ImageView = tooltipView.findViewById(R.id.tooltip_icon)
        closeButton.setOnClickListener { popupWindow.dismiss() }

        // Show the popup below the EditText
        popupWindow.showAsDropDown(anchor, xOffset, -40, Gravity.TOP or Gravity.START)
    }

    /**
     * setCompoundDrawables draws with the bounds set here rather than the drawable's intrinsic
     * size, and clears the start, top and bottom slots. With no context, nothing changes.
     */
    private fun resizeDrawableEnd(
        editText: EditText,
        drawableResId: Int,
        widthDp: Int,
        heightDp: Int
    ) {
        val drawable = context?.let { ContextCompat.getDrawable(it, drawableResId) }
        drawable?.let {
            val wrappedDrawable = DrawableCompat.wrap(it)

            // Convert dp to pixels for the drawable size
            val widthPx = dpToPx(widthDp)
            val heightPx = dpToPx(heightDp)

            wrappedDrawable.setBounds(0, 0, widthPx, heightPx)
            editText.setCompoundDrawables(null, null, wrappedDrawable, null)
        }
    }

    /**
     * Truncates toward zero; for example 20 dp at density 2.625 is 52.5, which gives 52 px.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Shows the offers title and both buttons only for a date of birth over 21. Hiding them does
     * not change the checked state; the watcher does that.
     */
    private fun updateVisibility(dateOfBirth: DateTime?) {
        val isOverTwentyOne = DateHelper.isOver21(dateOfBirth)

        ViewHelper.makeVisible(binding.restrictedOffersTitle, isOverTwentyOne)
        ViewHelper.makeVisible(binding.restrictedOffersYes, isOverTwentyOne)
        ViewHelper.makeVisible(binding.restrictedOffersNo, isOverTwentyOne)
    }

    /**
     * The receiver's when only sees these actions, so a new call whose result this screen must
     * handle needs its actions added here as well.
     */
    override fun getIntentFilter(): IntentFilter {
        return IntentFilter().apply {
            addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED)
            addAction(SaveAroundProfileDetailsCall.STATUS_FAILED)
            addAction(SaveAroundProfileEditCall.STATUS_FINISHED)
            addAction(SaveAroundProfileEditCall.STATUS_FAILED)
            addAction(IHubIdentityRequestOtpCall.STATUS_FINISHED)
            addAction(IHubIdentityRequestOtpCall.STATUS_FAILED)
            addAction(IHubProfileEditCall.STATUS_FINISHED)
            addAction(IHubProfileEditCall.STATUS_FAILED)
        }
    }

    /**
     * Every action is ignored once the fragment has no activity. Each branch either ends the save
     * chain, by hiding progress or showing an error, or calls the next step.
     */
    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (activity != null) {
                    when (intent.action) {
                        // Replaces every baseline and the shown names, date and choice, so unsaved
                        // edits in these fields are lost. The Yes state is set before the date
                        // fields, so the watcher fired by setDateOfBirthFields can still uncheck
                        // it for an under-21 date.
                        SaveAroundProfileDetailsCall.STATUS_FINISHED -> {
                            userFirstName = intent.getStringExtra("firstName")
                            userLastName = intent.getStringExtra("lastName")
                            userDateOfBirth = intent.getStringExtra("dateOfBirth")
                            restrictedOffersEnabled =
                                intent.getBooleanExtra("showRestrictedContent", false)
                            binding.restrictedOffersYes.isChecked = restrictedOffersEnabled

                            binding.firstName.setText(userFirstName)
                            binding.lastName.setText(userLastName)

                            setDateOfBirthFields(userDateOfBirth)

                            hideProgressIndicator()
                        }

                        SaveAroundProfileDetailsCall.STATUS_FAILED -> {
                            hideProgressIndicator()
                            showDialog(intent.getStringExtra("error_key"))
                        }

                        // The baselines are not reset after a successful edit, so these checks
                        // still describe what this save changed. The labels are joined with ", "
                        // into the fields-updated string for a toast, and the chain then goes on
                        // to the email step.
                        SaveAroundProfileEditCall.STATUS_FINISHED -> {
                            val firstNameChanged = isNameChangedInField()
                            val dobChanged = isDateOfBirthChangedInField()
                            val restrictedContentChoiceChanged =
                                isRestrictedContentChoiceChangedInField()

                            val updatedFieldsList = mutableListOf<String>()

                            if (firstNameChanged) {
                                updatedFieldsList.add(getString(R.string.save_around_field_name))
                            }
                            if (dobChanged) {
                                updatedFieldsList.add(getString(R.string.save_around_field_dob))
                            }
                            if (restrictedContentChoiceChanged) {
                                updatedFieldsList.add(
                                    getString(R.string.save_around_field_restricted_content_choice)
                                )
                            }

                            val updatedFields: CharSequence = if (updatedFieldsList.isNotEmpty()) {
                                getString(
                                    R.string.save_around_fields_updated,
                                    updatedFieldsList.joinToString(", ")
                                )
                            } else {
                                ""
                            }

                            if (updatedFields.isNotEmpty()) {
                                val inflater = layoutInflater
                                val layout = inflater.inflate(R.layout.toast_custom, null)
                                val toastText: TextView = layout.findViewById(R.id.toast_text)
                                toastText.text = updatedFields
                                with(Toast(activity)) {
                                    duration = Toast.LENGTH_SHORT
                                    view = layout
                                    show()
                                }
                            }

                            updateIHubEmail()
                        }

                        // A failed profile edit shows its error but still lets the email step run.
                        SaveAroundProfileEditCall.STATUS_FAILED -> {
                            showDialog(intent.getStringExtra("error_key"))
                            updateIHubEmail()
                        }

                        // Both outcomes share one handler, which tells them apart by action.
                        IHubProfileEditCall.STATUS_FINISHED,
                        IHubProfileEditCall.STATUS_FAILED -> {
                            processAfterIHubProfileEditCall(intent)
                        }

                        IHubIdentityRequestOtpCall.STATUS_FINISHED -> {
                            // The response is read from AmpmData, not from the intent.
                            val otpResponse = AmpmData.getIHubIdentityRequestOtpResponse()
                            if (otpResponse != null
                                && otpResponse.phoneNumberUpdate != null
                                && otpResponse.phoneNumberUpdate.sessionId?.isNotEmpty() == true
                            ) {
                                val sessionId = otpResponse.phoneNumberUpdate.sessionId
                                goToOtpVerification(sessionId)
                            } else {
                                // Underscores become spaces, so "A_B" shows as "A B"; with no
                                // response or message the text is set to null and shows empty.
                                binding.phoneError.text =
                                    otpResponse?.phoneNumberUpdate?.apiMessage?.replace("_", " ")
                                ViewHelper.makeVisible(binding.phoneError, true)
                                hideProgressIndicator()
                            }
                        }

                        IHubIdentityRequestOtpCall.STATUS_FAILED -> {
                            hideProgressIndicator()
                            showDialog(intent.getStringExtra("error_key"))
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    private fun isRestrictedContentChoiceChangedInField(): Boolean {
        return binding.restrictedOffersYes.isChecked != restrictedOffersEnabled
    }

    /**
     * Both sides go through parseProfileDateOfBirth, so the comparison is on parsed values rather
     * than raw text.
     */
    private fun isDateOfBirthChangedInField(): Boolean {
        val currentDateOfBirth = parseProfileDateOfBirth(
            "${binding.dobYear.text}-${binding.dobMonth.text}-${binding.dobDay.text}")

        val previousDateOfBirth = userDateOfBirth?.let { parseProfileDateOfBirth(it) }

        return currentDateOfBirth != previousDateOfBirth
    }

    /**
     * && binds tighter than ||, so a name counts as changed only when its text differs and its
     * baseline is not null. The comparison is not trimmed, so a trailing space alone counts,
     * although the request sends trimmed text.
     */
    private fun isNameChangedInField(): Boolean {
        return binding.firstName.text.toString() != userFirstName && userFirstName != null ||
                binding.lastName.text.toString() != userLastName && userLastName != null
    }

    /**
     * Both the already-exists check and the failed-action check leave iHubUserEmail unchanged. The
     * other two paths store the field text before going on, so later saves compare against the new
     * address.
     */
    private fun processAfterIHubProfileEditCall(intent: Intent) {
        intent.getIntExtra("IHubEmailEditResponse_StatusCode", -1)
        val iHubEmailEditResponseMessage = intent.getStringExtra("IHubEmailEditResponse_Message")

        // An "already exists" reply or a failed call stays on screen as a field error and stops
        // the chain. Any other non-empty message counts as sent. With no message, the chain goes
        // on to the OTP step.
        if (iHubEmailEditResponseMessage?.isNotEmpty() == true && iHubEmailEditResponseMessage.contains(
                "EMAIL_ALREADY_EXISTS"
            )
        ) {
            binding.emailError.text = iHubEmailEditResponseMessage.replace("_", " ")
            ViewHelper.makeVisible(binding.emailError, true)
            hideProgressIndicator()
        } else if (intent.action == IHubProfileEditCall.STATUS_FAILED) {
            binding.emailError.text = iHubEmailEditResponseMessage?.replace("_", " ")
                ?.takeIf { it.isNotEmpty() } ?: getString(R.string.reg_email_error)
            ViewHelper.makeVisible(binding.emailError, true)
            hideProgressIndicator()
        } else if (iHubEmailEditResponseMessage?.isNotEmpty() == true) {
            val text = iHubEmailEditResponseMessage.replace("_", " ")
            // Only this exact sentence, after the underscore replacement, is swapped for the app's
            // own string; any other message is shown as it came.
            val message = if (text == "Email has sent to the new mail address") {
                getString(R.string.verification_email_has_been_sent)
            } else {
                text
            }

            iHubUserEmail = binding.email.text.toString()
            showVerificationEmailSent(message)
        } else {
            iHubUserEmail = binding.email.text.toString()
            requestIHubIdentityOtp()
        }
    }

    private fun showDialog(errorMessageKey: String?) {
        AmpmApp.displayDialog(errorMessageKey, activity)
    }

    /**
     * The dialog cannot be cancelled, so only OK closes it. OK then continues the chain: if the
     * phone changed, it requests an OTP, which repeats the same comparison; otherwise it finishes
     * the host activity.
     */
    private fun showVerificationEmailSent(message: String) {
        val view =
            layoutInflater.inflate(R.layout.email_verify_link_dialog, null)
        val subheader = view.findViewById<TextView>(R.id.subheaderTextView)
        subheader.text = message

        val button = view.findViewById<AmpmButton>(R.id.ok_button_verify_email_sent)
        button.setStyle(0)
        button.setMainTextOnly(R.string.okay)

        val dialogBuilder =
            AlertDialog.Builder(requireActivity()).setView(view).setCancelable(false)

        val dialog = dialogBuilder.create()
        button.setOnClickListener { v: View? ->
            dialog.dismiss()
            if (addCountryCode(AmpmApp.profile.saveAroundUserPhoneNumber) != cleanedNumber) {
                requestIHubIdentityOtp()
            } else {
                activity?.finish()
            }
        }
        dialog.show()
    }

    /**
     * Reads the RegistrationEditText attributes from a style resource and applies them to the
     * view. Width, height and colours fall back to the view's current values, and padding falls
     * back to 0. The TypedArray is recycled at the end.
     */
    private fun applyStyleToEditText(context: Context, editText: EditText, styleResId: Int) {
        val typedArray: TypedArray = context.obtainStyledAttributes(
            styleResId,
            R.styleable.RegistrationEditText
        )
        editText.layoutParams.width = typedArray.getLayoutDimension(
            R.styleable.RegistrationEditText_android_layout_width,
            editText.layoutParams.width
        )
        editText.layoutParams.height = typedArray.getLayoutDimension(
            R.styleable.RegistrationEditText_android_layout_height,
            editText.layoutParams.height
        )
        editText.background = ContextCompat.getDrawable(
            context,
            typedArray.getResourceId(R.styleable.RegistrationEditText_android_background, 0)
        )
        editText.setPadding(
            typedArray.getDimensionPixelSize(
                R.styleable.RegistrationEditText_android_paddingStart,
                0
            ),
            typedArray.getDimensionPixelSize(
                R.styleable.RegistrationEditText_android_paddingTop,
                0
            ),
            typedArray.getDimensionPixelSize(
                R.styleable.RegistrationEditText_android_paddingEnd,
                0
            ),
            typedArray.getDimensionPixelSize(
                R.styleable.RegistrationEditText_android_paddingBottom,
                0
            )
        )
        editText.setTextColor(
            typedArray.getColor(
                R.styleable.RegistrationEditText_android_textColor,
                editText.currentTextColor
            )
        )
        editText.setHintTextColor(
            typedArray.getColor(
                R.styleable.RegistrationEditText_android_textColorHint,
                editText.currentHintTextColor
            )
        )
        // -1 marks a missing attribute. The pixel size is divided by scaledDensity because the
        // textSize setter takes sp; for example 32 px at a scaled density of 2 gives 16 sp.
        val textSize = typedArray.getDimensionPixelSize(
            R.styleable.RegistrationEditText_android_textSize,
            -1
        )
        if (textSize != -1) {
            editText.textSize = textSize / context.resources.displayMetrics.scaledDensity
        }
        typedArray.recycle()
    }

    /**
     * Inside a geofence, every field is enabled with the normal style, the phone label takes the
     * loyalty wording and the tooltip icon returns, and all four text fields show even when empty.
     * The guard skips all of this unless the fragment is added and not detached.
     */
    override fun onUserWithinGeofence() {
        if (!isDetached && isAdded) {
            // Enable name fields
            binding.firstName.isEnabled = true
            binding.lastName.isEnabled = true
            activity?.let {
                applyStyleToEditText(
                    it,
                    binding.firstName,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.lastName,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
            }

            binding.phone.isEnabled = true
            binding.email.isEnabled = true
            activity?.let {
                applyStyleToEditText(
                    it,
                    binding.phone,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.email,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
            }
            binding.phoneLabel.setText(R.string.reg_phone_loyalty_id)
            resizeDrawableEnd(binding.phone, R.drawable.ic_tooltip, 20, 20)

            // Enable date of birth fields
            binding.dobYear.isEnabled = true
            binding.dobMonth.isEnabled = true
            binding.dobDay.isEnabled = true
            activity?.let {
                applyStyleToEditText(
                    it,
                    binding.dobYear,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.dobMonth,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.dobDay,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
            }
            showFieldEvenIfEmpty(binding.email, binding.emailLabel)
            showFieldEvenIfEmpty(binding.phone, binding.phoneLabel)
            showFieldEvenIfEmpty(binding.firstName, binding.firstNameLabel)
            showFieldEvenIfEmpty(binding.lastName, binding.lastNameLabel)
        }
    }

    /**
     * Outside the geofences, names and date of birth stay editable. Phone and email are disabled
     * with the disabled style, and each is hidden with its label when empty.
     */
    override fun onUserOutsideGeofences() {
        if (!isDetached && isAdded) {
            // Name fields stay enabled
            binding.firstName.isEnabled = true
            binding.lastName.isEnabled = true
            activity?.let {
                applyStyleToEditText(
                    it,
                    binding.firstName,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.lastName,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
            }

            // Disable phone and email fields
            binding.phone.isEnabled = false
            binding.email.isEnabled = false
            activity?.let {
                applyStyleToEditText(
                    it,
                    binding.phone,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditTextDisabled
                )
                applyStyleToEditText(
                    it,
                    binding.email,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditTextDisabled
                )
            }
            binding.phoneLabel.setText(R.string.reg_phone)
            // Clears the end icon, so the touch listener's end slot is empty until the in-geofence
            // path adds it back.
            binding.phone.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

            // Enable date of birth fields
            binding.dobYear.isEnabled = true
            binding.dobMonth.isEnabled = true
            binding.dobDay.isEnabled = true
            activity?.let {
                applyStyleToEditText(
                    it,
                    binding.dobYear,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.dobMonth,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
                applyStyleToEditText(
                    it,
                    binding.dobDay,
                    com.ralvidor.ampmscratchpower.android.R.style.RegistrationEditText
                )
            }

            hideFieldIfEmpty(binding.email, binding.emailLabel)
            hideFieldIfEmpty(binding.phone, binding.phoneLabel)
        }
    }

    /**
     * The else-if is the exact complement, so a field with text is always made visible again along
     * with its label.
     */
    private fun hideFieldIfEmpty(field: EditText, fieldLabel: TextView) {
        if (field.text.isEmpty()) {
            field.visibility = View.GONE
            fieldLabel.visibility = View.GONE
        } else if (field.text.isNotEmpty()) {
            field.visibility = View.VISIBLE
            fieldLabel.visibility = View.VISIBLE
        }
    }

    private fun showFieldEvenIfEmpty(field: EditText, fieldLabel: TextView) {
        field.visibility = View.VISIBLE
        fieldLabel.visibility = View.VISIBLE
    }

    /**
     * Each location update re-runs the geofence check, so the fields can switch between the two
     * states while the screen is open.
     */
    override fun onLocationUpdate() {
        altIdEligibilityManager.checkLocationInGeofences()
    }

    override fun onPermissionRequired() {
        //NO-OP
    }
}
