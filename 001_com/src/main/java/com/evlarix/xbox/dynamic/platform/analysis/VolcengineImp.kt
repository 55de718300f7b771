/*
 * Connects the AppLog analytics SDK and BDConvert to the platform lifecycle; only init does real
 * work and the other hooks are empty. isSupported gates the rest: it is true only when the AppLog
 * classes load and getAppId yields a value.
 */
package com.evlarix.xbox.dynamic.platform.analysis

import android.content.Intent
import com.bytedance.ads.convert.BDConvert
import com.bytedance.applog.AppLog
import com.bytedance.applog.IAppLogInstance
import com.bytedance.applog.InitConfig
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.platform.api.IAnalysisPlatform
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils

class VolcengineImp : IAnalysisPlatform {
    private val logTag = ":::[${VolcengineImp::class.java.simpleName}]"

    /**
     * Gives the app id only when the context's package name equals the fixed value; any other
     * package or a null context gives null.
     */
    private fun getAppId(): String? {
        if (Utils.getContext()?.packageName == "com.ewtpgks.gkqjsbcl") {
            return "YOUR_VOLCENGINE_APP_ID"
        } else {
            return null
        }
    }

    override fun init(complete: () -> Unit) {
        Logger.d("$logTag init")
        val appContext = Utils.getContext()
        // Requires a non-null context, and BaseInfo is built on the calling thread before the
        // block is handed to CoroutineUtils.io.
        val baseInfo = BaseInfo.Builder().build(appContext!!)
        CoroutineUtils.io {
            var channel = baseInfo!!.actualChannel
            if (channel.isEmpty()) {
                //渠道号为空时改用 active 值
                channel = baseInfo.active.toString()
            }
            // The !! throws when getAppId is null, so init relies on isSupported having been
            // checked first, as AnalysisPlatformImpl does.
            val initConfig = InitConfig(getAppId()!!, channel);
            initConfig.setUriConfig(0);
            initConfig.setImeiEnable(false)
            initConfig.setAutoTrackEnabled(false)
            initConfig.setLogEnable(Logger.isShowLog)
            // 加密,并压缩上传数据
            AppLog.setEncryptAndCompress(true)
            initConfig.setEnablePlay(true)
            // BDConvert receives the AppLog instance before AppLog.init runs with the finished
            // config.
            BDConvert.getInstance().init(appContext, AppLog.getInstance())
            AppLog.init(appContext, initConfig, Utils.getActivity())
        }
        // Invoked after handing the block to CoroutineUtils.io, not from inside it, so completion
        // does not wait for AppLog setup if that block runs later.
        complete.invoke()
    }

    override fun initApp() {
        Logger.d("$logTag initApp")
    }

    override fun onStart() {
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun isSupported(): Boolean {
        var flag = false
        // Reading AppLog.a loads the SDK class, so an absent SDK shows up as one of the caught
        // class errors and flag stays false.
        try {
            // 检查 AppLog 类是否可用
            val appLogInstance: IAppLogInstance? = AppLog.a
            // 如果没有抛出异常，说明 AppLog 可用

            // 检查 AppId 是否不为 null
            if (getAppId() != null) {
                flag = true
            }
        } catch (e: ClassNotFoundException) {
            // 如果抛出异常，说明 AppLog 不可用
        } catch (e: NoClassDefFoundError) {
            // 如果抛出异常，说明 AppLog 不可用
        }
        return flag
    }
}
