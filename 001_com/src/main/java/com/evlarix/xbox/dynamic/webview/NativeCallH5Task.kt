/*
 * Calls a handler in the current page under the bridge namespace, as namespace.name, and hands its
 * return value to callback.
 */
package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.webview.DWebView
import com.evlarix.xbox.sdk.webview.OnReturnValue

/**
 * 自定义任务类（调用 H5 处理器接口）
 */
internal class NativeCallH5Task(
  private val name: String,
  private val args: Array<Any?>,
  private val callback: OnReturnValue<Any?>
) {
  fun run() {
    // Throws NullPointerException when no web view is active.
    val webView: DWebView = JSBridge.activeWebView!!
    webView.callHandler(Constants.JS_BRIDGE_NAMESPACE + "." + name, args, callback)
  }
}
