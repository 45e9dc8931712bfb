package com.ralvidor.ampmscratchpower.android.model

import com.google.gson.annotations.SerializedName

/**
 * A new phone number for the iHub identity; iHub answers by sending it a one-time password.
 */
data class IHubIdentityRequestOtpRequest(
    @SerializedName("phoneNumber")
    val phoneNumber: String
)
