/*
 * Runs the home screen: a play button for scratchers, a check-in button tied to the nearest store,
 * an announcements carousel, a punch-card pager and an invite-friends banner. onCreateView draws
 * each area from whatever AmpmData and AmpmPrefs already hold. onResume then starts the network
 * calls. Each call reports back through a broadcast action, and getBroadcastReceiver maps every
 * action to the matching refresh method. Location updates repeat the store lookup while the
 * fragment is resumed. The inner adapters page punch-card items three at a time, and each item can
 * open a dialog listing participating stores that links out to a map.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.activities.InviteFriendsActivity
import com.ralvidor.ampmscratchpower.android.activities.ScratcherGameActivity
import com.ralvidor.ampmscratchpower.android.api.AnnouncementsCall
import com.ralvidor.ampmscratchpower.android.api.AppConfigsCall
import com.ralvidor.ampmscratchpower.android.api.CheckInCall
import com.ralvidor.ampmscratchpower.android.api.CipSignOutCall
import com.ralvidor.ampmscratchpower.android.api.GetLocationsCall
import com.ralvidor.ampmscratchpower.android.api.IHubUserConsentCall
import com.ralvidor.ampmscratchpower.android.api.PunchCardCall
import com.ralvidor.ampmscratchpower.android.api.SalesforceSignOutCall
import com.ralvidor.ampmscratchpower.android.api.SalesforceUserConsentCall
import com.ralvidor.ampmscratchpower.android.api.ScratchersCapCall
import com.ralvidor.ampmscratchpower.android.api.StoresCall
import com.ralvidor.ampmscratchpower.android.api.UserConsentCall
import com.ralvidor.ampmscratchpower.android.api.UserSignOutCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.app.PermissionRequestDialogType
import com.ralvidor.ampmscratchpower.android.app.PermissionUtils
import com.ralvidor.ampmscratchpower.android.databinding.DialogGeolocatedStoresBinding
import com.ralvidor.ampmscratchpower.android.databinding.DialogHomeInfoBinding
import com.ralvidor.ampmscratchpower.android.databinding.DialogOfferRewardBinding
import com.ralvidor.ampmscratchpower.android.databinding.FragmentHomeBinding
import com.ralvidor.ampmscratchpower.android.databinding.PunchItemsPageBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewGeolocatedStoreBinding
import com.ralvidor.ampmscratchpower.android.helpers.AppLog
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.toggleProgress
import com.ralvidor.ampmscratchpower.android.model.GeoLocatedStore
import com.ralvidor.ampmscratchpower.android.model.PunchCardItem
import com.sailthru.mobile.sdk.SailthruMobile

import java.util.ArrayList

/**
 * Acts as a location listener only between onResume and onPause, because the listener is added and
 * removed there.
 */
class HomeFragment : BaseFragment(), AmpmLocationManager.LocationUpdateListener {

    /**
     * Load states passed to refreshPlayButton and refreshCheckInButton. The play button only uses
     * LOADING, LOADED and ERROR; NO_LOCATION is only sent to the check-in button.
     */
    companion object {
        private const val STATE_LOADING = 0
        private const val STATE_LOADED = 1
        private const val STATE_ERROR = 2
        private const val STATE_NO_LOCATION = 3

        private const val TAG = "HomeFragment"
    }

    /**
     * Created in onCreateView and given the best known location each time makeLocationApiCalls has
     * one.
     */
    private lateinit var sailthruMobile : SailthruMobile
    private lateinit var binding: FragmentHomeBinding
    private lateinit var locationManager: AmpmLocationManager
    /**
     * Holds whatever toggleProgress returned when sign-out started, so the same reference can be
     * passed back once sign-out completes.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * Stays false until the first onResume and is refreshed on every resume. The check-in click
     * handler and makeLocationApiCalls read this cached value rather than asking the location
     * manager again.
     */
    private var hasLocationPermission: Boolean = false
    /**
     * Reset for every new view so the fresh carousel gets its page listener once, even though
     * refreshAnnouncements runs again after every announcements broadcast.
     */
    private var announcementsPageListenerAdded: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Every section is first drawn from cached data and then updated when onResume's calls
        // report back.
        locationManager = AmpmLocationManager.getInstance(context)
        sailthruMobile = SailthruMobile()
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        // The previous view's carousel is gone, so its listener must be counted as not added.
        announcementsPageListenerAdded = false

        binding.tooltipIcon.setOnClickListener {
            showInfoDialog()
        }
        binding.playButton.setOnClickListener {
            // The button can be tapped while the state shows no scratchers, so the launch is
            // guarded by the cached data and not by the button state alone.
            if(AmpmData.hasScratchers()) {
                ScratcherGameActivity.launch(activity)
                AmpmApp.analytics.logEvent("game_play_click")
            }
        }
        binding.checkInButton.setOnClickListener {
            // Without permission the tap opens the foreground permission request, which is why
            // STATE_NO_LOCATION leaves this button clickable.
            if(hasLocationPermission) {
                val nearestStore = AmpmData.getNearestStore()
                // If no nearest store is cached, the tap does nothing and the button keeps its
                // current text.
                nearestStore?.let {
                    // Blocks a second check-in while this one runs; one of the CheckInCall
                    // broadcasts restores the state through refreshCheckInButton.
                    binding.checkInButton.isClickable = false
                    binding.checkInButton.setMainTextOnly(R.string.check_in_button_checking_in)
                    CheckInCall(activity, nearestStore.id).execute()
                }
            } else {
                // Assumes the host activity is a HomeActivity; any other host would fail this
                // cast.
                PermissionUtils.showPermissionRequestDialog(activity as HomeActivity, PermissionRequestDialogType.Foreground)
            }
        }

        // Re-applies the layout's own subheader text through TextViewHelper so the helper's
        // formatting is used.
        TextViewHelper.setTextAmpm(binding.inviteFriendView.txtInviteSubheader, binding.inviteFriendView.txtInviteSubheader.text.toString())

        binding.inviteFriendView.inviteFriendButton.setStyle(0)
        binding.inviteFriendView.inviteFriendButton.setMainTextOnly(R.string.invite_and_earn)
        binding.inviteFriendView.inviteFriendButton.setOnClickListener {
            startActivity(Intent(activity, InviteFriendsActivity::class.java))
        }

        // The adapter has to be attached before refreshPunchCard, which finds it by casting
        // binding.punchPageView.adapter.
        binding.punchPageView.adapter = PunchAdapter()
        // With the default count of 0 the earned-scratchers banner starts hidden.
        refreshEarnedScratchers()
        // Passing true keeps the progress bar visible until an announcements broadcast calls
        // refreshAnnouncements(false).
        refreshAnnouncements(true)
        refreshPunchCard()
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume so that a permission granted from the dialog takes effect
        // when the user comes back.
        hasLocationPermission = locationManager.hasLocationPermission()
        // Runs before the listener is registered. firstCall puts the check-in button into its
        // loading state; later location updates do not.
        makeLocationApiCalls(true)
        // Paired with removal in onPause, so location updates only trigger store lookups while the
        // screen is in front.
        locationManager.addOnUpdateListener(this)

        // Make service calls
        makeAppConfigsCall()
        makeUserConsentCall()
        makeAnnouncementsCall()
        makePunchCardCall()
        // makeScratchersCall switches the play button to loading until a ScratchersCapCall
        // broadcast comes back.
        makeScratchersCall()

        AmpmApp.analytics.logEvent("screen_home")
    }

    override fun onPause() {
        super.onPause()
        locationManager.removeOnUpdateListener(this)
    }

    /**
     * Called with 0 from onCreateView, which only hides the banner, and with the newly earned
     * count when the scratchers call finishes.
     */
    private fun refreshEarnedScratchers(earnedScratchersCount: Int = 0) {
        // Show the message
        ViewHelper.makeVisible(binding.scratchersEarned, earnedScratchersCount > 0)
        // Only a positive count records the earned time, logs analytics and animates, so a zero
        // count leaves the preferences untouched.
        if(earnedScratchersCount > 0) {
            AmpmPrefs.updateNewScratchersEarnedTime(context)

            // The count is used both to pick the plural form and as its format argument; for
            // example, 1 gives the singular string and 3 gives the plural one.
            binding.scratchersEarned.text = resources.getQuantityString(R.plurals.home_scratchers_earned, earnedScratchersCount, earnedScratchersCount)
            // Tapping the banner just hides it; nothing else happens.
            binding.scratchersEarned.setOnClickListener { v -> ViewHelper.makeVisible(v, false) }

            // Animate the textview to slide to the left
            val distance = -220 * resources.displayMetrics.density
            // The distance is in dp converted to pixels. At a density of 2.0 the banner slides 440
            // px to the left over 1000 ms.
            ObjectAnimator.ofFloat(binding.scratchersEarned, "translationX", distance)
                .apply {
                    duration = 1000
                    start()
                }
            AmpmApp.analytics.logEvent("scratchers_earned", "scratchers", earnedScratchersCount.toString())
        }

    }

    private fun showScratcherCapMessage(){
        // Does nothing when no cap message is cached. Otherwise the message is shown at most as
        // often as the AmpmPrefs monthly check allows, and the date is stored right after.
        AmpmData.getScratcherCapMessage()?.let {
            // Updating the date after displaying is what keeps the next ScratcherCapCall broadcast
            // in the same month from showing it again.
            if(AmpmPrefs.showScratcherCapMessageThisMonth(activity)) {
                AmpmApp.displayDialog(it, activity)
                AmpmPrefs.updateScratcherCapMessageDate(activity)
            }
        }
    }

    private fun makeScratchersCall() {
        // The button becomes unclickable and shows loading text until a FINISHED or FAILED
        // broadcast sets a final state.
        refreshPlayButton(STATE_LOADING)
        ScratchersCapCall(activity).execute()
    }

    private fun makeAnnouncementsCall() {
        // The location may be null if none is known yet; it is passed through unchecked together
        // with the profile's restricted-content flag.
        AnnouncementsCall(activity, locationManager.getCurrentBestLocation(), AmpmApp.profile.showRestrictedContent()).execute()
    }

    private fun makeAppConfigsCall() {
        AppConfigsCall(activity).execute()
    }

    private fun makePunchCardCall() {
        // Sends the current best location, which may be null, and a fixed 30f that goes straight
        // into the call.
        PunchCardCall(activity, locationManager.getCurrentBestLocation(), 30f).execute()
    }

    private fun makeLocationApiCalls(firstCall: Boolean = false) {
        // The location is read before the permission check so the debug log can show whether one
        // is available.
        val lastLocation = locationManager.getCurrentBestLocation()
        AppLog.d(TAG, "makeLocationApiCalls: location: " + (lastLocation != null))
        if(hasLocationPermission) {
            // Only the resume call shows loading, so a location update does not blank a button
            // that already has a result.
            if(firstCall) {
                refreshCheckInButton(STATE_LOADING)
            }
            // With permission but no location yet, no store lookup is made. The button then stays
            // in loading until onLocationUpdate brings a location and StoresCall reports back.
            lastLocation?.let {
                StoresCall(activity, it).execute()
                sailthruMobile.updateLocation(lastLocation)
            }
        } else {
            // Without permission the cached location is not used at all.
            refreshCheckInButton(STATE_NO_LOCATION)
        }
    }

    private fun makeUserConsentCall() {
        (activity as HomeActivity?)?.let {
            // Skipped when the host activity was opened from registration or when the profile says
            // no check is needed; a null activity also skips it.
            if (!it.fromRegistration && AmpmApp.profile.shouldCheckUserConsent()) {
                getUserConsentCall(it).execute()
            }
        }
    }

    private fun getUserConsentCall(context: Context): UserConsentCall {
        // The profile's isCip flag picks the consent backend. getIntentFilter uses the same flag
        // to choose which consent broadcasts to listen for.
        return if (AmpmApp.profile.isCip) IHubUserConsentCall(context) else SalesforceUserConsentCall(context)
    }

    private fun handleUserConsents() {
        // Runs after either consent call finishes or fails, so a failed call still shows the
        // dialog if the cached profile reports consents missing.
        if (AmpmApp.profile.hasMissingUserConsents()) {
            showConsentDialog()
        }
    }

    /*
     * Refresh Play button
     */
    private fun refreshPlayButton(loadState: Int) {
        // Both LOADED and ERROR rebuild the button from whatever scratchers AmpmData holds, so a
        // failed refresh still shows cached scratchers. Only LOADING keeps the button unclickable
        // regardless of the data.
        val scratchersCount: Int
        var clickable = false
        when(loadState){
            STATE_LOADING -> {
                binding.playButton.setStyle(0)
                binding.playButton.setText(R.string.play_button_title, R.string.play_button_loading)
            }
            STATE_LOADED, STATE_ERROR -> {
                // A null scratcher list counts as zero and gives the no-scratchers style.
                scratchersCount = AmpmData.getScratchers()?.size ?: 0
                if(scratchersCount > 0){
                    binding.playButton.setStyle(0)
                    val expiringScratchersCount = AmpmData.getExpiringScratcherCount()
                    // For example, 5 scratchers with 2 expiring pick the expiring plural by 5 and
                    // format it with "5" and "2"; with 0 expiring, the plain plural is formatted
                    // with "5" only.
                    val subTitle: String = if (expiringScratchersCount > 0) {
                        resources.getQuantityString(R.plurals.play_button_scratchers_expiring, scratchersCount, scratchersCount.toString(), expiringScratchersCount.toString())
                    } else {
                        resources.getQuantityString(R.plurals.play_button_scratchers, scratchersCount, scratchersCount.toString())
                    }
                    binding.playButton.setText(getString(R.string.play_button_title), subTitle)
                    clickable = true

                } else {
                    // Style 2 with the no-scratchers text, and clickable stays false.
                    binding.playButton.setStyle(2)
                    binding.playButton.setText(R.string.play_button_title_no_scratchers, R.string.play_button_subtitle_no_scratchers)
                }
            }
        }
        // Set once after the when, so each branch only has to decide the flag.
        binding.playButton.isClickable = clickable
    }

    /*
     * Refresh the Check-In button
     */
    private fun refreshCheckInButton(loadState: Int) {
        // Defaults to clickable. Only LOADED with stores available and NO_LOCATION leave it that
        // way; every other state, including unknown values through else, turns it off.
        var clickable = true
        when(loadState){
            STATE_LOADING -> {
                binding.checkInButton.setStyle(1)
                binding.checkInButton.setMainTextOnly(R.string.check_in_button_loading)
                clickable = false
            }
            STATE_LOADED -> {
                // Once today's check-in is used up, the success text is shown and the button is
                // locked, whatever stores are cached.
                if (AmpmPrefs.canCheckInToday(activity)){
                    if (AmpmData.hasStores()) {
                        binding.checkInButton.setStyle(1)
                        binding.checkInButton.setMainTextOnly(R.string.check_in_button_title)
                    } else {
                        // Shares its style and text with STATE_ERROR, so an empty store list and a
                        // failed lookup look the same.
                        binding.checkInButton.setStyle(3)
                        binding.checkInButton.setMainTextOnly(R.string.check_in_button_no_stores)
                        clickable = false
                    }
                } else {
                    binding.checkInButton.setStyle(1)
                    binding.checkInButton.setMainTextOnly(R.string.check_in_button_success)
                    clickable = false
                }
            }
            // CheckInCall failures also come through here, and the receiver then replaces the text
            // with the server message when one is sent.
            STATE_ERROR -> {
                binding.checkInButton.setStyle(3)
                binding.checkInButton.setMainTextOnly(R.string.check_in_button_no_stores)
                clickable = false
            }
            STATE_NO_LOCATION -> {
                // Stays clickable so the permission request can be shown
                binding.checkInButton.setStyle(3)
                binding.checkInButton.setText(R.string.check_in_button_no_location_title, R.string.check_in_button_no_location_subtitle)
            }
            else -> {
                clickable = false
            }
        }
        binding.checkInButton.isClickable = clickable
    }

    private fun refreshAnnouncements(showLoading: Boolean = false) {
        // When no announcements are cached, the carousel is left as it was and only the progress
        // bar visibility changes.
        AmpmData.getAnnouncements()?.let { announcements ->
            binding.announcements.setSlideInterval(2000)
            // With one announcement the carousel stops, so a single page does not keep sliding.
            if (announcements.size == 1) {
                binding.announcements.stopCarousel()
            }
            // Each manual or automatic page change pauses the carousel and resumes it 2000 ms
            // later, matching the slide interval set above.
            if (!announcementsPageListenerAdded) binding.announcements.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageSelected(position: Int) {
                    binding.announcements.pauseCarousel()
                    binding.announcements.postDelayed ({
                        binding.announcements.playCarousel()
                    }, 2000)
                }
            })
            announcementsPageListenerAdded = true
            // The image and click listeners capture this announcements list, so they are replaced
            // on every refresh to pick up the newest data.
            binding.announcements.setImageListener { position, imageView ->
                ImageHelper.setImage(imageView, announcements[position].imageUrl)
                ViewHelper.setContentDescription(imageView, announcements[position].title)
            }
            binding.announcements.setImageClickListener { position ->
                IntentHelper.openInCustomTabs(activity, announcements[position].url)
            }
            // Page count is set after the listeners so pages are built with the current callbacks.
            binding.announcements.pageCount = announcements.size
        }
        // Runs even when announcements are null, so the loading bar from onCreateView is hidden by
        // either broadcast.
        ViewHelper.makeVisible(binding.progressBar, showLoading)
    }

    private fun refreshPunchCard() {
        // The list may be null. The adapter then shows zero pages, and ViewHelper.makeVisible
        // receives the nullable list itself as its visibility argument.
        val punchCardItems = AmpmData.getPunchCardItems()
        (binding.punchPageView.adapter as? PunchAdapter)?.setData(punchCardItems)
        // Rebinds the indicator after the data changes so its dots match the new page count.
        binding.punchPageIndicator.setViewPager(binding.punchPageView)
        ViewHelper.makeVisible(binding.punchCardLayout, punchCardItems)
    }

    private fun refreshInviteFriendsView() {
        val show: Boolean
        val appConfigs = AmpmPrefs.getAppConfigs(context)
        // Shown only when configs exist and the invite code description is non-empty; a null or
        // empty description hides the banner with GONE.
        val hasPayload = appConfigs != null && appConfigs.inviteCodeDescription?.isNotEmpty() == true
        show = hasPayload
        binding.inviteFriendView.root.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getIntentFilter(): IntentFilter {
        // The base fragment's receiver gets only these actions. Both outcomes of each call are
        // included so the loading states always end.
        return IntentFilter().apply {
            addAction(ScratchersCapCall.STATUS_FINISHED)
            addAction(ScratchersCapCall.STATUS_FAILED)
            addAction(StoresCall.STATUS_FINISHED)
            addAction(StoresCall.STATUS_FAILED)
            addAction(CheckInCall.STATUS_FINISHED)
            addAction(CheckInCall.STATUS_FAILED)
            addAction(AnnouncementsCall.STATUS_FINISHED)
            addAction(AnnouncementsCall.STATUS_FAILED)
            addAction(AppConfigsCall.STATUS_FINISHED)
            addAction(AppConfigsCall.STATUS_FAILED)
            addAction(PunchCardCall.STATUS_FINISHED)
            addAction(PunchCardCall.STATUS_FAILED)

            // The profile flag is read when the filter is built, so only one pair of sign-out and
            // consent actions is ever delivered, matching getUserConsentCall and getSignOutCall.
            if (AmpmApp.profile.isCip) {
                addAction(CipSignOutCall.STATUS_FINISHED)
                addAction(CipSignOutCall.STATUS_FAILED)
                addAction(IHubUserConsentCall.STATUS_FINISHED)
                addAction(IHubUserConsentCall.STATUS_FAILED)
            } else {
                addAction(SalesforceSignOutCall.STATUS_FINISHED)
                addAction(SalesforceSignOutCall.STATUS_FAILED)
                addAction(SalesforceUserConsentCall.STATUS_FINISHED)
                addAction(SalesforceUserConsentCall.STATUS_FAILED)
            }
        }
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        // Every call reports back through this receiver, which moves the screen between its load
        // states.
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                intent.action?.let { action ->
                    when {
                        // The cap message is shown before the banner and button are refreshed, all
                        // from data the call has just cached.
                        action == ScratchersCapCall.STATUS_FINISHED -> {
                            showScratcherCapMessage()
                            refreshEarnedScratchers(AmpmData.getNewEarnedScratcherCount())
                            refreshPlayButton(STATE_LOADED)
                        }
                        action == ScratchersCapCall.STATUS_FAILED -> {
                            refreshPlayButton(STATE_ERROR)
                        }
                        action == StoresCall.STATUS_FINISHED -> {
                            refreshCheckInButton(STATE_LOADED)
                        }
                        action == StoresCall.STATUS_FAILED -> {
                            refreshCheckInButton(STATE_ERROR)
                        }
                        // A successful check-in leads to LOADED, which shows the success text once
                        // the daily check in AmpmPrefs says no more are allowed. It also asks for
                        // the scratchers again, since the check-in may have earned new ones.
                        action == CheckInCall.STATUS_FINISHED -> {
                            refreshCheckInButton(STATE_LOADED)
                            makeScratchersCall()
                            AmpmApp.analytics.logEvent("check_in")
                        }
                        action == CheckInCall.STATUS_FAILED -> {
                            refreshCheckInButton(STATE_ERROR)
                            // The button is first set to the error state, then its text is
                            // replaced by the server message if the intent carries one, while it
                            // stays unclickable.
                            val errorMessage: String? = intent.getStringExtra("error_key")
                            errorMessage?.let {
                                binding.checkInButton.setMainTextOnly(it)
                            }
                        }
                        // Success and failure both redraw from cached data, so a failure keeps
                        // whatever was shown before.
                        action == PunchCardCall.STATUS_FINISHED || action == PunchCardCall.STATUS_FAILED -> {
                            refreshPunchCard()
                        }
                        action == AnnouncementsCall.STATUS_FINISHED || action == AnnouncementsCall.STATUS_FAILED -> {
                            refreshAnnouncements(false)
                        }
                        action == AppConfigsCall.STATUS_FINISHED || action == AppConfigsCall.STATUS_FAILED -> {
                            refreshInviteFriendsView()
                        }
                        action == IHubUserConsentCall.STATUS_FINISHED || action == IHubUserConsentCall.STATUS_FAILED -> {
                            handleUserConsents()
                        }
                        action == SalesforceUserConsentCall.STATUS_FINISHED || action == SalesforceUserConsentCall.STATUS_FAILED -> {
                            handleUserConsents()
                        }
                        action == CipSignOutCall.STATUS_FINISHED || action == CipSignOutCall.STATUS_FAILED -> {
                            onSignOutCompleted()
                        }
                        action == SalesforceSignOutCall.STATUS_FINISHED || action == SalesforceSignOutCall.STATUS_FAILED -> {
                            onSignOutCompleted()
                        }
                    }
                }
            }
        }
    }

    /**
     * Called by AmpmLocationManager only while registered. firstCall is false, so the check-in
     * button is not reset to loading.
     */
    override fun onLocationUpdate() {
        AppLog.d(TAG, "onLocationUpdate")
        makeLocationApiCalls()
    }

    /*
     * Dialog
     */
    private fun showInfoDialog() {
        // The dialog is shown first and its views filled afterwards; because the binding's views
        // are the ones being displayed, the text still appears.
        val innerBinding = DialogHomeInfoBinding.inflate(layoutInflater)
        (activity as HomeActivity).showDialog(innerBinding.root, innerBinding.okButton)

        TextViewHelper.setAsHtml(innerBinding.text1, getString(R.string.home_info_text_1))
        TextViewHelper.setAsHtml(innerBinding.text2, getString(R.string.home_info_text_2))
        TextViewHelper.setAsHtml(innerBinding.text3, getString(R.string.home_info_text_3))
        TextViewHelper.setAsHtml(innerBinding.text4, getString(R.string.home_info_text_4))

        innerBinding.okButton.setStyle(0)
        innerBinding.okButton.setMainTextOnly(R.string.home_info_button)

        // Only this block gets link handling; the four texts above are set as HTML without it.
        TextViewHelper.setAsHtmlWithLinks(innerBinding.rules, getString(R.string.home_info_rules, "https://media.example/official_rules.html"))

        AmpmApp.analytics.logFirebaseEvent("home_tooltip")
    }

    private fun showConsentDialog() {
        activity?.let {
            // Not cancelable, so the only way out is to accept the missing consents or to sign
            // out.
            val builder = AlertDialog.Builder(it).setCancelable(false)
            // On Android N and later, flag 0 is the legacy HTML mode; older versions only have the
            // one-argument fromHtml.
            val span: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(
                    getString(R.string.user_consent_message, "https://media.example/terms_and_conditions.html"),
                    0
                )
            } else {
                Html.fromHtml(
                    getString(R.string.user_consent_message, "https://media.example/terms_and_conditions.html")
                )
            }
            val dialog = builder.setMessage(span)
                .setPositiveButton(getString(R.string.user_consent_accept)) { _, _ ->
                    AmpmApp.profile.acceptMissingUserConsents(it)
                }
                .setNegativeButton(getString(R.string.user_consent_sign_out)) { _, _ ->
                    signOut()
                }
                .create()
            dialog.show()
            // An AlertDialog's message view can be found only after show() has built the content,
            // so making links tappable must come after show.
            val textView = dialog.findViewById<TextView>(android.R.id.message)
            textView?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun signOut() {
        activity?.let {
            // The progress dialog stays up until a sign-out broadcast reaches onSignOutCompleted,
            // which passes this reference back to toggleProgress.
            progressDialog = toggleProgress(it, progressDialog)
            getSignOutCall(it).execute()
        }
    }

    private fun getSignOutCall(context: Context): UserSignOutCall {
        return if (AmpmApp.profile.isCip) CipSignOutCall(context) else SalesforceSignOutCall(context)
    }

    private fun onSignOutCompleted() {
        activity?.let {
            // Both outcomes lead to the welcome screen, so a failed sign-out call still leaves the
            // home screen.
            progressDialog = toggleProgress(it, progressDialog)
            IntentHelper.goToWelcomeActivity(it, false)
        }
    }


    /*
     * Punch Card ViewPager
     */
    private inner class PunchAdapter: RecyclerView.Adapter<PunchItemsHolder>() {
        /**
         * Null until setData runs, and getItemCount then reports zero pages, so onBindViewHolder
         * is never reached with null.
         */
        private var chunks : List<List<PunchCardItem>>? = null

        fun setData(items: ArrayList<PunchCardItem>?){
            // Splits items into pages of three; for example, 7 items give pages of 3, 3 and 1. A
            // null list clears the pages.
            chunks = items?.chunked(3)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PunchItemsHolder {
            val innerBinding = PunchItemsPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return PunchItemsHolder(innerBinding)
        }

        override fun onBindViewHolder(holder: PunchItemsHolder, position: Int) {
            // Each page holder gets one chunk of up to three items.
            holder.initView(chunks!![position])
        }

        override fun getItemCount() = chunks?.size ?: 0
    }

    private inner class PunchItemsHolder(private val binding: PunchItemsPageBinding): RecyclerView.ViewHolder(binding.root){
        fun initView(item: List<PunchCardItem>){
            // These lists line up by index with the three slots of a page layout, so slot n uses
            // element n of each list.
            val punchItem = listOf(binding.punchItem1, binding.punchItem2, binding.punchItem3)
            val titles = listOf(binding.title1, binding.title2, binding.title3)
            val images = listOf(binding.image1, binding.image2, binding.image3)
            val progressText = listOf(binding.progressText1, binding.progressText2, binding.progressText3)
            val progressBar = listOf(binding.progressBar1, binding.progressBar2, binding.progressBar3)
            val ellipsis = listOf(binding.ellipsis1, binding.ellipsis2, binding.ellipsis3)
            val stores = listOf(binding.participatingStores1, binding.participatingStores2, binding.participatingStores3)

            punchItem.forEachIndexed { index, it ->
                if (item.lastIndex < index) {
                    // On a short page, slots beyond the chunk's last index are hidden with
                    // INVISIBLE, which keeps their space. A chunk of one item has lastIndex 0, so
                    // slots 1 and 2 are hidden.
                    it.visibility = View.INVISIBLE
                } else {
                    it.visibility = View.VISIBLE
                    ImageHelper.setImage(images[index], item[index].imageUrl)
                    titles[index].text = item[index].title
                    progressText[index].text = "${item[index].availed}/${item[index].threshold}"
                    // A threshold of 0 gives 0 instead of dividing by zero. For example, 2 of 3
                    // gives about 66.7.
                    val newProgress = if (item[index].threshold != 0) (item[index].availed.toFloat() / item[index].threshold) * 100 else 0f
                    // Anything above 99 shows as 100, so 199 of 200 (99.5) and 4 of 3 (about 133)
                    // both fill the bar.
                    progressBar[index].progress = if (newProgress > 99f) { 100f } else { newProgress }

                    // Every bind resets the tile's click listener, so a recycled page never keeps
                    // an earlier item's image dialog.
                    setClickListenerImageDialog((activity as HomeActivity), item[index].homeImageUrl, it, ellipsis[index])

                    // Because && binds tighter than ||, this reads as: a geolocated club that is
                    // not a car wash club, or a car wash club while that feature is enabled.
                    if (item[index].isGeolocatedClub() && !item[index].isCarWashClub() || item[index].isCarWashClub() && AmpmFeatureManager.isCarwashClubEnabled()) {
                        stores[index].visibility = View.VISIBLE
                        setClickListenerLocationDialog((activity as HomeActivity), item[index].id, stores[index], item[index].title)
                    } else {
                        ViewHelper.makeVisible(stores[index], false)
                        stores[index].setOnClickListener(null)
                    }
                }
            }

        }

        private fun setClickListenerImageDialog(activity: HomeActivity, imageUrl: String?, punchItem: ConstraintLayout, ellipsis: ImageView) {
            // A null image URL removes the click listener and hides the ellipsis, so the ellipsis
            // shows exactly when the tile opens a dialog.
            val buttonEnabled = imageUrl != null
            if (buttonEnabled) {
                punchItem.setOnClickListener { view ->
                    val dialogBinding = DialogOfferRewardBinding.inflate(LayoutInflater.from(view.context))
                    ImageHelper.setImage(dialogBinding.popUpImage, imageUrl)
                    // The dialog's root is also passed as the second argument, the role okButton
                    // plays in showInfoDialog.
                    activity.showDialog(dialogBinding.root, dialogBinding.root)
                }
            } else {
                punchItem.setOnClickListener(null)
            }
            ViewHelper.makeVisible(ellipsis, buttonEnabled)
        }

        private fun setClickListenerLocationDialog(activity: HomeActivity, id: Int, tile: TextView, title: String) {
            // Fires on every bind. The tap handler reads the popup store list that AmpmData holds
            // for this club at tap time.
            GetLocationsCall(this@HomeFragment.activity, locationManager.getCurrentBestLocation(), "club", id, GetLocationsCall.GetLocationType.POPUP).execute()

            tile.setOnClickListener { view ->
                val geoLocatedStores = AmpmData.getGeoLocatedStoresForPopup(id)
                // A tap before the locations call has stored anything, or with an empty list,
                // opens nothing.
                if (!geoLocatedStores.isNullOrEmpty()) {
                    val dialogBinding = DialogGeolocatedStoresBinding.inflate(LayoutInflater.from(view.context))
                    // The returned dialog is handed to the store adapter so that picking a store
                    // can dismiss it.
                    val dialog = activity.showDialog(dialogBinding.root, dialogBinding.root)
                    dialogBinding.title.text = getString(R.string.geolocated_popup_title, title)

                    dialogBinding.recyclerView.layoutManager = LinearLayoutManager(this@HomeFragment.activity, LinearLayoutManager.VERTICAL, false)
                    // The adapter is attached before the fast scroller is hooked up and before
                    // data arrives; setData then notifies it.
                    dialogBinding.recyclerView.adapter = GeolocatedStoresAdapter(dialog)
                    dialogBinding.scroller.attachRecyclerView(dialogBinding.recyclerView)

                    (dialogBinding.recyclerView.adapter as GeolocatedStoresAdapter).setData(geoLocatedStores)
                }
            }
        }
    }

    // Geolocated Store List
    private inner class GeolocatedStoresAdapter(private val dialog: AlertDialog): RecyclerView.Adapter<GeolocatedStoresHolder>() {
        /**
         * Null until setData, so getItemCount gives 0 before then.
         */
        private var locations: ArrayList<GeoLocatedStore>? = null

        fun setData(locations: ArrayList<GeoLocatedStore>){
            this.locations = locations
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GeolocatedStoresHolder {
            val innerBinding = ViewGeolocatedStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return GeolocatedStoresHolder(innerBinding, dialog)
        }

        override fun onBindViewHolder(holder: GeolocatedStoresHolder, position: Int) {
            holder.initView(locations!![position])
        }

        override fun getItemCount() = locations?.size ?: 0
    }

    private inner class GeolocatedStoresHolder(private val binding: ViewGeolocatedStoreBinding, private val dialog: AlertDialog): RecyclerView.ViewHolder(binding.root){
        fun initView(location: GeoLocatedStore){
            // The zip code is turned into a string before it is passed as a format argument, like
            // the other address parts.
            binding.locationText.text = getString(R.string.stores_address, location.address, location.city, location.state, location.zipCode.toString())
            setClickListenerDialog((activity as HomeActivity), binding.storeTile, location.lat, location.lon)
        }

        private fun setClickListenerDialog(activity: HomeActivity, tile: ConstraintLayout, lat: Float, lon: Float) {
            tile.setOnClickListener {
                // Dismisses the store dialog before opening the map so it is gone when the user
                // returns.
                dialog.dismiss()
                IntentHelper.openAmpmOnGoogleMaps(activity, lat.toDouble(), lon.toDouble())
            }
        }
    }
}
