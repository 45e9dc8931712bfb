/*
 * Shows the screen for a game won with several prizes. It reads the prize list from AmpmData and
 * fills a single-column RecyclerView through a private adapter and holder. It also wires buttons
 * that open the rewards and stores destinations of the home screen. Close and back both offer a
 * review prompt before leaving, and each resume shows any pending scratch error message in a
 * dialog.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.databinding.ActivityGameWonMultipleBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewWinRewardBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.showReviewPromptIfNeeded
import com.ralvidor.ampmscratchpower.android.model.Prize

class GameWonMultipleActivity : BaseActivity() {

    private lateinit var binding: ActivityGameWonMultipleBinding

    override fun shouldResumeToSplashActivity() = true

    override fun shouldTrackForegroundState() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityGameWonMultipleBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val prizes = AmpmData.getMultiplePrizes()
        // With no prize list the activity finishes at once, without setting up the list or any
        // listeners.
        if (prizes != null) {
            // A span count of 1 lays the grid out as one column, one prize per row.
            binding.rewardsView.layoutManager = GridLayoutManager(this, 1)
            binding.rewardsView.setHasFixedSize(true)
            binding.rewardsView.adapter = RewardAdapter(prizes)
            binding.viewRewards.setStyle(0)
            binding.viewRewards.setMainTextOnly(R.string.win_view_rewards)
            binding.viewRewards.setOnClickListener {
                AmpmApp.analytics.logFirebaseEvent("game_view_rewards")
                IntentHelper.launchHomeActivityDestination(this, R.id.nav_rewards)
            }
            binding.findStore.setStyle(1)
            binding.findStore.setMainTextOnly(R.string.win_find_store)
            binding.findStore.setOnClickListener {
                AmpmApp.analytics.logFirebaseEvent("game_find_store")
                IntentHelper.launchHomeActivityDestination(this, R.id.nav_stores)
            }
            binding.close.setOnClickListener {
                // The activity finishes only when showReviewPromptIfNeeded returns false. When the
                // prompt is shown, the screen stays open.
                if (!showReviewPromptIfNeeded(this)) {
                    finish()
                }
            }
        } else {
            finish()
        }

    }

    override fun onResume() {
        super.onResume()
        AmpmData.getScratchErrorMessage()?.let {
            AmpmApp.displayDialog(it, this)
        }
    }

    override fun onBackPressed() {
        // Back follows the same rule as the close button, so a shown review prompt stops the
        // default back handling.
        if (!showReviewPromptIfNeeded(this)) super.onBackPressed()
    }

    /**
     * Binds the prize list given at creation, one row per list entry. Its size is the item count.
     */
    private inner class RewardAdapter(
        private val items: ArrayList<Prize>
    ) : RecyclerView.Adapter<RewardHolder>() {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RewardHolder {
            // Passing false for attachToParent lets the RecyclerView attach the row itself.
            val binding = ViewWinRewardBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return RewardHolder(binding)
        }

        override fun onBindViewHolder(
            holder: RewardHolder,
            position: Int
        ) {
            holder.initView(items[position])
        }

        override fun getItemCount(): Int {
            return items.size
        }
    }

    private inner class RewardHolder(
        private val binding: ViewWinRewardBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun initView(
            prize: Prize
        ) {
            ImageHelper.setImage(binding.image, prize.imageUrl)
            val hasDuplicates = prize.hasDuplicates()
            // The badge is toggled on every bind, so a recycled row that earlier showed a count
            // hides it for a prize without duplicates.
            ViewHelper.makeVisible(binding.stackBadge, hasDuplicates)
            if (hasDuplicates) {
                val count = prize.duplicateCount()
                // The count is formatted into the rewards_count string. For example,
                // duplicateCount() returning 3 passes 3 as its format argument.
                binding.stackBadge.text = getString(
                    R.string.rewards_count,
                    count
                )
            }
            binding.subText.text = prize.subText
            binding.description.text = prize.description
        }
    }


}
