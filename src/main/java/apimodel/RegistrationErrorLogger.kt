/*
 * Error callback for device registration that logs the HTTP error's message, first creating the
 * shared MobileClient if none exists.
 */
package apimodel

import com.sailthru.mobile.sdk.HttpError
import util.ErrorCallback

internal object RegistrationErrorLogger : ErrorCallback<HttpError> {
    override fun handle(error: HttpError) {
        if (MobileClient.instance == null) {
            MobileClient.instance = MobileClient()
        }
        MobileClient.instance!!.logger().e("SailthruMobile", "Sailthru Mobile Registration Error ${error.message}")
    }
}
