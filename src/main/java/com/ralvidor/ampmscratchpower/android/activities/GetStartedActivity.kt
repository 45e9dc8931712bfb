/*
 * Serves as the entry screen, with one button to log in and one to register. When the user is
 * already authenticated, both buttons route the same way. Users whose required profile setup is
 * complete go to the default home destination, and all others go to CompleteAccountActivity.
 * Unauthenticated users get the login or registration flow, with its own analytics event. Every
 * click finishes this activity. A session-expired dialog appears when the launching intent sets
 * the token-expired flag.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.databinding.ActivityGetStartedBinding

class GetStartedActivity : AppCompatActivity() {

    companion object {
        @JvmField
        var EXTRA_TOKEN_EXPIRED = "EXTRA_TOKEN_EXPIRED"
    }

    private lateinit var binding: ActivityGetStartedBinding

    /**
     * This flag is read from the launching intent only when a button is clicked, and is then
     * passed on to the home launch.
     */
    var fromRegistration = false
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is drawn edge to edge, behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        //Setup Binding
        binding = ActivityGetStartedBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupLoginButton()
        setupRegistrationButton()

        //Should we show the "Your session has expired Pop"?
        if (intent.getBooleanExtra(EXTRA_TOKEN_EXPIRED, false)) {
            AmpmApp.displayDialog(getString(R.string.welcome_session_expired), this)
        }
    }


    private fun setupLoginButton(){
        binding.btnLogin.setStyle(0)
        binding.btnLogin.setMainTextOnly(R.string.login)
        binding.btnLogin.setOnClickListener{
            fromRegistration = intent.getBooleanExtra("EXTRA_FROM_REGISTRATION", false)
            when (AmpmApp.profile.isAuthenticated()) {
                true -> {
                    when {
                        // A CIP profile needs both the iHub and the SaveAround setup, and a
                        // non-CIP profile needs only SaveAround. For example, a CIP profile with
                        // SaveAround done but no iHub setup falls through to
                        // CompleteAccountActivity.
                        AmpmApp.profile.getIsCip() && AmpmApp.profile.getiHubProfileSetup() && AmpmApp.profile.isSaveAroundProfileSetup() -> IntentHelper.launchHomeActivityDefault(this, fromRegistration)
                        !AmpmApp.profile.getIsCip() && AmpmApp.profile.isSaveAroundProfileSetup()-> IntentHelper.launchHomeActivityDefault(this, fromRegistration)
                        else -> IntentHelper.goTo(this, CompleteAccountActivity::class.java)
                    }
                }
                else ->
                {
                    AmpmApp.analytics.logEvent("reg_log_in")
                    IntentHelper.openLogIn(this)
                }
            }
            // finish runs after every branch, so this screen is never left under the next one.
            finish()
        }
    }

    private fun setupRegistrationButton(){
        binding.btnRegister.setStyle(0)
        binding.btnRegister.setMainTextOnly(R.string.register)
        binding.btnRegister.setOnClickListener{
            // Uses the same routing as the login button. It differs only in the event and the flow
            // used when the user is not authenticated.
            fromRegistration = intent.getBooleanExtra("EXTRA_FROM_REGISTRATION", false)
            when (AmpmApp.profile.isAuthenticated()) {
                true -> {
                    when {
                        AmpmApp.profile.getIsCip() && AmpmApp.profile.getiHubProfileSetup() && AmpmApp.profile.isSaveAroundProfileSetup() -> IntentHelper.launchHomeActivityDefault(this, fromRegistration)
                        !AmpmApp.profile.getIsCip() && AmpmApp.profile.isSaveAroundProfileSetup()-> IntentHelper.launchHomeActivityDefault(this, fromRegistration)
                        else -> IntentHelper.goTo(this, CompleteAccountActivity::class.java)
                    }
                }
                else -> {
                    AmpmApp.analytics.logEvent("reg_create_account")
                    IntentHelper.openRegistration(this)
                }
            }
            finish()
        }
    }

}
