/*
 * Fetches the generic in-app message list and attaches the entry keyed "all_winners" to the result
 * intent as an InAppMessage extra. run checks the token, requests the list, parses it with Gson
 * into a List<GenericInAppMessageResponse>, and passes the response to handleScratchPowerResponse.
 * handleSuccess then turns the matching entry into an InAppMessage.
 */
package com.ralvidor.ampmscratchpower.android.api

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.ralvidor.ampmscratchpower.android.app.InAppMessage
import com.ralvidor.ampmscratchpower.android.app.InAppMessageType
import com.ralvidor.ampmscratchpower.android.model.GenericInAppMessageResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class AllWinnersMessageCall(ctxt: Context?) : BaseScratchPowerApiCall<List<GenericInAppMessageResponse>>(ctxt) {

    companion object {
        private val TAG = AllWinnersMessageCall::class.java.simpleName
        /**
         * The keys are the simple class name plus a suffix, for example
         * "AllWinnersMessageCallfinished", and getFinishedKey and getFailedKey return them.
         */
        val STATUS_FINISHED = "${TAG}finished"
        val STATUS_FAILED = "${TAG}failed"
    }

    public override fun getFinishedKey(): String {
        return STATUS_FINISHED
    }

    public override fun getFailedKey(): String {
        return STATUS_FAILED
    }

    override fun handleSuccess(intent: Intent?, payload: List<GenericInAppMessageResponse>?) {
        var inAppMessage: InAppMessage? = null
        // Only the first matching entry is used; a null payload or no match leaves inAppMessage
        // null.
        val allWinnersMessage: GenericInAppMessageResponse? = payload?.firstOrNull { it?.key == "all_winners" }

        allWinnersMessage?.let { messageResponse ->
            inAppMessage = messageResponse.id?.let {
                InAppMessage(
                    type = InAppMessageType.AllWinners,
                    id = it,
                    title = messageResponse.title ?: "",
                    content = messageResponse.content ?: "",
                    enabled = messageResponse.isEnabled ?: false,
                    lastUpdated = messageResponse.updatedAt
                )
            }
        }

        // The extra is written even when the value is null, so a reader sees null when no usable
        // all_winners entry came back. The cast selects the Parcelable overload of putExtra.
        intent?.putExtra("INTENT_IN_APP_MESSAGE", inAppMessage as Parcelable?)
    }

    override fun handleFailure(intent: Intent?, payload: List<GenericInAppMessageResponse>) {
    }

    override fun run() {
        checkTokenExpired()
        val gson = Gson()
        val response = api.getGenericInAppMessage("https://api.rewards.example/v2/generic-messages")

        // The anonymous TypeToken subclass keeps the generic list type at runtime, so Gson builds
        // GenericInAppMessageResponse elements.
        val type = object : TypeToken<List<GenericInAppMessageResponse>>() {}.type
        response.parseJson(gson, type)

        handleScratchPowerResponse(response)
    }
}
