/*
 * Success callback for device registration that logs the stored device id at debug level, creating
 * the shared MobileClient if none exists.
 */
package apimodel

import util.SuccessCallback

internal object RegistrationLogger : SuccessCallback<DeviceRegistration> {
    override suspend fun handle(success: DeviceRegistration) {
        logRegistration(success)
    }

    private suspend fun logRegistration(registration: DeviceRegistration) {
        if (MobileClient.instance == null) {
            MobileClient.instance = MobileClient()
        }
        val logger = MobileClient.instance!!.logger()
        // fetchStoredId is a suspend call, which is why both handle and this helper are suspend
        // functions.
        val id = registration.fetchStoredId()
        logger.d("SailthruMobile", "Device Registered with Sailthru Mobile: $id")
    }
}
