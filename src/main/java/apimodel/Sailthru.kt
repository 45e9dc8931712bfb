/*
 * Holds SDK-wide state: user, device and session identifiers in atomic references, plus an
 * attribute map. It also has helpers that read the app version and a notification level. Each new
 * instance registers itself in the companion, so getInstance returns the one constructed last. The
 * storage helpers reach device storage through MobileClient.instance's api client and force-unwrap
 * each step, so MobileClient and its client must already exist.
 */
package apimodel

import android.app.NotificationManager
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import apimodel.data.DeviceRecord
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

class Sailthru {

    val attributes: MutableMap<String, Attribute<*>?> = Collections.synchronizedMap(HashMap())
    val userId = AtomicReference<String>()
    val deviceId = AtomicReference<String>()
    /**
     * Starts true only when the current settings are not disabled, and is read once at
     * construction.
     */
    val firstSession = AtomicBoolean(!MobileClient.Companion.settings.current().disabled)
    val sessionKey = AtomicReference<String>()
    val sessionId = AtomicReference<String>()

    init {
        // Replaces any earlier registration.
        instance.set(this)
    }

    companion object {
        private var instance = AtomicReference<Sailthru>()
        /**
         * Yields 0, 1 or 2. It gives 0 when notifications are off or no channel has importance
         * above 0, and 2 when no channel has importance above 1. Otherwise it gives 1.
         */
        val notificationLevel: Int
            get() {
                val sailthru = MobileClient.Companion.instance
                val context = sailthru!!.context
                if (context == null) {
                    // Without a context it returns 1, or 0 when SdkFlags.api33OrLater is set.
                    return if (!SdkFlags.api33OrLater) 1 else 0
                }
                val manager = NotificationManagerCompat.from(context)
                val enabled = manager.areNotificationsEnabled()
                return if (enabled && SdkFlags.oreoOrLater) {
                    val nm = context.getSystemService("notification") as NotificationManager?
                    var allDisabled = true
                    var allLowerThanMedium = true
                    val channels = nm?.notificationChannels
                    // A missing or empty channel list counts as 1.
                    if (channels != null && channels.isNotEmpty()) {
                        for (nchan in channels) {
                            if (nchan.importance > 0) {
                                allDisabled = false
                            }
                            if (nchan.importance > 1) {
                                allLowerThanMedium = false
                            }
                        }
                        // Example: channels with importances 0 and 1 clear allDisabled but keep
                        // allLowerThanMedium, so the result is 2.
                        if (allDisabled) 0 else if (allLowerThanMedium) 2 else 1
                    } else 1
                } else if (enabled) 1 else 0
            }

        /**
         * Returns the registered instance, or null if none is set.
         */
        fun getInstance(): Sailthru? {
            return instance.get()
        }
    }

    val appVersion: String
        get() {
            val client = MobileClient.Companion.instance
            // Returns an empty string when there is no context, no versionName, or the package
            // lookup fails.
            val context = client!!.context ?: return ""
            val pkg: PackageInfo?
            try {
                // Uses the PackageInfoFlags overload when SdkFlags.api33OrLater is set, and the
                // int-flags overload otherwise.
                pkg = if (SdkFlags.api33OrLater) context.packageManager
                    .getPackageInfo(
                        context.packageName,
                        PackageManager.PackageInfoFlags.of(0)
                    ) else context.packageManager.getPackageInfo(
                    context.packageName, 0
                )
                // A null versionName gives "".
                return pkg?.versionName ?: ""
            } catch (error: PackageManager.NameNotFoundException) {
                // The failure is logged only in debug mode, and it then falls through to the
                // empty-string return.
                if (SdkFlags.debug) {
                    val instance = MobileClient.Companion.instance
                    instance!!.logger
                        .d("SailthruMobile", "Unable to find app version: ${error.localizedMessage}")
                }
            }
            return ""
        }

    /**
     * Reads the device hardware name.
     */
    fun checkHardware() {
        val hardware: String = Build.HARDWARE
    }

    suspend fun getStoredKey(): String? {
        val mobile = MobileClient.Companion.instance
        val storage = mobile!!.api.client()!!.deviceStorage()
        return storage!!.fetchKey()
    }

    suspend fun saveStoredKey(key: String?) {
        val mobile = MobileClient.Companion.instance
        val storage = mobile!!.api.client()!!.deviceStorage()
        storage!!.saveKey(key)
    }

    suspend fun getStoredId(): String? {
        val mobile = MobileClient.Companion.instance
        val storage = mobile!!.api.client()!!.deviceStorage()
        return storage!!.fetchId()
    }

    suspend fun hasStoredId(): Boolean {
        val token = getStoredId()
        // True only for a stored ID that is non-null and non-empty.
        return token != null && token.length != 0
    }

    suspend fun saveDeviceId(id: String?) {
        val mobile = MobileClient.Companion.instance
        val key = mobile!!.appKey
        // Without an app key nothing is saved, and the ID is logged as an error only when
        // SdkFlags.debug is set.
        if (key == null || key.length == 0) {
            if (SdkFlags.debug) {
                val instance = MobileClient.Companion.instance
                instance!!.logger.e("SailthruMobile", "Unable to save device Id '$id' without an App Key")
            }
            return
        }
        val storage = MobileClient.Companion.instance!!.api.client()!!.deviceStorage()
        val result = storage!!.saveId(id)
        // When saveId returns null, a DeviceRecord holding the ID, a null second field and -1 is
        // stored instead.
        if (result == null) {
            val record = DeviceRecord(id, null, -1)
            storage.storeRecord(record)
        }
    }

    fun setAttribute(key: String, attribute: Attribute<*>?) {
        // Locks the map itself, the same monitor Collections.synchronizedMap uses, so callers that
        // lock it while iterating see a consistent view. A null attribute is stored as a value and
        // does not remove the key.
        synchronized(attributes) {
            attributes.put(key, attribute)
        }
    }
}
