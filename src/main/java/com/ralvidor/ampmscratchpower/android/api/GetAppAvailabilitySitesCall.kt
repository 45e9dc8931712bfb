/*
 * Downloads the site list from the blocked-start-ups geofence endpoint and stores it in AmpmData.
 * run checks the token, fetches from the fixed url, parses the body into an ArrayList<PosSite>
 * with Gson, and passes the response to handleScratchPowerResponse.
 */
package com.ralvidor.ampmscratchpower.android.api

import android.content.Context
import android.content.Intent
import com.ralvidor.ampmscratchpower.android.app.AmpmData
import com.ralvidor.ampmscratchpower.android.model.PosSite
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GetAppAvailabilitySitesCall(ctxt: Context) : BaseScratchPowerApiCall<ArrayList<PosSite>>(ctxt) {
    companion object {
        private val TAG = GetAppAvailabilitySitesCall::class.java.simpleName
        val STATUS_FINISHED = "${TAG}finished"
        val STATUS_FAILED = "${TAG}failed"
    }

    private val url = "https://api.rewards.example/v2/geofence/blocked-start-ups"
    override fun getFinishedKey(): String = STATUS_FINISHED
    override fun getFailedKey(): String = STATUS_FAILED

    override fun handleSuccess(intent: Intent, sites: ArrayList<PosSite>?) {
        // The list is forwarded as is, including when it is null.
        AmpmData.setEarnifySites(sites)
    }

    override fun run() {
        checkTokenExpired()
        val gson = Gson()
        val response = api.getScratchPower<ArrayList<PosSite>>(url)
        // TypeToken keeps the ArrayList<PosSite> element type for Gson at runtime.
        val type = object: TypeToken<ArrayList<PosSite>>() { }.type
        response.parseJson(gson, type)

        handleScratchPowerResponse(response)
    }
}
