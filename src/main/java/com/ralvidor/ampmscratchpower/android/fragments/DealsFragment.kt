/*
 * Shows the deals screen: a featured promotion banner with an optional remaining-uses badge, plus
 * horizontal lists of app deals, bonus deals, age-restricted offers, happy hour items and in-store
 * ads. On each resume, every section is filled from the data already cached in AmpmData, and then
 * GlobalCampaignItemsCall is started to fetch fresh data. getIntentFilter and getBroadcastReceiver
 * supply the handler for that call's finished and failed broadcasts. A finished broadcast refills
 * every section from AmpmData; either broadcast stops the refresh spinner and clears the new-deals
 * badge. Each list is backed by an inner adapter whose setData replaces its list and redraws. The
 * showRestrictedContent flag, read in onResume, decides what the restricted section, tiles and
 * tile clicks show.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.AgeVerificationActivity
import com.ralvidor.ampmscratchpower.android.activities.AltIdJourneyActivity
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.api.GlobalCampaignItemsCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.databinding.DialogOfferRewardBinding
import com.ralvidor.ampmscratchpower.android.databinding.DialogStoresSearchConfirmBinding
import com.ralvidor.ampmscratchpower.android.databinding.FragmentDealsBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewAdBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewHappyHourItemBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewOfferRewardBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.model.Ad
import com.ralvidor.ampmscratchpower.android.model.GlobalCampaignItem
import com.ralvidor.ampmscratchpower.android.model.HappyHourItem
import com.ralvidor.ampmscratchpower.android.model.HappyHourItem.HappyHour.WeekDay
import com.ralvidor.ampmscratchpower.android.model.Offer
import com.ralvidor.ampmscratchpower.android.model.SaveAroundItem
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.LocalTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

class DealsFragment : BaseFragment() {
    companion object {
        /**
         * Equals 3,600,000 ms. It is used with Long integer division, so hour counts are truncated
         * toward zero.
         */
        private const val MILLIS_IN_HOUR: Int = 60 * 60 * 1000
        /**
         * Six days (144 hours). An offer counts as new while it started less than this many whole
         * hours ago.
         */
        private const val THRESHOLD_HOURS_NEW: Int = 24 * 6
        /**
         * An offer gets an expiry label once 12 or fewer whole hours remain.
         */
        private const val THRESHOLD_HOURS_EXPIRING: Int = 12
        /**
         * Formats expiration dates as an abbreviated month, a two-digit day and a four-digit year.
         * The single instance is shared by every DealHolder.
         */
        val dateTimeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("MMM dd, yyyy")
    }

    /**
     * Set in onCreateView and read by every refresh method and by the broadcast receiver, so none
     * of those may run before onCreateView.
     */
    private lateinit var binding: FragmentDealsBinding
    private lateinit var locationManager: AmpmLocationManager
    /**
     * A snapshot of the profile setting, taken at each onResume. It is reused by
     * refreshRestrictedDeals and the tile click listener until the next resume.
     */
    private var showRestrictedContent = false

    /**
     * Each refresh method checks the adapter's type before handing it data, so every list must get
     * its adapter here. Pulling to refresh reruns the same network fetch that onResume starts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        locationManager = AmpmLocationManager.getInstance(context)

        binding = FragmentDealsBinding.inflate(inflater, container, false)

        binding.swipeRefreshLayout.setColorSchemeColors(
            ResourcesCompat.getColor(resources, R.color.pink, null),
            ResourcesCompat.getColor(resources, R.color.purple, null)
        )
        binding.swipeRefreshLayout.setProgressViewOffset(
            false,
            resources.getDimensionPixelOffset(R.dimen.refresher_offset_start),
            resources.getDimensionPixelOffset(R.dimen.refresher_offset_end)
        )

        binding.swipeRefreshLayout.setOnRefreshListener { retrieveData() }

        // The five deal lists share one adapter type. The restricted sections fill these three
        // views separately.
        initRecyclerViewDeals(binding.appDealsView)
        initRecyclerViewDeals(binding.bonusDealsView)
        initRecyclerViewDeals(binding.restrictedOffersView)
        initRecyclerViewDeals(binding.restrictedOffersTobaccoView)
        initRecyclerViewDeals(binding.restrictedOffersAlcoholView)
        initRecyclerViewHappyHour(binding.appHappyView)
        initRecyclerViewInStore(binding.adsView)

        return binding.root
    }

    /**
     * setHasFixedSize tells RecyclerView that changes to the adapter's contents never change the
     * view's own size.
     */
    private fun initRecyclerViewDeals(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = DealAdapter()
    }

    private fun initRecyclerViewHappyHour(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = HappyHourAdapter()
    }

    private fun initRecyclerViewInStore(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = InStoreAdapter()
    }

    override fun onResume() {
        super.onResume()

        // Must come before refreshRestrictedDeals, which reads this flag.
        showRestrictedContent = AmpmApp.profile.showRestrictedContent()

        // Cached data is shown at once; retrieveData then refreshes it, and the receiver redraws
        // when the call finishes.
        refreshFeaturedPromotion()
        refreshHappyHour()
        refreshAppDeals()
        refreshBonusDeals()
        refreshRestrictedDeals()
        refreshInStore()
        retrieveData()

        AmpmApp.analytics.logEvent("screen_deals")
    }

    /**
     * Acts only while the new-deals flag is set, so later broadcasts do not update the stored seen
     * time again. The host activity is cast to HomeActivity, so any other host throws
     * ClassCastException.
     */
    private fun clearNewDealsBadge() {
        if (AmpmData.hasNewDeals()) {
            AmpmData.setHasNewDeals(false)
            AmpmPrefs.updateLastNewDealsSeenTime(getActivity())
            val activity: HomeActivity = getActivity() as HomeActivity
            activity.setNavViewBadge(R.id.nav_deals, false)
        }
    }

    private fun retrieveData() {
        // The spinner stays on until the receiver gets either a finished or a failed broadcast.
        binding.swipeRefreshLayout.isRefreshing = true
        val manager = locationManager
        val location = manager.currentBestLocation
        GlobalCampaignItemsCall(activity, location).execute()
    }

    private fun refreshFeaturedPromotion() {
        val featuredPromotionOffer = AmpmData.getFeaturedPromotionOffer()
        // A null offer hides the whole banner container and skips everything below.
        ViewHelper.makeVisible(binding.featuredPromotionContainer, featuredPromotionOffer != null)
        featuredPromotionOffer?.let { featuredPromotionOffer ->
            ViewHelper.setContentDescription(binding.featuredPromotionView, featuredPromotionOffer.title)
            ImageHelper.setImage(binding.featuredPromotionView, featuredPromotionOffer.emailNotificationImageUrl)

            adjustFeaturedPromotionSize()

            val usageLimit = featuredPromotionOffer.redemptionsRemaining
            // A null or empty redemptionsRemaining hides the badge; otherwise its text is shown as
            // it is.
            val limitDefined = !usageLimit.isNullOrEmpty()

            if (limitDefined) {
                binding.remaining.text = usageLimit
            }

            ViewHelper.makeVisible(binding.remaining, limitDefined)
            // Placing the badge needs measured sizes, so it waits for the next layout pass. The
            // listener removes itself, so each refresh call positions the badge once.
            binding.featuredPromotionView.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.featuredPromotionView.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val viewWidth = binding.featuredPromotionView.width
                        val viewHeight = binding.featuredPromotionView.height

                        val displayMetrics = binding.featuredPromotionView.context.resources.displayMetrics
                        // Screen width in dp picks the margins. For example, 1080 px at density
                        // 2.625 gives about 411.4 dp, which is the first bucket. A 1080x574 view
                        // then gets x = 32 (from 32.4) and y = 574 - 40 - badge height. At exactly
                        // 480 dp the first bucket wins, and at exactly 600 dp the second, because
                        // when takes the first match.
                        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
                        val xAndYOffsets = when {
                            dpWidth in 411.0..480.0 -> {
                                Pair(
                                    (viewWidth * 0.03).toInt(),
                                    (viewHeight - (viewHeight * 0.07).toInt()) - binding.remaining.height
                                )
                            }

                            dpWidth in 480.0..600.0 -> {
                                Pair(
                                    (viewWidth * 0.04).toInt(),
                                    (viewHeight - (viewHeight * 0.09).toInt()) - binding.remaining.height
                                )
                            }

                            dpWidth > 600f -> { // Tablets
                                Pair(
                                    (viewWidth * 0.06).toInt(),
                                    (viewHeight - (viewHeight * 0.10).toInt()) - binding.remaining.height
                                )
                            }

                            else -> {
                                // Screens narrower than 411 dp also shrink the badge text to 12 sp
                                // before placing it.
                                binding.remaining.textSize = 12f
                                Pair(
                                    (viewWidth * 0.03).toInt(),
                                    (viewHeight - (viewHeight * 0.09).toInt()) - binding.remaining.height
                                )
                            }
                        }

                        // Offsets are added to the image's own position. The small x offset and
                        // the bottom margin minus badge height put the badge near the image's
                        // lower-left corner.
                        binding.remaining.x = binding.featuredPromotionView.x + xAndYOffsets.first
                        binding.remaining.y = binding.featuredPromotionView.y + xAndYOffsets.second
                    }
                }
            )
        }
    }

    /**
     * Sets the banner height to 0.531 of the root width; for example, 1080 px wide gives 573 px.
     * Nothing changes while the root is unmeasured (width 0), so the container keeps its current
     * layout height then.
     */
    private fun adjustFeaturedPromotionSize() {
        val maxWidth = binding.root.width
        if (maxWidth > 0) {
            val width = maxWidth // Fullscreen width
            val height = width * 0.531
            binding.featuredPromotionContainer.layoutParams.height = height.toInt()
            binding.featuredPromotionContainer.requestLayout()
        }
    }

    private fun refreshAppDeals() {
        val offers = AmpmData.getAppOffers()
        var adapter = binding.appDealsView.adapter
        if (adapter is DealAdapter) {
            adapter.setData(offers)
        }
        // Visibility is set by ViewHelper from the list itself, and it is set even when the
        // adapter check fails.
        ViewHelper.makeVisible(binding.appDealsLayout, offers)
    }

    private fun refreshHappyHour() {
        val happyHourItems = AmpmData.getHappyHourItems()
        var adapter = binding.appHappyView.adapter
        if (adapter is HappyHourAdapter) {
            // One timestamp is used both for the active-first sort and for every countdown in this
            // pass.
            val now = DateTime.now()
            adapter.setData(happyHourItems, now)
        }
        ViewHelper.makeVisible(binding.appLimitedDealsLayout, happyHourItems)
    }

    private fun refreshBonusDeals() {
        val bonusItems = AmpmData.getBonusItems()
        var adapter = binding.bonusDealsView.adapter
        if (adapter is DealAdapter) {
            adapter.setData(bonusItems)
        }
        ViewHelper.makeVisible(binding.bonusDealsLayout, bonusItems)
    }

    private fun refreshRestrictedDeals() {
        // All three sections are hidden first, so a section shown by an earlier pass disappears if
        // it no longer has items.
        ViewHelper.makeVisible(binding.restrictedOffersLayout, false)
        ViewHelper.makeVisible(binding.restrictedOffersTobaccoLayout, false)
        ViewHelper.makeVisible(binding.restrictedOffersAlcoholLayout, false)

        val allRestricted: List<GlobalCampaignItem> = AmpmData.getRestrictedItems() ?: emptyList()
        // A non-null tile list from AmpmData is used even when it is empty. Falling back to the
        // tiles inside the restricted items happens only when AmpmData returns null.
        val verificationTile = AmpmData.getAgeVerificationTile() ?: allRestricted.filter { it.isTile }

        val restrictedDeals: ArrayList<GlobalCampaignItem> = ArrayList()
        val tobaccoDeals: ArrayList<GlobalCampaignItem> = ArrayList()
        val alcoholDeals: ArrayList<GlobalCampaignItem> = ArrayList()

        // Verified and showing: tobacco and alcohol lists without tiles, and one item can appear
        // in both. Not verified but showing: only the first verification tile. Not showing: every
        // section stays hidden.
        if (AmpmApp.profile.isIdentityVerified() && showRestrictedContent) {
            tobaccoDeals.addAll(allRestricted.filter { it.ageRestrictedContents.contains("tobacco") && !it.isTile })
            alcoholDeals.addAll(allRestricted.filter { it.ageRestrictedContents.contains("alcohol") && !it.isTile })
        } else if (!AmpmApp.profile.isIdentityVerified() && showRestrictedContent && verificationTile.isNotEmpty()) {
            restrictedDeals.add(verificationTile.first())
        }

        // Adapters get data only when the list is non-empty. An empty list leaves the old adapter
        // data in place, but its layout was hidden above.
        if (restrictedDeals.isNotEmpty()) {
            val adapter = binding.restrictedOffersView.adapter
            if (adapter is DealAdapter) {
                adapter.setData(restrictedDeals)
            }
            ViewHelper.makeVisible(binding.restrictedOffersLayout, true)
        }

        if (tobaccoDeals.isNotEmpty()) {
            val adapter = binding.restrictedOffersTobaccoView.adapter
            if (adapter is DealAdapter) {
                adapter.setData(tobaccoDeals)
            }
            ViewHelper.makeVisible(binding.restrictedOffersTobaccoLayout, true)
        }

        if (alcoholDeals.isNotEmpty()) {
            val adapter = binding.restrictedOffersAlcoholView.adapter
            if (adapter is DealAdapter) {
                adapter.setData(alcoholDeals)
            }
            ViewHelper.makeVisible(binding.restrictedOffersAlcoholLayout, true)
        }
    }

    private fun refreshInStore() {
        val ads = AmpmData.getAds()
        var adapter = binding.adsView.adapter
        if (adapter is InStoreAdapter) {
            adapter.setData(ads)
        }
        ViewHelper.makeVisible(binding.adsLayout, ads)
    }

    override fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        // Both outcomes are listened for, so the spinner stops even when the fetch fails.
        filter.addAction(GlobalCampaignItemsCall.STATUS_FINISHED)
        filter.addAction(GlobalCampaignItemsCall.STATUS_FAILED)
        return filter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only a successful fetch redraws the sections from AmpmData. A failure keeps
                // whatever is on screen.
                if (intent.action == GlobalCampaignItemsCall.STATUS_FINISHED) {
                    refreshRestrictedDeals()
                    refreshBonusDeals()
                    refreshHappyHour()
                    refreshInStore()
                    refreshFeaturedPromotion()
                    refreshAppDeals()
                }

                binding.swipeRefreshLayout.isRefreshing = false

                // Runs on failure as well as on success.
                clearNewDealsBadge()
            }
        }
    }

    private inner class DealAdapter : RecyclerView.Adapter<DealHolder>() {
        /**
         * A null list means zero items. onBindViewHolder relies on getItemCount returning 0 for
         * null, so its !! is never reached with null. setData keeps the caller's list reference.
         */
        private var offers: ArrayList<out Offer>? = null

        fun setData(newOffers: ArrayList<out Offer>?) {
            offers = newOffers
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DealHolder {
            val binding: ViewOfferRewardBinding = ViewOfferRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // DealHolder never shows the stack badge or the redeemed overlay, so they are hidden
            // once per created view.
            ViewHelper.makeVisible(binding.stackBadge, false)
            ViewHelper.makeVisible(binding.overlayRedeemed, false)
            return DealHolder(binding)
        }

        override fun onBindViewHolder(holder: DealHolder, position: Int) {
            holder.initView(offers!![position])
        }

        override fun getItemCount(): Int {
            return if (offers != null) offers!!.size else 0
        }
    }

    private inner class DealHolder(private val binding: ViewOfferRewardBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Sets image, labels and subtitle, then chooses one click behaviour in this order. A
         * GlobalCampaignItem with a URL that is not a tile asks for confirmation, then opens the
         * URL. A tile starts the verification flow. Anything else gets the featured-image popup.
         * Items that reach the SaveAroundItem casts must be SaveAroundItem, or the cast throws.
         */
        fun initView(offer: Offer) {
            val activity = getActivity() as HomeActivity

            setImage(offer.imageUrl, offer.title)
            setLabels(offer)

            val usageLimit = offer.redemptionsRemaining
            val limitDefined = !usageLimit.isNullOrEmpty()

            // With a limit of "5", the pink subtitle reads "5 LEFT!" and the expiry subtitle is
            // cleared.
            if (limitDefined) {
                setSubtitle("")
                setSubtitlePink("$usageLimit LEFT!")
            } else {
                setSubtitle(formatSubtitle(offer as SaveAroundItem))
                setSubtitlePink("")
            }

            // Offer item with external URL -> dialog before opening
            (offer as? GlobalCampaignItem)?.run {
                // The return inside run exits initView itself, so the tile and popup listeners
                // below are not set for URL items.
                if (url != null && !isTile) {
                    setClickListener {
                        val binding: DialogStoresSearchConfirmBinding = DialogStoresSearchConfirmBinding.inflate(LayoutInflater.from(getActivity()))
                        val activity = getActivity() as HomeActivity
                        val dialog: AlertDialog = activity.showDialog(binding.root, binding.no)
                        TextViewHelper.setTextAmpm(binding.message, getString(R.string.deals_screen_leave_app_dialog_message))
                        binding.no.setStyle(1)
                        binding.no.setMainTextOnly(R.string.no_thanks)
                        binding.yes.setStyle(0)
                        binding.yes.setMainTextOnly(R.string.yes)
                        // The dialog is closed before leaving the app for the external URL.
                        binding.yes.setOnClickListener {
                            dialog.dismiss()
                            IntentHelper.openExternalUrl(getActivity(), (offer as GlobalCampaignItem).url)
                        }
                    }
                    return
                }
            }

            // Regular offer item or offer dialog item -> opens if click
            if (offer is GlobalCampaignItem && offer.isTile) {
                setClickListenerForTile(offer, activity)
            } else {
                setClickListenerDialog(offer as SaveAroundItem, activity)
            }
        }

        private fun setTileImage(offer: GlobalCampaignItem) {
            if (!showRestrictedContent) {
                setImage(offer.featuredImageUrl, offer.title)
            } else if (!AmpmApp.profile.isIdentityVerified()) {
                setImage(offer.imageUrl, offer.title)
            }
        }

        /**
         * When restricted content is off, a tap starts AltIdJourneyActivity. When it is on but
         * identity is unverified, a tap starts AgeVerificationActivity. When verified and on, the
         * listener does nothing, but it is still non-null, so the ellipsis shows.
         */
        private fun setClickListenerForTile(offer: GlobalCampaignItem, homeActivity: HomeActivity) {
            setClickListener {
                if (!showRestrictedContent) {
                    startActivity(Intent(activity, AltIdJourneyActivity::class.java))
                } else if (!AmpmApp.profile.isIdentityVerified()) {
                    (activity as HomeActivity).startActivity(
                        Intent(
                            activity,
                            AgeVerificationActivity::class.java
                        )
                    )
                }
            }
        }

        private fun setImage(imageUrl: String?, imagePlaceholder: String?) {
            ImageHelper.setImage(binding.image, imageUrl)
            // The title fills the placeholder text, with an empty string for a null title.
            binding.placeholderText.text = imagePlaceholder ?: ""
        }

        private fun setSubtitle(subtitle: String?) {
            binding.subtitle.text = subtitle
        }

        private fun setSubtitlePink(subtitle: String?) {
            binding.subtitlePink.text = subtitle
        }

        /**
         * The expiration time is read as UTC before formatting. Items without one get an empty
         * subtitle.
         */
        private fun formatSubtitle(item: SaveAroundItem): String {
            if (item.hasExpirationTime()) {
                return String.format(
                    "Expires %s",
                    dateTimeFormatter.print(DateTime(item.expirationTime, DateTimeZone.UTC))
                )
            } else {
                return ""
            }
        }

        /**
         * At most one label shows, with priority expiring, then flash, then new. All checks use
         * the adjusted times and a single now.
         */
        private fun setLabels(offer: Offer) {
            val now = System.currentTimeMillis()
            val isExpiring = isExpiring(offer.expirationTimeAdjusted, now)
            if (isExpiring) binding.labelExpires.text = getExpiringLabel(offer.expirationTimeAdjusted, now)
            ViewHelper.makeVisible(binding.labelExpires, isExpiring)

            val isFlash = !isExpiring && offer.isFlash
            ViewHelper.makeVisible(binding.labelFlash, isFlash)

            val isNew = isNew(offer.startTimeAdjusted, now) && !isExpiring && !isFlash
            ViewHelper.makeVisible(binding.labelNew, isNew)
        }

        private fun isExpiring(expirationTime: Long, now: Long): Boolean {
            // Long.MAX_VALUE is excluded. Because of truncation, 12 h 59 m remaining gives 12 and
            // counts as expiring, while exactly 13 h does not.
            return (expirationTime > now) && (expirationTime != Long.MAX_VALUE) && ((expirationTime - now) / MILLIS_IN_HOUR <= THRESHOLD_HOURS_EXPIRING)
        }

        private fun getExpiringLabel(expirationTime: Long, now: Long): String {
            // With 30 min or 1 h 59 m left, hours truncate to 0 or 1, so the label reads "1 hr".
            // With 5 h 30 m left, it reads "Expires in 5 hrs".
            val hoursRemaining = (expirationTime - now) / MILLIS_IN_HOUR
            if (hoursRemaining <= 1) {
                return "Expires in 1 hr"
            } else {
                return String.format("Expires in %s hrs", hoursRemaining)
            }
        }

        private fun isNew(startTime: Long, now: Long): Boolean {
            // A start time equal to now, or in the future, is not new. 143 h 59 m since the start
            // gives 143, which is still new; 144 h is not.
            return (now > startTime) && ((now - startTime) / MILLIS_IN_HOUR < THRESHOLD_HOURS_NEW)
        }

        private fun setClickListener(listener: View.OnClickListener?) {
            // The ellipsis shows exactly when the item is tappable. Passing null also removes a
            // listener left on a recycled view.
            binding.root.setOnClickListener(listener)
            ViewHelper.makeVisible(binding.ellipsis, listener != null)
        }

        private fun setClickListenerDialog(item: SaveAroundItem, homeActivity: HomeActivity) {
            // When featuredImageUrl is null the listener is cleared and the ellipsis is hidden.
            if (item.featuredImageUrl == null) setClickListener(null)
            item.featuredImageUrl?.let {
                // Inside this listener, it is the clicked View, which shadows the URL from the let
                // above, so it.context is the view's context.
                setClickListener {
                    val dialogBinding: DialogOfferRewardBinding = DialogOfferRewardBinding.inflate(LayoutInflater.from(it.context))
                    ImageHelper.setImage(dialogBinding.popUpImage, item.featuredImageUrl)
                    ViewHelper.setContentDescription(dialogBinding.popUpImage, item.description ?: item.title)
                    homeActivity.showDialog(dialogBinding.root, dialogBinding.root)
                    AmpmApp.analytics.logEvent("deals_pop_up")
                }
            }
        }
    }

    private inner class HappyHourAdapter : RecyclerView.Adapter<HappyHourHolder>() {
        /**
         * Holds a sorted copy, so later changes to the caller's list are not reflected. now is the
         * time that the sort used.
         */
        private var happyHourItems: List<HappyHourItem>? = null
        private var now: DateTime? = null

        fun setData(newHappyHourItems: ArrayList<out HappyHourItem>?, newNow: DateTime) {
            now = newNow
            // A descending sort on the Boolean puts active items first, since true sorts above
            // false. The stable sort keeps the original order within each group, and a null
            // happyHour counts as inactive.
            happyHourItems = newHappyHourItems
                ?.sortedByDescending { item ->
                    item.happyHour?.checkActive(newNow) == true
                }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HappyHourHolder {
            val binding: ViewHappyHourItemBinding = ViewHappyHourItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return HappyHourHolder(binding)
        }

        override fun onBindViewHolder(holder: HappyHourHolder, position: Int) {
            // Falls back to the current time if setData has not supplied one.
            val now = now ?: DateTime.now()
            holder.initView(happyHourItems!![position], now)
        }

        override fun getItemCount(): Int {
            return if (happyHourItems != null) happyHourItems!!.size else 0
        }
    }

    private inner class HappyHourHolder(private val binding: ViewHappyHourItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun initView(item: HappyHourItem, now: DateTime) {
            // When happyHour is null, nothing in the holder is updated.
            item.happyHour?.let { happyHour ->
                val activeAndRemainingTime = happyHour.checkActiveAndRemainingTime(now)
                val active = activeAndRemainingTime.first
                val remainingTime = activeAndRemainingTime.second
                // Active items show imageUrl; inactive ones show emailNotificationImageUrl.
                val imageUrl = if (active) item.imageUrl else item.emailNotificationImageUrl
                ImageHelper.setImage(binding.image, imageUrl)
                // The countdown shows only when the item is active and has a remaining time.
                // Otherwise zeros are shown in grey, and INVISIBLE hides the left marker and
                // ellipsis while keeping their space.
                if (active && remainingTime != null) {
                    binding.hourText.text = remainingTime.hours.toString()
                    binding.minuteText.text = remainingTime.minutes.toString()
                    binding.hourText.setTextColor(ResourcesCompat.getColor(resources, R.color.countdown, null))
                    binding.minuteText.setTextColor(ResourcesCompat.getColor(resources, R.color.countdown, null))
                    binding.leftView.visibility = View.VISIBLE
                    binding.ellipsis.visibility = View.VISIBLE
                } else {
                    binding.hourText.text = "0"
                    binding.minuteText.text = "0"
                    binding.hourText.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_dark, null))
                    binding.minuteText.setTextColor(ResourcesCompat.getColor(resources, R.color.grey_dark, null))
                    binding.leftView.visibility = View.INVISIBLE
                    binding.ellipsis.visibility = View.INVISIBLE
                }

                // The popup is available whether or not the happy hour is active.
                binding.root.setOnClickListener {
                    val dialogBinding: DialogOfferRewardBinding = DialogOfferRewardBinding.inflate(LayoutInflater.from(it.context))
                    ImageHelper.setImage(dialogBinding.popUpImage, item.featuredImageUrl)
                    ViewHelper.setContentDescription(dialogBinding.popUpImage, item.description ?: item.title)

                    (activity as HomeActivity)
                        .showDialog(
                            dialogBinding.root,
                            dialogBinding.root
                        )

                    AmpmApp.analytics.logEvent("deals_pop_up")
                }

                val dayNames = happyHour.days
                val weekEnds = listOf(WeekDay.SATURDAY, WeekDay.SUNDAY)
                val weekDaysOnly = listOf(
                    WeekDay.MONDAY,
                    WeekDay.TUESDAY,
                    WeekDay.WEDNESDAY,
                    WeekDay.THURSDAY,
                    WeekDay.FRIDAY
                )

                // Format days segment of text message
                val formattedDayNames = when {
                    // Branch order matters. ALL_DAYS wins over everything; exactly Saturday and
                    // Sunday become "Weekend"; exactly the five weekdays become "Weekday". Any
                    // other set of up to three days is listed in its stored order, for example two
                    // non-weekend days joined by a comma.
                    dayNames.contains(WeekDay.ALL_DAYS) -> "Every day from "
                    dayNames.size == 1 -> "Every ${dayNames.first().dayName} from "
                    dayNames.size == 2 && dayNames.all { it in weekEnds } -> "Every Weekend from "
                    dayNames.size == 5 && dayNames.all { it in weekDaysOnly } -> "Every Weekday from "
                    dayNames.size <= 3 -> dayNames.joinToString(separator = ", ", prefix = "Every ", postfix = " from ") { it.dayName }
                    else -> {
                        // Four or more days are sorted by dayIndex, and days whose index follows
                        // the previous one are grouped into runs. For example, Monday, Tuesday,
                        // Wednesday and Friday become one run and one single day. That gives
                        // "Every <Monday> - <Wednesday>, <first three letters of Friday> from ",
                        // using the dayName values. A duplicate day starts a new run.
                        val sortedDayNames = dayNames
                            .sortedBy { it.dayIndex }
                        val groupedNames = mutableListOf<MutableList<WeekDay>>()

                        for (day in sortedDayNames) {
                            if (groupedNames.isEmpty() || day.dayIndex != groupedNames.last().last().dayIndex + 1) {
                                groupedNames.add(mutableListOf(day))
                            } else {
                                groupedNames.last().add(day)
                            }
                        }

                        val formattedNames = groupedNames.map { group ->
                            if (group.size > 1) {
                                "${group.first().dayName} - ${group.last().dayName}"
                            } else {
                                group.first().dayName.take(3)
                            }
                        }

                        "Every ${formattedNames.joinToString(", ")} from "
                    }
                }

                val timeRange = happyHour.hourRange

                val start = timeRange.first
                val end = timeRange.second
                // Both ends of hourRange are formatted the same way, giving text such as "5pm -
                // 7:30pm".
                val formattedTimeRange = "${happyTimeString(start)} - ${happyTimeString(end)}"

                binding.effectiveTextView.text = "$formattedDayNames$formattedTimeRange"
            }
        }

        /**
         * Joda's h:mmaa gives a 12-hour time with an AM/PM marker. 17:00 becomes "5:00PM", then
         * "5pm"; 17:30 becomes "5:30pm". Only whole hours contain ":00".
         */
        fun happyTimeString(happyTime: LocalTime): String = happyTime.toString("h:mmaa").replace(":00", "").lowercase()
    }

    private inner class InStoreAdapter : RecyclerView.Adapter<InStoreItemHolder>() {
        /**
         * Null means zero items, the same convention as DealAdapter.
         */
        private var ads: ArrayList<Ad>? = null

        fun setData(newAds: ArrayList<Ad>?) {
            ads = newAds
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InStoreItemHolder {
            val binding: ViewAdBinding = ViewAdBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return InStoreItemHolder(binding)
        }

        override fun onBindViewHolder(holder: InStoreItemHolder, position: Int) {
            holder.initView(ads!![position])
        }

        override fun getItemCount(): Int {
            return if (ads != null) ads!!.size else 0
        }
    }

    private inner class InStoreItemHolder(private val binding: ViewAdBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun initView(ad: Ad) {
            ImageHelper.setImage(binding.image, ad.imageUrl)
            ViewHelper.setContentDescription(binding.image, ad.title)
            // Ads without a URL get their listener removed, so a recycled view does not keep the
            // previous ad's link. The analytics event is logged before the custom tab opens.
            if (ad.url != null) {
                binding.root.setOnClickListener {
                    AmpmApp.analytics.logEvent("deals_ad_link")
                    IntentHelper.openInCustomTabs(activity, ad.url)
                }
            } else {
                binding.root.setOnClickListener(null)
            }
        }
    }
}
