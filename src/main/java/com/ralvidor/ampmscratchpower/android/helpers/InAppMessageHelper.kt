/*
 * Keeps a record in SharedPreferences of the in-app messages already handled, stored as one Gson
 * JSON list under a single key. getSavedInAppMessaging reads and parses the list.
 * setSavedInAppMessaging reads it, appends a message and rewrites the whole list.
 * isInAppMessageNotYetDisplayed checks a message against the stored list.
 */
package com.ralvidor.ampmscratchpower.android.helpers

import android.content.Context
import android.content.SharedPreferences
import com.ralvidor.ampmscratchpower.android.app.InAppMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class InAppMessageHelper(private val context: Context) {

    /**
     * Duplicates are detected with the list's contains, which relies on InAppMessage equality. The
     * write happens only when the message is new, and each write replaces the stored JSON with the
     * full list.
     */
    fun setSavedInAppMessaging(inAppMessage: InAppMessage) {
        val sharedPrefs: SharedPreferences =
            context.getSharedPreferences(SHARED_PREFS_SAVED_IN_APP_MESSAGING, Context.MODE_PRIVATE)
        val editor = sharedPrefs.edit()
        val inAppMessageList: MutableList<InAppMessage> = getSavedInAppMessaging().toMutableList()
        if (!inAppMessageList.contains(inAppMessage)) {
            inAppMessageList.add(inAppMessage)
            val inAppMessagesJson = Gson().toJson(inAppMessageList)
            editor.putString(SHARED_PREFS_SAVED_IN_APP_MESSAGING, inAppMessagesJson)
            editor.apply()
        }
    }

    /**
     * The match needs id, updatedAt, body and header all to be equal. A stored message whose body
     * later changes under the same id therefore counts as not yet displayed again.
     */
    fun isInAppMessageNotYetDisplayed(inAppMessage: InAppMessage): Boolean {
        val inAppMessageList: List<InAppMessage> = getSavedInAppMessaging()
        val existingMessage = inAppMessageList.firstOrNull {
            (it.id == inAppMessage.id) &&
                (it.updatedAt == inAppMessage.updatedAt) &&
                (it.body == inAppMessage.body) &&
                (it.header == inAppMessage.header)
        }
        return existingMessage == null
    }

    fun getSavedInAppMessaging(): List<InAppMessage> {
        val sharedPrefs: SharedPreferences =
            context.getSharedPreferences(SHARED_PREFS_SAVED_IN_APP_MESSAGING, Context.MODE_PRIVATE)
        // A null result means nothing has been stored under this key yet, and the method returns
        // an empty list instead of parsing.
        val inAppMessagesJson = sharedPrefs.getString(SHARED_PREFS_SAVED_IN_APP_MESSAGING, null)
        return if (inAppMessagesJson != null) {
            // The TypeToken keeps the generic element type so Gson can build InAppMessage objects
            // rather than untyped maps.
            val type = object : TypeToken<List<InAppMessage>>() {}.type
            Gson().fromJson(inAppMessagesJson, type)
        } else {
            emptyList()
        }
    }

    companion object {
        // Iterated number appended to shared prefs keys
        const val SHARED_PREFS_SAVED_IN_APP_MESSAGING: String = "SHARED_PREFS_SAVED_IN_APP_MESSAGING_2"
        const val SHARED_PREFS_IN_APP_MESSAGE_NOT_DISPLAYED_BEFORE: String = "SHARED_PREFS_IN_APP_MESSAGE_NOT_DISPLAYED_BEFORE_2"
    }
}
