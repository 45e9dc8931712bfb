/*
 * Follows which activity is in the foreground through Android lifecycle callbacks. It holds that
 * activity weakly and tells a listener when an activity starts and when the tracked one pauses,
 * which counts as the session ending. It also sends API requests: a notification-settings check,
 * and an in-app message fetch whose result is broadcast within the app. Events and actions go into
 * a shared MessageQueue, and messages are polled after a ten-second delay, with overlapping calls
 * collapsed into one poll. Each request path first creates the shared MobileClient if none exists.
 */
package apimodel

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sailthru.mobile.sdk.HttpError
import com.sailthru.mobile.sdk.internal.SessionObserver
import com.sailthru.mobile.sdk.model.Message
import requests.CheckNotificationSettingsRequest
import requests.GetInAppMessageRequest
import requests.PollMessagesRequest
import apimodel.data.Event
import events.StoredEvent
import util.ErrorCallback
import util.SuccessCallback
import util.apiRequest
import java.lang.ref.WeakReference
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.delay

internal class SessionLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly so this tracker does not keep a finished activity in memory.
     */
    private var activity: WeakReference<Activity>? = null
    var listener: ActivityEventListener? = null
    /**
     * None of these four references is written in this class; the values come from other code that
     * reads or sets them.
     */
    private val sessionId = AtomicReference<String>()
    val lastSessionId = AtomicReference<String>()
    val lastMessage = AtomicReference<String>()
    var lastActiveDate: AtomicReference<Date?> = AtomicReference<Date?>()
    /**
     * True while a delayed poll is pending or running; pollMessages reads and resets it.
     */
    private val fetchInProgress = AtomicBoolean(false)
    private var messageQueue = MessageQueue()

    interface ActivityEventListener {
        fun onSessionEnded()
        fun onActivityStarted(activity: Activity)
    }

    init {
        // On construction the tracker passes itself to SessionObserver.
        SessionObserver.register(this)
    }

    fun checkNotificationSettings() {
        if (MobileClient.instance == null) {
            MobileClient.instance = MobileClient()
        }
        MobileClient.instance!!.apiClient().apiRequest(
            "check_notification_settings",
            CheckNotificationSettingsRequest(),
            NotificationSettingsSuccessLogger,
            NotificationSettingsErrorLogger
        )
    }

    fun getSessionId(): AtomicReference<String> {
        return sessionId
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {
        activity.let {
            // Only a pause of the tracked activity ends the session and clears the reference. A
            // pause of any other activity leaves both unchanged.
            if (this.activity?.get() == it) {
                listener?.onSessionEnded()
                this.activity = null
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // The reference is replaced only when a different activity resumes.
        if (this.activity?.get() != activity) {
            this.activity = WeakReference(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        if (this.activity?.get() != activity) {
            this.activity = WeakReference(activity)
        }

        // The listener is called on every start, even when the activity was already tracked.
        listener?.onActivityStarted(activity)
    }

    override fun onActivityStopped(activity: Activity) {

    }

    /**
     * With a null context no request is made, and the error is logged only when SdkFlags.DEBUG is
     * set.
     */
    fun loadInAppMessages(context: Context?) {
        val logTag : String = "e0"
        context?.let {
            // Messages are fetched only when MessageFlags reports the feature enabled.
            if (MessageFlags.isEnabled()) {
                if (MobileClient.instance == null) {
                    MobileClient.instance = MobileClient()
                }

                MobileClient.instance!!.apiClient().apiRequest(
                    "get_in_app_message",
                    GetInAppMessageRequest(),
                    InAppMessageBroadcaster(it),
                    LaunchMessageErrorLogger
                )
            }
        } ?: run {
            if (SdkFlags.DEBUG) {
                if (MobileClient.instance == null) {
                    MobileClient.instance = MobileClient()
                }
                MobileClient.instance!!.logger().e(logTag, "Error loading messages on activity launch: Context is null")
            }
        }
    }

    suspend fun processEvent(event: Event) {
        // The event is queued before polling. If a poll is already pending, the event still enters
        // the shared queue that the pending poll hands to PollMessagesRequest after its delay.
        messageQueue.enqueue(listOf(event))
        pollMessages()
    }

    suspend fun processAction(event: StoredEvent) {
        messageQueue.enqueueActions(listOf(event))
        pollMessages()
    }

    // Only one delayed poll runs at a time; later calls return at once while it is pending.
    private suspend fun pollMessages() {
        // Example: the first call changes the flag from false to true and waits. A second call
        // within those 10 seconds finds true and returns at once. Once the first finishes, the
        // flag resets and the next call starts a new delay.
        if (!fetchInProgress.compareAndSet(false, true)) {
            return
        }

        try {
            // 10 seconds times 1000 gives a 10000 ms delay.
            delay(MESSAGE_POLL_DELAY_SECONDS * 1000L)

            if (MobileClient.instance == null) {
                MobileClient.instance = MobileClient()
            }

            MobileClient.instance!!.execute(PollMessagesRequest(messageQueue))
        } finally {
            // Runs even if the delay is cancelled or execute throws, so a failed poll does not
            // block every later poll.
            fetchInProgress.set(false)
        }
    }

    companion object {
        private const val LOG_TAG = "e0"
        private const val MESSAGE_POLL_DELAY_SECONDS = 10
    }

    private class InAppMessageBroadcaster(val context: Context) : SuccessCallback<Message?> {
        override suspend fun handle(message: Message?) {
            // A null message sends no broadcast.
            message?.let {
                // The broadcast goes through LocalBroadcastManager, so only receivers registered
                // with it in this app get it. It carries the message id and the Message itself as
                // extras.
                val intent = Intent("com.sailthru.mobile.sdk.MessageIntent")
                intent.putExtra("com.sailthru.mobile.sdk.MESSAGE_ID", it.getMessageID())
                intent.putExtra("com.sailthru.mobile.sdk.PARCELABLE_MESSAGE", it)
                LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent)
            }
        }
    }

    /**
     * This and the two callbacks below only log, and only when SdkFlags.DEBUG is set; otherwise
     * they do nothing.
     */
    private object NotificationSettingsErrorLogger : ErrorCallback<HttpError> {
        override fun handle(error: HttpError) {
            if (SdkFlags.DEBUG) {
                if (MobileClient.instance == null) {
                    MobileClient.instance = MobileClient()
                }
                MobileClient.instance!!.logger().e(LOG_TAG, "Notification Settings Check Failed: " + error.localizedMessage)
            }
        }
    }

    private object NotificationSettingsSuccessLogger : SuccessCallback<Unit> {
        override suspend fun handle(success: Unit) {
            if (SdkFlags.DEBUG) {
                if (MobileClient.instance == null) {
                    MobileClient.instance = MobileClient()
                }
                MobileClient.instance!!.logger().e(LOG_TAG, "Notification Settings Check Success")
            }
        }
    }

    private object LaunchMessageErrorLogger : ErrorCallback<HttpError> {
        override fun handle(error: HttpError) {
            if (SdkFlags.DEBUG) {
                if (MobileClient.instance == null) {
                    MobileClient.instance = MobileClient()
                }
                MobileClient.instance!!.logger().e(LOG_TAG, "Error loading messages on activity launch: " + error.localizedMessage)
            }
        }
    }
}
