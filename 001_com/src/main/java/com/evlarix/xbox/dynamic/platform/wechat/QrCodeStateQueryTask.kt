/*
 * Polls the WeChat QR connect endpoint for the cached uuid and maps each reply's wx_errcode to a
 * WechatImpl call: scan notice, login, cancel or QR refresh. The loop runs until stop clears flag,
 * while pause and restart only toggle stopFlag, which makes passes sleep without polling. Both
 * flags are volatile so other threads can change them during run. On exit the task drops its
 * references to cache and WechatImpl.
 */
package com.evlarix.xbox.dynamic.platform.wechat

import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.platform.WechatImpl
import com.evlarix.xbox.dynamic.platform.net.HttpNetUtil
import com.tencent.mm.opensdk.diffdev.OAuthErrCode
import org.json.JSONException
import org.json.JSONObject

class QrCodeStateQueryTask(
    var cache: WechatImpl.CacheData?,
    var wechatImpl: WechatImpl?
) : Runnable {
    /**
     * Loop condition; once it is false, run exits after the current sleep and onSuccess ignores
     * any late reply.
     */
    @Volatile
    var flag = true
    @Volatile
    var stopFlag = false

    override fun run() {
        while (flag) {
            val mUUID = cache?.uuid
            // The uuid is reread from cache on every pass, and the substitution happens after
            // Constants.outside, so it applies only if the returned string still contains uuid=%s.
            val pollURL = Constants.outside("https://long.open.weixin.qq.com/connect/l/qrconnect?f=json&uuid=%s").replace("uuid=%s", "uuid=$mUUID")

            // While paused the loop skips the request but keeps sleeping, so restart takes effect
            // within one sleep period.
            if (stopFlag) {
                Thread.sleep(WechatImpl.QRCODE_QUERY_TASK_SLEEP_TIME)
                continue
            }

            try {
                HttpNetUtil.doGET(pollURL, object : HttpNetUtil.CallBack {
                    override fun onSuccess(desc: String?, msg: String?) {
                        if (!flag) {
                            return
                        }
                        // An empty or null body ends polling and reports a network error through
                        // loginComplete.
                        if (msg == null || msg.length == 0) {
                            stop()
                            wechatImpl?.loginComplete?.invoke(
                                PlatformLoginData(
                                    null, null, HttpData.error(OAuthErrCode.WechatAuth_Err_NetworkErr.code,"网络连接失败!")
                                )
                            )
                        } else {
                            try {
                                val json = JSONObject(msg)
                                val res = json.getInt("wx_errcode")
                                if (res == QrCodeConnState.UUID_SCANED.state) {
                                    wechatImpl?.aComplete?.invoke()
                                } else if (res == QrCodeConnState.UUID_KEEP_CONNECT.state) {
                                    //闲置无需处理
                                } else if (res == QrCodeConnState.UUID_CONFIRM.state) {
                                    //回调httpApi登录接口
                                    val uuid = cache?.uuid
                                    // The uuid is read before stop, and the last=404 request runs
                                    // on its own thread so it does not hold up this callback.
                                    Thread { requestLast404(uuid) }.start()
                                    stop()

                                    // A missing wx_code makes getString throw JSONException, which
                                    // the catch below handles; the login result, possibly null,
                                    // goes to launchWechatCallback.
                                    val loginResult = XPluginController.getInstance()?.wxLogin(
                                        "5",
                                        json.getString("wx_code") ?: ""
                                    )

                                    wechatImpl?.launchWechatCallback(null, loginResult)
                                } else if (res == QrCodeConnState.UUID_CANCELED.state) {
                                    //用户点击取消授权
                                    wechatImpl?.stopAuth()
                                    wechatImpl?.loginComplete?.invoke(
                                        PlatformLoginData(
                                            null, null, HttpData.error(OAuthErrCode.WechatAuth_Err_Cancel.code,"用户取消授权!")
                                        )
                                    )
                                } else if (res == QrCodeConnState.UUID_EXPIRED.state) {
                                    //重新获取Qrcode
                                    wechatImpl?.refreshQrCode()
                                } else if (res == QrCodeConnState.UUID_ERROR.state) {
                                    // Both the expired and the error code only request a new QR
                                    // code, so polling continues.
                                    wechatImpl?.refreshQrCode()
                                }
                            } catch (e: JSONException) {
                                // Decode failures stop polling, while the generic catch below
                                // calls stopAuth and reports code -7.
                                stop()
                                wechatImpl?.loginComplete?.invoke(
                                    PlatformLoginData(
                                        null, null, HttpData.error(OAuthErrCode.WechatAuth_Err_JsonDecodeErr.code,"微信json解析失败:${e.message}")
                                    )
                                )
                            } catch (e: Throwable) {
                                wechatImpl?.stopAuth()
                                wechatImpl?.loginComplete?.invoke(
                                    PlatformLoginData(
                                        null, null, HttpData.error(-7,"未知错误:${e.message}")
                                    )
                                )
                            }
                        }
                    }

                    // Failures are ignored, so the loop simply polls again after the next sleep.
                    override fun onFailure(desc: String?, msg: String?) {
                    }
                })
            } catch (e: Throwable) {
            }
            Thread.sleep(WechatImpl.QRCODE_QUERY_TASK_SLEEP_TIME)
        }
        wechatImpl = null
        cache = null
    }

    fun pause() {
        stopFlag = true
    }

    fun restart() {
        stopFlag = false
    }

    /**
     * Sets both flags, so any reply still in flight is ignored and the loop ends at its next
     * check.
     */
    fun stop() {
        stopFlag = true
        flag = false
    }

    /**
     * Sent with no callback, so its result is never read.
     */
    private fun requestLast404(uuid: String?) {
        HttpNetUtil.doGET(Constants.outside("https://long.open.weixin.qq.com/connect/l/qrconnect?f=json&uuid=$uuid&last=404"), null)
    }
}
