/*
 * SDKInner is the process-wide singleton that passes host app and activity calls on to
 * PlatformImpl, ADPlatformImpl and the web bridges. init must run first. It builds the main and IO
 * coroutine scopes that login, share, onActivityResult and similar calls launch on. It then loads
 * plugins, checks the network and, after the privacy dialog, starts platform init, which
 * PlatformInitFinish carries on to completion. onDestroy cancels those scopes. playVideo,
 * syncUserInfo and the lifecycle forwarders run directly on the caller's thread.
 */
package com.evlarix.xbox.dynamic.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.KeyEvent

import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.data.PlatformLoginParse
import com.evlarix.xbox.dynamic.data.ResParse
import com.evlarix.xbox.dynamic.data.toData
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.PlatformImpl
import com.evlarix.xbox.dynamic.platform.ad.ADPlatformImpl
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.CookieUtils
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.XBoxUtils
import com.evlarix.xbox.dynamic.webview.JSBridge
import com.evlarix.xbox.dynamic.webview.MiniGameBridge
import com.evlarix.xbox.sdk.core.ResManager
import com.evlarix.xbox.sdk.open.ICompletionHandler
import com.evlarix.xbox.sdk.utils.Logger
import com.evlarix.xbox.sdk.utils.ToastUtils
import com.evlarix.xbox.sdk.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

class SDKInner {

    /**
     * Both scopes are lateinit and are assigned only in init, so any method that launches on them
     * before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mainScope: CoroutineScope
    private lateinit var ioScope: CoroutineScope

    fun appAttachBaseContext(base: Context) {
        Logger.d("$TAG appAttachBaseContext")
        PlatformImpl.getInstance().appAttachBaseContext()
        ADPlatformImpl.getInstance().appAttachBaseContext()
    }

    fun initApp(application: Application) {
        Logger.d("$TAG initApp")
        SDKHelper.getInstance()!!.initApp(application)
        PlatformImpl.getInstance().initApp()
        ADPlatformImpl.getInstance().initApp()

        Logger.i("$TAG ver: ${Constants.VERSION}")
        ToastUtils.show("Dynamic Ver：${Constants.VERSION}")
    }

    fun init(activity: Activity, handler: ICompletionHandler) {
        Logger.d("$TAG init")
        Utils.setActivity(activity)

        CoroutineUtils.init()
        // Each init call builds a fresh pair of scopes with their own Job, so scopes cancelled in
        // onDestroy are replaced here.
        mainScope = CoroutineScope(Job() + Dispatchers.Main)
        ioScope = CoroutineScope(Job() + Dispatchers.IO)

        mainScope.launch {
            // Plugin init runs on the IO dispatcher while this main coroutine suspends. The
            // network check and privacy dialog therefore wait until XPluginController.init
            // returns.
            withContext(ioScope.coroutineContext) {
                XPluginController.getInstance()!!.init()
            }

            // When offline, SDKHelper.forceExitApp gets the localized no-network message. This
            // coroutine has no return of its own after that call.
            if (AndroidUtils.isNetworkAvailable(activity).not()) {
                SDKHelper.getInstance()!!.forceExitApp(
                    activity,
                    ResManager.getString("xbox_network_not_available")
                )
            }

            // Platform init starts only from the privacy dialog's callback. PlatformInitFinish
            // then chains ad init, the splash and handler.complete.
            val xboxLogic: () -> Unit = {
                PlatformImpl.getInstance().init(PlatformInitFinish(handler))
            }
            UIManager.getInstance()
                .privacyDialog { xboxLogic() }
        }
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        Logger.d("$TAG onKeyDown: $keyCode")
        // A null event throws here. Key-up events and non-back keys return false so the host
        // handles them. A back press goes first to the web page through JSBridge.onGoBack, and
        // only if that returns false does the native back prompt decide the result.
        if (event!!.action != KeyEvent.ACTION_DOWN) return false
        if (keyCode != KeyEvent.KEYCODE_BACK) return false
        return if (keyCode == KeyEvent.KEYCODE_BACK && JSBridge.onGoBack()) {
            true
        } else {
            UIManager.getInstance().showBackPressed()
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.d("$TAG onActivityResult requestCode: $requestCode, resultCode: $resultCode")
        // Results are passed on the main thread, first to the platform and then to the ad
        // platform.
        mainScope.launch {
            PlatformImpl.getInstance().onActivityResult(requestCode, resultCode, data)
            ADPlatformImpl.getInstance().onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Wraps the given JSON as {code: success, data: ...} using the HttpData success code, so
     * ResParse and PlatformLoginParse can read it. The parsed login data then goes to
     * UserInfo.Builder().build.
     */
    fun syncUserInfo(data: JSONObject) {
        Logger.d("$TAG syncUserInfo: $data")
        val res = JSONObject()
        res.put("code", HttpData.HTTP_RES_STATUS.SUCCESS.code)
        res.put("data", data)
        val resParse = ResParse(res).toData()
        val response = PlatformLoginParse(resParse).toData()
        UserInfo.Builder().build(response)
    }

    fun login(platformType: PLATFORM_TYPE, complete: (PlatformLoginData) -> Unit) {
        Logger.d("$TAG login: $platformType")
        mainScope.launch {
            PlatformImpl.getInstance().login(platformType, complete)
        }
    }

    fun logout() {
        ioScope.launch {
            PlatformImpl.getInstance().logout()
        }
    }

    fun share(
        type: SHARE_TYPE,
        scene: SHARE_SCENE,
        title: String,
        bitmap: Bitmap?,
        msg: String?,
        url: String?,
        complete: (Boolean, String) -> Unit
    ) {
        mainScope.launch {
            PlatformImpl.getInstance().share(type, scene, title, bitmap, msg, url, complete)
        }
    }

    fun getPlatformParam(platformType: PLATFORM_TYPE, key: String, complete: (String) -> Unit) {
        Logger.d("$TAG getPlatformParam: $platformType, key: $key")
        mainScope.launch {
            PlatformImpl.getInstance().getPlatformParam(platformType, key, complete)
        }
    }

    fun playVideo(
        adUnit: IADPlatform.AD_UNIT_TYPE?,
        complete: (
            adPlatform: String,
            adUnit: String,
            adCode: IADPlatform.AD_CODE,
            msg: String?,
            param: CPADParam?,
            report: ADReportData?
        ) -> Unit
    ) {
        // A null unit or a unit with no id fails at once. complete is called synchronously with
        // empty platform and unit names, ON_ERROR and a message, and the ad platform is not
        // called.
        if (adUnit?.id == null) {
            complete(
                "",
                "",
                IADPlatform.AD_CODE.ON_ERROR,
                "激励视频广告位不存在",
                null,
                null
            )
            return
        }
        ADPlatformImpl.getInstance().playVideo(adUnit, complete)
    }

    fun showMiniGameView(url: String, isMiniGame: Boolean = true) {
        val userInfo = UserInfo.Builder().get()
        val loginModel = LoginModel.Builder().get()
        val baseInfo = loginModel?.baseInfo

        // For mini games, the URL gains uid, token, pid, appid, nid, cid, uuid and ext values from
        // the current user, the login model and SDKHelper. A missing value is sent as an empty
        // string rather than dropped, and other URLs pass through unchanged.
        val miniUrl = if (isMiniGame) {
            XBoxUtils.addUrlParams(
                url,
                arrayOf(
                    Pair("uid", userInfo?.user?.uid?.toString() ?: ""),
                    Pair("token", userInfo?.token ?: ""),
                    Pair("pid", baseInfo?.productId?.toString() ?: ""),
                    Pair("appid", baseInfo?.appid?.toString() ?: ""),
                    Pair("nid", baseInfo?.channel?.toString() ?: ""),
                    Pair("cid", baseInfo?.active?.toString() ?: ""),
                    Pair("uuid", loginModel?.device ?: ""),
                    Pair("ext", SDKHelper.getInstance()?.xXDev ?: ""),
                )
            )
        } else {
            url
        }

        Logger.d("$TAG showMiniView: $miniUrl")
        mainScope.launch {
            UIManager.getInstance().showMiniGameView(miniUrl, isMiniGame)
        }
    }

    fun obtainOAIDCert(complete: (String) -> Unit) {
        Logger.d("$TAG obtainOAIDCert.")
        mainScope.launch {
            PlatformImpl.getInstance().obtainOAIDCert(complete)
        }
    }

    fun onStart() {
        Logger.d("$TAG watch onStart.")
        PlatformImpl.getInstance().onStart()
        ADPlatformImpl.getInstance().onStart()
    }

    fun onResume() {
        Logger.d("$TAG watch onResume.")
        PlatformImpl.getInstance().onResume()
        ADPlatformImpl.getInstance().onResume()
        MiniGameBridge.onNativeShow()
        JSBridge.onNativeShow()
        ActiveTracker.startTrack()
    }

    fun onPause() {
        Logger.d("$TAG watch onPause.")
        PlatformImpl.getInstance().onPause()
        ADPlatformImpl.getInstance().onPause()
        MiniGameBridge.onNativeHide()
        JSBridge.onNativeHide()
        ActiveTracker.stopTrack()
    }

    fun onStop() {
        Logger.d("$TAG watch onStop.")
        PlatformImpl.getInstance().onStop()
        ADPlatformImpl.getInstance().onStop()
        // Cookies are stored and active data reported on every stop, after onPause has already
        // stopped tracking.
        CookieUtils.getInstance().store()
        ActiveTracker.reportActiveData()
    }

    fun onDestroy() {
        Logger.d("$TAG watch onDestroy.")
        PlatformImpl.getInstance().onDestroy()
        ADPlatformImpl.getInstance().onDestroy()
        MiniGameBridge.onNativeExit()
        JSBridge.onNativeExit()

        // After cancellation, launches on these scopes no longer run, so async calls do nothing
        // until init creates new scopes.
        ioScope.cancel()
        mainScope.cancel()
        CoroutineUtils.cancel()
    }

    companion object {
        @JvmField
        internal val TAG = ":::[${SDKInner::class.java.simpleName}]"

        @Volatile
        private var instance: SDKInner? = null

        @JvmStatic
        fun getInstance(): SDKInner {
            // Double-checked locking: the @Volatile field is read without a lock, and only when it
            // is null does the synchronized block check again. Concurrent first calls therefore
            // create a single instance.
            return instance ?: synchronized(SDKInner::class.java) {
                instance ?: SDKInner().also { instance = it }
            }
        }
    }

}
