/*
 * Fetches new-feature messages and puts the first one that is enabled, has an id, has not been
 * displayed and is within its version bounds onto the result intent, then stops. The bounds are
 * dotted numeric strings, checked by isVersionInRange through compareVersions. The
 * InAppMessageHelper is built at construction from the application context, so handleSuccess needs
 * a non-null context to have been passed in. run checks the token, requests the list, parses it
 * with Gson, and passes it to handleScratchPowerResponse.
 */
package com.ralvidor.ampmscratchpower.android.api

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import com.ralvidor.ampmscratchpower.android.app.InAppMessage
import com.ralvidor.ampmscratchpower.android.app.InAppMessageType
import com.ralvidor.ampmscratchpower.android.helpers.InAppMessageHelper
import com.ralvidor.ampmscratchpower.android.model.NewFeatureMessageResponse
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class NewFeatureMessageCall(context: Context?) : BaseScratchPowerApiCall<List<NewFeatureMessageResponse>>(context) {

    companion object {
        private val TAG = NewFeatureMessageCall::class.java.simpleName
        val STATUS_FINISHED = "${TAG}finished"
        val STATUS_FAILED = "${TAG}failed"
    }

    /**
     * This is assigned only when the constructor receives a context. Otherwise it stays
     * uninitialized, and handleSuccess throws UninitializedPropertyAccessException when it reaches
     * the helper check.
     */
    private lateinit var inAppMessageHelper: InAppMessageHelper
    init {
        context?.let {
            inAppMessageHelper = context.applicationContext?.let { InAppMessageHelper(it) }!!
        }
    }

    override fun getFinishedKey(): String {
        return STATUS_FINISHED
    }

    override fun getFailedKey(): String {
        return STATUS_FAILED
    }

    override fun handleSuccess(intent: Intent?, payload: List<NewFeatureMessageResponse>?) {
        // A null or empty payload leaves the intent untouched.
        if (payload.isNullOrEmpty()) return

        // Stop iterating once a message is displayed
        for (message in payload) {
            val inAppMessage = message.id?.let {
                InAppMessage(
                    type = InAppMessageType.NewFeature,
                    id = it,
                    title = message.title ?: "",
                    content = message.content ?: "",
                    enabled = message.isEnabled ?: false,
                    minAndroidVersion = message.minVersion,
                    maxAndroidVersion = message.maxVersion,
                    lastUpdated = message.updatedAt
                )
            }
            // The fixed string "1236" is compared with the message bounds. A bound that is not
            // dot-separated integers throws NumberFormatException, which is caught here so that
            // message counts as out of range.
            val shouldDisplayForVersion = try { isVersionInRange("1236", message.minVersion, message.maxVersion) } catch (e: NumberFormatException) { false }
            // Safely unwrap and check the inAppMessage and enabled status
            if (message.isEnabled == true && inAppMessage != null) {
                if (inAppMessageHelper.isInAppMessageNotYetDisplayed(inAppMessage) && shouldDisplayForVersion) {
                    intent?.putExtra("INTENT_IN_APP_MESSAGE", inAppMessage as Parcelable)
                    // Returning here means later messages are never examined once one has been put
                    // on the intent.
                    return
                }
            }
        }
    }

    override fun handleFailure(intent: Intent?, payload: List<NewFeatureMessageResponse>?) {
    }

    override fun run() {
        checkTokenExpired()
        val gson = Gson()
        val response = api.getNewFeatureMessage("https://api.rewards.example/v2/new-feature-messages")

        val type = object : TypeToken<List<NewFeatureMessageResponse>>() {}.type
        response.parseJson(gson, type)

        handleScratchPowerResponse(response)
    }

    private fun isVersionInRange(currentVersion: String, minVersion: String?, maxVersion: String?): Boolean {
        // A null bound is open on that side, and both bounds are inclusive. For example, min
        // "1236" with max null accepts "1236".
        val isMinValid = minVersion == null || compareVersions(currentVersion, minVersion) >= 0
        val isMaxValid = maxVersion == null || compareVersions(currentVersion, maxVersion) <= 0
        return isMinValid && isMaxValid
    }

    // Helper function to compare two version strings
    private fun compareVersions(version1: String, version2: String): Int {
        // Every dot-separated part must parse as Int. Otherwise NumberFormatException propagates
        // to the caller.
        val v1Parts = version1.split(".").map { it.toInt() }
        val v2Parts = version2.split(".").map { it.toInt() }

        // The shorter version is padded with zeros, so "1" equals "1.0". Comparison is numeric per
        // part: "1.2" against "1.10" reaches index 1, where 2 < 10, and returns -1.
        val maxLength = maxOf(v1Parts.size, v2Parts.size)
        for (i in 0 until maxLength) {
            val num1 = v1Parts.getOrElse(i) { 0 }
            val num2 = v2Parts.getOrElse(i) { 0 }
            if (num1 < num2) return -1
            if (num1 > num2) return 1
        }
        return 0
    }
}
