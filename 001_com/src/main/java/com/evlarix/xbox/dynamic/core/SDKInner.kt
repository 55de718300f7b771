/*
 * Acts as the SDK's single entry object: host calls for login, binding, sharing, ad video,
 * mini-game web views and platform parameters are forwarded to PlatformImpl, ADPlatformImpl or
 * UIManager, usually by launching on a main-thread coroutine scope. init must run before those
 * calls, because it creates the main and IO scopes they launch into, and onDestroy cancels both
 * scopes. Activity lifecycle and activity-result callbacks are passed as IBase calls through
 * PlatformLifecycle.execute, together with mini-game bridge visibility, activity tracking and
 * event reporting. Login, scan-login and bind results pass through the forward helpers, which
 * store them with UserInfo.Builder before the caller's callback runs.
 */
package com.evlarix.xbox.dynamic.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent

import app.config.EventReporter

import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.data.PlatformLoginParse
import com.evlarix.xbox.dynamic.data.ResParse
import com.evlarix.xbox.dynamic.data.toData
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.PlatformImpl
import com.evlarix.xbox.dynamic.platform.WechatImpl
import com.evlarix.xbox.dynamic.platform.ad.ADPlatformImpl
import com.evlarix.xbox.dynamic.platform.ad.AdParams
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.platform.api.IBase
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.CookieUtils
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.utils.XBoxUtils
import com.evlarix.xbox.dynamic.webview.JSBridge
import com.evlarix.xbox.dynamic.webview.MiniGameBridge
import com.evlarix.xbox.sdk.open.ICompletionHandler
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.sdk.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * @desc: SDK 内部实现类
 */
class SDKInner {

    companion object {
        private val logTag = ":::[${SDKInner::class.java.simpleName}]"
        /**
         * Volatile makes a fully built instance written inside the lock visible to threads that
         * read it on the unlocked fast path.
         */
        @Volatile
        private var instance: SDKInner? = null
        @JvmStatic
        fun getInstance() = instance ?: synchronized(SDKInner::class.java) {
            // Checked a second time under the lock, so two threads that both saw null on the first
            // check still end up sharing one object.
            instance ?: SDKInner().also { instance = it }
        }
    }

    /**
     * lateinit: calling any method that launches on mainScope before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mainScope: CoroutineScope
    private lateinit var ioScope: CoroutineScope

    /*
     * 初始化
     */
    fun init(activity: Activity, handler: ICompletionHandler) {
        // Each call to init replaces both scopes, so coroutines still running in the old scopes
        // are no longer reachable through this object.
        Logger.d("$logTag init")
        Utils.setActivity(activity)
        CoroutineUtils.init()
        // 记录应用启动时间
        EventReporter.instance.recordStartTime()
        // 初始化协程
        mainScope = CoroutineScope(Job() + Dispatchers.Main.immediate)
        // Each scope has its own Job, so cancelling ioScope in onDestroy does not cancel
        // mainScope, and cancelling mainScope does not cancel ioScope. Both scopes exist before
        // InitWorkflow starts and can receive its work.
        ioScope = CoroutineScope(Job() + Dispatchers.IO)
        // 执行初始化流程
        InitWorkflow(mainScope, ioScope, activity, handler).start()
    }

    /*
     * 初始化应用参数
     */
    fun initApp(application: Application) {
        Logger.d("$logTag initApp")
        SDKHelper.getInstance()!!.initApp(application)
        // 通知所有扩展模块
        PlatformLifecycle.instance.execute { base -> callInitApp(base) }
        // 构建通用参数
        val baseInfo = BaseInfo.Builder().build(application)
        // Only non-null fields are added. For example productId 12, appid null, channel 3 and
        // actualChannel "" give {pid=12, nid=3}.
        val params = HashMap<String, Any>()
        baseInfo?.run {
            productId?.let { params["pid"] = it }
            appid?.let { params["appid"] = it }
            channel?.let { params["nid"] = it }
            // An empty actualChannel leaves out cid entirely instead of sending an empty value.
            if (actualChannel.isNotEmpty()) {
                params["cid"] = actualChannel
            }
        }
        // 初始化上报 SDK
        EventReporter.instance.run {
            // The reporter is initialised before the common parameters are set, so later reports
            // carry pid/appid/nid/cid.
            init(application)
            setCommonParams(params)
        }
        Logger.i("$logTag ver: ${DeviceUtils.getAppVersionName()}")
    }

    /*
     * Application 的 attachBaseContext() 回调
     */
    fun appAttachBaseContext(base: Context) {
        Logger.d("$logTag appAttachBaseContext")
    }

    /**
     * The three callbacks are handed straight to the platform. Only the final login result is
     * routed through forwardScanLoginResult, which stores it.
     */
    fun scanLogin(
        platformType: PLATFORM_TYPE,
        imageComplete:(image: String) -> Unit,
        actionComplete: () -> Unit,
        loginComplete: (data: PlatformLoginData) -> Unit
    ) {
        Logger.d("$logTag scan login: $platformType")
        mainScope.launch {
            // The result lambda runs forwardScanLoginResult, so UserInfo is built before
            // loginComplete sees the data.
            PlatformImpl.instance.scanLogin(
                platformType, imageComplete, actionComplete) { loginData ->
                forwardScanLoginResult(loginComplete, loginData!!)
            }
        }
    }

    /*
     * 登录
     */
    fun login(platformType: PLATFORM_TYPE, complete: (data: PlatformLoginData) -> Unit) {
        Logger.d("$logTag login: $platformType")
        mainScope.launch {
            // Same flow as scanLogin: the user entity is stored before complete is invoked.
            PlatformImpl.instance.login(platformType) { loginData ->
                forwardLoginResult(complete, loginData!!)
            }
        }
    }

    /*
     * 退出登录，清除用户信息
     */
    fun logout() {
        ioScope.launch {
            // Clearing is launched on ioScope, so logout returns before the user info is actually
            // removed.
            UserInfo.Builder().clear()
        }
    }

    /*
     * 账号绑定
     */
    fun bind(platformType: PLATFORM_TYPE, complete: (data: PlatformLoginData) -> Unit) {
        Logger.d("$logTag bind: $platformType")
        mainScope.launch {
            // Unlike login, forwardBindResult updates stored user info only when the response code
            // is 1.
            PlatformImpl.instance.bind(platformType) { loginData ->
                forwardBindResult(complete, loginData!!)
            }
        }
    }

    /*
     * 游戏内显示小游戏 webview
     */
    fun showMiniGameView(url: String, isMiniGame: Boolean = true) {
        // targetUrl stays the raw url when isMiniGame is false, so no credentials are appended for
        // ordinary pages.
        var targetUrl = url
        val userInfo = UserInfo.Builder().get()
        val model = LoginModel.Builder().get()
        val baseInfo = model?.baseInfo
        // Every missing field is sent as an empty string, so each key is always present. _t is the
        // current epoch milliseconds and differs on each call.
        if (isMiniGame) {
            // 拼装小游戏 URL
            val params = arrayOf(
                "uid" to (userInfo?.user?.uid?.toString() ?: ""),
                "token" to (userInfo?.token ?: ""),
                "pid" to (baseInfo?.productId?.toString() ?: ""),
                "appid" to (baseInfo?.appid?.toString() ?: ""),
                "pkgId" to (baseInfo?.pkgId?.toString() ?: ""),
                "nid" to (baseInfo?.channel?.toString() ?: ""),
                "cid" to (baseInfo?.actualChannel ?: ""),
                "uuid" to (model?.device ?: ""),
                "ext" to (SDKHelper.getInstance()?.getXXDev() ?: ""),
                "_t" to System.currentTimeMillis().toString()
            )
            targetUrl = XBoxUtils.addUrlParams(url, *params)
        }
        // 显示游戏内 WebView
        Logger.d("$logTag showMiniView: $targetUrl")
        // The URL is built on the calling thread, and only the view display is moved onto the main
        // scope.
        mainScope.launch {
            UIManager.instance.miniView(targetUrl, isMiniGame)
        }
    }

    fun playVideo(
        params: AdParams,
        complete: (
            adUrl: String,
            adId: String,
            adCode: IADPlatform.AD_CODE,
            msg: String?,
            cpParams: CPADParam?,
            reportData: ADReportData?) -> Unit
    ) {
        // Runs synchronously on the caller's thread with no scope launch, unlike the other
        // forwarding methods.
        ADPlatformImpl.instance.playVideo(params, complete)
    }

    /*
     * 分享
     */
    fun share(
        type: SHARE_TYPE,
        scene: SHARE_SCENE,
        title: String,
        bitmap: Bitmap?,
        msg: String?,
        url: String?,
        complete: (success: Boolean, msg: String) -> Unit
    ) {
        mainScope.launch {
            PlatformImpl.instance.share(type, scene, title, bitmap, msg, url, complete)
        }
    }

    /*
     * 同步用户信息
     */
    fun syncUserInfo(data: JSONObject) {
        Logger.d("$logTag syncUserInfo: $data")
        // Wraps the given user JSON in a response-shaped object whose code is the success status.
        // It then goes through the same ResParse → PlatformLoginParse chain as a server reply
        // before UserInfo is built. This runs synchronously on the caller's thread.
        val httpData = ResParse(JSONObject().apply {
            put("code", HttpData.HTTP_RES_STATUS.SUCCESS.code)
            put("data", data)
        }).toData()
        val loginData = PlatformLoginParse(httpData).toData()
        UserInfo.Builder().build(loginData)
    }

    /*
     * 获取平台参数（例如微信参数）
     */
    fun getPlatformParam(
        platformType: PLATFORM_TYPE, key: String, complete: (value: String?) -> Unit) {
        Logger.d("$logTag getPlatformParam: $platformType, key: $key")
        mainScope.launch {
            PlatformImpl.instance.getPlatformParam(platformType, key, complete)
        }
    }

    /*
     * 获取微信实现类实例
     */
    fun getWechatImpl(): WechatImpl? {
        var impl: WechatImpl? = null
        // Returns null both when the lookup throws and when the WECHAT platform object is not a
        // WechatImpl.
        try {
            val wechat = PlatformImpl.instance.getPlatform(PLATFORM_TYPE.WECHAT)
            impl = wechat as? WechatImpl
        } catch (error: Exception) {
            Logger.e("$logTag getWechatImpl error: ${error.message}")
        }
        return impl
    }

    /*
     * 获取 OAID PEM 证书
     */
    fun obtainOAIDCert(complete: (pem: String?) -> Unit) {
        Logger.d("$logTag obtainOAIDCert.")
        mainScope.launch {
            // The certificate is read on Dispatchers.IO, and complete is then called back on the
            // main scope. The callback receives null whenever readOAIDCertPem returns null.
            val cert = withContext(Dispatchers.IO) {
                XPluginController.getInstance()!!.readOAIDCertPem()
            }
            complete(cert)
        }
    }

    /*
     * 返回键处理
     */
    fun onKeyDown(KeyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("$logTag onKeyDown: $KeyCode")
        // Only key-down events are handled. Key-up and every other key code fall through to false,
        // leaving them to the host.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            when (KeyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    val goback = JSBridge.onGoBack()
                    // The web layer's goBack is tried first. If it does not consume the back
                    // press, the result of UIManager.showBackPressed is returned.
                    return if (goback) true else UIManager.instance.showBackPressed()
                }
            }
        }
        return false
    }

    /*
     * 处理 onActivityResult()
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("$logTag onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // Module dispatch is launched on mainScope, while the image handling below runs in this
        // call regardless of request code order.
        mainScope.launch {
            PlatformLifecycle.instance.execute { base ->
                dispatchActivityResult(requestCode, resultCode, data, base)
            }
        }
        // 处理图片选择结果
        if (requestCode == AndroidUtils.REQUEST_CODE_PICK_IMAGE) {
            // Each outcome invokes the shared AndroidUtils handler once, if it is set, with
            // success flag, message and optional base64 payload.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    val imageUri = data?.data
                    // A RESULT_OK with no data URI is reported as "no image selected" through the
                    // run branch.
                    imageUri?.let { uri ->
                        ioScope.launch {
                            try {
                                // Decoding runs on ioScope, so the handler is invoked from an IO
                                // thread on both success and failure.
                                val base64 = AndroidUtils.uriToBase64(Utils.getApplication()!!, uri)
                                AndroidUtils.getHandler()?.invoke(true, "图片读取成功!", base64)
                            } catch (e: Exception) {
                                Logger.e("$logTag uriToBase64 error: ${e.message}")
                                e.printStackTrace()
                                // Any exception from reading or encoding becomes a failure
                                // callback whose message includes the exception text.
                                AndroidUtils.getHandler()?.invoke(false,
                                    "图片处理失败: ${e.message}", null)
                            }
                        }
                    } ?: run {
                        AndroidUtils.getHandler()?.invoke(false, "未选择图片", null)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    AndroidUtils.getHandler()?.invoke(false, "用户取消选择", null)
                }
                else -> {
                    AndroidUtils.getHandler()?.invoke(false, "图片选择失败", null)
                }
            }
        }
    }

    /*
     * watch生命周期 onStart
     */
    fun onStart() {
        Logger.d("$logTag watch onStart.")
        // onStart only notifies modules. Visibility and tracking changes happen in
        // onResume/onPause.
        PlatformLifecycle.instance.execute { base -> callOnStart(base) }
    }

    /*
     * watch生命周期 onResume
     */
    fun onResume() {
        Logger.d("$logTag watch onResume.")
        // Resume and pause form a pair: bridges are told the native side is shown or hidden, and
        // activity tracking starts or stops.
        PlatformLifecycle.instance.execute { base -> callOnResume(base) }
        // 小游戏可见
        MiniGameBridge.onNativeShow()
        // 小游戏微信可见
        JSBridge.onNativeShow()
        // 启动活跃度统计
        ActiveTracker.startTrack()
    }

    /*
     * watch生命周期 onPause
     */
    fun onPause() {
        Logger.d("$logTag watch onPause.")
        PlatformLifecycle.instance.execute { base -> callOnPause(base) }
        // 小游戏不可见
        MiniGameBridge.onNativeHide()
        // 小游戏微信不可见
        JSBridge.onNativeHide()
        // 停止活跃度统计
        ActiveTracker.stopTrack()
    }

    /*
     * watch生命周期 onStop
     */
    fun onStop() {
        Logger.d("$logTag watch onStop.")
        // Cookies are stored and activity data is reported on every stop, before the
        // background/exit event.
        PlatformLifecycle.instance.execute { base -> callOnStop(base) }
        // 存储 Cookies
        CookieUtils.instance.store()
        // 活跃度上报
        ActiveTracker.reportActiveData()
        // 数数打点后台
        LoginModel.Builder().get()?.run {
            // This branch runs only when a LoginModel exists. A stored user yields a background
            // report with its uid, otherwise an exit report. A null device is sent as "".
            val userInfo = UserInfo.Builder().get()
            if (userInfo != null) {
                EventReporter.instance.reportAppBackground(device ?: "", userInfo.user?.uid)
            } else {
                EventReporter.instance.reportAppExit(device ?: "")
            }
        }
        // 保存最后一个进入的页面
        EventReporter.instance.saveLastPage()
    }

    /*
     * watch生命周期 onDestroy
     */
    fun onDestroy() {
        Logger.d("$logTag watch onDestroy.")
        // Modules and bridges are notified before the scopes are cancelled. Calls that launch on
        // these scopes after onDestroy will not run until init creates new scopes.
        PlatformLifecycle.instance.execute { base -> callOnDestroy(base) }
        // 通知小游戏 native 退出
        MiniGameBridge.onNativeExit()
        // 小游戏微信 native 退出
        JSBridge.onNativeExit()
        // 销毁协程
        ioScope.cancel()
        // Cancelling mainScope also cancels the module dispatch and result coroutines still
        // pending from this instance.
        mainScope.cancel()
        // 取消 CoroutineUtils 的任务
        CoroutineUtils.cancel()
    }

    // 调用初始化
    private fun callInitApp(base: IBase) = base.initApp()

    // 调用 onStart 生命周期
    private fun callOnStart(base: IBase) = base.onStart()

    // 调用 onResume 生命周期
    private fun callOnResume(base: IBase) = base.onResume()

    // 调用 onPause 生命周期
    private fun callOnPause(base: IBase) = base.onPause()

    // 调用 onStop 生命周期
    private fun callOnStop(base: IBase) = base.onStop()

    // 调用 onDestroy 生命周期
    private fun callOnDestroy(base: IBase) = base.onDestroy()

    // 分发 onActivityResult
    private fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?,
    base: IBase) = base.onActivityResult(requestCode, resultCode, data)

    /**
     * Stores the login result as the current user before the caller sees it, so reads inside
     * complete already find the new UserInfo.
     */
    private fun forwardLoginResult(complete: (loginData: PlatformLoginData) -> Unit,
                                   loginData: PlatformLoginData) {
        // 解析用户实体登录
        UserInfo.Builder().build(loginData)
        complete(loginData)
    }

    /**
     * Same store-then-callback order as forwardLoginResult, used for scan login.
     */
    private fun forwardScanLoginResult(complete: (loginData: PlatformLoginData) -> Unit,
                                   loginData: PlatformLoginData) {
        // 解析用户实体登录
        UserInfo.Builder().build(loginData)
        complete(loginData)
    }

    private fun forwardBindResult(complete: (loginData: PlatformLoginData) -> Unit,
                               loginData: PlatformLoginData) {
        // Only code 1 replaces the stored user. Any other code leaves existing user info
        // untouched, but complete is still called with the response.
        if (loginData.res.code == 1) {
            // 绑定成功时更新用户信息
            UserInfo.Builder().build(loginData)
        }
        complete(loginData)
    }
}
