/*
 * Names the four in-app message kinds, parcelable so InAppMessage can carry one.
 */
package com.ralvidor.ampmscratchpower.android.app

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class InAppMessageType : Parcelable {
    PrizeWinner,
    NewFeature,
    AllWinners,
    NewAppVersion
}
