/*
 * Shows a map and a numbered list of nearby stores. When the map is ready it pans to the user's
 * last known location or a country-wide view, and every camera move schedules a store search
 * through a shared Handler, guarded by a pending-search flag. A search starts a StoreLocatorCall
 * for the camera center, using a radius worked out from the visible region. Its finished or failed
 * broadcast comes back through the receiver, which reloads the list and markers from AmpmData or
 * only hides the progress bar. Each row uses its own nested adapter for amenity icons.
 */
package com.ralvidor.ampmscratchpower.android.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Paint
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvidor.ampmscratchpower.android.R
import com.ralvidor.ampmscratchpower.android.activities.HomeActivity
import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.api.StoreLocatorCall
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.app.PermissionRequestDialogType
import com.ralvidor.ampmscratchpower.android.app.PermissionUtils
import com.ralvidor.ampmscratchpower.android.databinding.DialogStoresSearchConfirmBinding
import com.ralvidor.ampmscratchpower.android.databinding.FragmentStoresBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewAmenityBinding
import com.ralvidor.ampmscratchpower.android.databinding.ViewStoreBinding
import com.ralvidor.ampmscratchpower.android.helpers.ImageHelper
import com.ralvidor.ampmscratchpower.android.helpers.TextViewHelper
import com.ralvidor.ampmscratchpower.android.helpers.ViewHelper
import com.ralvidor.ampmscratchpower.android.model.StoreLocation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

class StoresFragment : BaseFragment() {
    /**
     * True while a delayed search is posted and has not yet run. onMapMoved skips scheduling while
     * it is set, and onPause clears it together with the queued callbacks.
     */
    private var handlerHasCallback = false
    private var map: GoogleMap? = null
    private lateinit var binding: FragmentStoresBinding
    /**
     * Whether the last search passed a user location to StoreLocatorCall. Rows read it at bind
     * time to decide whether the distance text is shown.
     */
    private var searchStoresWithUserLocation = false

    // Android APIs
    private var hasLocationPermission = false
    private lateinit var locationManager: AmpmLocationManager
    private lateinit var handler: Handler

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        locationManager = AmpmLocationManager.getInstance(context)
        // Read only here, so the click handler below keeps using this value until the view is
        // created again.
        hasLocationPermission = locationManager.hasLocationPermission()

        // Bound to the thread creating the view, and it carries the posted search runnables that
        // onPause removes.
        handler = Handler()

        binding = FragmentStoresBinding.inflate(inflater, container, false)

        // My location button
        binding.myLocation.setStyle(0)
        binding.myLocation.setMainTextOnly(R.string.stores_use_my_location)
        binding.myLocation.setIcon(R.drawable.ic_location)
        binding.myLocation.setOnClickListener {
            // With permission, pan to the last known location at city zoom and search at once; if
            // no location is known yet, nothing happens. Without permission, ask for foreground
            // location access instead.
            if (hasLocationPermission) {
                val currentLocation = locationManager.currentBestLocation
                currentLocation?.let {
                    moveMap(currentLocation.latitude, currentLocation.longitude, ZOOM_CITY)
                    onMapMoved()
                }
            } else {
                PermissionUtils.showPermissionRequestDialog(activity as HomeActivity,
                        PermissionRequestDialogType.Foreground)
            }
            
            AmpmApp.analytics.logEvent("stores_my_location")
        }

        // Search maps button
        binding.searchMaps.setStyle(1)
        binding.searchMaps.setMainTextOnly(R.string.stores_search_zip_city)
        binding.searchMaps.setIcon(R.drawable.ic_external_pink)
        binding.searchMaps.setOnClickListener {
            // The no button is passed to showDialog, and only the yes button gets a listener here,
            // which logs, dismisses the dialog and opens the external maps search.
            val confirmBinding = DialogStoresSearchConfirmBinding.inflate(LayoutInflater.from(activity))
            val dialog = (activity as HomeActivity).showDialog(
                    confirmBinding.root, confirmBinding.no)

            confirmBinding.no.setStyle(1)
            confirmBinding.no.setMainTextOnly(R.string.no_thanks)

            confirmBinding.yes.setStyle(0)
            confirmBinding.yes.setMainTextOnly(R.string.yes)
            confirmBinding.yes.setOnClickListener {
                AmpmApp.analytics.logEvent("stores_search")
                dialog.dismiss()
                IntentHelper.openAmpmOnGoogleMaps(activity)
            }
        }

        // Stores recyclerview
        binding.storesView.layoutManager = LinearLayoutManager(activity,
                LinearLayoutManager.VERTICAL, false)
        binding.storesView.adapter = StoreAdapter()

        // Make sure we have the latest amenity icons to show in the list
        AmpmData.retrieveAmenityIcons(context)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // The map is a child fragment of this layout, so it is looked up once the view exists. If
        // it is missing, the map is never set, and searchStores returns without searching.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?

        mapFragment?.getMapAsync { googleMap ->
            map = googleMap
            
            val currentLocation = locationManager.currentBestLocation
            if (currentLocation != null) {
                // If we have ever determined the user's current location, pan to that now
                moveMap(currentLocation.latitude, currentLocation.longitude, ZOOM_CITY)
            } else {
                // Default to panning to the center of the US
                moveMap(US_CENTER_LAT, US_CENTER_LONG, ZOOM_COUNTRY)
            }

            // Camera moves use the 2000 ms delay, so a drag schedules one search rather than one
            // per frame.
            googleMap.setOnCameraMoveListener {
                onMapMoved(STORE_SEARCH_DEBOUNCE_INTERVAL)
            }

            // Search right away for the initial position instead of waiting for a camera move.
            onMapMoved()
        }
    }

    override fun onResume() {
        super.onResume()
        AmpmApp.analytics.logEvent("screen_stores")
    }

    override fun onPause() {
        super.onPause()

        // Drops any pending search. The flag must be reset too, or onMapMoved would keep seeing a
        // pending search that will never run and would never schedule again.
        handler.removeCallbacksAndMessages(null)
        handlerHasCallback = false
    }

    // This helper method moves the map view to a given latitude and longitude, with a certain zoom
    // level
    private fun moveMap(latitude: Double, longitude: Double, zoom: Float) {
        // Does nothing until getMapAsync has delivered the map.
        map?.let {
            val latLng = LatLng(latitude, longitude)
            val update = CameraUpdateFactory.newLatLngZoom(latLng, zoom)
            it.moveCamera(update)
        }
    }

    /**
     * Schedules searchStores after debounceInterval ms. Moves during the wait are ignored rather
     * than restarting the timer, and the search reads the camera when it runs, so it uses where
     * the map ended up. Example: a drag starting at t=0 posts a search for t=2000, and moves at
     * t=500 and t=1500 are skipped. With an interval of 0 the flag stays false, so immediate
     * requests are never held back by the flag.
     */
    private fun onMapMoved(debounceInterval: Long = 0) {
        // Only schedule a search if we don't have one already pending
        if (!handlerHasCallback) {
            handler.postDelayed({
                AmpmData.retrieveAmenityIcons(context)
                searchStores()
                handlerHasCallback = false
            }, debounceInterval)
            
            // Set after posting. The runnable cannot run before this line, because it is queued on
            // this thread's looper, and it clears the flag itself when it runs.
            handlerHasCallback = debounceInterval > 0
        }
    }

    /**
     * Returns without searching if the fragment is detached, the map is not ready or there is no
     * camera position. Otherwise it shows the progress bar, which the broadcast receiver hides
     * when the call finishes or fails.
     */
    private fun searchStores() {
        context?.let { context ->
            map?.let { map ->
                map.cameraPosition?.let { cameraPosition ->
                    makeProgressBarVisible(true)
                    val location = locationManager.getCurrentBestLocation()
                    StoreLocatorCall(context, cameraPosition.target.latitude,
                            cameraPosition.target.longitude, getSearchRadiusMiles(), location).execute()
                    searchStoresWithUserLocation = location != null
                }
            }
        }
    }

    // Determines the radius in miles to search for stores based on the user's current view of the map
    private fun getSearchRadiusMiles(): Double {
        map?.apply {
            projection?.apply {
                visibleRegion?.apply {
                    // Location.distanceBetween writes meters into element 0. Measuring from
                    // far-left to near-right gives the diagonal of the visible area.
                    val widthKm = FloatArray(1)
                    Location.distanceBetween(farLeft.latitude, farLeft.longitude,
                            nearRight.latitude, nearRight.longitude, widthKm)

                    // Half the diagonal in miles. For example, a 32180 m diagonal gives 16090 /
                    // 1609 = 10 miles.
                    val radiusMiles = widthKm[0].toDouble() / 2 / METERS_IN_MILE

                    // Radii of 50 miles or more fall through to the default, so the search radius
                    // never exceeds 50 miles. A missing map, projection or visible region also
                    // gives 50.
                    if (radiusMiles < RADIUS_DEFAULT_MILES) {
                        return radiusMiles
                    }
                }
            }
        }

        return RADIUS_DEFAULT_MILES
    }

    /**
     * Runs when the locator call broadcasts success. Both the list and the map are rebuilt from
     * AmpmData, and a null result empties the list and leaves the map with no markers.
     */
    private fun refreshStores() {
        // Refresh the stores list
        val stores = AmpmData.getStoreLocations()
        (binding.storesView.adapter as? StoreAdapter)?.setData(stores)

        // Refresh the map
        map?.apply {
            // Markers from the previous search are removed first, so they don't pile up with the
            // new ones.
            clear()

            stores?.forEach { location ->
                addMarker(MarkerOptions()
                        .position(LatLng(location.latitude, location.longitude))
                        .title(location.name)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.stores_marker)))
            }
        }

        makeProgressBarVisible(false)
    }

    private fun makeProgressBarVisible(visible: Boolean) {
        ViewHelper.makeVisible(binding.progressBar, visible)
    }

    /**
     * Lists the two StoreLocatorCall statuses that the receiver below handles.
     */
    override fun getIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(StoreLocatorCall.STATUS_FINISHED)
        filter.addAction(StoreLocatorCall.STATUS_FAILED)
        return filter
    }

    override fun getBroadcastReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Only a finished call reloads stores. A failed one just hides the progress bar
                // and keeps the previous list and markers.
                if (intent.action == StoreLocatorCall.STATUS_FINISHED) {
                    refreshStores()
                } else if (intent.action == StoreLocatorCall.STATUS_FAILED) {
                    makeProgressBarVisible(false)
                }
            }
        }
    }

    private inner class StoreAdapter : RecyclerView.Adapter<StoreHolder>() {
        /**
         * The list given to setData is held directly, not copied, and null means no rows.
         */
        private var items: ArrayList<StoreLocation>? = null

        fun setData(storeLocations: ArrayList<StoreLocation>?) {
            items = storeLocations
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreHolder {
            val binding = ViewStoreBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The underline and the amenities label don't vary by store, so they are set once per
            // holder rather than on each bind.
            binding.phone.paintFlags = binding.phone.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            TextViewHelper.setTextAmpm(binding.amenities, R.string.stores_amenities)
            return StoreHolder(binding)
        }

        override fun onBindViewHolder(holder: StoreHolder, position: Int) {
            // items is non-null here, because getItemCount returns 0 while it is null, so no row
            // is bound.
            holder.initView(items!![position], position)
        }

        override fun getItemCount(): Int {
            if (items != null) {
                return items!!.size
            }
            return 0
        }
    }

    private inner class StoreHolder(private val binding: ViewStoreBinding) : RecyclerView.ViewHolder(binding.root) {

        fun initView(store: StoreLocation, position: Int) {
            binding.root.setOnClickListener {
                moveMap(store.latitude, store.longitude, ZOOM_STORE)
            }

            // Rows are numbered from 1 in list order.
            binding.number.text = (position + 1).toString()
            binding.address.text = getString(R.string.stores_address, store.address, store.city,
                    store.state, store.zipCode)

            binding.distance.text = getString(R.string.stores_distance_mi, store.distance)
            // Distance is shown only when the last search sent a user location.
            ViewHelper.makeVisible(binding.distance, searchStoresWithUserLocation)

            binding.mapIcon.setOnClickListener {
                AmpmApp.analytics.logEvent("stores_store_open")
                IntentHelper.openAmpmOnGoogleMaps(activity, store.latitude, store.longitude)
            }

            var phoneExists = false

            // Stores with a null or empty phone number have the phone view hidden below.
            if (!TextUtils.isEmpty(store.phoneNumber)) {
                phoneExists = true
                binding.phone.text = store.phoneNumber
                binding.phone.setOnClickListener {
                    AmpmApp.analytics.logEvent("stores_store_phone")
                    IntentHelper.openPhoneNumber(activity, store.phoneNumber)
                }
            }

            ViewHelper.makeVisible(binding.phone, phoneExists)

            val amenitiesExist = store.hasAmenities()
            // With no amenities the label is made invisible and the list hidden. With some, a new
            // horizontal adapter is built for this store on every bind.
            ViewHelper.makeInvisible(binding.amenities, !amenitiesExist)
            ViewHelper.makeVisible(binding.amenitiesView, amenitiesExist)

            if (amenitiesExist) {
                binding.amenitiesView.layoutManager = LinearLayoutManager(activity,
                        LinearLayoutManager.HORIZONTAL, false)
                binding.amenitiesView.setHasFixedSize(true)
                binding.amenitiesView.adapter = AmenityAdapter(store.getAmenities())
            }
        }
    }

    /**
     * A null list gives zero items, as in StoreAdapter.
     */
    private inner class AmenityAdapter(val items: List<String>?) : RecyclerView.Adapter<AmenityHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AmenityHolder {
            val binding = ViewAmenityBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return AmenityHolder(binding)
        }

        override fun onBindViewHolder(holder: AmenityHolder, position: Int) {
            holder.initView(items!![position])
        }

        override fun getItemCount(): Int {
            if (items != null) {
                return items.size
            }
            return 0
        }
    }

    private inner class AmenityHolder(private val binding: ViewAmenityBinding) : RecyclerView.ViewHolder(binding.root) {
        fun initView(name: String) {
            // The icon URL is looked up by amenity name in AmpmData, which the fragment asks to
            // retrieve icons in onCreateView and before each search.
            ImageHelper.setImage(binding.image, AmpmData.getAmenityIconUrl(name))
            binding.name.text = name
        }
    }

    companion object {
        private const val METERS_IN_MILE = 1609

        /**
         * Map center used when no user location is known, shown at ZOOM_COUNTRY.
         */
        private const val US_CENTER_LAT = 39.83
        private const val US_CENTER_LONG = -98.58

        private const val ZOOM_COUNTRY = 3f
        /**
         * City zoom is used for the user's location and store zoom when a row is tapped.
         */
        private const val ZOOM_CITY = 10f
        private const val ZOOM_STORE = 15f

        /**
         * Upper bound and fallback for the search radius.
         */
        private const val RADIUS_DEFAULT_MILES = 50.0
        /**
         * Delay in ms before a search triggered by a camera move.
         */
        private const val STORE_SEARCH_DEBOUNCE_INTERVAL: Long = 2000
    }
}
