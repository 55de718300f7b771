/*
 * Watches console output for a message that contains both "abort" and "memory". On a match it
 * clears the WebView's cache, form data and history and requests garbage collection. The default
 * console handling runs afterwards either way.
 */
package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * @property webView DWebView
 * @property context Context
 * @property logTag String
 * @constructor
 */
open class BaseWebChromeClient(val webView: DWebView, val context: Context) : WebChromeClient() {

    private val logTag =
        ":::[${BaseWebChromeClient::class.java.simpleName}]"

    /**
     * 清理WebView資源
     */
    private fun clearWebViewCache() {
        // Passing true also deletes the disk cache files, not only the in-memory cache.
        webView.clearCache(true)
        webView.clearFormData()
        webView.clearHistory()
        System.gc()
    }

    override fun onConsoleMessage(cm: ConsoleMessage): Boolean {
        // The check is case-sensitive and needs both words in the same message.
        if (cm.message().contains("abort") && cm.message().contains("memory")) {
            Logger.w("$logTag Memory warning detected! Clearing WebView cache...")
            clearWebViewCache() // 防止 OOM
        }
        // Returns the superclass result, so the normal handling of every message is kept.
        return super.onConsoleMessage(cm)
    }

}
