/*
 * Shows the address the verification email was sent to, formatted into R.string.reg_sent_email
 * from AmpmApp.profile.userEmail, and logs reg_completed_email.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.os.Bundle
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.databinding.ActivityVerifyEmailBinding

class VerifyEmailActivity : BaseActivity() {

    private lateinit var binding: ActivityVerifyEmailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityVerifyEmailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.email.text = getString(
            R.string.reg_sent_email,
            AmpmApp.profile.userEmail
        )

        // Skipped when isRestoredFromSavedState is true, so recreating the activity does not log
        // the event twice.
        if(!isRestoredFromSavedState()) {
            AmpmApp.analytics.logEvent("reg_completed_email")
        }
    }
}
