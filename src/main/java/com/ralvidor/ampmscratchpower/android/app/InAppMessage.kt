/*
 * Holds one in-app message, with its kind, text, images, Android version bounds and update time,
 * in a form that can be passed through a Parcel.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes the primary constructor's ten properties; the secondary constructor below
 * always leaves both image paths null.
 */
@Parcelize
data class InAppMessage(
    val type: InAppMessageType,
    var id: String = "",
    var header: String = "",
    var body: String = "",
    var isEnable: Boolean = false,
    var imagePath: String? = null,
    var secondaryImagePath: String? = null,
    var androidMinVersion: String? = null,
    var androidMaxVersion: String? = null,
    var updatedAt: String? = null
) : Parcelable {
    /** The form the message calls build it in, with the names of their server fields. */
    constructor(type: InAppMessageType, id: String, title: String, content: String, enabled: Boolean,
                minAndroidVersion: String? = null, maxAndroidVersion: String? = null, lastUpdated: String?) :
            this(type, id, title, content, enabled, null, null, minAndroidVersion, maxAndroidVersion, lastUpdated)
}
