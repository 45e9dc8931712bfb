/*
 * Shows the screen for a lost scratch game. It loads the background and logo images from stored
 * URLs, offers play-again and exit buttons, and keeps an underlined toggle for win/lose animations
 * in sync with the stored preference. Each resume shows any pending scratch error message in a
 * dialog.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.graphics.Paint
import android.os.Bundle
import android.view.WindowManager
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.ActivityGameLostBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper

class GameLostActivity : BaseActivity() {

    private lateinit var binding: ActivityGameLostBinding

    private var animationsOn: Boolean = false

    override fun shouldResumeToSplashActivity() = true

    override fun shouldTrackForegroundState() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        binding = ActivityGameLostBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val backgroundImageUrl = AmpmPrefs.getImageUrl("LOSE_BACKGROUND_KEY", this)
        val logoImageUrl = AmpmPrefs.getImageUrl("LOSE_LOGO_KEY", this)
        ImageHelper.setImage(binding.background, backgroundImageUrl)
        ImageHelper.setImage(binding.logo, logoImageUrl)
        // The logo appears only when both URLs are non-null, so a missing background also hides
        // the logo.
        ViewHelper.makeVisible(
            binding.logo,
            backgroundImageUrl != null && logoImageUrl != null
        )

        // Play again is hidden when AmpmData.hasScratchers() is false, leaving exit as the only
        // action.
        ViewHelper.makeVisible(binding.playAgain, AmpmData.hasScratchers())
        binding.playAgain.setStyle(0)
        binding.playAgain.setMainTextOnly(R.string.play_again)
        binding.playAgain.setOnClickListener {
            AmpmApp.analytics.logEvent("game_play_again")
            ScratcherGameActivity.launch(this)
            // Finishing after the launch takes this screen off the back stack, so leaving the new
            // game does not return here.
            finish()
        }
        binding.exitGame.setStyle(1)
        binding.exitGame.setMainTextOnly(R.string.exit_game)
        binding.exitGame.setOnClickListener {
            AmpmApp.analytics.logFirebaseEvent("game_exit")
            finish()
        }
        binding.animationToggle.setPaintFlags(binding.animationToggle.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        // The field starts from the stored preference, and every click flips it and writes it
        // back, so the label, field and preference stay in agreement.
        animationsOn = AmpmPrefs.isAnimationsWinLoseOn(this)
        binding.animationToggle.setText(
            if (animationsOn) {
                R.string.win_animations_toggle_on
            } else {
                R.string.win_animations_toggle_off
            }
        )
        binding.animationToggle.setOnClickListener {
            animationsOn = !animationsOn
            AmpmPrefs.setAnimationsWinLose(this, animationsOn)
            binding.animationToggle.setText(
                if (animationsOn) {
                    R.string.win_animations_toggle_on
                } else {
                    R.string.win_animations_toggle_off
                }
            )
            AmpmApp.analytics.logFirebaseEvent(if (animationsOn) "game_win_lose_animation_on" else "game_win_lose_animation_off" )
        }
        // The event is skipped when isRestoredFromSavedState() reports true, so recreating the
        // activity does not log a second view.
        if (!isRestoredFromSavedState()) {
            AmpmApp.analytics.logFirebaseEvent("game_lose_screen_seen")
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the message can appear again after the screen returns to
        // the foreground.
        AmpmData.getScratchErrorMessage()?.let {
            AmpmApp.displayDialog(it, this)
        }
    }
}
