/*
 * Fetches the new-app-version message list. Each enabled message whose Android version bounds
 * contain the installed version code is checked with InAppMessageHelper, and if it has not been
 * displayed yet it is put on the result intent. Every match is written under the same extra key,
 * so the last qualifying message in the list is the one left on the intent. run checks the token,
 * requests the list, parses it with Gson, and passes it to handleScratchPowerResponse.
 */
package com.ralvidor.ampmscratchpower.android.api

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.ralvidor.ampmscratchpower.android.app.InAppMessage
import com.ralvidor.ampmscratchpower.android.app.InAppMessageManager
import com.ralvidor.ampmscratchpower.android.app.InAppMessageType
import com.ralvidor.ampmscratchpower.android.helpers.InAppMessageHelper
import com.ralvidor.ampmscratchpower.android.model.NewAppVersionMessageResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NewAppVersionMessageCall(private val context: Context?) : BaseScratchPowerApiCall<List<NewAppVersionMessageResponse>>(context) {

    companion object {
        private val TAG = NewAppVersionMessageCall::class.java.simpleName
        val STATUS_FINISHED = "${TAG}finished"
        val STATUS_FAILED = "${TAG}failed"
    }

    public override fun getFinishedKey(): String {
        return STATUS_FINISHED
    }

    public override fun getFailedKey(): String {
        return STATUS_FAILED
    }

    override fun handleSuccess(intent: Intent?, payload: List<NewAppVersionMessageResponse>?) {
        payload?.let { messages ->
            val versionCode = context?.let { InAppMessageManager.getVersionCode(it) }?.toLong()
            val inAppMessageHelper = context?.let { InAppMessageHelper(it) }
            // Iterate through the list of messages
            for (message in messages) {
                // Safely parse the min and max versions to Long, handle null values
                val minVersion = message.minAndroidVersion?.toLongOrNull()
                // A missing or non-numeric bound becomes null, which skips the message instead of
                // throwing.
                val maxVersion = message.maxAndroidVersion?.toLongOrNull()

                if (message.isEnabled == true && minVersion != null && maxVersion != null && versionCode != null) {
                    // The range includes both ends. With min "100" and max "120", codes 100
                    // through 120 match and 121 does not. A min above the max gives an empty
                    // range.
                    val versionRange = minVersion..maxVersion
                    if (versionCode in versionRange) {
                        var inAppMessage: InAppMessage? = null

                        inAppMessage = message.id?.let {
                            InAppMessage(
                                type = InAppMessageType.NewAppVersion,
                                id = it,
                                title = message.title ?: "",
                                content = message.content ?: "",
                                enabled = message.isEnabled == true,
                                minAndroidVersion = message.minAndroidVersion,
                                maxAndroidVersion = message.maxAndroidVersion,
                                lastUpdated = message.updatedAt
                            )
                        }

                        // This is true only when the message was built (its id is non-null), a
                        // helper exists, and the helper returns true. Any null along the way makes
                        // it false.
                        val shouldDisplayMessage = inAppMessage?.let { inAppMessageHelper?.isInAppMessageNotYetDisplayed(it) == true
                        } == true

                        // Add InAppMessage only if it hasn't been displayed before
                        if (shouldDisplayMessage) {
                            // A later qualifying message in the loop overwrites this extra,
                            // because the key is the same.
                            intent?.putExtra("INTENT_IN_APP_MESSAGE", inAppMessage as Parcelable)
                        }
                    }
                }
            }
        }
    }

    override fun handleFailure(intent: Intent?, payload: List<NewAppVersionMessageResponse>?) {
    }

    override fun run() {
        checkTokenExpired()
        val gson = Gson()
        val response = api.getNewAppVersionMessage("https://api.rewards.example/v2/new-app-version-messages")

        // TypeToken keeps the list element type for Gson at runtime.
        val type = object : TypeToken<List<NewAppVersionMessageResponse>>() {}.type
        response.parseJson(gson, type)

        handleScratchPowerResponse(response)
    }
}
