/*
 * Shows the user's invite code and lets them copy or share it, with promo text and an image taken
 * from the app configs. onCreate first shows the code held in AmpmApp.profile, then starts
 * AppConfigsCall and SaveAroundProfileDetailsCall. Their outcomes come back as broadcasts matched
 * by getIntentFilter and handled by the receiver. A finished profile call replaces the shown code
 * and a failed one shows its error. Either outcome of the configs call runs displayInviteCopies,
 * which fills in the copy and attaches the copy and share handlers.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ShareCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.api.AppConfigsCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileDetailsCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.ActivityInviteFriendsBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper

class InviteFriendsActivity : BroadcastActivity() {

    private lateinit var binding: ActivityInviteFriendsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityInviteFriendsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Started before the views are wired up; its result is seen only through the broadcast
        // receiver, so nothing here waits on it.
        makeAppConfigsCall()

        binding.toolbarBack.setOnClickListener {
            finish()
        }

        binding.inviteNowButton.setStyle(0)
        binding.inviteNowButton.setMainTextOnly(R.string.invite_now)

        // initial display of code from profile
        setInviteCode(AmpmApp.profile.referralCode ?: "")
        // updated display of code from the back end
        retrieveSaveAroundProfile()
    }

    private fun makeAppConfigsCall() {
        val appConfigsCall = AppConfigsCall(this)
        appConfigsCall.execute()
    }

    private fun setInviteCode(inviteCode: String) {
        binding.txtInviteCode.text = inviteCode
    }

    private fun retrieveSaveAroundProfile() {
        val saveAroundProfileDetailsCall = SaveAroundProfileDetailsCall(this)
        saveAroundProfileDetailsCall.execute()
    }

    /**
     * Runs on either configs broadcast, even the failed one, and uses whatever
     * AmpmPrefs.getAppConfigs returns. When that is null or a field is empty, the layout's own
     * text and image stay in place. Until this runs, this class sets no click handler on the copy
     * icon or the invite button.
     */
    private fun displayInviteCopies() {
        val appConfigs = AmpmPrefs.getAppConfigs(this)
        if (appConfigs != null && !appConfigs.inviteCodeDescription.isNullOrEmpty()) {
            binding.txtInviteFriendsCopy.text = appConfigs.inviteCodeDescription
        }
        if (appConfigs != null && !appConfigs.inviteCodeImage.isNullOrEmpty()) {
            ImageHelper.setImage(binding.imgReferralPrize, appConfigs.inviteCodeImage)
        }
        // The handlers read code.text at click time, so a code that arrives later from the profile
        // broadcast is the one that gets copied or shared.
        val code = binding.txtInviteCode
        binding.imgCopyInviteCode.setOnClickListener {
            val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("invite-label", code.text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(this, R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
        }

        // Does nothing when there is no share text. Each placeholder is swapped in: for example,
        // "Join with [invite_code]" with the code AB12 becomes "Join with AB12".
        binding.inviteNowButton.setOnClickListener { v: View? ->
            if (appConfigs != null && appConfigs.inviteCodeShareText != null) {
                val shareText = appConfigs.inviteCodeShareText!!
                    .replace("[invite_code]", code.text.toString())
                    .replace("[invite_code_register_url]", AmpmPrefs.getAppStoreUrl(this))
                ShareCompat.IntentBuilder(this)
                    .setText(shareText)
                    .setType("text/plain")
                    .setChooserTitle(R.string.invite_and_earn)
                    .startChooser()
            }
        }
    }

    /**
     * Lists the four actions the receiver below tells apart: finished and failed for each of the
     * two calls.
     */
    override fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FINISHED)
        intentFilter.addAction(SaveAroundProfileDetailsCall.STATUS_FAILED)
        intentFilter.addAction(AppConfigsCall.STATUS_FINISHED)
        intentFilter.addAction(AppConfigsCall.STATUS_FAILED)

        return intentFilter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {

            if (intent.action == SaveAroundProfileDetailsCall.STATUS_FINISHED) {
                // A missing referral_code_key extra leaves the code from the profile on screen
                // unchanged.
                val inviteCode = intent.getStringExtra("referral_code_key")
                inviteCode?.let { setInviteCode(it) }

            } else if (intent.action == SaveAroundProfileDetailsCall.STATUS_FAILED) {
                val errorMessage = intent.getStringExtra("error_key")
                errorMessage?.let { showDialog(it) }

            } else if (intent.action == AppConfigsCall.STATUS_FINISHED
                || intent.action == AppConfigsCall.STATUS_FAILED) {
                displayInviteCopies()
            }
        }
    }

    private fun showDialog(errorMessage: String) {
        AmpmApp.displayDialog(errorMessage, this)
    }
}
