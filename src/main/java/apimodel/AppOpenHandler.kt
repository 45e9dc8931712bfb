/*
 * Handles an app open by putting a new random message ID and the current time on the shared
 * tracker. It then sends an APP_OPEN event built from the tracker's IDs.
 */
package apimodel

import apimodel.data.Event
import apimodel.data.EventType
import java.util.Date
import java.util.UUID

class AppOpenHandler(private val tracker: SessionLifecycleTracker) {
    suspend operator fun invoke() {
        tracker.lastMessage.set(UUID.randomUUID().toString())
        tracker.lastActiveDate.set(Date())

        // lastMessage is read back after being set, so the event carries the ID created just
        // above.
        tracker.processEvent(
            Event(
                type = EventType.APP_OPEN,
                messageId = tracker.lastMessage.get(),
                sessionId = tracker.getSessionId().get(),
                lastSessionId = tracker.lastSessionId.get(),
                )
        )
    }
}
