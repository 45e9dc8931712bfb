package com.ralvidor.ampmscratchpower.android.model

import com.google.gson.annotations.SerializedName

/**
 * A generic in-app message; its key tells which message it is (e.g. "all_winners"). Every field
 * is nullable with a null default, so a key missing from the JSON simply stays null.
 */
class GenericInAppMessageResponse {

    @SerializedName("id")
    var id: String? = null

    @SerializedName("key")
    var key: String? = null

    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null

    @SerializedName("updated_at")
    var updatedAt: String? = null

    @SerializedName("is_enabled")
    var isEnabled: Boolean? = null
}
