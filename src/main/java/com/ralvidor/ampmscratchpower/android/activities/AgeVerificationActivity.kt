/*
 * Runs a step-by-step age check inside one fragment container. The phone step shows first, then
 * fragments call back into the public proceed and verification methods to swap in the age, Q&A,
 * success or failed screen. A failure stores a ten-minute lockout end time in preferences and in
 * the profile, and onCreate reads it back, so a reopened screen goes straight to the failed step
 * until that time passes. Each step replaces the previous one without a back stack entry, so Back
 * leaves the activity rather than stepping back.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.fragment.app.FragmentTransaction
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.ActivityAgeVerificationBinding
import com.ralvidor.ampmscratchpower.android.fragments.AgeVerificationFailedFragment
import com.ralvidor.ampmscratchpower.android.fragments.AgeVerificationSuccessFragment
import com.ralvidor.ampmscratchpower.android.fragments.AgeVerificationVerifyAgeFragment
import com.ralvidor.ampmscratchpower.android.fragments.AgeVerificationVerifyPhoneFragment
import com.ralvidor.ampmscratchpower.android.fragments.AgeVerificationVerifyQnaFragment
import com.ralvidor.ampmscratchpower.android.model.AgeVerificationGetQuestionsRequest

/**
 * Handles the Age Verification flow
 */
class AgeVerificationActivity : BaseActivity() {

    private lateinit var binding: ActivityAgeVerificationBinding

    private lateinit var verifyAgeFragment: AgeVerificationVerifyAgeFragment
    /**
     * Never assigned in this class; reading it before something assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var cachedQnaRequest: AgeVerificationGetQuestionsRequest

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lock to portrait on every version except API 26
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivityAgeVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A true result means no lockout is running; otherwise the failed screen is shown again,
        // and setTimeout leaves the stored end time unchanged.
        if (checkTimeout())
            proceedToVerifyPhone()
        else 
            verificationFailed()
    }

    /**
     * Specific fragments calls this function to open the verifyAge fragment.
     */
    fun proceedToVerifyAge(phoneNumber: String) {
        val bundle = Bundle()
        bundle.putString("phoneNumber", phoneNumber)
       
        verifyAgeFragment = AgeVerificationVerifyAgeFragment()
        // Passing the number through arguments lets it survive fragment recreation, which
        // constructor parameters would not.
        verifyAgeFragment.arguments = bundle

        AmpmApp.analytics.logEvent("age_verification_verify_age")
        
        val ft = supportFragmentManager.beginTransaction()
        // replace drops whatever step was showing; commit is asynchronous, so the swap happens on
        // a later main-thread pass.
        ft.replace(binding.fragmentContainer.id, verifyAgeFragment).commit()
    }

    /**
     * Specific fragments calls this function to open the verifyPhone fragment.
     */
    fun proceedToVerifyPhone() {
        val verifyPhoneFragment = AgeVerificationVerifyPhoneFragment()
        AmpmApp.analytics.logEvent("age_verification_verify_phone")

        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.replace(binding.fragmentContainer.id, verifyPhoneFragment).commit()
    }

    /**
     * Specific fragments calls this function to open the qnaFragment.
     */
    fun proceedToQnA() {
        val qna = AgeVerificationVerifyQnaFragment()
        AmpmApp.analytics.logEvent("age_verification_verify_answers")
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(binding.fragmentContainer.id, qna).commit()
    }

    fun verificationFailed() {
        setTimeout()
        AmpmApp.analytics.logEvent("age_verification_failed")
        val frag = AgeVerificationFailedFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(binding.fragmentContainer.id, frag).commit()
    }

    fun verificationSucceeded() {
        // Mark the identity as verified
        AmpmApp.profile.isIdentityVerified = true
        AmpmApp.analytics.logEvent("age_verification_succeeded")
        val frag = AgeVerificationSuccessFragment()
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(binding.fragmentContainer.id, frag).commit()
    }

    private fun setTimeout() {
        // A lockout only starts when none is running, so a failure shown during an active lockout
        // does not push its end further out. Example: a failure at 1,000,000 ms stores 1,600,000;
        // reopening at 1,300,000 shows the failed screen but keeps 1,600,000.
        if (checkTimeout()) {
            val currentTime = System.currentTimeMillis()
            val timeoutTime = currentTime + 600000L //setting timeout for 10 minutes
            AmpmApp.profile.failedAgeVerificationTimeout = timeoutTime
            // Saved to preferences so the lockout outlives the process; the profile field only
            // mirrors it.
            AmpmPrefs.saveMillisOfVerifyAgeFailedTimeout(baseContext, timeoutTime)
        }
    }

    private fun checkTimeout(): Boolean {
        // Reloads the stored value into the profile on every call, so the comparison never uses an
        // in-memory copy left from earlier.
        AmpmApp.profile.failedAgeVerificationTimeout =
            AmpmPrefs.getMillisOfVerifyAgeFailedTimeout(baseContext)
        // Only a time strictly earlier than now counts as expired; an end time equal to the
        // current millisecond still counts as locked.
        return AmpmApp.profile.failedAgeVerificationTimeout < System.currentTimeMillis()
    }
}
