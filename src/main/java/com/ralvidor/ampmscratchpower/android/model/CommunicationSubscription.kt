/*
 * Plain value pair recording whether email and SMS are each subscribed.
 */
package com.ralvidor.ampmscratchpower.android.model

data class CommunicationSubscription(
        val email: Boolean,
        val sms: Boolean
)
