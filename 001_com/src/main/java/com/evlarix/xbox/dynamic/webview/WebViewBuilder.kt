package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.graphics.Rect
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.webview.DWebView

class WebViewBuilder(
    /** Application context used when creating bridges and clients. */
    context: Context,
    /** The [DWebView] instance that will host the page. */
    webView: DWebView,
    /** Optional callback invoked when the underlying WebView completes a load. */
    onPageFinished: (() -> Unit)? = null,
    /** Optional error callback invoked when the WebView encounters an error. */
    onError: ((errorCode: Int, error: String) -> Unit)? = null
) : BaseBuilder(context, webView, onPageFinished, onError) {

    /**
     * This mirrors MiniGameBuilder's resize logic but reports through `JSBridge` rather than
     * `MiniGameBridge`.
     */
    companion object {
        /**
         * Reports the visible height to H5 whenever it changes.
         */
        private fun notifyResize(builder: WebViewBuilder) {
            val rect = Rect()
            builder.webView.getWindowVisibleDisplayFrame(rect)
            val rootViewHeight = builder.webView.rootView.height
            // This equals rect.bottom - rect.top. For example, top 0 and bottom 2000 gives 2000.
            val visibleHeight: Int = rootViewHeight - (rootViewHeight - rect.bottom + rect.top)
            // A null height forces the first report. After that, only a change is forwarded.
            if (builder.rootViewHeight == null || visibleHeight != builder.rootViewHeight) {
                builder.rootViewHeight = visibleHeight
                JSBridge.onResize(builder.webView.rootView.width, visibleHeight)
            }
        }
    }

    /**
     * Injects the browser JS bridge and attaches Chrome/WebView clients to the [DWebView].
     */
    override fun init() {
        // inject the browser bridge
        webView.addJavascriptObject(JSBridge(webView, context), Constants.JS_BRIDGE_NAMESPACE)
        // add web view chrome and web view client
        webView.webChromeClient = XBoxWebChromeClient(webView, context)
        // Unlike the mini-game client, this one also receives `onError`.
        webView.webViewClient = XBoxWebViewClient(webView, context, complete, onError)
        // The listener runs on every layout pass. notifyResize filters out unchanged heights.
        webView.viewTreeObserver.addOnGlobalLayoutListener { notifyResize(this) }
    }
}
