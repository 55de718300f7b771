/*
 * Routes ad work from the app to a map of ad platform implementations, in which initApp registers
 * only the TOBID entry. Lifecycle and init calls go to every registered platform whose isSupported
 * is true, while playVideo, preloadVideo and showSplash go only to the TOBID entry. Video and
 * splash results pass through reportVideoResult and reportSplashResult, which send ADReportData to
 * XPluginController for show, click and reward codes. initApp has to run first: until then the map
 * is empty, init and lifecycle calls do nothing, and ad requests fail at once with ON_ERROR.
 */
package com.evlarix.xbox.dynamic.platform.ad

import android.content.Intent
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.core.AD_PLATFORM_TYPE
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.platform.api.IADPlatform.AD_CODE
import com.evlarix.xbox.dynamic.platform.api.IADPlatform.AD_TYPE
import com.evlarix.xbox.dynamic.platform.api.IADPlatform.AD_UNIT_TYPE
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.util.concurrent.TimeUnit

class ADPlatformImpl : IADPlatform {

    val logTag: String = ":::[${ADPlatformImpl::class.java.simpleName}]"
    /**
     * Keyed by platform type, so each type holds at most one implementation; it is a plain HashMap
     * with no locking, and its iteration order is not fixed.
     */
    val platformMap by lazy { HashMap<AD_PLATFORM_TYPE, IADPlatform>() }

    /**
     * Returns null for a type that was never registered, and the ad methods treat that the same as
     * an unsupported platform.
     */
    fun getPlatform(platformType: AD_PLATFORM_TYPE): IADPlatform? {
        if (platformMap.containsKey(platformType)) {
            return platformMap[platformType]
        }
        return null
    }

    /**
     * Each call puts a new ToBidImpl in place of any earlier one, so calling initApp twice drops
     * the first instance.
     */
    fun registerTobid() {
        platformMap[AD_PLATFORM_TYPE.TOBID] = ToBidImpl()
    }

    /**
     * complete runs as soon as every supported platform's init has been started, not after their
     * callbacks fire; those callbacks only log.
     */
    override fun init(complete: () -> Unit) {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.init {
                    Logger.d("$logTag ${it.key} init complete")
                }
            }
        }
        complete.invoke()
    }

    /**
     * Registration happens here, so init, lifecycle and ad calls can find TOBID only after this
     * has run.
     */
    override fun initApp() {
        registerTobid()
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.initApp()
            }
        }
    }

    override fun isSupported(): Boolean {
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroy() {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.onDestroy()
            }
        }
    }

    override fun onPause() {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.onPause()
            }
        }
    }

    override fun onResume() {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.onResume()
            }
        }
    }

    override fun onStart() {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.onStart()
            }
        }
    }

    override fun onStop() {
        platformMap.forEach {
            if (it.value.isSupported()) {
                it.value.onStop()
            }
        }
    }

    /**
     * Example: ON_REWARD builds a report, sends it to adReport and hands it to the caller as the
     * last argument; ON_SHOW sends a report but the caller gets null there; any other code, such
     * as ON_CLOSE, is only logged and no report is made.
     */
    private fun reportVideoResult(
        function: (
            adAppid: String,
            adPlacementId: String,
            resultCode: AD_CODE,
            msg: String?,
            cpadParam: CPADParam?,
            adReportData: ADReportData?
        ) -> Unit,
        adAppid: String,
        adPlacementId: String,
        resultCode: AD_CODE,
        msg: String?,
        cpadParam: CPADParam?,
        adReportData: ADReportData?
    ) {
        val reportData = when (resultCode) {
            AD_CODE.ON_SHOW, AD_CODE.ON_CLICK, AD_CODE.ON_REWARD, AD_CODE.ON_PLAY_COMPLETE -> {
                // Utils.getContext() must be non-null here, or the !! throws before the report is
                // sent or the caller is told.
                ADReportData(
                    BaseInfo.Builder().build(Utils.getContext()!!),
                    UserInfo.Builder().get(),
                    adAppid,
                    AD_PLATFORM_TYPE.TOBID,
                    adPlacementId,
                    AD_UNIT_TYPE.REWARD_VIDEO,
                    cpadParam,
                    AD_TYPE.VIDEO,
                    resultCode
                ).apply {
                    XPluginController.getInstance().adReport(this)
                }
            }
            else -> {
                Logger.d("$logTag showVideo: $resultCode")
                null
            }
        }
        function.invoke(
            adAppid, adPlacementId, resultCode, msg, null,
            if (resultCode == AD_CODE.ON_REWARD) {
                reportData
            } else {
                null
            }
        )
    }

    override fun playVideo(
        params: AdParams,
        complete: (
            adAppid: String,
            adPlacementId: String,
            resultCode: AD_CODE,
            msg: String?,
            cpadParam: CPADParam?,
            adReportData: ADReportData?
        ) -> Unit
    ) {
        val platform = getPlatform(AD_PLATFORM_TYPE.TOBID)
        // A null platform gives null == true, which is false, so a missing TOBID entry takes the
        // error branch just like an unsupported one.
        if (platform?.isSupported() == true) {
            platform.playVideo(params) { adAppid, adPlacementId, resultCode, msg, cpadParam, adReportData ->
                reportVideoResult(
                    complete,
                    adAppid,
                    adPlacementId,
                    resultCode,
                    msg,
                    cpadParam,
                    adReportData
                )
            }
        } else {
            // Empty app and placement ids mark a request that no platform handled.
            complete.invoke("", "", AD_CODE.ON_ERROR, "未接入广告平台!", null, null)
        }
    }

    override fun preloadVideo(params: AdParams, complete: (Boolean, String) -> Unit) {
        val platform = getPlatform(AD_PLATFORM_TYPE.TOBID)
        if (platform?.isSupported() == true) {
            platform.preloadVideo(params, complete)
        } else {
            // Used when TOBID is not registered or not supported. The caller then gets false.
            complete.invoke(false, "未接入广告平台!")
        }
    }

    /**
     * Unlike the video path, the caller is notified first and the report is built afterwards, for
     * show, click and reward only, with the given AD_UNIT_TYPE recorded as the report's unit type.
     */
    private fun reportSplashResult(
        function: (
            adAppid: String,
            adPlacementId: String,
            resultCode: AD_CODE,
            msg: String?,
            cpadParam: CPADParam?
        ) -> Unit,
        type: AD_UNIT_TYPE,
        adAppid: String,
        adPlacementId: String,
        resultCode: AD_CODE,
        msg: String?,
        cpadParam: CPADParam?
    ) {
        // The caller gets null for cpadParam; the cpadParam passed to this method goes only into
        // the report.
        function.invoke(
            adAppid, adPlacementId, resultCode, msg,
            null
        )
        when (resultCode) {
            AD_CODE.ON_SHOW, AD_CODE.ON_CLICK, AD_CODE.ON_REWARD -> {
                ADReportData(
                    BaseInfo.Builder().build(Utils.getContext()!!),
                    UserInfo.Builder().get(),
                    adAppid,
                    AD_PLATFORM_TYPE.TOBID,
                    adPlacementId,
                    type,
                    cpadParam,
                    AD_TYPE.SPLASH,
                    resultCode
                ).apply {
                    XPluginController.getInstance().adReport(this)
                }
            }
            else -> {
                Logger.d("$logTag showSplash: $resultCode")
            }
        }
    }

    override fun showSplash(
        adUnit: AD_UNIT_TYPE,
        complete: (
            adAppid: String,
            adPlacementId: String,
            resultCode: AD_CODE,
            msg: String?,
            cpadParam: CPADParam?
        ) -> Unit
    ) {
        val platform = getPlatform(AD_PLATFORM_TYPE.TOBID)
        if (platform?.isSupported() == true) {
            // 首次调用时记录应用安装时间
            val sharedPreferencesUtils = SharedPreferencesUtils(Utils.getContext()!!)
            // A value of 0L means not yet stored: the first call replaces it with the package's
            // firstInstallTime and writes that back, so later calls reuse the stored value.
            var installDate =
                sharedPreferencesUtils.readLong("installDate4Splash", 0L)
            // Whole days since the epoch, truncated: 3 days' worth of milliseconds plus 5 ms gives
            // 3.
            val installDays =
                TimeUnit.DAYS.convert(
                    System.currentTimeMillis(),
                    TimeUnit.MILLISECONDS
                )
            if (installDate == 0L) {
                installDate = Utils.getContext()!!.packageManager.getPackageInfo(
                    Utils.getContext()!!.packageName,
                    0
                ).firstInstallTime
                sharedPreferencesUtils.writeLong("installDate4Splash", installDate)
            }
            // Same conversion for the stored install time, e.g. 172_800_000 ms gives 2.
            val installDaysSplash = TimeUnit.DAYS.convert(installDate, TimeUnit.MILLISECONDS)

            // Each splash event from the platform goes through reportSplashResult along with the
            // requested adUnit.
            platform.showSplash(adUnit) { adAppid, adPlacementId, resultCode, msg, cpadParam ->
                reportSplashResult(
                    complete,
                    adUnit,
                    adAppid,
                    adPlacementId,
                    resultCode,
                    msg,
                    cpadParam
                )
            }
        } else {
            complete.invoke("", "", AD_CODE.ON_ERROR, "未接入广告平台!", null)
        }
    }

    companion object {
        /**
         * Lazy and synchronized, so the first access from any thread creates the instance that
         * every later access returns.
         */
        val instance: ADPlatformImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ADPlatformImpl()
        }
    }
}
