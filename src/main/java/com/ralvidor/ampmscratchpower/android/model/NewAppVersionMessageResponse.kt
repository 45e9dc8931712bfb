package com.ralvidor.ampmscratchpower.android.model

import com.google.gson.annotations.SerializedName

/**
 * A message for the app versions from min to max Android version code. Every field is nullable
 * with a null default, so a key missing from the JSON simply stays null.
 */
class NewAppVersionMessageResponse {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @SerializedName("min_android_version")
    var minAndroidVersion: String? = null

    @SerializedName("max_android_version")
    var maxAndroidVersion: String? = null

    @SerializedName("is_enabled")
    var isEnabled: Boolean? = null
}
