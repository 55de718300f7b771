package com.evlarix.xbox.dynamic.webview

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Toast
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * [WebViewClient] for mini-games.
 * Logs WASM-related load failures.
 */
class MiniGameWebViewClient(
    webView: DWebView,
    context: Context,
    private val complete: (() -> Unit)? = null
) : BaseWebViewClient(webView, context) {

    private val TAG = ":::[${MiniGameWebViewClient::class.java.simpleName}]"

    private var loaded = false

    /**
     * Ensures the native bridge is ready by notifying [MiniGameBridge.onNativeLoaded] when the page
     * finishes loading for the first time.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        Logger.d("$TAG onPageFinished: $url")
        // Only the first finished page triggers the loaded hook and `complete`. Later navigations
        // in this client only log.
        if (!loaded) {
            // notify native bridge game view loaded
            loaded = true
            MiniGameBridge.onNativeLoaded()
            complete?.invoke()
        }
    }

    /**
     * Logs a warning when a WebAssembly module request returns 404.
     */
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        val reqUrl = request.url.toString()

        // The match is a substring anywhere in the URL, so query or path text containing "wasm"
        // also counts.
        if (reqUrl.contains("wasm") && errorResponse.statusCode == 404) {
            // Log WebAssembly module loading failure
            Logger.w("MiniGameWebViewClient WasmLoad WebAssembly module not found, attempting fallback")
        }
    }

    /**
     * Allows wallet/payment app schemes to open external activities and blocks other non-web schemes.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        Logger.d("$TAG shouldOverrideUrlLoading: $url")
        // The "alipay" prefix also covers "alipays:" and any other scheme starting with those
        // letters.
        if (url.startsWith("weixin:") || url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                // Required when `context` is not an Activity. Starting an activity from a
                // non-Activity context without it throws.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // This is shown when no installed app can handle the scheme. The URL is still
                // consumed.
                Toast.makeText(context, "未安装支付应用", Toast.LENGTH_SHORT).show()
            }
            return true
        }

        // allow normal web urls to load in webview
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return super.shouldOverrideUrlLoading(view, url)
        }
        // block any other scheme
        return true
    }


}
