/*
 * Turns one notification action into a PendingIntent, built once when the object is constructed
 * and then read from pendingIntent. The action's intent receives the notification bundle's extras
 * and any remote-input results. Its explicit component class is then loaded by reflection, and
 * whether that class is a Service, Activity or BroadcastReceiver picks the PendingIntent factory.
 * When the action has no intent or no component, or the class cannot be loaded, pendingIntent
 * stays null.
 */
package apimodel

import android.app.Activity
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.RemoteInput
import com.sailthru.mobile.sdk.NotificationBundle
import com.sailthru.mobile.sdk.NotificationCategory
import util.PendingIntentFlags

internal class ActionPendingIntentBuilder (
    private val actionWrapper: NotificationCategory.ActionWrapper,
    private val context: Context,
    private val notificationBundle: NotificationBundle
) {
    val pendingIntent: PendingIntent?

    init {
        // Null when the action has no intent; otherwise whatever buildPendingIntent returns, which
        // may also be null.
        pendingIntent = actionWrapper.intent?.let { buildPendingIntent(it) }
    }

    private fun buildPendingIntent(intent: Intent): PendingIntent? {
        // Extras are added to the intent object passed in, before any remote-input results are
        // attached.
        intent.putExtras(notificationBundle.bundle)
        actionWrapper.remoteInput?.let {
            // Results are attached only when the action declares a RemoteInput and the bundle
            // holds a remote-input bundle; if either is missing, this step is skipped.
            notificationBundle.getRemoteInputBundle()?.let { remoteInputs ->
                RemoteInput.addResultsToIntent(arrayOf(it), intent, remoteInputs)
            }
        }

        // An intent without an explicit component class skips the block and falls through to
        // return null.
        intent.component?.className?.let {
            try {
                val className = Class.forName(it)
                // The request id comes from generateAndroidNotificationID on the notification
                // bundle.
                val pendingIntent = createPendingIntent(
                    className, notificationBundle.generateAndroidNotificationID(), intent)
                return pendingIntent
            } catch (e: ClassNotFoundException) {
                if (MobileClient.instance == null) {
                    MobileClient.instance = MobileClient()
                }
                MobileClient.instance!!.logger().e("f", "Cannot build PendingIntent for Action \"${actionWrapper.label}\" in category \"${actionWrapper.categoryName}\":\n${e.message}")
            }
        }

        return null
    }

    private fun createPendingIntent(cls: Class<*>, requestId: Int, intent: Intent): PendingIntent {
        val flags = PendingIntentFlags.compute(actionWrapper.flags)
        return when {
            // The class is checked against Service, then Activity, then BroadcastReceiver. Any
            // other class throws instead of returning a PendingIntent.
            Service::class.java.isAssignableFrom(cls) -> {
                PendingIntent.getService(context, requestId, intent, flags)
            }
            Activity::class.java.isAssignableFrom(cls) -> {
                PendingIntent.getActivity(context, requestId, intent, flags)
            }
            BroadcastReceiver::class.java.isAssignableFrom(cls) -> {
                PendingIntent.getBroadcast(context, requestId, intent, flags)
            }
            else -> {
                throw IllegalArgumentException("All Intents used in notification actions should be explicitly defined with a Service, Activity, or BroadcastReceiver class")
            }
        }
    }
}
