package com.ralvidor.ampmscratchpower.android.adapters

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

import com.ralvidor.ampmscratchpower.android.helpers.AppLog

/**
 * Base WebViewClient that reports page load start and finish to an optional [ProgressWebCallback].
 * Subclasses should call the superclass versions of the overridden [onPageStarted] and
 * [onPageFinished] methods.
 */
open class BaseWebViewClient(private val progressWebCallback: ProgressWebCallback?)
    : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        AppLog.d(TAG, "onPageStarted: $url")

        progressWebCallback?.onPageStarted()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        AppLog.d(TAG, "onPageFinished: $url")

        progressWebCallback?.onPageLoaded()
    }

    companion object {
        const val TAG = "BaseWebViewClient"
    }
}
