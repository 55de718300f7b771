/*
 * Handles navigation and load events for a DWebView. Web URLs stay in the WebView and other
 * schemes go to the system. The first visible commit notifies JSBridge and the caller, and
 * main-frame load errors are passed to onError.
 */
package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.evlarix.xbox.sdk.webview.DWebView

class XBoxWebViewClient(
    webView: DWebView,
    context: Context,
    private val onComplete: (() -> Unit)? = null,
    private val onError: ((errorCode: Int, description: String) -> Unit)? = null,
) : BaseWebViewClient(webView, context) {
    private val tag = ":::[${XBoxWebViewClient::class.java.simpleName}]"
    private var pageStartMillis = 0L
    private var loaded = false

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url.toString()
        // Returning false lets the WebView load http and https pages itself.
        if (url.startsWith("http:") || url.startsWith("https:")) {
            return false
        }
        // Any other scheme, such as tel:, is sent as a view intent, and returning true keeps the
        // WebView from loading it; a start failure when no activity matches is swallowed.
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(0x14000000)
            view?.context?.startActivity(intent)
        } catch (e: java.lang.Exception) {
            // no activity can handle this URL scheme
        }
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        pageStartMillis = System.currentTimeMillis()
    }

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
    }

    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // loaded is never reset, so onNativeLoaded and onComplete run only on the first commit
        // this client sees, not on later navigations.
        if (!loaded) {
            loaded = true
            JSBridge.onNativeLoaded()
            onComplete?.invoke()
        }
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Subresource failures such as a missing image are ignored. A main-frame error reaches
        // onError with code -1 and a fallback description when the error object is null.
        if (request?.isForMainFrame == true) {
            val code = error?.errorCode ?: -1
            val desc = error?.description?.toString() ?: "未知错误"
            onError?.invoke(code, desc)
        }
    }
}
