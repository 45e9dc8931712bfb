/*
 * Shows the result screen after a single scratcher prize is won, or closes at once if AmpmData
 * holds no single prize. onCreate picks the grand-prize or regular-prize layout from the prize and
 * fills its image, text and duplicate badge. It then shows the info text and the buttons that fit
 * the prize type and wires their clicks to analytics and navigation. A toggle flips and saves the
 * win/lose animation preference. onResume shows any pending scratch error, and close and back both
 * try the review prompt before leaving.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.ActivityGameWonSingleBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.showReviewPromptIfNeeded
import java.util.Locale

class GameWonSingleActivity : BaseActivity() {

    private lateinit var binding: ActivityGameWonSingleBinding
    private var animationsOn = false

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        //Setup Binding
        binding = ActivityGameWonSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The prize can be null, and then the activity finishes before any button is wired.
        val prize = AmpmData.getSinglePrize()
        if (prize != null) {
            // Prize Setup
            if (prize.isGrandPrize()) {
                // Only one of the two prize layouts is visible at a time. The grand layout is used
                // here and the regular one in the else branch.
                binding.prizeView.root.visibility = View.GONE
                binding.grandPrizeView.root.visibility = View.VISIBLE

                // Set Image
                ImageHelper.setImage(binding.grandPrizeView.image, prize.imageUrl)

                // Set Description
                TextViewHelper.setTextAmpm(binding.grandPrizeView.description, (prize.description ?: "").uppercase(Locale.ROOT))
            }
            else {
                binding.grandPrizeView.root.visibility = View.GONE
                binding.prizeView.root.visibility = View.VISIBLE

                // Set Image
                ImageHelper.setImage(binding.prizeView.image, prize.imageUrl)

                // Set Description
                binding.prizeView.description.text = prize.description
                binding.prizeView.subText.text = prize.subText
            }

            // Badge
            val hasDuplicate = prize.hasDuplicates()
            // Both badges get the same visibility, but only the badge in the layout on screen gets
            // its text below.
            ViewHelper.makeVisible(binding.prizeView.stackBadge, hasDuplicate)
            ViewHelper.makeVisible(binding.grandPrizeView.stackBadge, hasDuplicate)

            if (hasDuplicate) {
                // The duplicate count fills the placeholder in rewards_count, so a count of 3
                // gives that string with 3 in it.
                val badgeText = getString(R.string.rewards_count, prize.duplicateCount())

                if(prize.isGrandPrize()) binding.grandPrizeView.stackBadge.text = badgeText
                else binding.prizeView.stackBadge.text = badgeText
            }

            // Play Again Button
            ViewHelper.makeVisible(binding.playAgain, AmpmData.hasScratchers())

            // View Rewards  Button
            ViewHelper.makeVisible(binding.viewRewards, prize.isGrandPrize())

            // Find Store  Button
            ViewHelper.makeVisible(binding.findStore, prize.isGrandPrize().not())

            // Show the correct info depending on the Prize Type (Instant vs Grand)
            ViewHelper.makeVisible(binding.grandPrizeInfo, prize.isGrandPrize())
            ViewHelper.makeVisible(binding.instantPrizeInfo, prize.isGrandPrize().not())
            if(!prize.isGrandPrize())
                // The instant info text goes through setTextAmpm only for non-grand prizes, the
                // same case in which it is visible.
                TextViewHelper.setTextAmpm(binding.instantPrizeInfo, getString(R.string.win_instant_prize_info))
        }
        else {
            finish()
            // The return stops the rest of onCreate from setting up views on an activity that is
            // already finishing.
            return
        }

        //Setup Button Play Again
        binding.playAgain.setStyle(0)
        binding.playAgain.setMainTextOnly(R.string.play_again)
        binding.playAgain.setOnClickListener{
            AmpmApp.analytics.logEvent("game_play_again")
            ScratcherGameActivity.launch(this)
            // Finishing after the launch keeps this result screen off the back stack behind the
            // new game.
            finish()
        }

        //Setup Button View Rewards
        binding.viewRewards.setStyle(1)
        binding.viewRewards.setMainTextOnly(R.string.win_view_rewards)
        binding.viewRewards.setOnClickListener {
            AmpmApp.analytics.logFirebaseEvent("game_view_rewards")
            IntentHelper.launchHomeActivityDestination(this, R.id.nav_rewards)
        }

        //Setup Button Find a Store
        binding.findStore.setStyle(1)
        binding.findStore.setMainTextOnly(R.string.win_find_store)
        binding.findStore.setOnClickListener {
            AmpmApp.analytics.logFirebaseEvent("game_find_store")
            IntentHelper.launchHomeActivityDestination(this, R.id.nav_stores)
        }

        //Setup Label for Animations During the Scratching
        animationsOn = AmpmPrefs.isAnimationsWinLoseOn(this)
        binding.animationToggle.setText(when(animationsOn) {
            true -> R.string.win_animations_toggle_on
            else -> R.string.win_animations_toggle_off
        })

        // OR keeps the view's existing paint flags and only adds the underline.
        binding.animationToggle.paintFlags = binding.animationToggle.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        //Setup Click Action for Animations During the Scratching
        binding.animationToggle.setOnClickListener(View.OnClickListener {
            //Flip animations value
            animationsOn = !animationsOn

            //Save value to user preferences
            AmpmPrefs.setAnimationsWinLose(this, animationsOn)

            //Update label
            binding.animationToggle.setText(when(animationsOn) {
                true -> R.string.win_animations_toggle_on
                else -> R.string.win_animations_toggle_off
            })
            AmpmApp.analytics.logFirebaseEvent(when(animationsOn) {
                true -> "game_win_lose_animation_on"
                else -> "game_win_lose_animation_off"
            })
        })

        binding.close.setOnClickListener {
            // The screen closes only when showReviewPromptIfNeeded returns false. When it returns
            // true the activity stays open.
            if (!showReviewPromptIfNeeded(this)) finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // The check runs on every resume, so the dialog appears each time the screen returns to
        // the foreground while AmpmData still holds a message.
        val scratchErrorMessage = AmpmData.getScratchErrorMessage()
        if(scratchErrorMessage != null)
            AmpmApp.displayDialog(scratchErrorMessage, this)
    }

    override fun onBackPressed() {
        // Back follows the same rule as the close button and uses the default back handling only
        // when no review prompt was shown.
        if (!showReviewPromptIfNeeded(this)) super.onBackPressed()
    }

    override fun shouldTrackForegroundState(): Boolean = true
    override fun shouldResumeToSplashActivity(): Boolean = true
}
