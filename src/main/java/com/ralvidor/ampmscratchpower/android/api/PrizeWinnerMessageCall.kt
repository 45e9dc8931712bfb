/*
 * Fetches the reward queue and, when it contains a pop-up reward, attaches a prize-winner in-app
 * message to the intent given to handleSuccess. run checks the token, requests the queue, parses
 * it with Gson and passes the response to the inherited handleSaveAroundResponse. The companion
 * keys are what getFinishedKey and getFailedKey report.
 */
package com.ralvidor.ampmscratchpower.android.api

import android.content.Context
import android.content.Intent
import com.ralvidor.ampmscratchpower.android.api.source.SaveAroundApiResponse
import com.ralvidor.ampmscratchpower.android.app.InAppMessage
import com.ralvidor.ampmscratchpower.android.app.InAppMessageType
import com.ralvidor.ampmscratchpower.android.model.RewardQueueItem
import com.ralvidor.ampmscratchpower.android.model.source.SaveAroundApiJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PrizeWinnerMessageCall(context: Context): BaseSaveAroundApiCall<ArrayList<RewardQueueItem>>(context) {
    companion object {
        private const val TAG = "PrizeWinnerMessageCall"
        /**
         * Keys are TAG plus a suffix with no separator, e.g. "PrizeWinnerMessageCallfinished".
         */
        val STATUS_FINISHED = TAG + "finished"
        val STATUS_FAILED = TAG + "failed"
    }


    override fun getFinishedKey(): String {
        return STATUS_FINISHED
    }

    override fun getFailedKey(): String {
        return STATUS_FAILED
    }

    override fun handleSuccess(intent: Intent?, payload: ArrayList<RewardQueueItem>?) {
        payload?.let { payloads ->
            val avaliablePopups = payloads.filter { it.rewardType.lowercase() == "Pop-Up".lowercase() }
            if (avaliablePopups.isNotEmpty()) {
                // Only the first pop-up is turned into a message; a null header or description
                // becomes an empty string.
                val rewardQueueItemPayload = avaliablePopups.first()
                val prizeWinInAppMessage = InAppMessage(InAppMessageType.PrizeWinner,
                                                        rewardQueueItemPayload.rewardId.toString(),
                                                        rewardQueueItemPayload.headerText ?: "",
                                                        rewardQueueItemPayload.description ?: "")
                prizeWinInAppMessage.apply {
                    // A non-empty details image URL wins over the item's own imagePath; the
                    // secondary image is the same in both branches.
                    if (rewardQueueItemPayload.details.imageUrl?.isNotEmpty() == true) {
                        imagePath = rewardQueueItemPayload.details.imageUrl
                        secondaryImagePath = rewardQueueItemPayload.secondaryImagePath
                    } else {
                        imagePath = rewardQueueItemPayload.imagePath
                        secondaryImagePath = rewardQueueItemPayload.secondaryImagePath
                    }
                }
                // With a null intent the built message is discarded.
                intent?.apply {
                    putExtra("INTENT_IN_APP_MESSAGE", prizeWinInAppMessage)
                }
            }
        }
    }

    override fun run() {
        checkTokenExpired()
        val gson = Gson()
        val saveAroundApiResponse = api.getSaveAround<ArrayList<RewardQueueItem>>("https://cstoreapi.savearound.com:5443/api/getRewardQueue?pId=41")
        // The TypeToken keeps the generic element type at runtime, which Gson needs to build
        // RewardQueueItem objects.
        val type = object : TypeToken<SaveAroundApiJson<ArrayList<RewardQueueItem?>?>?>() {}.type
        saveAroundApiResponse.parseJson(gson, type)
        handleSaveAroundResponse(saveAroundApiResponse)
    }

    override fun handleFailure(intent: Intent?, payload: ArrayList<RewardQueueItem>?) {
        // Nothing to do in the case of a failure.
    }
}
