/*
 * Gson-serialized body pairing a one-time password with a session id.
 */
package com.ralvidor.ampmscratchpower.android.model

import com.google.gson.annotations.SerializedName

data class IHubIdentityPhoneVerificationRequest(
    @SerializedName("onetimePassword")
    val onetimePassword: String,
    @SerializedName("sessionId")
    val sessionId: String
)
