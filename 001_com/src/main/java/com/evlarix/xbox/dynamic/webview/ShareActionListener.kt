/*
 * Maps ShareSDK share outcomes to a JSON result with code and msg, sent through handler.complete
 * on each callback: 0 for success, -1 for error, -2 for cancel.
 */
package com.evlarix.xbox.dynamic.webview

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.CompletionHandler
import org.json.JSONObject

/**
 * 分享监听器
 */
class ShareActionListener(
  private val handler: CompletionHandler<JSONObject>
) : PlatformActionListener {
  override fun onCancel(platform: Platform?, action: Int) {
    Logger.d("ShareSDK 用户取消分享")
    val result: JSONObject = JSONObject()
    result.put("code", -2)
    result.put("msg", "取消分享")
    handler.complete(result)
  }

  /**
   * The platform response map res is not passed on to the page.
   */
  override fun onComplete(platform: Platform?, action: Int, res: HashMap<String?, Any?>?) {
    Logger.d("ShareSDK 分享成功")
    val result: JSONObject = JSONObject()
    result.put("code", 0)
    result.put("msg", "分享成功")
    handler.complete(result)
  }

  override fun onError(platform: Platform?, action: Int, t: Throwable?) {
    Logger.e("ShareSDK 分享失败: ${t?.message}")
    val result: JSONObject = JSONObject()
    result.put("code", -1)
    // Falls back to a fixed failure message when the throwable or its message is null.
    result.put("msg", t?.message ?: "分享失败")
    handler.complete(result)
  }
}
