/*
 * Tells the JS bridge when the WebView first finishes loading, by watching progress in the
 * inherited chrome client hook.
 */
package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.webkit.WebView
import com.evlarix.xbox.sdk.webview.DWebView

class XBoxWebChromeClient(webView: DWebView, context: Context) :
    BaseWebChromeClient(webView, context) {
    private var nativeMounted = false
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        if (newProgress == 100) {
            // The flag makes later loads that also reach 100 skip the call, so onNativeMounted
            // fires once per client instance.
            if (!nativeMounted) {
                nativeMounted = true
                JSBridge.onNativeMounted()
            }
        }
    }
}
