/*
 * Passes an already built JSON result for a successful image read to handler when run.
 */
package com.evlarix.xbox.dynamic.webview

import com.evlarix.xbox.sdk.webview.CompletionHandler
import org.json.JSONObject

/**
 * 自定义任务类，读取图片任务成功后返回 Callback
 */
internal class ReadImageSuccessTask(
  private val handler: CompletionHandler<JSONObject>,
  private val json: JSONObject
) {
  fun run() {
    handler.complete(json)
  }
}
