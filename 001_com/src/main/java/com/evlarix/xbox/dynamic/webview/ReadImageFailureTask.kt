/*
 * Reports a fixed image-read failure message to handler through the bridge's sendFailureResponse
 * when run.
 */
package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.sdk.webview.CompletionHandler
import org.json.JSONObject

/**
 * 自定义任务类，读取图片任务失败后返回失败的 Callback
 */
internal class ReadImageFailureTask(
  private val bridge: JSBridge,
  private val handler: CompletionHandler<JSONObject>
) {
  fun run() {
    bridge.sendFailureResponse("图片读取失败!", handler)
  }
}
