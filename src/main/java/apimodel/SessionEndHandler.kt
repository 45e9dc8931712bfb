/*
 * Ends the current session. If the tracker has a last-active date, it builds a SESSION_END event
 * with the elapsed seconds and saves it in a coroutine on the given scope. It then clears the
 * tracker's message and session IDs.
 */
package apimodel

import apimodel.data.Event
import apimodel.data.EventType
import java.util.Date
import java.util.concurrent.TimeUnit.MILLISECONDS
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SessionEndHandler(private val tracker: SessionLifecycleTracker) {

    operator fun invoke(scope: CoroutineScope) {
        tracker.lastActiveDate.get()?.let { active ->

            val endDate = Date()

            // Event fields are read before the launch because the IDs are cleared just below.
            val event = Event(
                type = EventType.SESSION_END,
                messageId = tracker.lastMessage.get(),
                sessionId = tracker.getSessionId().get(),
                lastSessionId = tracker.lastSessionId.get(),
                duration = MILLISECONDS.toSeconds(endDate.time - active.time)
            )

            scope.launch(CoroutineName("save_events")) {
                tracker.processEvent(event)
            }

        }

        // This clearing runs even without an active date, and it does not wait for the launched
        // save.
        tracker.lastMessage.set(null)
        tracker.getSessionId().set(null)
        tracker.lastSessionId.set(null)
    }

}
