package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * @property webView DWebView
 * @property context Context
 * @constructor
 */
open class BaseWebViewClient(val webView: DWebView, val context: Context) : WebViewClient() {

    /**
     * 取得 WebView 版本
     * @param context Context
     * @return String
     */
    private fun getWebViewVersion(context: Context): String {
        return try {
            // Reads the default UA without building a WebView; this runs on each
            // onPageFinished.
            val webViewUserAgent = WebSettings.getDefaultUserAgent(context)
            // Takes the four-part Chrome/ version; "Unknown" if absent.
            Regex("Chrome/(\\d+\\.\\d+\\.\\d+\\.\\d+)").find(webViewUserAgent)?.groups?.get(1)?.value
                ?: "Unknown"
        } catch (e: Exception) {
            "Unknown"
        }
    }

    /**
     * 記錄內存使用情況
     */
    private fun logMemoryUsage() {
        val runtime = Runtime.getRuntime()
        // Bytes to MiB with truncation, e.g. 52,428,800 gives 50.
        val usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1048576L
        val webViewVersion = getWebViewVersion(context)
        Logger.d("BaseWebViewClient Memory Usage: ${usedMemory}MB | WebView Version: $webViewVersion")
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
        logMemoryUsage()
    }

}
