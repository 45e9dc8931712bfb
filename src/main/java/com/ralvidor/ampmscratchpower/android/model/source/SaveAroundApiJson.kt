/*
 * Gson envelope for an API response: status flag, numeric code, optional message and a
 * caller-typed payload.
 */
package com.ralvidor.ampmscratchpower.android.model.source

import com.google.gson.annotations.SerializedName

class SaveAroundApiJson<PayloadClass> {
    @SerializedName("status") val status: Boolean = false
    @SerializedName("code") val code: Int = 0
    @SerializedName("message") val message: String? = null

    @SerializedName("payload") val payload: PayloadClass? = null
}
