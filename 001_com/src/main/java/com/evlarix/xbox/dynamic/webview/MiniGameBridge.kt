/*
 * Forwards native lifecycle and ad events from the host to the H5 game page and runs work the page
 * requests on main or IO coroutines. The coroutine scopes, current web view and context live in
 * the companion, so every instance shares them and each new instance replaces them. Each forward
 * goes through nativeCallH5, which calls the page's namespaced handler on the IO scope; the page's
 * reply lands in a matching h5On handler that only logs, except on exit. At least one bridge must
 * be constructed before any companion method runs, because the scopes are lateinit.
 */
package com.evlarix.xbox.dynamic.webview

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebBackForwardList
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.DWebView
import com.evlarix.xbox.sdk.webview.OnReturnValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Registered as a JavaScript object by MiniGameBuilder; constructing it overwrites the shared
 * companion state in init.
 */
class MiniGameBridge(
    /**
     * Creates a bridge instance rooted to a specific [DWebView]/[Context] pair used to route callbacks.
     */
    private val webView: DWebView,
    private val context: Context
) {
    @SuppressLint("StaticFieldLeak")
    companion object {
        private val TAG = ":::[${MiniGameBridge::class.java.simpleName}]"
        /**
         * Reading either scope before the first instance exists throws
         * UninitializedPropertyAccessException. After h5OnExit cancels them, new launches do not
         * run their bodies until another instance recreates the scopes.
         */
        private lateinit var mainScope: CoroutineScope
        private lateinit var ioScope: CoroutineScope
        /**
         * Nullable so onNativeExit can drop the reference; nativeCallH5 skips the call while it is
         * null.
         */
        private var currentWebView: DWebView? = null
        private lateinit var currentContext: Context

        /**
         * Dispatches a WebView handler to H5 under the JS bridge namespace.
         */
        private fun <T> nativeCallH5(
            method: String, data: Array<Any>?, handler: OnReturnValue<T>?
        ) {
            // Taking a local copy keeps the target fixed even if currentWebView is cleared before
            // the coroutine runs.
            val webView = currentWebView ?: return
            ioScope.launch {
                webView.callHandler(
                    "${Constants.JS_BRIDGE_NAMESPACE}.${method}", data, handler
                )
            }
        }


        private fun h5OnGoBack(result: String) {
            Logger.d("Native call h5 on goBack.")
        }

        private fun h5OnExit(result: String) {
            Logger.d("Native call h5 on exit.")
            // Cancelling both scopes stops pending work queued through h5CallNative and
            // h5CallNativeOnIO as well as later forwards.
            ioScope.cancel()
            mainScope.cancel()
        }

        private fun h5OnHide(result: String) {
            Logger.d("Native call h5 on hide.")
        }

        private fun h5OnLaunch(result: String) {
            Logger.d("Native call h5 on launch.")
        }

        private fun h5OnLoaded(result: String) {
            Logger.d("Native call h5 on loaded.")
        }

        private fun h5OnMounted(result: String) {
            Logger.d("Native call h5 on mounted.")
        }

        private fun h5OnShow(result: String) {
            Logger.d("Native call h5 on show.")
        }

        private fun h5OnResize(result: JSONObject) {
            Logger.d("Native call h5 on resize.")
        }

        /**
         * Navigates [currentWebView] back when it has history and notifies H5.
         * Returns whether the back navigation happened.
         */
        fun onGoBack(): Boolean {
            Logger.d("$TAG watch onGoBack.")
            // Returns false when there is no web view or no history, so the caller can handle the
            // back press itself.
            if (currentWebView != null && currentWebView!!.canGoBack()) {
                val backForwardList: WebBackForwardList? = currentWebView?.copyBackForwardList()
                if (backForwardList != null) {
                    val url: String? = backForwardList.getItemAtIndex(backForwardList.currentIndex - 1)?.url
                }
                currentWebView?.goBack()
                nativeCallH5("onGoBack", null) { result: String -> h5OnGoBack(result) }
                return true
            }
            return false
        }

        /**
         * Invoked when the game wants to terminate entirely.
         * Triggers WebView cleanup and notifies JS.
         */
        fun onNativeExit() {
            Logger.d("$TAG watch onNativeExit.")
            // The exit notification is queued and the reference cleared; the WebView is destroyed
            // once H5 has replied. After that, every later static call is a no-op.
            val exitingWebView = currentWebView
            // Destroy is posted to the view's own thread because WebView methods must run there,
            // and it waits until the page has answered the exit call.
            nativeCallH5("onNativeExit", null) { result: String ->
                h5OnExit(result)
                exitingWebView?.post { exitingWebView.destroy() }
            }
            // Clearing happens right away, but nativeCallH5 has already captured the view, so the
            // exit call still reaches the page.
            currentWebView = null
        }

        fun onNativeHide() {
            Logger.d("$TAG watch onNativeHide.")
            nativeCallH5("onNativeHide", null) { result: String -> h5OnHide(result) }
            // Pausing after queuing the call means the page is asked to hide before its timers
            // stop.
            currentWebView?.onPause()
        }

        fun onNativeLaunch() {
            Logger.d("$TAG watch onNativeLaunch.")
            nativeCallH5("onNativeLaunch", null) { result: String -> h5OnLaunch(result) }
        }

        fun onNativeLoaded() {
            Logger.d("$TAG watch onNativeLoaded.")
            nativeCallH5("onNativeLoaded", null) { result: String -> h5OnLoaded(result) }
        }

        fun onNativeMounted() {
            Logger.d("$TAG watch onNativeMounted.")
            nativeCallH5("onNativeMounted", null) { result: String -> h5OnMounted(result) }
        }

        /**
         * Resumes the WebView when the native layer shows the mini-game again.
         */
        fun onNativeShow() {
            Logger.d("$TAG watch onNativeShow.")
            nativeCallH5("onNativeShow", null) { result: String -> h5OnShow(result) }
            currentWebView?.onResume()
        }

        fun onResize(width: Int, height: Int) {
            Logger.d("$TAG watch onResize ($width, $height)")
            // The handler gets a single JSON argument; for example onResize(1080, 1600) sends
            // {"width":1080,"height":1600}.
            nativeCallH5("onResize", arrayOf(JSONObject().apply {
                put("width", width)
                put("height", height)
            })) { result: JSONObject -> h5OnResize(result) }
        }

        private fun h5OnVideoAd(result: String) {
            Logger.d("Native call h5 on videoAd.")
        }

        fun onVideoAd(
            adUnitId: Int, code: IADPlatform.AD_CODE, msg: String?, reportData: ADReportData?
        ) {
            // With org.json, putting a null value removes the key, so a null msg or reportData
            // leaves that field out of the payload.
            val data = JSONObject().apply {
                put("code", code.id)
                put("msg", msg)
                put("adUnitId", adUnitId)
                put("reportData", reportData?.toJSON())
            }
            nativeCallH5("onVideoAd", arrayOf(data)) { result: String -> h5OnVideoAd(result) }
        }
    }

    /**
     * Runs the page's request on the main dispatcher, for work that touches views.
     */
    fun h5CallNative(fn: () -> Unit) {
        mainScope.launch { fn() }
    }

    fun h5CallNativeOnIO(fn: () -> Unit) {
        ioScope.launch { fn() }
    }

    init {
        // Each instance builds fresh scopes with new Jobs; any earlier scopes are replaced without
        // being cancelled.
        mainScope = CoroutineScope(Job() + Dispatchers.Main)
        ioScope = CoroutineScope(Job() + Dispatchers.IO)
        currentWebView = webView
        currentContext = context
    }
}
