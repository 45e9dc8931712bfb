/*
 * Starts two coroutines that collect notification tap and action-tap flows from the client's
 * notification handler, each into a collector built on the session tracker.
 */
package apimodel

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TapFlowLauncher(val handler: SessionLifecycleTracker) {

	/**
	 * Must be assigned before launchTasks, or the lateinit access throws.
	 */
	lateinit var scope : CoroutineScope

	fun launchTasks() {
		scope.launch {

			val collector  = TapEventCollector(handler)
			val tapFlow = MobileClient.instance().notificationActionHandler?.tapFlow
			if(tapFlow == null) {
				Log.d("SailthruMobile","Tapped Flow is null")
				return@launch
			}
			tapFlow.collect(collector)
		}

		scope.launch {
			val actionTapCollector = ActionTapEventCollector(handler)
			val actionTapFlow = MobileClient.instance().notificationActionHandler?.actionTapFlow
			if(actionTapFlow == null) {
				Log.d("SailthruMobile","Action Tapped Flow is null")
				return@launch
			}
			actionTapFlow.collect(actionTapCollector)
		}
	}
}
