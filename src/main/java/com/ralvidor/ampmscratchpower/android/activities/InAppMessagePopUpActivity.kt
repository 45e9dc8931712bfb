/*
 * Shows a popup for one in-app message passed in the launching intent, and adapts its header,
 * body, images and buttons to the message type. onCreate reads the message, configures the views
 * through the config helpers, then sets the content view. onResume passes the message to
 * InAppMessageHelper and logs a per-type analytics event; for prize winners it also starts a
 * reward-read call. The prize-claim button shows a progress dialog and starts a profile-details
 * call. The broadcast receiver hides that dialog when the call finishes or fails, then opens a
 * claim email: on success it uses the broadcast's names, on failure blank ones.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import com.bumptech.glide.Glide
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.api.ReadRewardCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.InAppMessage
import com.ralvidor.ampmscratchpower.android.app.InAppMessageType
import com.ralvidor.ampmscratchpower.android.databinding.ActivityInAppMessagePopupBinding
import com.ralvidor.ampmscratchpower.android.helpers.InAppMessageHelper
import com.ralvidor.ampmscratchpower.android.helpers.SendEmailHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.ReadRewardRequest

class InAppMessagePopUpActivity : BroadcastActivity() {

    private lateinit var binding: ActivityInAppMessagePopupBinding
    private lateinit var inAppMessageHelper: InAppMessageHelper
    private var inAppMessage: InAppMessage? = null
    private var progressDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // This is null when the intent has no "INTENT_IN_APP_MESSAGE" extra; the header text is
        // then null and none of the config helpers below run.
        inAppMessage = intent.getParcelableExtra("INTENT_IN_APP_MESSAGE")

        inAppMessageHelper = InAppMessageHelper(applicationContext)

        binding = ActivityInAppMessagePopupBinding.inflate(layoutInflater)


        binding.apply {

            // Both winner types push the header down by adding 160 to its existing top margin;
            // this value is raw pixels and is not passed through getValueInPixels.
            if (this@InAppMessagePopUpActivity.inAppMessage?.type == InAppMessageType.PrizeWinner ||
                        this@InAppMessagePopUpActivity.inAppMessage?.type == InAppMessageType.AllWinners
            ) {
                var marginParams = head.layoutParams as ConstraintLayout.LayoutParams
                marginParams.topMargin += 160
                head.layoutParams = marginParams
            }

            if (this@InAppMessagePopUpActivity.inAppMessage?.type == InAppMessageType.PrizeWinner) {
                // PrizeWinner ignores the message header, because its body holds the prize shown
                // in the "YOU WON A" line and sent in the claim email.
                binding.head.text = "CONGRATULATIONS"
            } else {
                binding.head.text = this@InAppMessagePopUpActivity.inAppMessage?.header
            }

            closeImgview.setOnClickListener { finish() }
        }

        // Runs only for a non-null message; setupHeaderImage and setupButtons use type!!, so a
        // message without a type throws here.
        inAppMessage?.apply {

            setupHeaderImage(this)
            setupButtons(this)
            configBody(this)
            configPrizeImage(this)
            configPrizeWinnerHeader(this)
            configImportantNote(this)
        }

        // The views are already configured before this, since inflate created them.
        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, not only the first, so the helper gets the message each time the
        // popup returns to the foreground; the !! requires the intent to have carried a message.
        inAppMessageHelper.setSavedInAppMessaging(inAppMessage!!)

        // Picks the analytics event id by type; only the PrizeWinner branch has a side effect.
        val analyticsId = when (inAppMessage?.type) {
            InAppMessageType.PrizeWinner -> {
                val request = ReadRewardRequest()
                inAppMessage?.let { inAppMessage -> request.rewardId = inAppMessage.id.toLong() }

                val readRewardCall = ReadRewardCall(applicationContext, request)
                // The outcome comes back only as a broadcast, and the receiver below ignores both
                // the finished and failed actions.
                readRewardCall.execute()

                "prize_winner_popup"
            }
            InAppMessageType.NewFeature -> "new_feature_popup"
            InAppMessageType.AllWinners -> "all_winners_popup"
            InAppMessageType.NewAppVersion -> "new_app_version_popup"
            // The empty id makes the check below skip logging.
            null -> ""
        }

        if (analyticsId.isNotEmpty()) {
            AmpmApp.analytics.logEvent(analyticsId)
        }
    }

    /**
     * Lists the finished and failed actions of both calls; the receiver below acts only on the
     * SaveAroundProfileDetailsCall pair.
     */
    override fun getIntentFilter(): IntentFilter? {
        val intentFilter = IntentFilter()

        intentFilter.addAction(ReadRewardCall.STATUS_FINISHED)
        intentFilter.addAction(ReadRewardCall.STATUS_FAILED)

        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED)
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FAILED)

        return intentFilter
    }

    /**
     * These hold the names from the last success broadcast; the failure branch passes literal
     * empty strings instead.
     */
    private var userFirstName = ""
    private var userLastName = ""

    override fun getBroadcastReceiver(): BroadcastReceiver? {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    ReadRewardCall.STATUS_FINISHED, ReadRewardCall.STATUS_FAILED -> {
                        // Nothing to do
                    }

                    SaveAroundProfileDetailsCall.STATUS_FINISHED -> {
                        // Missing extras become empty strings, which match the blank names sent on
                        // failure.
                        userFirstName = intent.getStringExtra("firstName") ?: ""
                        userLastName = intent.getStringExtra("lastName") ?: ""

                        hideProgressIndicator()

                        val sendEmailHelper = SendEmailHelper()
                        sendEmailHelper.sendEmailToClaimPrize(
                            this@InAppMessagePopUpActivity,
                            userFirstName,
                            userLastName,
                            inAppMessage?.body
                        )
                    }
                    // A failed profile call still opens the claim email, with blank names, so a
                    // claim email opens either way.
                    SaveAroundProfileDetailsCall.STATUS_FAILED -> {
                        hideProgressIndicator()

                        val sendEmailHelper = SendEmailHelper()
                        sendEmailHelper.sendEmailToClaimPrize(
                            this@InAppMessagePopUpActivity,
                            "",
                            "",
                            inAppMessage?.body
                        )
                    }
                    else -> {
                        // Nothing to do
                    }
                }
            }
        }
    }

    private fun setupHeaderImage(inAppMessage: InAppMessage) {
        // The when covers every type; NewAppVersion and NewFeature keep the layout's default
        // header image.
        when (inAppMessage.type!!) {
            InAppMessageType.NewAppVersion -> {}
            InAppMessageType.PrizeWinner -> {
                binding.popupHeaderImage.setImageResource(R.drawable.inapp_message_popup_confetti)
            }
            InAppMessageType.NewFeature -> {}
            InAppMessageType.AllWinners -> {
                binding.popupHeaderImage.setImageResource(R.drawable.inapp_message_popup_confetti)
            }
        }
    }

    private fun configBody(inAppMessage: InAppMessage) {
        // For PrizeWinner the body holds the prize name, shown elsewhere, so fixed instruction
        // text replaces it here.
        var messageBody =
            if (inAppMessage.type == InAppMessageType.PrizeWinner)
                "Tap the button below now to contact us and claim your prize."
            else
                inAppMessage.body

        // The text is parsed as HTML in legacy mode, so markup in the message renders as styling,
        // not as literal tags.
        binding.body.text =
            HtmlCompat.fromHtml(messageBody, HtmlCompat.FROM_HTML_MODE_LEGACY)

        var layoutParams = binding.bodyScrollView.layoutParams

        // AllWinners keeps the scroll view's layout-defined height; every other type wraps its
        // content.
        if (inAppMessage.type != InAppMessageType.AllWinners) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            binding.bodyScrollView.layoutParams = layoutParams
        }
    }

    private fun configPrizeWinnerHeader(inAppMessage: InAppMessage) {
        if (inAppMessage.type == InAppMessageType.PrizeWinner) {
            binding.txtViewYouWon.visibility = View.VISIBLE

            // For example, a body of "$50 gift card" gives "YOU WON A $50 gift card".
            binding.txtViewYouWon.text = "YOU WON A ${inAppMessage.body}"
        } else {
            binding.txtViewYouWon.visibility = View.GONE
        }
    }

    private fun configPrizeImage(inAppMessage: InAppMessage) {
        // A null or empty path hides the image; any other string is loaded by Glide with the
        // application context.
        if (inAppMessage.imagePath != null && inAppMessage.imagePath!!.length > 0) {
            binding.imgViewPrize.visibility = View.VISIBLE

            Glide
                .with(applicationContext)
                .load(inAppMessage.imagePath)
                .into(binding.imgViewPrize)
        } else {
            binding.imgViewPrize.visibility = View.GONE
        }
    }

    private fun configImportantNote(inAppMessage: InAppMessage) {
        if (inAppMessage.type == InAppMessageType.PrizeWinner) {
            binding.txtViewImportantNote.visibility = View.VISIBLE
        } else {
            binding.txtViewImportantNote.visibility = View.GONE
        }
    }

    private fun setupButtons(inAppMessage: InAppMessage) {

        val ctaButtonVisible: Boolean
        val ctaButtonListener: () -> Unit
        // This is lateinit because NewFeature and AllWinners never assign it; it is read only when
        // ctaButtonVisible is true, and only the branches that assign it set that flag.
        lateinit var ctaButtonText: String
        val cancelButtonStyle: Int
        val cancelButtonListener: () -> Unit

        when (inAppMessage.type!!) {
            InAppMessageType.NewAppVersion -> {
                ctaButtonText = "Update Your App"
                cancelButtonStyle = 1
                ctaButtonVisible = true

                ctaButtonListener = {
                    AmpmApp.analytics.logEvent("new_app_version_cta_button_clicked")
                    IntentHelper.openAmpmStoreListing(this)
                }
                cancelButtonListener = { finish() }
            }
            InAppMessageType.PrizeWinner -> {
                ctaButtonText = "Claim Your Prize"
                cancelButtonStyle = 1
                ctaButtonVisible = true
                // The cancel button is hidden for PrizeWinner, but the code below still styles it
                // and gives it the no-op listener.
                binding.cancelButton.visibility = View.GONE

                ctaButtonListener = {
                    AmpmApp.analytics.logEvent("prize_winner_cta_button_clicked")

                    if (progressDialog?.isShowing != true) {
                        progressDialog = toggleProgress(this@InAppMessagePopUpActivity, progressDialog)
                    }

                    SaveAroundProfileDetailsCall(applicationContext).execute()
                }
                cancelButtonListener = {}
            }
            InAppMessageType.NewFeature -> {
                cancelButtonStyle = 0
                ctaButtonVisible = false

                ctaButtonListener = {}
                cancelButtonListener = { finish() }
            }
            InAppMessageType.AllWinners -> {
                cancelButtonStyle = 0
                ctaButtonVisible = false

                ctaButtonListener = {}
                cancelButtonListener = { finish() }
            }
        }

        // The CTA always uses style 0 and is configured only for the two types that show it.
        if (ctaButtonVisible) {
            binding.ctaButton.apply {
                setStyle(0)
                setMainTextOnly(ctaButtonText)
                setOnClickListener { ctaButtonListener() }

                val layoutParams = getLayoutParams()
                // Sets the height to 65 dp converted to pixels for the current screen.
                layoutParams.height = getValueInPixels(65)
                setLayoutParams(layoutParams)
            }
        }

        binding.cancelButton.apply {
            setStyle(cancelButtonStyle)
            setMainTextOnly("Got It")
            setOnClickListener { cancelButtonListener.invoke() }

            val layoutParams = getLayoutParams()
            layoutParams.height = getValueInPixels(65)
            setLayoutParams(layoutParams)
        }
    }

    /**
     * Scales dp by the display density and truncates toward zero; for example, 65 dp at density
     * 2.0 gives 130 px, and at density 1.5 gives 97 px.
     */
    private fun getValueInPixels(value: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            value.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Does nothing when no dialog exists or it is not showing, so both broadcast branches can call
     * it whether or not the claim button opened a dialog.
     */
    private fun hideProgressIndicator() {
        progressDialog?.apply {
            if (this.isShowing) {
                progressDialog = toggleProgress(this@InAppMessagePopUpActivity, progressDialog)
            }
        }
    }
}
