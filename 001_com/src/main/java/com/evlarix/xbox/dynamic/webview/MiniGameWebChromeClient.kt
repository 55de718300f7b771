package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.webkit.WebView
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * [WebChromeClient] used by mini-games; Notifies native bridge when the page finishes loading.
 */
class MiniGameWebChromeClient(
    webView: DWebView,
    context: Context
) : BaseWebChromeClient(webView, context) {
    private var mounted = false

    /**
     * Translates Chromium progress updates into native lifecycle events; Triggers
     * [MiniGameBridge.onNativeMounted] the first time the page is fully rendered.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Page is fully rendered, notify native mounted hook once
        if (newProgress == 100 && !mounted) {
            mounted = true
            MiniGameBridge.onNativeMounted()
        }
    }
}
