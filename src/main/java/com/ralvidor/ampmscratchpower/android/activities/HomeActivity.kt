/*
 * Hosts the main tabbed screen. It wires a NavController to the toolbar and bottom nav view,
 * starts location listening and geofencing according to the granted location permissions, and
 * refreshes the counts of new deals and rewards that drive the nav badges. API calls are started
 * with execute() and report back through broadcasts whose actions getIntentFilter lists. The
 * receiver from getBroadcastReceiver turns those results into badge updates, or into a profile
 * edit when the profile's contact fields differ from their saveAround copies. Navigation into tabs
 * goes through goToDestination, which is used by toolbar clicks, the pending target read in
 * onResume, and onNewIntent.
 */
package com.ralvidor.ampmscratchpower.android.activities

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.api.AppSettingsCall
import com.ralvidor.ampmscratchpower.android.api.IHubGetUserContactDetailsCall
import com.ralvidor.ampmscratchpower.android.api.NewGrandPrizesCountCall
import com.ralvidor.ampmscratchpower.android.api.NewOffersCountCall
import com.ralvidor.ampmscratchpower.android.api.NewPromotionsCountCall
import com.ralvidor.ampmscratchpower.android.api.NewRewardsCatalogueCountCall
import com.ralvidor.ampmscratchpower.android.api.NewRewardsCountCall
import com.ralvidor.ampmscratchpower.android.api.RewardsCall
import com.ralvidor.ampmscratchpower.android.api.SaveAroundProfileEditCall
import com.ralvidor.ampmscratchpower.android.app.AltIdEligibilityManager
import com.ralvidor.ampmscratchpower.android.app.AltIdEligibilityManager.GeofenceListener
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmFeatureManager
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.app.AmpmPrefs
import com.ralvidor.ampmscratchpower.android.app.GeofenceUtils
import com.ralvidor.ampmscratchpower.android.app.PermissionUtils
import com.ralvidor.ampmscratchpower.android.app.removeCountryCode
import com.ralvidor.ampmscratchpower.android.databinding.ActivityHomeBinding
import com.ralvidor.ampmscratchpower.android.helpers.AppLog
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.showDialog as showDialogHelper
import com.ralvidor.ampmscratchpower.android.model.RestrictedContent
import com.ralvidor.ampmscratchpower.android.model.SaveAroundProfileEditRequest

/**
 * GeofenceListener callbacks arrive from altIdEligibilityManager after showAltIdDialog runs its
 * check, which happens once the permission dialog flow has been handled.
 */
class HomeActivity : BroadcastActivity(), GeofenceListener {
    private lateinit var binding: ActivityHomeBinding
    private lateinit var navController: NavController
    private lateinit var geofenceUtils: GeofenceUtils
    /**
     * Returned by shouldResumeToSplashActivity and set back to true on every onResume.
     */
    private var resumeToSplashActivity = true
    /**
     * Holds the dialog opened through showDialog, so a new dialog can replace it and onStop can
     * dismiss it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by the contact-details receiver when userEmail differs from saveAroundProfileEmail; this
     * flag or the phone flag below triggers saveAroundProfileEdit.
     */
    private var isEmailAlreadyUpdatedInIHub = false
    private var isPhoneNumberAlreadyUpdatedInIHub = false
    private lateinit var altIdEligibilityManager: AltIdEligibilityManager
    /**
     * Read from EXTRA_FROM_REGISTRATION in onCreate; other classes can read it, but only this
     * class writes it.
     */
    var fromRegistration: Boolean = false
        private set

    @SuppressLint("VisibleForTests")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        val context: Context = this
        val window = window
        // The decor view is padded by the top and bottom system-bar insets and painted blue, so
        // content sits between the bars once the window is laid out edge to edge.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(0, systemBars.top, 0, systemBars.bottom)
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.blue))
            insets
        }
        // Turning off decor fitting is what lets the inset listeners here receive the system-bar
        // insets to apply themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        ViewCompat.setOnApplyWindowInsetsListener(
            findViewById(R.id.container)
        ) { v: View, insets: WindowInsetsCompat ->
            val systemBars =
                insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The container keeps its side and top padding but gets no bottom padding. Returning
            // CONSUMED stops the insets from reaching its children, so they are not padded a
            // second time.
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
            WindowInsetsCompat.CONSUMED
        }
        // The manager is built on the shared location manager instance. The listener must be set
        // before any checkLocationInGeofences call, or its results would have nowhere to go.
        altIdEligibilityManager = AltIdEligibilityManager(context, AmpmLocationManager.getInstance(context))
        altIdEligibilityManager.setListener(this)
        fromRegistration = intent.getBooleanExtra(EXTRA_FROM_REGISTRATION, false)

        supportActionBar?.hide()

        binding.toolbarMore.setOnClickListener {
            AmpmApp.analytics.logEvent("more")
            goToDestination(R.id.nav_more)
        }

        binding.toolbarBack.setOnClickListener { goBack() }

        navController = findNavController(R.id.nav_host_fragment)
        // The toolbar changes per destination. Home shows the logo and every other screen shows
        // its label. The five tab destinations show the More button and all other screens show
        // Back instead. For example, nav_stores shows its label and More with no Back, while
        // nav_more shows its label and Back.
        navController.addOnDestinationChangedListener { _, destination, _ ->
            val isHome = destination.id == R.id.nav_home
            val showMore = isHome
                    || destination.id == R.id.nav_deals
                    || destination.id == R.id.nav_scan
                    || destination.id == R.id.nav_rewards
                    || destination.id == R.id.nav_stores
            ViewHelper.makeVisible(binding.toolbarLogo, isHome)
            ViewHelper.makeVisible(binding.toolbarLabel, !isHome)
            ViewHelper.makeVisible(binding.toolbarMore, showMore)
            ViewHelper.makeVisible(binding.toolbarBack, !showMore)
            binding.toolbarLabel.text = destination.label
        }
        // Binding the bottom nav to the controller makes item taps navigate and keeps the selected
        // item in sync with the current destination.
        binding.navView.setupWithNavController(navController)

        geofenceUtils = GeofenceUtils(this)

        // showPermissionRequestDialog reports whether it opened a dialog. If it did, the geofence
        // check is left to the callback passed to it; otherwise the check runs at once. Either way
        // it runs.
        val dialogIsShown = PermissionUtils.showPermissionRequestDialog(context) { showAltIdDialog() }
        if(!dialogIsShown) {
            showAltIdDialog()
        }

        AmpmData.retrieveScratcherAssets(context)
        AmpmData.retrieveScratcherImages(context)
        // Settings are requested only while the prefs flag says they have not been retrieved yet.
        if (!AmpmPrefs.isSettingsRetrieved(context)) {
            AppSettingsCall(context).execute()
        }

        // isRestoredFromSavedState comes from the base class. The check keeps a recreation from
        // logging the registration event a second time.
        if (!isRestoredFromSavedState && fromRegistration) {
            AmpmApp.analytics.logEvent("reg_home_screen_seen")
        }
    }

    override fun onStart() {
        super.onStart()
        // Each location permission is tested separately in the returned list: fine location starts
        // location listening, and background location starts geofencing.
        val permissions = PermissionUtils.checkPermissions(this)
        startLocationServicesWithPermissions(permissions)
        startGeofenceWithPermissions(permissions)
    }

    override fun onResume() {
        super.onResume()

        resumeToSplashActivity = true
        // The five count calls end in broadcasts that the receiver turns into the nav_deals and
        // nav_rewards badges.
        makeNewItemCalls()
        // Rewards are requested only while the data holds none, so a resume with rewards loaded
        // skips the call.
        if (!AmpmData.hasRewards()) {
            RewardsCall(this, "partner reward").execute()
        }

        val ampmApp = AmpmApp.get(this)
        // A pending tab name on the app object is used once. A matching name navigates to that
        // tab, any other value is ignored, and the field is cleared in both cases so the next
        // resume does not repeat it.
        ampmApp.mainNavigateTo?.let {
            when (it) {
                "scan" -> {
                    goToDestination(R.id.nav_scan)
                }
                "deals" -> {
                    goToDestination(R.id.nav_deals)
                }
                "stores" -> {
                    goToDestination(R.id.nav_stores)
                }
                "rewards" -> {
                    goToDestination(R.id.nav_rewards)
                }
            }
            ampmApp.mainNavigateTo = null
        }

        // The result comes back as STATUS_FINISHED or STATUS_FAILED, and only the finished case
        // can lead to a profile edit.
        IHubGetUserContactDetailsCall(applicationContext).execute()
    }

    override fun onPause() {
        super.onPause()
        (application as AmpmApp).stopLocationListening()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            // The 0 fallback of getIntExtra is never used, because hasExtra has already confirmed
            // the extra is present.
            if(it.hasExtra(EXTRA_DESTINATION)) {
                goToDestination(it.getIntExtra(EXTRA_DESTINATION, 0))
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Dismissing here keeps the tracked dialog from staying open after the activity is no
        // longer visible.
        alertDialog?.dismiss()
    }

    private fun startGeofence() {
        // Geofences are set only when the carwash club feature is on. The update runs on a new
        // plain thread, off the main thread.
        if (AmpmFeatureManager.isCarwashClubEnabled()) {
            Thread {
                    geofenceUtils.updateGeofence()
            }.start()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startGeofenceWithPermissions(permissions: List<String>) {
        // Geofencing depends on background location, so without that grant no geofence is set.
        if (permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            startGeofence()
        }
    }

    @SuppressLint("MissingPermission")
    private fun startLocationServicesWithPermissions(permissions: List<String>) {
        if (permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            (application as AmpmApp).startLocationListening()
        }
    }

    private fun makeNewItemCalls() {
        NewOffersCountCall(this).execute()
        NewPromotionsCountCall(this).execute()
        NewRewardsCountCall(this).execute()
        NewGrandPrizesCountCall(this).execute()
        NewRewardsCatalogueCountCall(this).execute()
    }

    fun setNavViewBadge(@IdRes menuItemId: Int, visible: Boolean) {
        // getOrCreateBadge hands back the item's existing badge, so repeated calls only toggle its
        // visibility. The pink color is applied only when the badge is shown.
        val badge = binding.navView.getOrCreateBadge(menuItemId)
        if (badge != null) {
            badge.isVisible = visible
            if (visible) {
                badge.backgroundColor = ResourcesCompat.getColor(resources, R.color.pink, null)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up goes through the nav graph first, and the default handling runs only when navigateUp
        // returns false.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    fun goBack() {
        // The toolbar Back button uses this, and the result of navigateUp is ignored here.
        navController.navigateUp()
    }

    fun goToDestination(destination: Int, args: Bundle? = null) {
        // Each of the four tab destinations first pops back to nav_home, keeping home on the
        // stack, so tabs never pile up. For example, going from deals to stores leaves home then
        // stores on the back stack. Any other id is pushed onto the stack with no options.
        val options: NavOptions? = when(destination) {
            R.id.nav_deals,
            R.id.nav_rewards,
            R.id.nav_scan,
            R.id.nav_stores -> {
                NavOptions.Builder().setPopUpTo(R.id.nav_home, false).build()
            }
            else -> {
                null
            }
        }
        navController.navigate(destination, args, options)
    }

    override fun shouldResumeToSplashActivity() = resumeToSplashActivity

    override fun getIntentFilter(): IntentFilter {
        // Only actions added here reach the receiver below, so each action it handles must be
        // listed.
        val intentFilter = IntentFilter()
        intentFilter.addAction(NewOffersCountCall.STATUS_FINISHED)
        intentFilter.addAction(NewPromotionsCountCall.STATUS_FINISHED)
        intentFilter.addAction(NewRewardsCountCall.STATUS_FINISHED)
        intentFilter.addAction(NewGrandPrizesCountCall.STATUS_FINISHED)
        intentFilter.addAction(NewRewardsCatalogueCountCall.STATUS_FINISHED)
        intentFilter.addAction(IHubGetUserContactDetailsCall.STATUS_FINISHED)
        intentFilter.addAction(IHubGetUserContactDetailsCall.STATUS_FAILED)
        intentFilter.addAction(SaveAroundProfileEditCall.STATUS_FINISHED_IN_BACKGROUND)
        intentFilter.addAction(SaveAroundProfileEditCall.STATUS_FAILED_IN_BACKGROUND)
        return intentFilter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    // Offers and promotions both feed the deals badge. Its visibility is
                    // recomputed from AmpmData rather than read from the broadcast.
                    NewOffersCountCall.STATUS_FINISHED, NewPromotionsCountCall.STATUS_FINISHED -> {
                        setNavViewBadge(R.id.nav_deals, AmpmData.hasNewDeals())
                    }
                    NewRewardsCountCall.STATUS_FINISHED,
                        NewGrandPrizesCountCall.STATUS_FINISHED,
                        NewRewardsCatalogueCountCall.STATUS_FINISHED -> {
                        setNavViewBadge(R.id.nav_rewards, AmpmData.hasNewRewards())
                    }
                    IHubGetUserContactDetailsCall.STATUS_FINISHED -> {
                        val smartIHubProfileEmail: String? = AmpmApp.profile.userEmail
                        val saveAroundProfileEmail: String? =
                            AmpmApp.profile.saveAroundProfileEmail
                        // Only a non-null userEmail that differs from saveAroundProfileEmail marks
                        // the email as changed; a null userEmail never does.
                        if (smartIHubProfileEmail != null && smartIHubProfileEmail != saveAroundProfileEmail) {
                            isEmailAlreadyUpdatedInIHub = true
                        }
                        val smartIHubProfilePhoneNumber: String? =
                            AmpmApp.profile.userPhoneNumber
                        val saveAroundProfilePhoneNumber: String? =
                            AmpmApp.profile.saveAroundUserPhoneNumber
                        // The phone numbers are compared only after removeCountryCode on both
                        // sides. A missing SaveAround phone number counts as a difference
                        // whenever the iHub number is present.
                        if (smartIHubProfilePhoneNumber != null
                            && removeCountryCode(smartIHubProfilePhoneNumber) != saveAroundProfilePhoneNumber?.let {
                                removeCountryCode(it)
                            }
                        ) {
                            isPhoneNumberAlreadyUpdatedInIHub = true
                        }
                        // One edit request is sent whichever flag is set, and it carries both
                        // current values.
                        if (isEmailAlreadyUpdatedInIHub || isPhoneNumberAlreadyUpdatedInIHub) {
                            saveAroundProfileEdit(context)
                        }
                    }
                    // These outcomes are registered in the filter but need no action in this
                    // receiver.
                    IHubGetUserContactDetailsCall.STATUS_FAILED,
                        SaveAroundProfileEditCall.STATUS_FINISHED_IN_BACKGROUND,
                        SaveAroundProfileEditCall.STATUS_FAILED_IN_BACKGROUND -> {
                    }
                }
            }
        }
    }

    /**
     * This method sends a request to the Save Around profile edit API, so that
     * the email and phone number from Smart iHub get updated in the Save Around profile.
     * @param context The context used for the call.
     */
    fun saveAroundProfileEdit(context: Context) {
        // Both values are sent as they stand on the profile, together with the current
        // restricted-content setting, even when only one of them differed.
        val email = AmpmApp.profile.userEmail
        val phoneNumber = AmpmApp.profile.userPhoneNumber

        val request = SaveAroundProfileEditRequest()
        request.restrictedContent = RestrictedContent(AmpmApp.profile.showRestrictedContent())
        request.email = email
        request.phoneNumber = phoneNumber
        SaveAroundProfileEditCall(context, request, true).execute()
    }

    // Start location listening after user grants a specific
    // permission specifically to the values that require these permissions
    @SuppressLint("MissingPermission")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // An empty result array still runs the geofence check, so the flow goes on when the
        // request is cancelled.
        if (grantResults.isEmpty()) {
            showAltIdDialog()
            return
        }

        // Each permission is matched to its grant by index. A background-location denial also
        // turns off the car wash notification preference.
        for (i in permissions.indices) {
            if (permissions[i] == Manifest.permission.ACCESS_FINE_LOCATION &&
                grantResults[i] == PackageManager.PERMISSION_GRANTED
            ) {
                (application as AmpmApp).startLocationListening()
            } else if (permissions[i] == Manifest.permission.ACCESS_BACKGROUND_LOCATION &&
                grantResults[i] == PackageManager.PERMISSION_GRANTED
            ) {
                startGeofence()
            } else if (permissions[i] == Manifest.permission.ACCESS_BACKGROUND_LOCATION &&
                grantResults[i] == PackageManager.PERMISSION_DENIED
            ) {
                AmpmPrefs.setCarWashNotificationOn(this, false)
            }
        }

        // The geofence check runs after the results are handled, whatever was granted.
        showAltIdDialog()
    }

    private fun showAltIdDialog() {
        // The outcome comes back through onUserWithinGeofence, onUserOutsideGeofences or
        // onPermissionRequired.
        altIdEligibilityManager.checkLocationInGeofences()
    }

    /**
     * Show an alert dialog with the specified [rootView].
     * The current alert dialog will be dismissed/replaced if another dialog is shown.
     * If a [dismissButton] is specified, then the button will close the dialog when it's clicked.
     * If a [onCancelCallback] is specified, then the callback will be called on dismiss if no other button is clicked.
     */
    fun showDialog(rootView: View, dismissButton: View? = null, onCancelCallback: (()->Unit)? = null): AlertDialog {
        alertDialog?.dismiss()
        alertDialog = showDialogHelper(this, rootView, dismissButton, onCancelCallback)
        return alertDialog!!
    }

    override fun onUserWithinGeofence() {
        // Comparing with false means only an explicit false counts as not yet shown for this
        // userProfileId.
        val isAltIdDialogNotShown = AmpmPrefs.isAltIdDialogAlreadyShown(applicationContext, AmpmApp.profile.userProfileId) == false
        val newlyRegisteredToSaveAround = AmpmApp.profile.isNewlyRegisteredToSaveAround(applicationContext)
        // The confirmation screen opens only if it has not been shown for this profile and the
        // user is not newly registered to saveAround.
        if (isAltIdDialogNotShown && !newlyRegisteredToSaveAround) {
            startActivity(Intent(this, AltIdConfirmationActivity::class.java))
        }
    }

    override fun onUserOutsideGeofences() {
        AppLog.d("HomeActivity", "User is outside all geofences")
    }

    override fun onPermissionRequired() {
    }

    companion object {
        /**
         * The key's value differs from the constant's name, so senders must use the constant
         * rather than the literal name.
         */
        const val EXTRA_DESTINATION = "EXTRA_NAVIGATE"
        const val EXTRA_FROM_REGISTRATION = "EXTRA_FROM_REGISTRATION"

        const val GET_CLUBS_RADIUS_MILES = 30f
    }

    override fun shouldTrackForegroundState() = true
}
