/*
 * Connects the app to the WindMill ad SDK behind IADPlatform, for splash and rewarded-video ads.
 * init must run before any ad call: it sets privacy options, starts the shared SDK with a fixed
 * app id and a controller that hands over device identifiers itself, and registers source and
 * channel values. Show requests either map an ad unit type to a placement id through TOBID_AD or
 * take one from AdParams, build an SDK ad on the current activity, and turn each handled SDK
 * callback into one call of the caller's complete callback with an AD_CODE. Rewarded ads, whether
 * preloaded by AdLoadProxy or loaded on demand, share one listener builder. A single flag, set by
 * onResume and cleared by onPause, decides when jumpMainActivity runs.
 */
package com.evlarix.xbox.dynamic.platform.ad

import android.content.Intent
import com.qq.e.comm.managers.setting.GlobalSetting
import com.windmill.sdk.WMAdConfig
import com.windmill.sdk.WMCustomController
import com.windmill.sdk.WindMillAd
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import com.windmill.sdk.splash.IWMSplashEyeAd
import com.windmill.sdk.splash.WMSplashAd
import com.windmill.sdk.splash.WMSplashAdListener
import com.windmill.sdk.splash.WMSplashAdRequest
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.ad.tobid.AdLoadProxy
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils

class ToBidImpl : IADPlatform {
    /**
     * Prefix put in front of every log line from this class; logTag exposes it to other code.
     */
    private val TAG = ":::[${this.javaClass.simpleName}]"
    val logTag: String get() = TAG

    /**
     * Starts false, is set by onResume and cleared by onPause; onResume and jumpWhenCanClick read
     * it to decide whether jumpMainActivity runs.
     */
    private var canJumpImmediately = false

    /**
     * Gives the fixed app id only when the running package name is one of the two listed; any
     * other package, or a null context, yields null.
     */
    private fun getAppId(): String? {
        val name = Utils.getContext()?.packageName
        return if (name == "com.x6.xbox" || name == "com.garsazo.xbox") "57560" else null
    }

    fun adAppid(): String? = getAppId()

    /**
     * Both the SDK class must be on the classpath and getAppId must return non-null; a missing
     * class is caught and reported as false.
     */
    override fun isSupported(): Boolean {
        return try {
            Class.forName("com.windmill.sdk.WindMillAd")
            getAppId() != null
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override fun initApp() {

    }

    override fun init(complete: () -> Unit) {
        // Privacy setting passed to GlobalSetting before the WindMill SDK is started, with the
        // cell_id key set to false.
        val customInit = HashMap<String, Any>()
        customInit["cell_id"] = false
        GlobalSetting.setAgreeReadPrivacyInfo(customInit)

        // Configures the shared SDK instance; debug logging follows Logger.isShowLog, so it
        // matches this app's own log switch.
        val windMillAd = WindMillAd.sharedAds()
        windMillAd.setAdult(true)
        windMillAd.setPersonalizedAdvertisingOn(true)
        windMillAd.setDebugEnable(Logger.isShowLog)

        // Starts the SDK with the app id from getAppId and a custom controller whose answers the
        // SDK reads for permissions and identifiers.
        WindMillAd.sharedAds().startWithAppId(
            /* context = */ Utils.getContext(),
            /* String appId = */ getAppId(),
            /* config = */ WMAdConfig.Builder()
                // 禁止SDK自行采集隐私信息，设备标识由应用自行提供
                .customController(object : WMCustomController() {
                    // The controller answers false to every capability it is asked about, and
                    // instead returns identifiers read through DeviceUtils.
                    override fun isCanUsePhoneState(): Boolean {
                        return false
                    }

                    override fun getDevImei(): String {
                        return DeviceUtils.getIMEI()
                    }

                    override fun isCanUseAppList(): Boolean {
                        return false
                    }

                    override fun isCanUseLocation(): Boolean {
                        return false

                    }

                    // Returns the value of DeviceUtils.getAdid, the same id used as the splash
                    // request userId.
                    override fun getAndroidId(): String {
                        return DeviceUtils.getAdid()
                    }

                    override fun isCanUsePermissionRecordAudio(): Boolean {
                        return false
                    }

                    override fun isCanUseAndroidId(): Boolean {
                        return false
                    }

                    override fun getDevOaid(): String {
                        return DeviceUtils.getOaid()
                    }
                }).build()
        )

        // BaseInfo is built from the app context, which is asserted non-null here.
        val builder = BaseInfo.Builder()
        val baseInfo = builder.build(Utils.getContext()!!)

        val customMap = HashMap<String, String>()
        // The safe call followed by toString gives the text "null" when baseInfo or the field is
        // null, so each key always gets a non-null value.
        customMap["user_source"] = baseInfo?.appid.toString()
        customMap["channel"] = baseInfo?.channel.toString()
        customMap["sub_channel"] = baseInfo?.active.toString()
        WindMillAd.sharedAds().initCustomMap(customMap)

        // complete runs once, right after these calls return; it is not tied to any start callback
        // from the SDK.
        complete.invoke()
    }

    override fun showSplash(
        adUnit: IADPlatform.AD_UNIT_TYPE,
        complete: (
            appId: String,
            adUnit: String,
            code: IADPlatform.AD_CODE,
            msg: String?,
            data: CPADParam?
        ) -> Unit
    ) {
        // adUnit.id is matched against each entry's type, not its id: 1 gives SPLASH and its
        // placement string, any value other than 1 or 2 gives an empty string and an ON_ERROR
        // report.
        val unitId = TOBID_AD.get(adUnit.id)?.id ?: ""
        if (unitId.isEmpty()) {
            complete.invoke(
                /* appId = */ getAppId()!!,
                /* adUnit = */ unitId,
                /* code = */IADPlatform.AD_CODE.ON_ERROR,
                /* msg = */ "ToBid广告单元类型不存在!",
                /* data = */ null
            )
            return
        }

        // The user id comes from DeviceUtils.getAdid; disableAutoHideAd false is set on the
        // request before the ad is built.
        val request = WMSplashAdRequest(
        /* adId = */unitId,
        /* userId = */ DeviceUtils.getAdid(),
        /* options = */null
        ).apply {
            disableAutoHideAd = false
        }
        // Filled only in onSplashAdSuccessPresent; until then every report from this listener
        // carries null as data.
        var cpAdPram: CPADParam? = null
        val splashAd = WMSplashAd(
            Utils.getActivity(), request,
            object : WMSplashAdListener {
                override fun onSplashAdSuccessPresent(adInfo: AdInfo?) {
                    adInfo?.run {
                        cpAdPram = CPADParam(
                            networkId.toString(),
                            networkName,
                            placementId,
                            groupId,
                        )
                    }
                    complete.invoke(
                        /* appId = */ getAppId()!!,
                        /* adUnit = */ unitId,
                        /* code = */ IADPlatform.AD_CODE.ON_SHOW,
                        /* msg = */ null,
                        /* data = */ cpAdPram
                    )
                }

                // Reports ON_LOAD with whatever cpAdPram holds at that moment, null unless present
                // already ran.
                override fun onSplashAdSuccessLoad(placementId: String?) {
                    complete.invoke(
                        /* appId = */ getAppId()!!,
                        /* adUnit = */ unitId,
                        /* code = */ IADPlatform.AD_CODE.ON_LOAD,
                        /* msg = */ null,
                        /* data = */ cpAdPram
                    )
                }

                override fun onSplashAdFailToLoad(error: WindMillError?, placementId: String?) {
                    Logger.e("$TAG onSplashAdFailToLoad error: $error, placementId: $placementId")
                    // On a failed load it calls jumpMainActivity first, then reports LOAD_FAIL
                    // with the SDK error message.
                    jumpMainActivity()
                    complete.invoke(
                        /* appId = */ getAppId()!!,
                        /* adUnit = */ unitId,
                        /* code = */ IADPlatform.AD_CODE.LOAD_FAIL,
                        /* msg = */ error?.message,
                        /* data = */ cpAdPram
                    )
                }

                override fun onSplashAdClicked(adInfo: AdInfo?) {
                    complete.invoke(
                        /* appId = */ getAppId()!!,
                        /* adUnit = */ unitId,
                        /* code = */ IADPlatform.AD_CODE.ON_CLICK,
                        /* msg = */ null,
                        /* data = */ cpAdPram
                    )
                }

                override fun onSplashClosed(adInfo: AdInfo?, splashEyeAd: IWMSplashEyeAd?) {
                    complete.invoke(
                        /* appId = */ getAppId()!!,
                        /* adUnit = */ unitId,
                        /* code = */ IADPlatform.AD_CODE.ON_CLOSE,
                        /* msg = */ null,
                        /* data = */ cpAdPram
                    )
                }
            }
        );
        // Loads and shows in one step, so the listener receives load, present, click and close
        // callbacks without a separate show call.
        splashAd.loadAdAndShow(null)
    }

    fun playVideo(
        adUnit: IADPlatform.AD_UNIT_TYPE,
        complete: (
            appId: String,
            adUnit: String,
            code: IADPlatform.AD_CODE,
            msg: String?,
            data: CPADParam?,
            value: ADReportData?
        ) -> Unit
    ) {
        // Same lookup as the splash path: only types 1 and 2 resolve, anything else reports
        // ON_ERROR and returns.
        val unitId = TOBID_AD.get(adUnit.id)?.id ?: ""
        if (unitId.isEmpty()) {
            complete.invoke(
                /* appId = */ getAppId()!!,
                /* adUnit = */ unitId,
                /* code = */IADPlatform.AD_CODE.ON_ERROR,
                /* msg = */ "ToBid广告单元类型不存在!",
                /* data = */ null,
                /* value = */ null
            )
            return
        }

        val user = UserInfo.Builder().get();
        // Uses the logged-in user's uid when both the holder and its user exist, otherwise the
        // device id from DeviceUtils.getAdid.
        val uid = if (user != null && user.user != null) user.user!!.uid else DeviceUtils.getAdid()
        val adRequest = WMRewardAdRequest(unitId, uid.toString(), null)
        val rewardVideoAd = WMRewardAd(Utils.getActivity(), adRequest);
        // The listener is attached before loadAd, so the load result reaches rewardListener, which
        // shows the ad on success.
        rewardVideoAd.rewardedAdListener = rewardListener(rewardVideoAd, unitId, adUnit, complete)
        rewardVideoAd.loadAd()
    }

    /**
     * Plays the ad the load proxy hands over: a preloaded one from its cache, else one it loads now.
     */
    override fun playVideo(
        params: AdParams,
        complete: (
            appId: String,
            adUnit: String,
            code: IADPlatform.AD_CODE,
            msg: String?,
            data: CPADParam?,
            value: ADReportData?
        ) -> Unit
    ) {
        // AdLoadProxy gives back either a ready ad or null; null is reported as LOAD_FAIL against
        // params.placementId with no data.
        AdLoadProxy.loadAdForShow(params) { ad ->
            if (ad == null) {
                complete.invoke(getAppId()!!, params.placementId, IADPlatform.AD_CODE.LOAD_FAIL, "广告加载失败", null, null)
                return@loadAdForShow
            }
            // The unit type here is always REWARD_VIDEO, so the scene options sent on show come
            // from that constant rather than from params.
            val listener = rewardListener(ad, params.placementId, IADPlatform.AD_UNIT_TYPE.REWARD_VIDEO, complete)
            ad.rewardedAdListener = listener
            // The ad is already loaded: report ON_LOAD and show it, as a fresh load does.
            listener.onVideoAdLoadSuccess(params.placementId)
        }
    }

    /**
     * Loading and caching are done by AdLoadProxy; complete gets its success flag and message
     * unchanged.
     */
    override fun preloadVideo(params: AdParams, complete: (Boolean, String) -> Unit) {
        AdLoadProxy.loadAd(params, complete)
    }

    /**
     * Builds one listener per ad; onVideoAdLoadSuccess both reports ON_LOAD and calls show, so
     * loading and showing are chained here.
     */
    private fun rewardListener(
        rewardVideoAd: WMRewardAd,
        unitId: String,
        adUnit: IADPlatform.AD_UNIT_TYPE,
        complete: (
            appId: String,
            adUnit: String,
            code: IADPlatform.AD_CODE,
            msg: String?,
            data: CPADParam?,
            value: ADReportData?
        ) -> Unit
    ): WMRewardAdListener {
        // Captured by this listener only, so each ad carries its own network info; it stays null
        // until play starts.
        var cpAdPram: CPADParam? = null

        return object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(placementId: String?) {
                Logger.d("$TAG onVideoAdLoadSuccess placementId: $placementId")
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.ON_LOAD,
                    /* msg = */ null,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
                // Scene id and description come from the unit type, e.g. SIGN_VIDEO-style type 2
                // gives scene_id "2" and its desc.
                val options = HashMap<String, String>().apply {
                    put("scene_id", adUnit.id.toString())
                    put("scene_desc", adUnit.desc)
                }
                // Shows on the current activity from Utils, which may differ from the activity the
                // ad was created with.
                rewardVideoAd.show(Utils.getActivity(), options)
            }

            override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) {
                Logger.e("$TAG onVideoAdLoadError error: $error, placementId: $placementId")
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.LOAD_FAIL,
                    /* msg = */ error?.message,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

            /**
             * Network details from the SDK are stored here so later play-end, reward, click and
             * close reports carry them.
             */
            override fun onVideoAdPlayStart(adInfo: AdInfo?) {
                adInfo?.run {
                    cpAdPram = CPADParam(
                        networkId.toString(),
                        networkName,
                        placementId,
                        groupId,
                    )
                }
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.ON_SHOW,
                    /* msg = */ null,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

            override fun onVideoAdPlayEnd(adInfo: AdInfo?) {
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.ON_PLAY_COMPLETE,
                    /* msg = */ null,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

            override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) {
                Logger.e("$TAG onVideoAdPlayError error: $error, placementId: $placementId")
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.SHOW_FAIL,
                    /* msg = */ error?.message,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

            /**
             * Reward is reported as ON_REWARD with no ADReportData; the SDK rewardInfo is not
             * passed on.
             */
            override fun onVideoRewarded(adInfo: AdInfo?, rewardInfo: WMRewardInfo?) {
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.ON_REWARD,
                    /* msg = */ null,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

            override fun onVideoAdClosed(adInfo: AdInfo?) {
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.ON_CLOSE,
                    /* msg = */ null,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

            override fun onVideoAdClicked(adInfo: AdInfo?) {
                complete.invoke(
                    /* appId = */ getAppId()!!,
                    /* adUnit = */ unitId,
                    /* code = */ IADPlatform.AD_CODE.ON_CLICK,
                    /* msg = */ null,
                    /* data = */ cpAdPram,
                    /* value = */ null
                )
            }

        }
    }

    /**
     * Calls jumpMainActivity only when the flag is already set; otherwise it just sets the flag,
     * so it takes two calls to jump.
     */
    private fun jumpWhenCanClick() {
        if (canJumpImmediately) {
            jumpMainActivity()
        } else {
            canJumpImmediately = true
        }
    }

    internal fun jumpMainActivity() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onStart() {
    }

    /**
     * First resume after a pause only sets the flag; a second resume with no pause in between
     * finds it true and goes through jumpWhenCanClick, which then calls jumpMainActivity.
     */
    override fun onResume() {
        if (canJumpImmediately) {
            jumpWhenCanClick()
        }
        canJumpImmediately = true
    }

    /**
     * Clearing the flag means the next onResume arms it again instead of jumping.
     */
    override fun onPause() {
        canJumpImmediately = false
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    /**
     * The task an ad is played for; passed to the SDK in the request options.
     */
    data class Activity(val type: Int, val id: Int, val taskId: Long)

    /**
     * Maps a numeric unit type to its description and SDK placement id; only two types are
     * defined.
     */
    private enum class TOBID_AD(val type: Int, val desc: String, val id: String) {
        SPLASH(1, "开屏", "1248977294277212"),
        SIGN_VIDEO(2, "签到", "8611225462343429");

        companion object {
            /**
             * Linear search over entries by type; unknown types return null, which callers turn
             * into an empty placement id.
             */
            fun get(type: Int): TOBID_AD? {
                return TOBID_AD.entries.find { it.type == type }
            }
        }
    }
}
