/*
 * Shows the user's rewards as four horizontal lists (club, grand prizes, scratcher prizes, bonus
 * deals), each filled from the shared AmpmData cache. On resume, every list is first redrawn from
 * cached data. Background API calls then start, and the broadcast receiver redraws the affected
 * sections as each call reports back. It also stops the refresh spinner, updates the heading and
 * clears the new-rewards badge. The receiver's actions are supplied to the base class through the
 * getIntentFilter and getBroadcastReceiver overrides. RewardHolder picks each tile's image, text,
 * badges and tap action by reward type and lock state. For geolocated rewards it also looks up
 * nearby stores on a worker thread and, when none are found, shows a "not at store" overlay that
 * opens a store-list dialog.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.activities.InviteFriendsActivity
import com.ralvidor.ampmscratchpower.android.activities.ScratcherGameActivity
import com.ralvidor.ampmscratchpower.android.api.GetLocationsCall
import com.ralvidor.ampmscratchpower.android.api.PartnerRewardsCall
import com.ralvidor.ampmscratchpower.android.api.PunchCardCall
import com.ralvidor.ampmscratchpower.android.api.RewardsCall
import com.ralvidor.ampmscratchpower.android.api.RewardsCatalogueCall
import com.ralvidor.ampmscratchpower.android.api.SpecialRewardsCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.DialogGeolocatedStoresBinding
import com.ralvidor.ampmscratchpower.android.databinding.DialogOfferRewardBinding
import com.ralvidor.ampmscratchpower.android.databinding.FragmentRewardsBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewGeolocatedStoreBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewOfferRewardBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.SendEmailHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.model.BaseReward
import com.ralvidor.ampmscratchpower.android.model.GeoLocatedStore
import com.ralvidor.ampmscratchpower.android.model.Offer
import com.ralvidor.ampmscratchpower.android.model.PartnerReward
import com.ralvidor.ampmscratchpower.android.model.Reward
import com.ralvidor.ampmscratchpower.android.model.SaveAroundItem
import com.ralvidor.ampmscratchpower.android.model.SpecialReward

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

class RewardsFragment : BaseFragment() {
    private lateinit var binding: FragmentRewardsBinding

    /**
     * Stays null when the fragment has no activity in onCreate; the partner-reward tap then opens
     * the link without copying the code.
     */
    private var clipboardManager: ClipboardManager? = null

    /**
     * This lock guards each location lookup together with the read of its shared result.
     */
    private val rewardsGetLocationLock = Object()

    /**
     * Assigned in onCreateView. retrieveData and both location lookups read currentBestLocation
     * from it, so they must not run before the view is created.
     */
    private lateinit var locationManager: AmpmLocationManager

    companion object {
        /**
         * Replaced in a partner reward's URL by that reward's code. For example, a URL ending
         * "?c=[unique_code]" with code "ABC" becomes "?c=ABC".
         */
        private const val REWARD_CODE_PLACEHOLDER = "[unique_code]"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Assigned before anything can trigger retrieveData, because the pull-to-refresh listener
        // set below and onResume both read the location manager.
        locationManager = AmpmLocationManager.getInstance(context)
        binding = FragmentRewardsBinding.inflate(inflater, container, false)

        binding.tooltipIcon.setOnClickListener {
            // The tooltip event is logged only when ViewHelper.switchVisibility returns true, not
            // on every tap of the icon.
            if (ViewHelper.switchVisibility(binding.tooltip)) {
                AmpmApp.analytics.logFirebaseEvent("rewards_tooltip")
            }
        }
        binding.tooltip.setOnClickListener {
            ViewHelper.makeVisible(binding.tooltip, false)
        }

        binding.swipeRefreshLayout.setColorSchemeColors(
            ResourcesCompat.getColor(resources, R.color.pink, null),
            ResourcesCompat.getColor(resources, R.color.purple, null)
        )
        binding.swipeRefreshLayout.setProgressViewOffset(
            false,
            resources.getDimensionPixelOffset(R.dimen.refresher_offset_start),
            resources.getDimensionPixelOffset(R.dimen.refresher_offset_end)
        )
        // Only pull-to-refresh passes true, which adds the punch card call to the normal set of
        // requests.
        binding.swipeRefreshLayout.setOnRefreshListener {
            retrieveData(true)
        }

        // Adapters must exist before onResume runs. refreshRewardSection reaches each adapter
        // through a safe cast, so a list without an adapter would silently get no items.
        initViews()

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // activity is null when the fragment is not attached, and clipboardManager then keeps its
        // null value.
        activity?.let {
            clipboardManager = it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
        }
    }

    private fun initViews() {
        initRecyclerView(binding.clubsView)
        initRecyclerView(binding.grandPrizesView)
        initRecyclerView(binding.scratcherPrizesView)
        initRecyclerView(binding.bonusDealsView)
    }

    private fun initRecyclerView(recyclerView: RecyclerView) {
        // Each list scrolls sideways. setHasFixedSize tells the RecyclerView that adapter changes
        // do not alter its own size.
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        // Each list gets its own adapter instance; refreshRewardSection later finds it again
        // through recyclerView.adapter.
        recyclerView.adapter = RewardAdapter()
    }

    override fun onResume() {
        super.onResume()

        // Cached AmpmData is drawn first so the lists appear at once. retrieveData then requests
        // fresh data, whose results arrive through the broadcast receiver.
        refreshClubAndScratcherRewards()
        refreshPartnerRewards()
        refreshSpecialRewards()

        retrieveData()

        AmpmApp.analytics.logEvent("screen_rewards")
    }

    private fun clearNewRewardsBadge() {
        // Runs only while the flag is set, so repeated broadcasts update prefs and the nav badge
        // once. The fragment must be hosted by HomeActivity for the cast below.
        if (AmpmData.hasNewRewards()) {
            AmpmData.setHasNewRewards(false)
            AmpmPrefs.updateLastNewRewardsSeenTime(activity)
            (activity as HomeActivity)
                .setNavViewBadge(R.id.nav_rewards, false)
        }
    }

    private fun refreshClubAndScratcherRewards() {
        refreshRewardSection(binding.clubsLayout, binding.clubsView, AmpmData.getClubRewards())
        refreshRewardSection(binding.scratcherPrizesLayout, binding.scratcherPrizesView, AmpmData.getScratcherRewards())
    }

    private fun refreshPartnerRewards() {
        refreshRewardSection(binding.bonusDealsLayout, binding.bonusDealsView, AmpmData.getBonusRewards())
    }

    private fun refreshSpecialRewards() {
        refreshRewardSection(binding.grandPrizesLayout, binding.grandPrizesView, AmpmData.getSpecialRewards())
    }

    /**
     * The same list goes to the adapter and to ViewHelper, which decides the whole section's
     * visibility from it. If the adapter is missing, only the visibility is updated.
     */
    private fun refreshRewardSection(view: View, recyclerView: RecyclerView, items: ArrayList<SaveAroundItem>) {
        (recyclerView.adapter as? RewardAdapter)?.setData(items)
        ViewHelper.makeVisible(view, items)
    }

    private fun refreshHeading() {
        // The heading switches text depending on whether AmpmData reports every reward as locked.
        binding.heading.text = if (AmpmData.allRewardsLocked()) getString(R.string.rewards_all_locked)
                               else getString(R.string.rewards_stuff)
    }

    /**
     * Turns the spinner on; the receiver turns it off on the first broadcast it gets from any of
     * these calls, not after all of them. PunchCardCall runs only on a forced refresh.
     */
    private fun retrieveData(forceUpdate: Boolean = false) {
        binding.swipeRefreshLayout.isRefreshing = true
        if (forceUpdate) {
            PunchCardCall(activity, locationManager.currentBestLocation, 30f).execute()
        }
        PartnerRewardsCall(activity).execute()
        SpecialRewardsCall(activity).execute()
        // RewardsCall is not started here. The receiver starts it once this catalogue call reports
        // STATUS_FINISHED.
        RewardsCatalogueCall(activity, locationManager.currentBestLocation).execute()
    }

    /**
     * RewardsCatalogueCall and PunchCardCall register only their finished action, so those two
     * calls end the refresh only when they succeed.
     */
    override fun getIntentFilter(): IntentFilter {
        val intentFilter = IntentFilter()
        intentFilter.addAction(RewardsCall.STATUS_FINISHED)
        intentFilter.addAction(RewardsCall.STATUS_FAILED)
        intentFilter.addAction(PartnerRewardsCall.STATUS_FINISHED)
        intentFilter.addAction(PartnerRewardsCall.STATUS_FAILED)
        intentFilter.addAction(SpecialRewardsCall.STATUS_FINISHED)
        intentFilter.addAction(SpecialRewardsCall.STATUS_FAILED)
        intentFilter.addAction(RewardsCatalogueCall.STATUS_FINISHED)
        intentFilter.addAction(PunchCardCall.STATUS_FINISHED)
        return intentFilter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    RewardsCall.STATUS_FINISHED,
                    RewardsCall.STATUS_FAILED -> {
                        // A RewardsCall result redraws both the club/scratcher lists and the bonus
                        // deals list.
                        refreshClubAndScratcherRewards()
                        refreshPartnerRewards()
                    }
                    PartnerRewardsCall.STATUS_FINISHED,
                    PartnerRewardsCall.STATUS_FAILED -> {
                        refreshPartnerRewards()
                    }
                    SpecialRewardsCall.STATUS_FINISHED,
                    SpecialRewardsCall.STATUS_FAILED -> {
                        refreshSpecialRewards()
                    }
                    RewardsCatalogueCall.STATUS_FINISHED -> {
                        // The catalogue result chains into RewardsCall. All four sections are
                        // redrawn now from the catalogue data and redrawn again when RewardsCall
                        // reports back.
                        RewardsCall(activity, "partner reward").execute()
                        refreshClubAndScratcherRewards()
                        refreshPartnerRewards()
                        refreshSpecialRewards()
                    }
                    PunchCardCall.STATUS_FINISHED -> {
                        // A finished punch card call redraws the club and scratcher lists only
                        // while AmpmData reports locked club rewards; otherwise nothing is redrawn
                        // here.
                        if (AmpmData.hasLockedClubRewards()) {
                            refreshClubAndScratcherRewards()
                        }
                    }
                }
                // Runs for every received action, whichever branch matched. The first broadcast
                // stops the spinner, and every broadcast re-evaluates the heading and the badge.
                binding.swipeRefreshLayout.isRefreshing = false
                refreshHeading()
                clearNewRewardsBadge()
            }
        }
    }

    private inner class RewardAdapter : RecyclerView.Adapter<RewardHolder>() {
        /**
         * Null until setData is called, and getItemCount then returns 0. setData stores the
         * caller's list reference rather than copying it.
         */
        private var items: ArrayList<SaveAroundItem>? = null

        fun setData(items: ArrayList<SaveAroundItem>?) {
            this.items = items
            // Every tile is rebound, which restarts the location lookups for geolocated rewards.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardHolder {
            val view = ViewOfferRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // These three labels are hidden once per created view and RewardHolder never shows
            // them, so recycled tiles keep them hidden.
            ViewHelper.makeVisible(view.labelExpires, false)
            ViewHelper.makeVisible(view.labelFlash, false)
            ViewHelper.makeVisible(view.labelNew, false)
            return RewardHolder(view)
        }

        override fun onBindViewHolder(holder: RewardHolder, position: Int) {
            // The non-null assertion relies on RecyclerView binding only positions below
            // getItemCount, which is 0 while items is null.
            holder.initView(items!![position])
        }

        override fun getItemCount(): Int {
            return if (items == null) 0 else items!!.size
        }
    }

    private inner class RewardHolder(private val binding: ViewOfferRewardBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Records the item most recently bound to this holder. The location thread compares
         * against it before touching views, because the holder may have been recycled for another
         * item in the meantime.
         */
        private var boundItem: SaveAroundItem? = null

        fun initView(item: SaveAroundItem) {
            boundItem = item
            val homeActivity = activity as HomeActivity
            // Every tap target, badge and overlay is reset first, because holders are recycled.
            // Otherwise a tile last used for an unlocked reward would keep its listener and
            // badges.
            setClickListener(null)
            binding.image.setOnClickListener(null)
            binding.image.isClickable = false
            ViewHelper.makeVisible(binding.stackBadge, false)
            ViewHelper.makeVisible(binding.rewardBadge, false)
            ViewHelper.makeVisible(binding.overlayRedeemed, false)
            ViewHelper.makeVisible(binding.notAtStoreOverlay, false)
            // Clears the image and both texts; the empty-string defaults fill the two text views.
            setImageAndSubtitle(null)

            when (item) {
                is Offer -> {
                }
                is Reward -> {
                    // The && operators bind before ||. A geolocated non-car-wash reward always
                    // gets the lookup, while a car wash reward gets it only when the car wash club
                    // feature is on, whatever its geolocated flag.
                    if (item.isGeolocatedItem && !item.isCarWashReward() ||
                        item.isCarWashReward() && AmpmFeatureManager.isCarwashClubEnabled()) {

                        run {
                            // Look up nearby stores in the background, then show the "not at store" overlay if none
                            val rewardsGetLocationThread = Thread( Runnable {
                                val location = locationManager.currentBestLocation
                                val rewardTypeId = item.rewardTypeId
                                // The synchronized block yields its last expression, the store
                                // list read right after this thread's own synchronous call filled
                                // it.
                                val geoLocatedStoresForReward = synchronized(rewardsGetLocationLock) {
                                GetLocationsCall(
                                    activity,
                                    location,
                                    "club",
                                    rewardTypeId,
                                    GetLocationsCall.GetLocationType.REWARD
                                ).executeSync()

                                AmpmData.getGeoLocatedStoresForReward()
                                }
                                // Views may only be changed on the main thread, so the result is
                                // posted there.
                                homeActivity.runOnUiThread( Runnable {
                                    // Identity comparison: if the holder now shows a different
                                    // item, this stale result is dropped and the views are left
                                    // alone.
                                    if (boundItem !== item) return@Runnable
                                    // A non-empty list hides the overlay. A null or empty list
                                    // shows it and makes the image open the store-list dialog.
                                    if (geoLocatedStoresForReward != null &&
                                        !geoLocatedStoresForReward.isEmpty()
                                    ) {
                                        binding.notAtStoreOverlay.visibility = View.GONE
                                    } else {
                                        ViewHelper.makeVisible(binding.notAtStoreOverlay, true)
                                        setClickListenerLocationDialog(homeActivity, rewardTypeId,
                                            binding.image, item.title)
                                    }
                                })
                            })
                            rewardsGetLocationThread.start()
                        }
                    }

                    // A reward that is both a referral and a registration reward gets only the
                    // referral badge text.
                    if (item.isReferralReward()) {
                        ViewHelper.makeVisible(binding.rewardBadge, true)
                        binding.rewardBadgeText.setText(R.string.reward_badge_text_referral)
                    } else if (item.isRegistrationReward) {
                        ViewHelper.makeVisible(binding.rewardBadge, true)
                        binding.rewardBadgeText.setText(R.string.reward_badge_text_reg)
                    }

                    // Unlocked rewards show their stack badge, their image and the expiry
                    // subtitle, and a tap opens the secondary pop-up or the claim email.
                    if (item.isUnlocked()) {
                        setStackBadge(item)
                        setImageAndSubtitle(item.imageUrl, item.title, formatRewardSubtitle(item))
                        setClickListenerSecondary(homeActivity, item, "rewards_reward_pop_up")
                    } else {
                        // Locked rewards get a tap action by kind: club rewards go home, referral
                        // rewards open the invite screen, promo rewards go to deals, and every
                        // other kind opens the scratcher game.
                        if (item.isClubReward()) {
                            setImageAndSubtitle(item.secondaryImageUrl, item.title, item.howToUnlock)
                            setClickListener {
                                homeActivity.goToDestination(R.id.nav_home)
                                AmpmApp.analytics.logFirebaseEvent("rewards_locked_club_prize_tap")
                            }
                        } else if (item.isReferralReward()) {
                            // notificationImageUrl is used when it is non-empty; a null or empty
                            // value falls back to imageUrl.
                            val imageUrl = if (item.notificationImageUrl.isNullOrEmpty()) item.imageUrl else item.notificationImageUrl
                            setImageAndSubtitle(imageUrl, item.title, item.howToUnlock)
                            setClickListener {
                                startActivity(Intent(activity, InviteFriendsActivity::class.java))
                                AmpmApp.analytics.logFirebaseEvent("rewards_locked_referral_reward_tap")
                            }
                        } else if (item.isPromoReward()) {
                            val imageUrl = if (item.notificationImageUrl.isNullOrEmpty()) item.imageUrl else item.notificationImageUrl
                            setImageAndSubtitle(imageUrl, item.title, item.howToUnlock)
                            setClickListener {
                                homeActivity.goToDestination(R.id.nav_deals)
                                AmpmApp.analytics.logFirebaseEvent("rewards_locked_referral_reward_tap")
                            }
                        } else {
                            val imageUrl = if (item.notificationImageUrl.isNullOrEmpty()) item.imageUrl else item.notificationImageUrl
                            setImageAndSubtitle(imageUrl, item.title, item.howToUnlock)
                            setClickListenerScratcherGame("rewards_locked_scratcher_prize_tap")
                        }
                    }
                }
                is PartnerReward -> {
                    if (item.isUnlocked()) {
                        setStackBadge(item)
                        setImageAndSubtitle(item.imageUrl, item.title, formatRewardSubtitle(item))

                        // Built once and used either as the pop-up image's tap action or directly
                        // as the tile's tap action, depending on whether there is a secondary
                        // image.
                        val nextListener = View.OnClickListener {
                            // With a null URL the tap does nothing at all, not even the analytics
                            // event.
                            if (item.url != null) {
                                var url: String? = item.url
                                // True only when the code is non-null and non-empty.
                                val hasCodeString = item.code?.isNotEmpty() == true
                                if (hasCodeString) {
                                    // Without a code the URL is opened as stored, with any
                                    // placeholder left in place. With a code but no placeholder in
                                    // the URL, the URL is also unchanged and only the clipboard
                                    // receives the code.
                                    url = if (item.url!!.contains(REWARD_CODE_PLACEHOLDER)) {
                                        item.url!!.replace(REWARD_CODE_PLACEHOLDER, item.code!!)
                                    } else {
                                        item.url!!
                                    }
                                }
                                // The code is copied only when the clipboard service was obtained
                                // in onCreate; the link opens either way.
                                if (hasCodeString && clipboardManager != null) {
                                    val clipData = ClipData.newPlainText(
                                            "Reward code", item.code
                                    )
                                    clipboardManager!!.setPrimaryClip(clipData)
                                    Toast.makeText(homeActivity, R.string.rewards_code_copied, Toast.LENGTH_LONG).show()
                                }
                                AmpmApp.analytics.logEvent("rewards_partner_link")
                                IntentHelper.openInCustomTabs(homeActivity, url)
                            }
                        }

                        // With a secondary image, the tile opens a pop-up showing the code, and
                        // tapping the pop-up image runs the link action. Without one, a tile tap
                        // runs the link action directly.
                        if (item.secondaryImageUrl != null) {
                            setClickListenerSecondary(homeActivity, item, "rewards_reward_pop_up", item.code, nextListener)
                        } else {
                            setClickListener(nextListener)
                        }
                    } else {
                        val imageUrl = if (item.notificationImageUrl.isNullOrEmpty()) item.imageUrl else item.notificationImageUrl
                        setImageAndSubtitle(imageUrl, item.title, item.howToUnlock)
                        setClickListener {
                            homeActivity.goToDestination(R.id.nav_deals)
                            AmpmApp.analytics.logFirebaseEvent("rewards_locked_partner_reward_tap")
                        }
                    }
                }
                is SpecialReward -> {
                    if (item.isUnlocked()) {
                        setStackBadge(item)
                        // Unlocked special rewards use primaryImagePath and prizeName; the locked
                        // branch below uses imageUrl and title instead.
                        setImageAndSubtitle(item.primaryImagePath, item.prizeName, formatRewardSubtitle(item))
                        setClickListenerSecondary(homeActivity, item, "rewards_reward_pop_up")
                    } else {
                        val imageUrl = if (item.notificationImageUrl.isNullOrEmpty()) item.imageUrl else item.notificationImageUrl
                        setImageAndSubtitle(imageUrl, item.title, item.howToUnlock)
                        setClickListenerScratcherGame("rewards_locked_grand_prize_tap")
                    }
                }
            }
        }

        private fun setStackBadge(item: BaseReward) {
            // Visibility depends on hasDuplicates, while the text comes from duplicateCount. For
            // example, a count of 3 shows the rewards_count string with 3, and a count of 1 leaves
            // the text empty.
            binding.stackBadge.text = stackText(item)
            ViewHelper.makeVisible(binding.stackBadge, item.hasDuplicates())
        }

        private fun stackText(item: BaseReward): String {
            val stack = item.duplicateCount()
            return if (stack > 1) getString(R.string.rewards_count, stack) else ""
        }

        /**
         * The second argument goes into placeholderText and the third into subtitle. Callers pass
         * the title and then the subtitle text, and a null imageUrl clears the image.
         */
        private fun setImageAndSubtitle(imageUrl: String?, imagePlaceholder: String = "", itemTitle: String = "") {
            if (imageUrl == null) {
                binding.image.setImageDrawable(null)
            } else {
                ImageHelper.setImage(binding.image, imageUrl)
            }
            binding.placeholderText.text = imagePlaceholder
            binding.subtitle.text = itemTitle
        }

        /**
         * Stacked rewards get the "tap to view expiration" text instead of a date. Single rewards
         * show their expiry printed in UTC, and rewards with neither get an empty subtitle.
         */
        private fun formatRewardSubtitle(item: BaseReward) = when {
            item.hasDuplicates() -> getString(R.string.rewards_tap_view_expiration)
            item.hasExpirationTime() -> getString(R.string.rewards_expires,
                DealsFragment.dateTimeFormatter.print(DateTime(item.expirationTime, DateTimeZone.UTC))
            )
            else -> ""
        }

        /**
         * Groups the stacked rewards' expiry times by UTC calendar day, matching year and day of
         * year, and counts how many fall on each day. For example, two expiring on day A and one
         * on day B give [(A, 2), (B, 1)]. The time of the first match on each day is the one
         * printed.
         */
        private fun formatStackedExpirationDates(item: BaseReward) =
            if (item.hasDuplicates()) {
                val expirationDates = mutableListOf<Pair<DateTime, Int>>()
                for (duplicate in item.duplicates) {
                    // Duplicates without an expiration time are skipped; if every duplicate lacks
                    // one, the list stays empty and the result is an empty string.
                    if (!duplicate.hasExpirationTime()) continue

                    var isFound = false
                    val dateTime = DateTime(duplicate.expirationTime, DateTimeZone.UTC)

                    // Linear scan over the days found so far; a match bumps that day's count and
                    // stops the scan.
                    for (i in expirationDates.indices) {
                        if (expirationDates[i].first.year == dateTime.year &&
                            expirationDates[i].first.dayOfYear == dateTime.dayOfYear) {
                            expirationDates[i] = Pair(expirationDates[i].first, expirationDates[i].second + 1)
                            isFound = true
                            break
                        }
                    }
                    if (!isFound) {
                        expirationDates.add(Pair(dateTime, 1))
                    }
                }
                when {
                    // With one day, the text uses that day's count and date directly.
                    expirationDates.size == 1 -> getString(R.string.rewards_stacked_expiration_dates_single, expirationDates[0].second.toString(), DealsFragment.dateTimeFormatter.print(expirationDates[0].first))
                    expirationDates.size > 1 -> {
                        var dateText = StringBuilder()
                        // Each day is rendered with a plural string chosen by its count. Entries
                        // are joined with ", " and the last one ends with "." (for example "2 on
                        // A, 1 on B.").
                        expirationDates.forEachIndexed { index, it ->
                            resources.getQuantityString(
                                R.plurals.rewards_stacked_expiration_date, it.second, it.second.toString(), DealsFragment.dateTimeFormatter.print(it.first)).let { text ->
                                    dateText.append(if (index == expirationDates.size-1) "$text." else "$text, ")
                                }
                        }
                        // The header count is item.duplicateCount(), not the sum of the per-day
                        // counts.
                        getString(R.string.rewards_stacked_expiration_dates, item.duplicateCount().toString(), dateText.toString())
                    }
                    else -> ""
                }
            } else {
                ""
            }


        /**
         * The ellipsis is shown exactly when the tile has a tap action, so it marks tappable
         * tiles.
         */
        private fun setClickListener(listener: View.OnClickListener?) {
            binding.root.setOnClickListener(listener)
            ViewHelper.makeVisible(binding.ellipsis, listener != null)
        }


        private fun setClickListenerSecondary(
            homeActivity: HomeActivity,
            item: BaseReward,
            clickEvent: String,
            rewardCodeOverlay: String? = null,
            dialogClickListener: View.OnClickListener? = null) {

            // Third-party pop-up rewards open a claim email using the profile's name and the
            // reward description. Other rewards need a secondary image to get a pop-up; without
            // one the tile keeps the null listener set at the start of initView.
            if (item is Reward && item.isPopUpReward() && item.rewardType.equals("third-party", true)) {
                setClickListener {
                    activity?.let {
                        val sendEmailHelper = SendEmailHelper()
                        sendEmailHelper.sendEmailToClaimPrize(it,
                            AmpmApp.profile.saveAroundProfileFirstName,
                            AmpmApp.profile.saveAroundProfileLastName,
                            item.description)
                    }
                }

            } else if (item.secondaryImageUrl != null) {
                setClickListener { view ->
                    val _popupBinding = DialogOfferRewardBinding.inflate(LayoutInflater.from(view.context))
                    ImageHelper.setImage(_popupBinding.popUpImage, item.secondaryImageUrl)
                    // Only the partner reward branch passes a code, and it is shown only when it
                    // is not blank.
                    if (!rewardCodeOverlay.isNullOrBlank()) {
                        _popupBinding.overlayCode.text = rewardCodeOverlay
                        ViewHelper.makeVisible(_popupBinding.overlayCode, true)
                    }
                    // The per-day expiration breakdown appears only for stacked rewards.
                    if (item.hasDuplicates()) {
                        _popupBinding.overlayDates.text = formatStackedExpirationDates(item)
                        ViewHelper.makeVisible(_popupBinding.overlayDates, true)
                    }
                    dialogClickListener?.let {
                        _popupBinding.popUpImage.setOnClickListener(it)
                    }

                    homeActivity.showDialog(_popupBinding.root, _popupBinding.root)
                    AmpmApp.analytics.logEvent(clickEvent)
                }
            }
        }


        private fun setClickListenerScratcherGame(event: String) {
            // With no scratchers available, no listener is set and the tile stays untappable.
            if (AmpmData.hasScratchers()) {
                setClickListener {
                    ScratcherGameActivity.launch(activity)
                    AmpmApp.analytics.logFirebaseEvent(event)
                }
            }
        }

        private fun setClickListenerLocationDialog(homeActivity: HomeActivity, rewardId: Int,
                tile: ImageView, title: String) {

            // The popup store list is fetched asynchronously when the overlay appears. The tap
            // reads whatever AmpmData holds for this club at that moment, so a tap before the
            // result arrives, or with an empty result, does nothing.
            val location = locationManager.currentBestLocation
            // Started each time a tile is bound with no nearby stores found, so each such bind
            // refreshes the pop-up store list for that reward.
            GetLocationsCall(
                homeActivity,
                location,
                "club",
                rewardId,
                GetLocationsCall.GetLocationType.POPUP
            ).execute()

            // Set on the image, not on the tile root, so any root listener from initView stays in
            // place alongside it.
            tile.setOnClickListener {view ->
                    val geoLocatedStoresForPopup =
                        AmpmData.getGeoLocatedStoresForPopup(rewardId)
                    if (geoLocatedStoresForPopup != null && !geoLocatedStoresForPopup.isEmpty()) {
                        val _popupBinding =
                            DialogGeolocatedStoresBinding.inflate(LayoutInflater.from(view.context))
                        // The dialog is shown before its list is filled and is handed to the
                        // adapter so that each store row can dismiss it.
                        val dialog = homeActivity.showDialog(_popupBinding.root, _popupBinding.root)

                        _popupBinding.title.text = getString(R.string.geolocated_popup_title, title)
                        _popupBinding.recyclerView.layoutManager =
                            LinearLayoutManager(homeActivity, LinearLayoutManager.VERTICAL, false)
                        _popupBinding.recyclerView.adapter = GeolocatedStoresAdapter(dialog)
                        _popupBinding.scroller.attachRecyclerView(_popupBinding.recyclerView)
                        val adapter = _popupBinding.recyclerView.adapter as GeolocatedStoresAdapter

                        adapter.setData(geoLocatedStoresForPopup)
                    }
           }
        }
    }


    /**
     * Holds the dialog so each store row can close it before opening maps.
     */
    private inner class GeolocatedStoresAdapter(val dialog: AlertDialog) : RecyclerView.Adapter<GeolocatedStoresHolder>() {
        /**
         * Null until setData; getItemCount returns 0 then, which keeps onBindViewHolder's non-null
         * assertion from being reached.
         */
        private var locations: ArrayList<GeoLocatedStore>? = null

        fun setData(locations: ArrayList<GeoLocatedStore>?) {
            this.locations = locations
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeolocatedStoresHolder {
            val view = ViewGeolocatedStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GeolocatedStoresHolder(view, dialog)
        }

        override fun onBindViewHolder(holder: GeolocatedStoresHolder, position: Int) {
            holder.initView(locations!![position])
        }

        override fun getItemCount(): Int {
            return if (locations == null) 0 else locations!!.size
        }
    }

    private inner class GeolocatedStoresHolder(val binding: ViewGeolocatedStoreBinding,
                                               val dialog: AlertDialog) :
        RecyclerView.ViewHolder(binding.root) {

        fun initView(location: GeoLocatedStore) {
            // The zip code is converted to text before formatting into the stores_address string.
            binding.locationText.text = getString(R.string.stores_address, location.address,
                location.city, location.state, location.zipCode.toString())
            val activity = activity as HomeActivity
            setClickListenerDialog(activity, binding.storeTile, location.lat, location.lon)
        }

        private fun setClickListenerDialog(homeActivity: HomeActivity, tile: ConstraintLayout,
                                           lat: Float, lon: Float) {
            // The dialog is dismissed first, so returning from maps lands on the rewards screen
            // without the store list open.
            tile.setOnClickListener {
                dialog.dismiss()
                IntentHelper.openAmpmOnGoogleMaps(homeActivity, lat.toDouble(), lon.toDouble())
            }
        }
    }
}
