package com.ralvidor.ampmscratchpower.android.adapters

import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.ralvidor.ampmscratchpower.android.activities.IntentHelper
import com.ralvidor.ampmscratchpower.android.app.AmpmApp
import com.ralvidor.ampmscratchpower.android.app.AmpmLocationManager
import com.ralvidor.ampmscratchpower.android.fragments.SubscriptionFragment
import com.ralvidor.ampmscratchpower.android.helpers.AppLog

class SubscriptionWebViewClient(private val fragment: SubscriptionFragment) : BaseWebViewClient(fragment as ProgressWebCallback) {

    private val locationManager = AmpmLocationManager.getInstance(fragment.activity)

    // Origin of the first page loaded; the session is only passed to pages from it.
    private var trustedOrigin: String? = null

    private fun originOf(url: String?): String? {
        val uri = Uri.parse(url ?: return null)
        return "${uri.scheme}://${uri.authority}"
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (trustedOrigin == null) {
            trustedOrigin = originOf(url)
        }
        // Only applicable while the fragment is resumed.
        if (!fragment.isResumed) {
            return
        }
        // Tell the web page that it is hosted by this application.
        val js = "window.hostAppConfig = {hostApplication: 'ampm android'};"
        evalJs(view, js)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Only applicable while the fragment is resumed.
        if (!fragment.isResumed) {
            return
        }
        val origin = originOf(url)
        if (origin == null || origin != trustedOrigin) {
            return
        }
        val authToken = AmpmApp.profile.idToken
        val accessToken = AmpmApp.profile.accessToken
        // The current location is passed along only when it is known.
        val loc = locationManager.currentBestLocation
        val locPair = if (loc != null) {
            ", currentLocation: {lat: ${loc.latitude}, long: ${loc.longitude}}"
        } else {
            ""
        }
        val js = "window.setSessionFromHostApp({jwt: '$authToken', accessToken: '$accessToken'$locPair})"
        evalJs(view, js)
        AppLog.d(TAG, "onPageFinished: $locPair")
    }

    /**
     * Evaluate a JavaScript expression in the web application.
     */
    private fun evalJs(view: WebView?, js: String) {
        view?.evaluateJavascript(js, null)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        super.onReceivedSslError(view, handler, error)

        // The host site has an invalid certificate; the superclass cancels the load.
        displayDialog("Cannot connect to server")
    }

    /**
     * Handle the URL instead of letting the web view load it directly.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
        AppLog.d(TAG, "shouldOverrideUrlLoading for API v21: $url")
        // This method is deprecated, but need to override it for APIs less than 24
        handleUrl(webView, url)
        return true
    }

    /**
     * Handle the URL instead of letting the web view load it directly.
     */
    override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        AppLog.d(TAG, "shouldOverrideUrlLoading for API v24: $url")
        webView?.let { handleUrl(it, url) }
        return true
    }

    private fun handleUrl(webView: WebView, url: String): Boolean {

        if (url.startsWith("scratchpower://close_web_view")) {
            // An "error" parameter means a message is shown before closing the web view.

            // Turn the fragment into a query so the URL parsing API can read the parameters.
            val queryUrl: String = Regex("(?:#)").replaceFirst(url, "?")
            val uri = Uri.parse(queryUrl)
            val errorMessage = uri.getQueryParameter("error")
            if (TextUtils.isEmpty(errorMessage)) {
                closeWebView()
            } else {
                closeWebViewWithDialog(errorMessage)
            }
        } else if (url.startsWith("mailto:") || url.startsWith("tel:")) {
            IntentHelper.openExternalUrl(fragment.activity, url)
        } else {
            webView.loadUrl(url)
        }
        return true
    }

    /**
     * Show a message dialog while the fragment is resumed.
     */
    private fun displayDialog(message: String) {
        AppLog.d(TAG, "displayDialog: resumed: " + fragment.isResumed)
        // do not put up any dialogs while this fragment is behind the scenes
        if (fragment.isResumed) {
            AmpmApp.displayDialog(message, fragment.activity)
        }
    }

    /**
     * Show a dialog before closing the web view.
     */
    private fun closeWebViewWithDialog(errorMessage: String?) {
        AppLog.d(TAG, "closeWebViewWithDialog: resumed: " + fragment.isResumed)
        // do not put up any dialogs while this fragment is behind the scenes
        if (fragment.isResumed) {
            AmpmApp.displayDialog(
                    null, errorMessage,
                    fragment.activity) { _: DialogInterface, _: Int -> closeWebView() }
        }
    }

    private fun closeWebView() {
        if (fragment.isResumed) {
            fragment.close()
        }
    }

    companion object {
        const val TAG = "SubscriptionWebViewClient"
    }
}
