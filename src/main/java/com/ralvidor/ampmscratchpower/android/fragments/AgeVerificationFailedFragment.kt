/*
 * Shows the age verification failure screen with the time left before another attempt, read as a
 * stored instant from AmpmPrefs. The OK button and the close image both finish the hosting
 * AgeVerificationActivity. The remaining time is the whole minutes between now and that instant
 * plus one, pluralised by hand and inserted into the verify_your_age_failed string.
 */
package com.ralvidor.ampmscratchpower.android.fragments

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
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.FragmentVerificationFailedBinding

import org.joda.time.DateTime
import org.joda.time.Minutes

class AgeVerificationFailedFragment : BaseFragment() {
    private lateinit var binding: FragmentVerificationFailedBinding
    /**
     * Resolved on first access, which is the first OK or close tap, so a host that is not an
     * AgeVerificationActivity fails only then.
     */
    private val ageVerificationActivity: AgeVerificationActivity by lazy {
        activity as AgeVerificationActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerificationFailedBinding.inflate(inflater, container, false)

        binding.okButton.setStyle(0)
        binding.okButton.setMainTextOnly("OK")
        binding.okButton.setOnClickListener { ageVerificationActivity.finish() }
        binding.closeImgview.setOnClickListener { ageVerificationActivity.finish() }

        val timeout: Long = AmpmPrefs.getMillisOfVerifyAgeFailedTimeout(context)
        val then = DateTime()
        val thenTimeout: DateTime = then.withMillis(timeout)
        val now = DateTime.now()
        // minutesBetween counts whole minutes and drops any partial one; for a timeout 4.5 minutes
        // ahead it gives 4, and adding 1 shows 5 minutes.
        val minutesLeft =
            Math.abs(Minutes.minutesBetween(now, thenTimeout).minutes) + 1 // +1 to add the current min

        val timeoutStr = if (minutesLeft == 1)
            minutesLeft.toString() + " minute"
        else minutesLeft.toString() + " minutes"

        val prompt = getString(R.string.verify_your_age_failed, timeoutStr)
        binding.prompt.text = prompt
        return binding.root
    }

    /**
     * The filter lists no actions and the receiver below has an empty onReceive, so broadcasts
     * change nothing on this screen.
     */
    override fun getIntentFilter(): IntentFilter? {
        return IntentFilter()
    }

    override fun getBroadcastReceiver(): BroadcastReceiver? {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
            }
        }
    }
}
