/*
 * Polls until the OAID is available or 1500 ms have passed, and DNS is resolved, then runs a
 * device login and calls the handler. Each failed check schedules a fresh task 100 ms later on one
 * shared daemon Timer, carrying the first start time forward so elapsed time spans all retries.
 * The login runs on IO within 8 seconds, and the handler runs on main whatever the result.
 */
package com.evlarix.xbox.dynamic.task

import android.app.Activity
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.core.SDKHelper
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.sdk.utils.ToastUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.withTimeoutOrNull

class ReadOAIDTask(
    private val handler: () -> Unit,
    private val time: Long = System.currentTimeMillis()
) : TimerTask() {
    /** 当前 Activity */
    private val activity: Activity by lazy { Utils.getActivity() }

    private companion object {
        /** 重试共用的定时器 */
        val retryTimer = Timer(true)
    }

    override fun run() {
        // Example: with the first run at t, a retry at t+1600 gives 1600, which counts as timed
        // out.
        val elapsed = (System.currentTimeMillis() - time).toInt() // 计算时间差
        val isTimeOut = elapsed >= 1500
        val oaid = DeviceUtils.getOaid()

        // oaid 获取成功或已超时，且 DNS 已解析后再触发 login
        if ((oaid.isNotEmpty() || isTimeOut) && SDKHelper.isDnsResolved) {
            CoroutineUtils.main {
                // 添加超时处理，避免设备登录无限等待
                val loginResult = CoroutineUtils.withIO {
                    // A login that takes longer than 8000 ms yields null, which goes to the
                    // warning branch just like a non-OK result.
                    withTimeoutOrNull(8000) {
                        // 8秒超时
                        XPluginController.getInstance()!!.login(
                            LoginModel.Builder().build(activity)
                        )
                    }
                }

                // 根据登录结果提示
                if (loginResult != null && loginResult.isOK) {
                    ToastUtils.show("device 已获取, 获取oaid耗时: ${elapsed}ms") // ✅ 仅成功时显示
                } else {
                    Logger.w("设备登录超时或失败，降级放行，不阻塞启动")
                }

                // 无论成功失败，都要调用 handler() 继续启动流程
                handler() // 获取 oaid 后续操作
                // Only the branch that proceeds calls handler, and that branch schedules no retry,
                // so each chain calls handler once.
                Logger.d("获取到 oaid 耗时: ${elapsed}ms") // 调试日志
            }
        } else {
            // Each retry uses the shared retry timer and keeps the original start time.
            retryTimer.schedule(ReadOAIDTask(handler, this.time), 100) // 100ms 后重试，直到条件满足
        }
    }
}
