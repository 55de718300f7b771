/*
 * Asks the page in a WebView whether it allows going back by calling its test() function, and runs
 * the callback unless the answer blocks it. evaluateJavascript returns the JSON form of the
 * result, so only a boolean false blocks; a string "false" arrives quoted and still lets the
 * callback run.
 */
package com.evlarix.xbox.dynamic.core

import android.util.Log
import android.webkit.WebView
import java.util.concurrent.atomic.AtomicBoolean

class JavascriptHelper private constructor() {
    companion object {
        val TAG = Companion::class.java.name

        // 单例模式（线程安全）
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { JavascriptHelper() }
        val instance: JavascriptHelper
            get() = instanceLazy.value

        var isCanGoBack = AtomicBoolean(true)
        /**
         * Inside evaluateJavascript this prefix parses as a JavaScript label, so the script still
         * just calls test().
         */
        val js_prefix = "javascript:"
        private fun handleReturnResult(callback: () -> Unit, s: String) {
            // Any other result, including "null" when test() is undefined, runs the callback.
            if (s == "false") {
                Log.d(TAG, "当前页面不能返回， 已拦截！")
            } else {
                callback()
            }
        }
    }

    /**
     * 执行web websiteJS函数
     * @param callback 页面可以返回时回调
     */
    fun isH5WebCanReturn(webView: WebView?, callback: () -> Unit) {
        // With a null webView nothing runs and the callback is never called.
        webView?.evaluateJavascript("${js_prefix}test()") {
            handleReturnResult(callback, it)
        }
    }
}
