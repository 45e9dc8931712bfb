/*
 * Gson-mapped site record in which the coordinates and radius arrive as strings, so callers must
 * convert them before any numeric use.
 */
package com.ralvidor.ampmscratchpower.android.model

import com.google.gson.annotations.SerializedName

data class PosSite(
        @SerializedName("pos_site")
        val posSite : Int,
        @SerializedName("site_no")
        val siteNo : Int,
        @SerializedName("latitude")
        val latitude : String,
        @SerializedName("longitude")
        val longitude : String,
        @SerializedName("radius")
        val radius : String
)
