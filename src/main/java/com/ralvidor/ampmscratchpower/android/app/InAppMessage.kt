package com.ralvidor.ampmscratchpower.android.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Only type is required. The other fields default to empty strings, false or null and stay
 * mutable.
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
) : Parcelable
