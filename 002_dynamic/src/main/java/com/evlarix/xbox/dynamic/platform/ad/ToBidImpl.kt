/*
 * Adapts the WindMill ad SDK to the IADPlatform interface. init sets privacy and personalization
 * switches, starts the SDK with APPID, attaches a custom map built from BaseInfo, then calls
 * complete. showSplash and playVideo each turn the caller's ad-unit type into a placement id
 * through TOBID_AD, build a request, and pass every SDK callback on to the caller's complete
 * lambda as an AD_CODE, together with APPID and the placement id. A CPADParam that describes the
 * serving network is captured when an ad starts showing and is sent with each later event of that
 * request. The canJumpImmediately flag is shared by onResume, onPause and jumpWhenCanClick.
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
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.sdk.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils

class ToBidImpl : IADPlatform {
    /**
     * Prefix for log lines, for example ":::[ToBidImpl]".
     */
    val TAG = ":::[${ToBidImpl::class.java.simpleName}]"
    /**
     * Passed to startWithAppId and sent back as the first argument of every complete callback in
     * this class.
     */
    val APPID = "YOUR_TOBID_APP_ID"

    /**
     * Checks by reflection whether the WindMill SDK class is on the classpath, and returns false
     * instead of throwing when it is absent.
     */
    override fun isSupported(): Boolean {
        return try {
            Class.forName("com.windmill.sdk.WindMillAd")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    override fun appAttachBaseContext() {
    }

    override fun initApp() {
    }

    override fun init(complete: () -> Unit) {
        // The "cell_id" switch is set to false and handed to GlobalSetting before the WindMill SDK
        // is started below.
        val gdtParamMap = HashMap<String, Any?>()
        gdtParamMap.put("cell_id", false)
        GlobalSetting.setAgreeReadPrivacyInfo(gdtParamMap)

        val windMillAd = WindMillAd.sharedAds()
        windMillAd.setAdult(true)
        windMillAd.setPersonalizedAdvertisingOn(true)
        // SDK debug logging follows this app's Logger debug setting.
        windMillAd.setDebugEnable(Logger.isDebug())

        // The anonymous WMCustomController subclass overrides nothing, so every controller
        // decision keeps the SDK default.
        windMillAd.startWithAppId(
            Utils.getContext(),
            APPID,
            WMAdConfig.Builder().customController(object : WMCustomController() {}).build()
        )

        val context = Utils.getContext()
        // Throws NullPointerException if Utils.getContext() returns null. If baseInfo is null,
        // each map entry below becomes the string "null" through toString.
        val baseInfo = BaseInfo.Builder().build(context!!)
        val customMap: MutableMap<String, String> = HashMap()
        customMap["user_source"] = baseInfo?.appid.toString()
        customMap["channel"] = baseInfo?.channel.toString()
        // sub_channel is filled from baseInfo.active.
        customMap["sub_channel"] = baseInfo?.active.toString()
        WindMillAd.sharedAds().initCustomMap(customMap)
        // complete is called right after these calls and does not wait for any SDK callback.
        complete()
    }

    override fun showSplash(
        adUnit: IADPlatform.AD_UNIT_TYPE,
        complete: (String, String, IADPlatform.AD_CODE, String?, CPADParam?) -> Unit
    ) {
        // Looks up adUnit.id against TOBID_AD.type. For example, id 1 gives SPLASH and its
        // placement id. An unknown id such as 3 gives null, so unitId is empty, ON_ERROR is
        // reported, and no request is made.
        val adUnitType = TOBID_AD.get(adUnit.id)
        val unitId = adUnitType?.id ?: ""
        if (unitId.isEmpty()) {
            complete(APPID, unitId, IADPlatform.AD_CODE.ON_ERROR, "ToBid广告单元类型不存在!", null)
            return
        }

        // The device ad id is used as the user id for the splash request.
        val splashAdRequest = WMSplashAdRequest(unitId, DeviceUtils.getAdid(), null)
        splashAdRequest.disableAutoHideAd = false

        // Shared with the listener below. It stays null until a present callback brings a non-null
        // adInfo, so events that arrive before that carry null.
        var cpAdPram: CPADParam? = null
        val splashAD = WMSplashAd(Utils.activity, splashAdRequest, object : WMSplashAdListener {
            override fun onSplashAdSuccessPresent(adInfo: AdInfo?) {
                if (adInfo != null) {
                    cpAdPram = CPADParam(
                        adInfo.networkId.toString(),
                        adInfo.networkName,
                        adInfo.placementId,
                        adInfo.groupId
                    )
                }
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_SHOW, null, cpAdPram)
            }

            override fun onSplashAdSuccessLoad(placementId: String?) {
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_LOAD, null, cpAdPram)
            }

            override fun onSplashAdFailToLoad(error: WindMillError?, placementId: String?) {
                Logger.e("$TAG onSplashAdFailToLoad error: $error, placementId: $placementId")
                // Runs before LOAD_FAIL is reported to the caller.
                jumpMainActivity()
                complete(APPID, unitId, IADPlatform.AD_CODE.LOAD_FAIL, error?.message, cpAdPram)
            }

            override fun onSplashAdClicked(adInfo: AdInfo?) {
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_CLICK, null, cpAdPram)
            }

            override fun onSplashClosed(adInfo: AdInfo?, splashEyeAd: IWMSplashEyeAd?) {
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_CLOSE, null, cpAdPram)
            }
        })

        // Loads and shows in a single call. All results arrive only through the listener above.
        splashAD.loadAdAndShow(null)
    }

    override fun playVideo(
        adUnit: IADPlatform.AD_UNIT_TYPE,
        complete: (String, String, IADPlatform.AD_CODE, String?, CPADParam?, ADReportData?) -> Unit
    ) {
        val adUnitType = TOBID_AD.get(adUnit.id)
        val unitId = adUnitType?.id ?: ""
        if (unitId.isEmpty()) {
            complete(APPID, unitId, IADPlatform.AD_CODE.ON_ERROR, "ToBid广告单元类型不存在!", null, null)
            return
        }

        // Prefer the logged-in user's uid, fall back to the device ad id
        val adid = UserInfo.Builder().get()?.user?.uid ?: DeviceUtils.getAdid()
        // The uid or ad id is turned into a String with toString, and a null value becomes "null".
        val wmRewardAdRequest = WMRewardAdRequest(unitId, adid.toString(), null)

        val rewardVideoAd = WMRewardAd(Utils.activity, wmRewardAdRequest)

        var cpAdPram: CPADParam? = null
        // cpAdPram is captured by this listener and updated in onVideoAdPlayStart.
        rewardVideoAd.setRewardedAdListener(object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(placementId: String?) {
                Logger.d("$TAG onVideoAdLoadSuccess placementId: $placementId")
                // ON_LOAD is reported first. The video is then shown straight from the load
                // callback, with the scene id and description taken from adUnit.
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_LOAD, null, cpAdPram, null)
                val options = HashMap<String, Any?>()
                options["scene_id"] = adUnit.id.toString()
                options["scene_desc"] = adUnit.desc
                rewardVideoAd.show(Utils.activity, options)
            }

            override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) {
                Logger.e("$TAG onVideoAdLoadError error: $error, placementId: $placementId")
                // On a load error, no show is attempted and the CPADParam is still null.
                complete(APPID, unitId, IADPlatform.AD_CODE.LOAD_FAIL, error?.message, cpAdPram, null)
            }

            override fun onVideoAdPlayStart(adInfo: AdInfo?) {
                if (adInfo != null) {
                    cpAdPram = CPADParam(
                        adInfo.networkId.toString(),
                        adInfo.networkName,
                        adInfo.placementId,
                        adInfo.groupId
                    )
                }
                // When adInfo is null, cpAdPram keeps its earlier value, which is null at this
                // point.
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_SHOW, null, cpAdPram, null)
            }

            override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) {
                Logger.e("$TAG onVideoAdPlayError error: $error, placementId: $placementId")
                complete(APPID, unitId, IADPlatform.AD_CODE.SHOW_FAIL, error?.message, cpAdPram, null)
            }

            override fun onVideoAdPlayEnd(adInfo: AdInfo?) {
                // The end of playback is reported apart from the reward. A reward is signalled
                // only by ON_REWARD in onVideoRewarded.
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_PLAY_COMPLETE, null, cpAdPram, null)
            }

            override fun onVideoAdClicked(adInfo: AdInfo?) {
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_CLICK, null, cpAdPram, null)
            }

            override fun onVideoAdClosed(adInfo: AdInfo?) {
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_CLOSE, null, cpAdPram, null)
            }

            override fun onVideoRewarded(adInfo: AdInfo?, rewardInfo: WMRewardInfo?) {
                complete(APPID, unitId, IADPlatform.AD_CODE.ON_REWARD, null, cpAdPram, null)
            }
        })

        // Starts loading only. Showing happens in onVideoAdLoadSuccess.
        rewardVideoAd.loadAd()
    }

    /**
     * Set to true by onResume and cleared by onPause.
     */
    private var canJumpImmediately = false
    /**
     * The first call only arms the flag. A call while the flag is already armed calls
     * jumpMainActivity.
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

    override fun onResume() {
        // The flag can be true here only if no onPause came since the last onResume. In that case
        // jumpWhenCanClick jumps, and the flag is then set to true again.
        if (canJumpImmediately) {
            jumpWhenCanClick()
        }
        canJumpImmediately = true
    }

    override fun onPause() {
        canJumpImmediately = false
    }

    override fun onStop() {
    }

    override fun onDestroy() {
    }

    /**
     * type is matched against adUnit.id, desc is a label, and id is the WindMill placement id used
     * in requests.
     */
    private enum class TOBID_AD(val type: Int, val desc: String, val id: String) {
        SPLASH(1, "开屏", "YOUR_SPLASH_PLACEMENT_ID"), SIGN_VIDEO(2, "签到", "YOUR_SIGN_VIDEO_PLACEMENT_ID");
        companion object {
            /**
             * Scans entries in declaration order and returns the first one whose type matches, or
             * null if none does. The types 1 and 2 are distinct, so at most one entry can match.
             */
            fun get(type: Int): TOBID_AD? {
                for (tadType in entries) {
                    if (tadType.type == type) {
                        return tadType
                    }
                }
                return null
            }
        }
    }
}
