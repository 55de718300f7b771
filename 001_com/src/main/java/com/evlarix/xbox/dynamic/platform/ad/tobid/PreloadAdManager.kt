/*
 * Keeps rewarded video ads loading ahead of time, one per placement id, so later code can take one
 * that is already loaded. put builds a request and registers a listener. It parks the ad in the
 * pending map and starts the load. On success the listener moves the ad to the ready map, and on
 * failure it drops it. contain checks the ready map, and remove hands out a ready ad once. The
 * companion forwards every call to one lazily created shared instance.
 */
package com.evlarix.xbox.dynamic.platform.ad.tobid

import android.util.Log

import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardAdRequest
import com.windmill.sdk.reward.WMRewardInfo
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.ad.AdParams
import com.evlarix.xbox.dynamic.platform.ad.ToBidImpl
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils

import java.util.HashMap

import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

import org.json.JSONObject

class PreloadAdManager {

    /**
     * Ads whose load is still in flight, keyed by placement id; an entry is added before loadAd
     * and removed in either load callback.
     */
    val mPreloadMap = HashMap<String, WMRewardAd>()
    /**
     * Ads that finished loading and wait to be taken by remove.
     */
    val mPreloadSuccessMap = HashMap<String, WMRewardAd>()

    /**
     * True only for a loaded ad; a placement that is still loading returns false.
     */
    fun contain(placementId: String): Boolean {
        return mPreloadSuccessMap.containsKey(placementId)
    }

    /**
     * Rejects a placement id that is already pending or loaded by calling complete with false and
     * a message. Otherwise complete runs once, when the SDK reports load success or error.
     */
    fun put(params: AdParams, complete: (Boolean, String) -> Unit) {
        if (mPreloadMap.containsKey(params.placementId)) {
            Logger.i("广告加载队列已经存在广告${params.placementId}")
            complete.invoke(false, "广告加载队列已经存在广告!placementId:${params.placementId}")
            return
        }

        if (mPreloadSuccessMap.containsKey(params.placementId)) {
            Logger.i("广告加载成功队列已经存在广告${params.placementId}")
            complete.invoke(false, "广告加载成功队列已经存在广告!placementId:${params.placementId}")
            return
        }

        // 构建 type、id、taskId 的 JSON（当前未使用）
        val json = JSONObject()
        json.put("type", params.type)
        json.put("id", params.id)
        json.put("taskId", params.taskId)
        // 添加参数
        val option = HashMap<String, Any?>()

        val loginModel = LoginModel.Builder().get()
        // Falls back to -1 when the login model, its base info or the product id is null.
        val pid =
            if (loginModel == null || loginModel.baseInfo == null || loginModel.baseInfo!!.productId == null) {
                -1 // loginModel、baseInfo 或 productId 为 null 时返回 -1
            } else {
                loginModel.baseInfo!!.productId!! // 返回 Int 类型
            }
        option["pid"] = pid
        // 如果这三个参数存在，添加 activity
        if (params.id != -1 && params.type != -1 && params.taskId != -1L) {
            val activity = ToBidImpl.Activity(
                params.type,
                params.id,
                params.taskId
            )
            Log.d("PreloadAdManager", "创建 Activity: type=${activity.type}, id=${activity.id}, taskId=${activity.taskId}")
            option["activity"] = activity
        }
        // 打印option内容
        Log.d("PreloadAdManager", "option 内容: $option")

        var request: WMRewardAdRequest? = null
        // The user id passed to the request falls back to "-1" when no user info exists.
        if (UserInfo.Builder().get() != null) {
            request = WMRewardAdRequest(params.placementId,  UserInfo.Builder().get()!!.user!!.uid.toString(), option)
        } else {
            request = WMRewardAdRequest(params.placementId, "-1", option)
        }
        val ad = WMRewardAd(Utils.getActivity(), request);

        ad.setRewardAdListener(object : WMRewardAdListener {
            override fun onVideoAdLoadSuccess(placementId: String?) {
                Logger.d("preolad onVideoAdLoadSuccess placementId: $placementId")
                // complete runs before the maps are updated, so a contain check made inside
                // complete still returns false.
                complete.invoke(true, "广告预加载成功!placementId: $placementId")
                mPreloadMap.remove(placementId)
                mPreloadSuccessMap[placementId!!] = ad
            }

            override fun onVideoAdPlayStart(adInfo: AdInfo?) {
            }

            override fun onVideoAdPlayEnd(adInfo: AdInfo?) {
            }

            override fun onVideoAdPlayError(error: WindMillError?, placementId: String?) {
            }

            override fun onVideoRewarded(adinfo: AdInfo?, windMillRewardInfo: WMRewardInfo?) {
            }

            override fun onVideoAdLoadError(error: WindMillError?, placementId: String?) {
                Logger.e("preload onVideoAdLoadError error: " + error + ", placementId: "+placementId)
                complete.invoke(false, "广告预加载失败!error:${error}" + " , adId: " + placementId)
                // Dropping the pending entry lets a later put for the same placement id try again.
                mPreloadMap.remove(placementId)
            }

            override fun onVideoAdClosed(adInfo: AdInfo?) {

            }

            override fun onVideoAdClicked(adInfo: AdInfo?) {
            }

        })
        // Stored before loadAd so that a duplicate put made while this load runs is rejected.
        mPreloadMap[params.placementId] = ad
        ad.loadAd()
    }

    /**
     * Hands out a loaded ad at most once, since it is removed from the map. Returns null when
     * nothing is ready, including while the ad is still loading.
     */
    fun remove(placementId: String): WMRewardAd? {
        if (mPreloadSuccessMap.containsKey(placementId)) {
            return mPreloadSuccessMap.remove(placementId)
        }
        return null
    }

    companion object {
        /**
         * SYNCHRONIZED lazy init means concurrent first calls still create a single instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { createInstance() }
        private fun createInstance(): PreloadAdManager {
            return PreloadAdManager()
        }

        /**
         * These companion functions and getInstance all reach the same instance, so they share the
         * same two maps.
         */
        fun contain(placementId: String): Boolean {
            return instanceLazy.value.contain(placementId)
        }

        fun put(params: AdParams, complete: (Boolean, String) -> Unit) {
            instanceLazy.value.put(params, complete)
        }

        @JvmStatic
        fun getInstance(): PreloadAdManager {
            return instanceLazy.value
        }


        fun remove(placementId: String): WMRewardAd? {
            return instanceLazy.value.remove(placementId)
        }
    }
}
