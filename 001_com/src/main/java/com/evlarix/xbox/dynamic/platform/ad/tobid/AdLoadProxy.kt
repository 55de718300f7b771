/*
 * Sends reward ad loads, lookups and readiness checks to SafeAdLoadManager or PreloadAdManager,
 * chosen per user. isNewManagerEnabled makes that choice from the @Volatile fields in Config,
 * which updateFromServer can change at run time. loadAd, getAd and isAdReady each make the choice
 * afresh, so a config change between a load and a get can send the get to the other manager.
 * loadAdForShow does not use the choice: it tries both stores and then loads through
 * SafeAdLoadManager. Load results go to the caller's callback and are logged as metrics.
 */
package com.evlarix.xbox.dynamic.platform.ad.tobid

import com.windmill.sdk.reward.WMRewardAd
import com.evlarix.xbox.dynamic.platform.ad.AdParams
import com.evlarix.xbox.dynamic.utils.Logger

object AdLoadProxy {

    /**
     * 检查新管理器是否启用（带用户控制）
     */
    fun isNewManagerEnabled(userId: String): Boolean {
        val config = Config

        // Order matters: the blacklist wins over the whitelist, and the whitelist wins over the
        // global switch and the percentage.
        if (config.blackListUids.contains(userId)) {
            return false
        }
        if (config.whiteListUids.contains(userId)) {
            return true
        }
        if (!config.enableNewAdManager) {
            return false
        }
        // A percent of 100 skips bucketing and falls through to true, so every enabled user gets the
        // new manager.
        if (config.grayScalePercent < 100) {
            // String.hashCode is fixed for a given string, so a user stays in the same bucket
            // across runs. Example: hash -1234 gives bucket 34, which gets the new manager at 50
            // percent but not at 30. At 0 percent no bucket qualifies.
            val hash = userId.hashCode()
            val absHash = if (hash < 0) -hash else hash
            val bucket = absHash % 100
            return bucket < config.grayScalePercent
        }
        return true
    }
    object Config {
        @Volatile
        var enableNewAdManager: Boolean = true

        @Volatile
        var grayScalePercent: Int = 100

        @Volatile
        var whiteListUids: Set<String> = emptySet()

        @Volatile
        var blackListUids: Set<String> = emptySet()

        /** 动态更新配置，供后台下发参数时调用 */
        fun updateFromServer(
            enable: Boolean? = null,
            grayScale: Int? = null,
            whiteList: List<String>? = null,
            blackList: List<String>? = null
        ) {
            enable?.let { enableNewAdManager = it }
            // A null argument leaves its field unchanged. The percentage is clamped, so 150
            // becomes 100 and -5 becomes 0.
            grayScale?.let { grayScalePercent = it.coerceIn(0, 100) }
            // The lists become sets, so duplicate IDs collapse and lookups are by membership.
            whiteList?.let { whiteListUids = it.toSet() }
            blackList?.let { blackListUids = it.toSet() }
            Logger.i("AdLoadProxy配置更新: enable=$enableNewAdManager, grayScale=$grayScalePercent")
        }
    }

    /**
     * 智能加载（根据用户ID决定用新逻辑还是旧逻辑）
     */
    fun loadAd(params: AdParams, callback: (success: Boolean, msg: String) -> Unit) {
        val useNew = isNewManagerEnabled(params.userId)
        Logger.d("AdLoadProxy: userId=${params.userId}, placementId=${params.placementId}, useNew=$useNew")

        if (useNew) {
            loadWithNewManager(params, callback)
        } else {
            loadWithLegacyManager(params, callback)
        }
    }

    /**
     * 使用新管理器加载
     */
    private fun loadWithNewManager(params: AdParams, callback: (Boolean, String) -> Unit) {
        // The caller's callback runs before the metric is logged, in both the success and the
        // failure case.
        SafeAdLoadManager.instance.loadAd(params, object : SafeAdLoadManager.AdLoadCallback {
            override fun onSuccess(ad: WMRewardAd) {
                callback(true, "广告加载成功")
                logMetric("new_ad_load_success", params)
            }

            override fun onFailed(reason: String) {
                callback(false, reason)
                logMetric("new_ad_load_failed", params, reason)
            }
        })
    }

    /**
     * 使用旧逻辑加载（PreloadAdManager）
     */
    private fun loadWithLegacyManager(params: AdParams, callback: (Boolean, String) -> Unit) {
        // The catch only covers exceptions thrown while put itself runs; a failure reported later
        // arrives through the lambda.
        try {
            PreloadAdManager.put(params) { success, reason ->
                callback(success, reason)
                if (success) {
                    logMetric("old_ad_load_success", params)
                } else {
                    logMetric("old_ad_load_failed", params, reason)
                }
            }
        } catch (e: Exception) {
            Logger.e("旧逻辑加载异常: ${e.message}")
            callback(false, "加载失败: ${e.message}")
            logMetric("old_ad_load_exception", params, e.message ?: "unknown")
        }
    }

    /**
     * 获取广告（兼容新旧逻辑）
     */
    fun getAd(placementId: String, userId: String): WMRewardAd? {
        return if (isNewManagerEnabled(userId)) {
            SafeAdLoadManager.instance.getValidAd(placementId)
        } else {
            // 旧逻辑获取方式
            PreloadAdManager.remove(placementId)
        }
    }

    /**
     * 检查广告是否就绪（兼容新旧逻辑）
     */
    fun isAdReady(placementId: String, userId: String): Boolean {
        return if (isNewManagerEnabled(userId)) {
            SafeAdLoadManager.instance.isAdReady(placementId)
        } else {
            PreloadAdManager.contain(placementId)
        }
    }

    /**
     * 安全的广告获取方法（在Activity中使用）
     */
    fun loadAdForShow(
        params: AdParams,
        onReady: (WMRewardAd?) -> Unit
    ) {
        // onReady runs at once when either store has an ad. Otherwise it runs from the loader's
        // callback.
        val placementId = params.placementId

        // 1. 先尝试新管理器
        var ad = SafeAdLoadManager.instance.getValidAd(placementId)

        // 2. 如果新管理器没有，尝试旧逻辑
        if (ad == null) {
            ad = PreloadAdManager.remove(placementId)
        }

        // 3. 如果有广告，直接返回
        if (ad != null) {
            onReady(ad)
            return
        }

        // 4. 确保加载
        SafeAdLoadManager.instance.loadAdGuaranteed(params) { loadedAd ->
            onReady(loadedAd)
        }
    }

    /**
     * 记录监控指标
     */
    private fun logMetric(event: String, params: AdParams, extra: String = "") {
        Logger.d("Metric: $event, placementId=${params.placementId}, extra=$extra")
    }
}
