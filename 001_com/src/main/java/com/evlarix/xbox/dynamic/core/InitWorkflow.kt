/*
 * Runs the app's startup sequence for one Activity and signals the end through
 * `handler.complete()`. Plugin setup and a network check come first, then a fixed chain of suspend
 * steps: base setup, privacy consent, IP lookup, maintenance check, OAID, platform modules,
 * background tasks, splash ad and exit-reason report. Callback-style SDK calls are wrapped with
 * `suspendCoroutine`, so each step waits for its callback before the next one starts.
 * `handler.complete()` can be reached from the 10 s timer in `start`, from the failure branch, or
 * from the splash-ad path.
 */
package com.evlarix.xbox.dynamic.core

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import android.util.Log
import app.config.EventReporter
import com.mob.MobSDK
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.data.GlobalCache
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.RecallConfig
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.ad.ADPlatformImpl
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.IPAddrUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.webview.JSBridge
import com.evlarix.xbox.sdk.core.ResManager
import com.evlarix.xbox.sdk.open.ICompletionHandler
import com.evlarix.xbox.sdk.utils.Utils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Takes two scopes: `mainScope` launches the flow and its timers, and `ioScope`'s context runs
 * plugin setup and the public-IP lookup.
 */
class InitWorkflow(
    private val mainScope: CoroutineScope,
    private val ioScope: CoroutineScope,
    private val activity: Activity,
    private val handler: ICompletionHandler
) {
    companion object {
        private val TAG = "::::[${InitWorkflow::class.java.simpleName}]"
    }

    fun start() {
        mainScope.launch {
            // The 10 s wait starts alongside the flow and is cancelled once the flow has returned
            // or failed.
            val timeout = mainScope.launch {
                delay(10000L)
                Logger.w("$TAG 初始化总超时，强制完成")
                handler.complete()
            }
            // `runCatching` catches every `Throwable`, cancellation included, so a cancelled or
            // failed step still reaches `handler.complete()`.
            runCatching {
                initializeComponents()
                executeCoreFlow()
            }.onFailure {
                Logger.e("初始化流程异常: ${it.message}")
                handler.complete()
            }
            // `executeCoreFlow` returns as soon as `showSplashAd` has launched its own coroutine.
            // The 10 s timer is therefore cancelled before the ad finishes, and from then on only
            // the ad's 5 s limit bounds completion.
            timeout.cancel()
        }
    }

    /**
     * Plugin setup runs in `ioScope`'s context, then execution resumes in `mainScope`'s context
     * for the network check.
     */
    private suspend fun initializeComponents() = withContext(mainScope.coroutineContext) {
        Logger.d("$TAG 初始化组件")
        withContext(ioScope.coroutineContext) { XPluginController.getInstance().init() }
        // `forceExitApp` is called here without a return, so the rest of `start` still goes on to
        // `executeCoreFlow` after it.
        if (!AndroidUtils.isNetworkAvailable(activity)) {
            SDKHelper.getInstance()!!.forceExitApp(
                activity,
                ResManager.getString("xbox_network_not_available")
            )
        }
    }

    private suspend fun executeCoreFlow() = coroutineScope {
        initializeBusinessModules()
    }

    /**
     * The steps run strictly one after another, each suspend call returning before the next
     * begins. If a callback never arrives, the flow stays parked and only the 10 s timer completes
     * the handler.
     */
    private suspend fun initializeBusinessModules() = coroutineScope {
        Logger.d("$TAG 初始化业务模块")
        initializeBase()

        awaitPrivacyAgreement()

        getCurrentIpAddress()

        checkMaintenanceStatus()
        initializeOAID()

        initializePlatform()
        startBackgroundTasks()

        showSplashAd()

        reportAppExitEvent()
    }

    private suspend fun initializeBase() = coroutineScope {
        Logger.d("$TAG 初始化基础组件")
        X5Helper.instance!!.init(Utils.context!!)
        RecallConfig.init(Utils.context!!)
    }

    /**
     * The continuation may be resumed only once. A second run of the dialog callback would make
     * `resume` throw `IllegalStateException`.
     */
    private suspend fun awaitPrivacyAgreement() = suspendCoroutine<Unit> { continuation ->
        Logger.d("$TAG 隐私协议")
        UIManager.instance.privacyDialog {
            SDKHelper.isPrivacyAgreed = true
            MobSDK.submitPolicyGrantResult(true)
            try {
                val application = Utils.application!!
                // Reflection looks up a public no-argument method with this name on the
                // application's class. If it is absent or throws, the exception is logged and
                // consent handling continues.
                application.javaClass.getMethod("initMobSDKAndMobLink").invoke(application)
                Logger.d("$TAG 第三方 SDK 初始化完成")
            } catch (e: Exception) {
                Logger.e("$TAG 第三方 SDK 初始化失败: ${e.message}")
            }
            // The privacy step ends only after the notification-permission step has reported back.
            requestNotificationPermission {
                continuation.resume(Unit)
            }
        }
    }

    private fun requestNotificationPermission(complete: () -> Unit) {
        // `POST_NOTIFICATIONS` is a runtime permission only from API 33, so older devices finish
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            UIManager.instance.permissionPopup(
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                "允许接收通知，以便及时获取重要消息和活动提醒",
                true
            ) { complete() }
        } else {
            complete()
        }
    }

    private suspend fun awaitPermissions() = suspendCoroutine<Unit> { continuation ->
        Logger.d("$TAG 权限处理")
        ChannelHelper.instance.permissionHandler { continuation.resume(Unit) }
    }

    /**
     * Returns at once; the wait for the ad happens in a separately launched coroutine.
     */
    private fun showSplashAd() {
        var isCompleted = false
        // 保证只完成一次
        fun complete() {
            if (!isCompleted) {
                isCompleted = true
                handler.complete()
                JSBridge.onNativeLaunch()
            }
        }
        mainScope.launch {
            val result = withTimeoutOrNull(5000L) {
                suspendCancellableCoroutine<Unit> { continuation ->
                    ADPlatformImpl.instance.showSplash(IADPlatform.AD_UNIT_TYPE.SPLASH) { _, _, code, _, _ ->
                        when (code) {
                            // These five codes end the splash wait, and every other code is
                            // ignored. Because `ON_SHOW` is included, the handler completes when
                            // the ad appears, not when it closes.
                            IADPlatform.AD_CODE.LOAD_FAIL,
                            IADPlatform.AD_CODE.SHOW_FAIL,
                            IADPlatform.AD_CODE.ON_SHOW,
                            IADPlatform.AD_CODE.ON_ERROR,
                            IADPlatform.AD_CODE.ON_CLOSE -> {
                                // Guards the single-shot continuation. For example, after
                                // `ON_SHOW` completes the flow, a later `ON_CLOSE` skips `resume`,
                                // and `complete()` does nothing.
                                if (!isCompleted) continuation.resume(Unit)
                                complete()
                            }
                            else -> {}
                        }
                    }
                }
            }
            // A null result means 5000 ms passed with no ending code, and the pending continuation
            // was cancelled. `complete()` then sets `isCompleted`, so a late ad callback neither
            // resumes nor completes again.
            if (result == null) {
                Logger.w("$TAG 广告超时，强制进入")
                complete()
            }
        }
    }

    private suspend fun getCurrentIpAddress() = withContext(ioScope.coroutineContext) {
        // 先尝试快速返回，最多等 3s
        val quick = withTimeoutOrNull(3000L) { IPAddrUtils.getPublicIpCached(Utils.context!!) }
        // On timeout this stores null until the background lookup writes a value.
        GlobalCache.curPublicIp = quick
        // 超时后后台继续解析，结果异步写入缓存
        if (quick == null) ioScope.launch {
            IPAddrUtils.getPublicIpCached(Utils.context!!)?.let { GlobalCache.curPublicIp = it }
        }
    }

    private suspend fun initializeOAID() = suspendCoroutine<Unit> { continuation ->
        Logger.d("$TAG 初始化OAID")
        SDKHelper.getInstance()!!.initOAID { continuation.resume(Unit) }
    }

    private suspend fun initializePlatform() = coroutineScope {
        Logger.d("$TAG 初始化平台模块")
        val jobs = mutableListOf<Job>()
        // Each call of the block launches one child job running `it.init` and records it so that
        // the jobs can be joined.
        PlatformLifecycle.instance.execute {
            jobs.add(
                launch {
                    it.init {
                        Logger.d("$TAG ${it.javaClass.simpleName} 初始化完成")
                    }
                }
            )
        }
        withTimeoutOrNull(5000L) {
            jobs.joinAll()
        }
    }

    /**
     * Suspends until `checkMaintenance` invokes its callback.
     */
    private suspend fun checkMaintenanceStatus() = suspendCoroutine<Unit> { continuation ->
        Logger.d("$TAG 维护公告检查")
        SDKHelper.getInstance()!!.checkMaintenance { continuation.resume(Unit) }
    }

    private fun startBackgroundTasks() {
        Logger.d("$TAG 启动后台任务")
        SDKHelper.getInstance()!!.sdkTask()
    }

    private suspend fun reportAppExitEvent() = coroutineScope {
        // Without an application there is nothing to report, so the step ends quietly.
        val context = Utils.application ?: return@coroutineScope

        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // 获取最近一次进程的终止原因
            val exitReasons = am.getHistoricalProcessExitReasons(null, 0, 1)
            if (exitReasons.isEmpty()) return@coroutineScope
            val exitReason = exitReasons[0]
            Log.d("Reson", "reson code: ${exitReason.reason}")

            // Only `REASON_OTHER` leads to a report, and every other exit reason is ignored.
            if (exitReason.reason == ApplicationExitInfo.REASON_OTHER) {
                // No stored login data means no report. With user info, the uid is sent, or null
                // when there is no user; without user info, only the device is sent.
                val loginData = LoginModel.Builder().get() ?: return@coroutineScope
                val userInfo = UserInfo.Builder().get()
                if (userInfo != null) {
                    EventReporter.instance
                        .reportAppExit(
                            loginData.device.orEmpty(),
                            if (userInfo.user != null) userInfo.user!!.uid else null
                        )
                } else {
                    EventReporter.instance.reportAppExit(loginData.device.orEmpty())
                }
            }
        }
    }
}
