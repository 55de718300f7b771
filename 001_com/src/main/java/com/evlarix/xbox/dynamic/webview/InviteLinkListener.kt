/*
 * Receives the result of a MobLink ID request and reports it to the H5 caller as JSON with code
 * and msg fields. Both callbacks post to the main looper before building the result, so
 * handler.complete runs on the main thread whichever thread the SDK calls from.
 */
package com.evlarix.xbox.dynamic.webview

import android.os.Handler
import android.os.Looper
import com.mob.moblink.ActionListener
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.webview.CompletionHandler
import org.json.JSONObject

/**
 * 生成邀请链接的监听器
 */
class InviteLinkListener(
  private val url: String,
  private val handler: CompletionHandler<JSONObject>
) : ActionListener<String> {
  companion object {
    private fun reportError(t: Throwable, handler: CompletionHandler<JSONObject>) {
      Logger.e("generateInviteLink 生成失败: ${t.message}")
      val result: JSONObject = JSONObject()
      result.put("code", -2)
      result.put("msg", "生成链接失败：${t.message}")
      handler.complete(result)
    }

    /**
     * Keeps only the part of url before the first '?' and appends mobid, so page?x=1 with ID m1
     * gives page?mobid=m1; a url without '?' is kept whole.
     */
    private fun reportSuccess(mobID: String, url: String, handler: CompletionHandler<JSONObject>) {
      Logger.d("generateInviteLink 生成成功: mobID=$mobID")
      // 给 url 添加 mobID 参数
      val link: String = url.substringBefore("?") + "?mobid=$mobID"
      val result: JSONObject = JSONObject()
      result.put("code", 0)
      result.put("msg", "success")
      result.put("link", link)
      handler.complete(result)
    }
  }

  override fun onError(t: Throwable) {
    Handler(Looper.getMainLooper()).post {
      reportError(t, handler)
    }
  }

  override fun onResult(mobID: String) {
    Handler(Looper.getMainLooper()).post {
      reportSuccess(mobID, url, handler)
    }
  }
}
