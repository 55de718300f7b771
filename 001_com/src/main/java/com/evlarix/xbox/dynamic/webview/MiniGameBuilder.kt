package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.webkit.WebSettings
import android.webkit.WebView
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * Configures a [DWebView] for mini-games by wiring JS bridges, chrome clients, and WebView clients.
 */
class MiniGameBuilder(
    /** Application context used when creating bridges and clients. */
    context: Context,
    /** The [DWebView] instance that will host the mini-game. */
    webView: DWebView,
    /** Optional callback invoked when the underlying WebView completes a load. */
    complete: (() -> Unit)? = null
) : BaseBuilder(context, webView, complete) {
    companion object {
        /**
         * Reports the visible height to H5 whenever it changes.
         */
        private fun notifyResize(builder: MiniGameBuilder) {
            // Shared by every MiniGameBuilder. The result goes to whichever WebView
            // `MiniGameBridge` currently holds.
            val rect = Rect()
            builder.webView.getWindowVisibleDisplayFrame(rect)
            val rootViewHeight = builder.webView.rootView.height
            // This reduces to rect.bottom - rect.top. For example, a frame with top 0 and bottom
            // 1600 reports 1600.
            val visibleHeight: Int = rootViewHeight - (rootViewHeight - rect.bottom + rect.top)
            // `rootViewHeight` starts null, so the first layout always reports. After that, only a
            // changed height is sent.
            if (builder.rootViewHeight == null || visibleHeight != builder.rootViewHeight) {
                builder.rootViewHeight = visibleHeight
                MiniGameBridge.onResize(builder.webView.rootView.width, visibleHeight)
            }
        }
    }

    private val TAG = ":::[${MiniGameBuilder::class.java.simpleName}]"

    override fun init() {
        // inject the mini game bridge along with the browser bridge
        webView.addJavascriptObject(MiniGameBridge(webView, context), Constants.JS_BRIDGE_MINI_GAME_NAMESPACE)
        webView.addJavascriptObject(JSBridge(webView, context), Constants.JS_BRIDGE_NAMESPACE)
        // add mini game web chrome and web view client
        webView.webChromeClient = MiniGameWebChromeClient(webView, context)
        webView.webViewClient = MiniGameWebViewClient(webView, context, complete)
        // This fires on every layout pass, and notifyResize removes the duplicates.
        webView.viewTreeObserver.addOnGlobalLayoutListener { notifyResize(this) }
    }

    /**
     * Applies mini-game specific WebView settings such as looser autoplay policy and layout mode.
     */
    override fun configureSettings() {
        // Base settings are applied first, so the values below take precedence over them.
        super.configureSettings()
        webView.settings.apply {
            cacheMode = WebSettings.LOAD_DEFAULT
            // The setter is applied only from API 26 upward, so older devices keep the default
            // gesture requirement.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mediaPlaybackRequiresUserGesture = false
            }
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            setSupportMultipleWindows(true)
            javaScriptCanOpenWindowsAutomatically = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
            useWideViewPort = true
            setGeolocationEnabled(true)
            pluginState = WebSettings.PluginState.ON_DEMAND
        }
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
    }

    override fun loadUrl(url: String) {
        super.loadUrl(url)
    }
}
