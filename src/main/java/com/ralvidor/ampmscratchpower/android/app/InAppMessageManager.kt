/*
 * Picks at most one in-app message to show by querying four message sources in a fixed priority
 * order and broadcasting the winner locally. startListening registers a local broadcast receiver
 * for each source's finished and failed actions, then launches a main-thread coroutine that runs
 * one check at a time and suspends on a CompletableDeferred until the receiver completes it. The
 * receiver writes any acceptable message into currentInAppMessage, which the loop reads to decide
 * whether to stop early. When the loop ends, a remaining message is sent under
 * ACTION_NEW_IN_APP_MESSAGE. stopListening cancels the coroutine and unregisters the receiver, and
 * should run before startListening is called again, since each start registers a new receiver.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralvidor.ampmscratchpower.android.api.AllWinnersMessageCall
import com.ralvidor.ampmscratchpower.android.api.NewAppVersionMessageCall
import com.ralvidor.ampmscratchpower.android.api.NewFeatureMessageCall
import com.ralvidor.ampmscratchpower.android.api.PrizeWinnerMessageCall
import com.ralvidor.ampmscratchpower.android.helpers.InAppMessageHelper
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InAppMessageManager(context: Context) {


    companion object {
        private const val TAG = "InAppMessageManager"

        const val INTENT_IN_APP_MESSAGE = "INTENT_IN_APP_MESSAGE"
        const val ACTION_NEW_IN_APP_MESSAGE = "ACTION_NEW_IN_APP_MESSAGE"

        /**
         * Parses both bounds as integers and checks that the device API level lies between them,
         * inclusive; for example "26" and "34" on API 30 give true, while a non-numeric bound such
         * as "" gives false.
         */
        fun isWithSupportedVersions(minIosVersion: String, maxIosVersion: String): Boolean {
            val minSDK = minIosVersion.toIntOrNull()
            val maxSDK = maxIosVersion.toIntOrNull()
            val currentOSVersion = Build.VERSION.SDK_INT

            return minSDK != null && maxSDK != null && (minSDK <= currentOSVersion && currentOSVersion <= maxSDK)

        }

        @Suppress("DEPRECATION")
        @SuppressLint("NewApi")
        fun getVersionCode(context: Context): Int {

            var code = -1

            try {

                val info = context.packageManager.getPackageInfo(context.packageName, 0)

                //longVersionCode is only available from API 28, older versions use versionCode
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                    code = info.longVersionCode.toInt()
                } else {

                    code = info.versionCode
                }

            } catch (e: PackageManager.NameNotFoundException) {

                e.printStackTrace()
            }

            return code
        }
    }

    /**
     * The application context is kept instead of the caller's, and it is what the helper, the API
     * calls and the broadcast manager all receive.
     */
    private val context = context.applicationContext

    private var inAppMessageHelper: InAppMessageHelper

    /**
     * Written only by the receiver and cleared before each check, so after a check it holds only
     * that check's accepted message, or null.
     */
    private var currentInAppMessage: InAppMessage? = null

    private var receiver: BroadcastReceiver? = null
    private var processJob: Job? = null
    /**
     * Required to be true for the final broadcast; resetCurrentInAppMessage sets it true and only
     * a failed prize-winner result sets it false.
     */
    private var isCurrentInAppMessageNotDisplayedBefore = true

    init {
        inAppMessageHelper = InAppMessageHelper(this.context)
    }

    /**
     * processMessages walks this list in order, so an earlier type that yields a message stops the
     * later ones from being queried.
     */
    private val priorityHierarchy = listOf(
        InAppMessageType.PrizeWinner,
        InAppMessageType.NewFeature,
        InAppMessageType.AllWinners,
        InAppMessageType.NewAppVersion
    )

    /**
     * Both steps run on the main thread, so a result delivered through the main looper cannot be
     * handled before waitForResultPrizeWinner has created the deferred that the receiver
     * completes.
     */
    private suspend fun checkPrizeWinner() {
        Log.d(TAG, "in checkPrizeWinner()")
        val prizeWinnerMessageCall = PrizeWinnerMessageCall(context)

        withContext(Dispatchers.Main) {
            prizeWinnerMessageCall.execute()
            waitForResultPrizeWinner()
        }

    }


    /**
     * Same pattern as checkPrizeWinner: start the call, then suspend until the receiver completes
     * deferredResultNewFeature.
     */
    private suspend fun checkNewFeature() {
        Log.d(TAG, "in checkNewFeature()")
        val newFeatureMessageCall = NewFeatureMessageCall(context)

        withContext(Dispatchers.Main) {
            newFeatureMessageCall.execute()
            waitForResultNewFeature()
        }

    }


    /**
     * Same pattern, resumed when the receiver completes deferredResultAllWinners.
     */
    private suspend fun checkAllWinners() {
        Log.d(TAG, "in checkAllWinners()")
        val allWinnersMessageCall = AllWinnersMessageCall(context)

        withContext(Dispatchers.Main) {
            allWinnersMessageCall.execute()
            waitForResultAllWinners()
        }

    }


    /**
     * Same pattern, resumed when the receiver completes deferredResultNewAppVersion.
     */
    private suspend fun checkNewAppVersion() {
        Log.d(TAG, "in checkNewAppVersion()")
        val newAppVersionMessageCall = NewAppVersionMessageCall(context)

        withContext(Dispatchers.Main) {
            newAppVersionMessageCall.execute()
            waitForResultNewAppVersion()
        }

    }


    /**
     * The receiver is registered before processMessages starts the first check, so no result
     * broadcast can arrive while nothing is listening.
     */
    fun startListening() {
        resetCurrentInAppMessage()

        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The extra may be absent, giving null; isNewInAppMessage is computed once here
                // and used by only the all-winners and new-app-version branches.
                val inAppMessage: InAppMessage? =
                    intent.getParcelableExtra(INTENT_IN_APP_MESSAGE)
                val isNewInAppMessage =
                    inAppMessage != null && inAppMessageHelper.isInAppMessageNotYetDisplayed(
                        inAppMessage
                    )
                when (intent.action) {
                    // A prize-winner message needs only a non-null header and body; empty strings,
                    // a disabled flag or an earlier display do not reject it.
                    PrizeWinnerMessageCall.STATUS_FINISHED -> {
                        Log.d(TAG, "1.a) in onReceive for checkPrizeWinner (STATUS_FINISHED)")

                        if (inAppMessage != null && inAppMessage.header != null && inAppMessage.body != null) {
                            currentInAppMessage = inAppMessage
                            isCurrentInAppMessageNotDisplayedBefore = true
                        }
                        deferredResultPrizeWinner?.complete(true)
                    }

                    // currentInAppMessage stays null from the reset, so the loop moves on to the
                    // next type.
                    PrizeWinnerMessageCall.STATUS_FAILED -> {
                        Log.d(TAG, "1.a) in onReceive for checkPrizeWinner (STATUS_FAILED)")
                        isCurrentInAppMessageNotDisplayedBefore = false
                        deferredResultPrizeWinner?.complete(true)
                    }

                    NewFeatureMessageCall.STATUS_FINISHED -> {
                        Log.d(TAG, "4.a) in onReceive for checkNewFeature")
                        // Unlike the other branches, this one rejects empty header or body, for
                        // example a header of "", and requires isEnable, but it does not check
                        // whether the message was displayed before.
                        if (inAppMessage != null && !inAppMessage.header.isNullOrEmpty() && !inAppMessage.body.isNullOrEmpty() && inAppMessage.isEnable) {
                            currentInAppMessage = inAppMessage
                        }
                        deferredResultNewFeature?.complete(true)

                    }

                    // Failure completes the deferred with true just like success; callers discard
                    // the Boolean, so completing only resumes the loop.
                    NewFeatureMessageCall.STATUS_FAILED -> {
                        Log.d(TAG, "4.a) in onReceive for checkNewFeature")

                        deferredResultNewFeature?.complete(true)
                    }

                    AllWinnersMessageCall.STATUS_FINISHED -> {
                        Log.d(TAG, "7.a) in onReceive for checkAllWinners")

                        // Accepted only if non-null, enabled and not yet displayed according to
                        // the helper.
                        if (inAppMessage != null && inAppMessage.header != null && inAppMessage.body != null && isNewInAppMessage && inAppMessage.isEnable) {
                            currentInAppMessage = inAppMessage
                        }
                        deferredResultAllWinners?.complete(true)
                    }

                    AllWinnersMessageCall.STATUS_FAILED -> {
                        Log.d(TAG, "7.a) in onReceive for checkAllWinners")

                        deferredResultAllWinners?.complete(true)
                    }

                    NewAppVersionMessageCall.STATUS_FINISHED -> {

                        Log.d(TAG, "10.a) in onReceive for checkNewAppVersion")
                        // No isEnable test here; a disabled message is still stored, and the final
                        // broadcast in processMessages then drops it.
                        if (inAppMessage != null && inAppMessage.header != null && inAppMessage.body != null && isNewInAppMessage) {
                            currentInAppMessage = inAppMessage
                        }
                        deferredResultNewAppVersion?.complete(true)
                    }

                    NewAppVersionMessageCall.STATUS_FAILED -> {
                        Log.d(TAG, "10.a) in onReceive for checkNewAppVersion")
                        deferredResultNewAppVersion?.complete(true)
                    }
                }
                // Every handled broadcast clears all four references after completing the matching
                // one; the suspended await still resumes, while a later duplicate broadcast finds
                // null and is ignored.
                deferredResultPrizeWinner = null
                deferredResultNewFeature = null
                deferredResultAllWinners = null
                deferredResultNewAppVersion = null
            }
        }

        // Each action the checks wait on must be listed here, otherwise its result never reaches
        // the receiver and the loop stays suspended on that check.
        val intentFilter = IntentFilter().apply {
            addAction(PrizeWinnerMessageCall.STATUS_FINISHED)
            addAction(PrizeWinnerMessageCall.STATUS_FAILED)
            addAction(NewFeatureMessageCall.STATUS_FINISHED)
            addAction(NewFeatureMessageCall.STATUS_FAILED)
            addAction(AllWinnersMessageCall.STATUS_FINISHED)
            addAction(AllWinnersMessageCall.STATUS_FAILED)
            addAction(NewAppVersionMessageCall.STATUS_FINISHED)
            addAction(NewAppVersionMessageCall.STATUS_FAILED)
        }

        LocalBroadcastManager.getInstance(context).registerReceiver(receiver!!, intentFilter)
        processMessages()
    }

    /**
     * Called before every check so a message from an earlier type cannot be mistaken for the
     * current type's result.
     */
    private fun resetCurrentInAppMessage() {
        currentInAppMessage = null
        isCurrentInAppMessageNotDisplayedBefore = true
    }

    /**
     * Each waitFor method replaces its field with a fresh deferred, and because the loop runs one
     * check at a time, at most one of the four is awaited at once.
     */
    private var deferredResultPrizeWinner: CompletableDeferred<Boolean>? = null
    private suspend fun waitForResultPrizeWinner(): Boolean {
        deferredResultPrizeWinner = CompletableDeferred()
        return deferredResultPrizeWinner!!.await()
    }

    private var deferredResultNewFeature: CompletableDeferred<Boolean>? = null
    private suspend fun waitForResultNewFeature(): Boolean {
        deferredResultNewFeature = CompletableDeferred()
        return deferredResultNewFeature!!.await()
    }

    private var deferredResultAllWinners: CompletableDeferred<Boolean>? = null
    private suspend fun waitForResultAllWinners(): Boolean {
        deferredResultAllWinners = CompletableDeferred()
        return deferredResultAllWinners!!.await()
    }

    private var deferredResultNewAppVersion: CompletableDeferred<Boolean>? = null
    private suspend fun waitForResultNewAppVersion(): Boolean {
        deferredResultNewAppVersion = CompletableDeferred()
        return deferredResultNewAppVersion!!.await()
    }


    /**
     * Each branch resets state, runs its check, and breaks if the receiver accepted a message;
     * otherwise the next type in priorityHierarchy is tried.
     */
    private fun processMessages() {

        // stopListening cancels this coroutine, and each check suspends until its
        // broadcast arrives.
        processJob = GlobalScope.launch(Dispatchers.Main) {
            for (type in priorityHierarchy) {
                when (type) {
                    InAppMessageType.PrizeWinner -> {
                        Log.d(TAG, "1) before checkPrizeWinner()")
                        resetCurrentInAppMessage()
                        checkPrizeWinner() //waits for .await()
                        Log.d(TAG, "2) after checkPrizeWinner()")
                        // Either test stops the loop on any non-null message, so a prize-winner
                        // message ends the search whether or not it was displayed before.
                        if (isInAppMessageNotDisplayedBefore(currentInAppMessage)) {
                            Log.d(TAG, "stopping here because PrizeWinner has a message")
                            break
                        } else if (currentInAppMessage != null) {
                            Log.d(TAG, "stopping here because PrizeWinner has a message")
                            break
                        }
                    }
                    InAppMessageType.NewFeature -> {
                        Log.d(TAG, "3) before checkNewFeature()")
                        Log.d(TAG, "4) currentInAppMessage:: " + currentInAppMessage?.type?.name)
                        resetCurrentInAppMessage()
                        checkNewFeature()
                        Log.d(TAG, "5) after checkNewFeature()")
                        // Any message the receiver accepted for this type stops the loop.
                        if (currentInAppMessage != null) {
                            Log.d(TAG, "stopping here because NewFeature has a message")
                            break
                        }
                    }
                    InAppMessageType.AllWinners -> {
                        Log.d(TAG, "6) before checkAllWinners()")
                        resetCurrentInAppMessage()
                        checkAllWinners()
                        Log.d(TAG, "8) after checkAllWinners()")
                        // The receiver already demanded a not-yet-displayed message here, so any
                        // non-null message means the loop stops.
                        if (isInAppMessageNotDisplayedBefore(currentInAppMessage)) {
                            Log.d(TAG, "stopping here because AllWinners has a message")
                            break
                        } else if (currentInAppMessage != null) {
                            Log.d(TAG, "stopping here because AllWinners has a message")
                            break
                        }
                    }
                    InAppMessageType.NewAppVersion -> {
                        Log.d(TAG, "9) before checkNewAppVersion()")
                        resetCurrentInAppMessage()
                        checkNewAppVersion()
                        Log.d(TAG, "11) after checkNewAppVersion()")
                        // This is the last type, so the loop ends here whether or not it breaks.
                        if (isInAppMessageNotDisplayedBefore(currentInAppMessage)) {
                            Log.d(TAG, "stopping here because NewAppVersion has a message")
                            break
                        }
                        //even if there is currentInAppMessage we should show it if it is shown before
                    }
                }
            }
            // If no check accepted a message, currentInAppMessage is null from the last reset and
            // nothing is broadcast.
            Log.d(TAG, "12) finished iterating priorityHierarchy")
            currentInAppMessage?.let {
                // Example: an enabled new-feature message with header and body, after the reset
                // set the flag true, passes this test and is broadcast.
                if (it.header != null && it.body != null && isCurrentInAppMessageNotDisplayedBefore) {
                    val broadcastIntent = Intent(ACTION_NEW_IN_APP_MESSAGE)
                    broadcastIntent.putExtra(INTENT_IN_APP_MESSAGE, it)
                    // Disabled messages of every type except PrizeWinner are dropped here, so a
                    // disabled prize-winner message is still sent.
                    if (it.type != InAppMessageType.PrizeWinner && !it.isEnable) {
                        return@let
                    }
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent)
                }
            }
        }
    }

    /**
     * Null yields false; otherwise the helper decides whether the message was already shown.
     */
    private fun isInAppMessageNotDisplayedBefore(inAppMessage: InAppMessage?): Boolean {
        return inAppMessage != null && inAppMessageHelper.isInAppMessageNotYetDisplayed(
            inAppMessage
        )
    }


    /**
     * Cancelling resumes any pending await with a cancellation, so no further checks start; both
     * references are nulled, so a second call does nothing.
     */
    fun stopListening() {
        processJob?.cancel()
        processJob = null
        receiver?.let {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(it)
            receiver = null
        }
    }
}
