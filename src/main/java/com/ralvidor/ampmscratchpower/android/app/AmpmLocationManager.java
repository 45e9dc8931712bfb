package com.ralvidor.ampmscratchpower.android.app;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.LinkedList;
import java.util.List;

/**
 * A process-wide singleton that keeps the best fix seen across all providers and notifies
 * registered listeners when it improves.
 */
public class AmpmLocationManager implements LocationListener {
    /**
     * 1000 * 60 * 5 = 300,000 ms. Fixes more than this far apart are decided by time alone.
     */
    private static final int FRESHNESS_THRESHOLD = 1000 * 60 * 5; // 5 minutes for a more recent location
    private static final long MIN_UPDATE_TIME = 2500; // defined in milliseconds
    private static final float MIN_UPDATE_DISTANCE = 10; // defined in meters

    private static AmpmLocationManager instance;

    private final Context context;
    private final LocationManager systemLocationManager;
    private final List<LocationUpdateListener> updateListeners;

    private volatile Location currentLocation;
    private volatile boolean isListening;
    private volatile boolean shouldBeListening;

    public interface LocationUpdateListener {
        void onLocationUpdate();
    }

    private AmpmLocationManager(Context context) {
        this.currentLocation = null;
        this.isListening = false;
        this.shouldBeListening = false;
        this.context = AmpmApp.get(context);
        systemLocationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        this.updateListeners = new LinkedList<>();
    }

    /**
     * Only the context from the first call is used. Later callers' contexts are ignored.
     */
    public static synchronized AmpmLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new AmpmLocationManager(context);
        }
        return instance;
    }

    public synchronized boolean startListening() {
        shouldBeListening = true;
        return resumeListening();
    }

    private synchronized boolean resumeListening() {
        // Returns true if already listening. Returns false without registering when permission or
        // the system location setting is missing.
        if (isListening || !hasLocationPermission() || !hasLocationAccess()) {
            return isListening;
        }
        // This includes providers that are currently disabled. Updates for this listener are
        // requested on every one.
        List<String> providers = systemLocationManager.getAllProviders();
        for (String provider : providers) {
            // Updates go to the Looper of the calling thread, so startListening needs a thread
            // with a Looper.
            systemLocationManager.requestLocationUpdates(provider, MIN_UPDATE_TIME, MIN_UPDATE_DISTANCE, this);
            // first try to find some location updates from recent past
            Location old = systemLocationManager.getLastKnownLocation(provider);
            if (isBetterLocation(old, currentLocation)) {
                currentLocation = old;
            }
        }
        isListening = true;
        return isListening;
    }

    public synchronized void stopListening() {
        // Clearing shouldBeListening stops onProviderEnabled from restarting updates.
        // pauseListening alone leaves it set.
        shouldBeListening = false;
        pauseListening();
    }

    private synchronized void pauseListening() {
        if (isListening) {
            systemLocationManager.removeUpdates(this);
            isListening = false;
        }
    }

    public boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasLocationAccess() {
        if (systemLocationManager != null) {
            try {
                // A missing setting is treated as location turned off.
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onLocationChanged(Location location) {
        // If currentLocation is null, a null location also counts as better and currentLocation
        // stays null.
        if (isBetterLocation(location, currentLocation)) {
            currentLocation = location;
            // The listeners now know there is a better location
            synchronized (updateListeners) {
                for (LocationUpdateListener ul : updateListeners) {
                    ul.onLocationUpdate();
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // nothing to do: no need to react to changes in status with different providers
    }

    @Override
    public void onProviderEnabled(String provider) {
        // if location updates were requested before - resume them once a provider gets enabled
        if (shouldBeListening) {
            resumeListening();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // keep updates registered while listening is wanted, so onProviderEnabled still arrives
        if (!shouldBeListening) {
            pauseListening();
        }
    }

    /**
     * Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     * @return true if {@code location} should replace {@code currentBestLocation}, false otherwise
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation) {
        if (currentBestLocation == null) {
            // A new location is always better than no location
            return true;
        }
        if (location == null) {
            // Received location is null but we still have a valid previous location - use it anyway
            return false;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > FRESHNESS_THRESHOLD;
        boolean isSignificantlyOlder = timeDelta < -FRESHNESS_THRESHOLD;
        boolean isNewer = timeDelta > 0;

        // If it's been more than THRESHOLD minute since the current location, use the new location
        // because the user has likely moved
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than THRESHOLD minute older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSomewhatLessAccurate = accuracyDelta > 0;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness, accuracy, and agreed with currently best provider
        if (isMoreAccurate) {
            return true;
        } else if (isNewer && !isSomewhatLessAccurate) {
            return true;
        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
            return true;
        }
        return false;
    }

    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same provider.
        if (provider1 == null) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    // can be null - check before use
    public Location getCurrentBestLocation() {
        return currentLocation;
    }

    // adds one listener to be notified when the best location has changed
    public void addOnUpdateListener(LocationUpdateListener ul) {
        synchronized (updateListeners) {
            // Duplicates are allowed. The same listener added twice is notified twice.
            updateListeners.add(ul);
        }
    }

    // removes the first registered occurrence of the passed in ul
    public void removeOnUpdateListener(LocationUpdateListener ul) {
        synchronized (updateListeners) {
            updateListeners.remove(ul);
        }
    }
}
