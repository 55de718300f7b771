/*
 * Loads WindMill rewarded ads per placement, with a one-shot cache, merging of concurrent
 * requests, timed retries and a failure cutoff. Both public loaders first try getValidAd, which
 * hands out a cached ad and removes it. Under a per-placement lock they then either queue as a
 * waiter on a load in flight or call startLoad. The SDK listener set up in startLoad fills the
 * cache, clears the loading state and notifies the direct callback plus every queued waiter;
 * errors bump failureRecords and schedule retries on the main looper, and closing an ad clears
 * cache and failure count.
 */
package com.evlarix.xbox.dynamic.platform.ad.tobid

import android.os.Handler
import android.os.Looper
import com.windmill.sdk.WindMillError
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdRequest
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.platform.ad.AdParams
import com.evlarix.xbox.dynamic.platform.ad.ToBidImpl
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import java.util.concurrent.ConcurrentHashMap

/**
 * 极致熔断保护的广告加载管理器
 */
class SafeAdLoadManager {

    /**
     * Counts failed attempts in a row, including retries; removed on load success or ad close, so
     * the count only grows between those events.
     */
    data class FailureRecord(var continuousFailCount: Int = 0, var lastFailTime: Long = 0L)

    /**
     * loadTime drives the 30-minute expiry in getValidAd and isAdReady.
     */
    data class AdCacheItem(val ad: WMRewardAd, val loadTime: Long)

    /**
     * Only isLoading is read; the other two fields are recorded but never consulted.
     */
    data class LoadingState(var isLoading: Boolean, val lastRequestTime: Long, val currentRetry: Int)

    interface AdLoadCallback {
        fun onSuccess(ad: WMRewardAd)
        fun onFailed(reason: String)
    }

    private val adCache = ConcurrentHashMap<String, AdCacheItem>()

    private val loadingStates = ConcurrentHashMap<String, LoadingState>()

    private val failureRecords = ConcurrentHashMap<String, FailureRecord>()

    /**
     * Callbacks of callers that arrived while a load was running; each list is drained exactly
     * once by notifyWaiters.
     */
    private val waiters = ConcurrentHashMap<String, MutableList<(WMRewardAd?, String?) -> Unit>>()

    private val placementLocks = ConcurrentHashMap<String, Any>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Entry point that honours the cooldown; fails fast while the circuit is open, otherwise
     * serves from cache or loads.
     */
    fun loadAd(params: AdParams, callback: AdLoadCallback) {
        val placementId = params.placementId

        if (isCircuitOpen(placementId)) {
            // The record exists because isCircuitOpen only returns true when one does; e.g. last
            // failure 20 s ago gives (60000 − 20000) / 1000 = 40 seconds.
            val remain = (60_000L - (System.currentTimeMillis() - failureRecords[placementId]!!.lastFailTime)) / 1000
            callback.onFailed("广告位正在冷却中，请${remain}秒后再试")
            Logger.w("[$placementId] 在冷却期，剩余${remain}秒")
            return
        }

        getValidAd(placementId)?.let {
            callback.onSuccess(it)
            Logger.i("[$placementId] 使用缓存的有效广告")
            return
        }

        // Checking isLoading and starting the load under the same lock stops two callers from both
        // starting; the second becomes a waiter instead.
        synchronized(getPlacementLock(placementId)) {
            val current = loadingStates[placementId]
            if (current != null && current.isLoading) {
                addWaiter(placementId) { ad, error ->
                    invokeCallback(callback, ad, error)
                }
                Logger.i("[$placementId] 已有加载进行中，合并等待")
                return
            }

            startLoad(params, callback, retryCount = 0)
        }
    }

    private fun invokeCallback(cb: AdLoadCallback, ad: WMRewardAd?, error: String?) {
        if (ad != null) cb.onSuccess(ad) else cb.onFailed(error ?: "广告加载失败")
    }

    /**
     * Unlike loadAd this skips the circuit check and reduces any failure to a null result; merged
     * waiters drop the error text too.
     */
    fun loadAdGuaranteed(params: AdParams, onResult: (WMRewardAd?) -> Unit) {
        val placementId = params.placementId

        getValidAd(placementId)?.let {
            onResult(it)
            return
        }

        synchronized(getPlacementLock(placementId)) {
            val current = loadingStates[placementId]
            if (current != null && current.isLoading) {
                addWaiter(placementId) { ad, _ -> invokeFunction(onResult, ad) }
                Logger.i("[$placementId] loadAdGuaranteed 合并等待进行中的加载")
                return
            }

            val callback = object : AdLoadCallback {
                override fun onSuccess(ad: WMRewardAd) {
                    onResult(ad)
                }

                override fun onFailed(reason: String) {
                    Logger.w("[$placementId] loadAdGuaranteed 加载失败: $reason")
                    onResult(null)
                }
            }

            startLoad(params, callback, retryCount = 0)
        }
    }

    private fun invokeFunction(fn: (WMRewardAd?) -> Unit, ad: WMRewardAd?) {
        fn(ad)
    }

    /**
     * Allows retries after attempts 0 and 1, so one request makes at most three attempts;
     * placementId is not used.
     */
    private fun shouldRetry(placementId: String, currentRetry: Int): Boolean {
        return currentRetry < 2
    }

    private fun addWaiter(placementId: String, waiter: (WMRewardAd?, String?) -> Unit) {
        waiters.getOrPut(placementId) { mutableListOf() }.add(waiter)
    }

    /**
     * Marks the placement as loading before the SDK call so callers arriving meanwhile merge into
     * this load.
     */
    private fun startLoad(params: AdParams, callback: AdLoadCallback, retryCount: Int) {
        val placementId = params.placementId
        loadingStates[placementId] = LoadingState(true, System.currentTimeMillis(), retryCount)
        Logger.d("[$placementId] 开始加载广告 (第${retryCount + 1}次尝试)")

        val option = hashMapOf<String, Any>()

        val loginModel = LoginModel.Builder().get()
        // Falls back to -1 when no login model or product id is present.
        option["pid"] = loginModel?.baseInfo?.productId ?: -1
        option["atype"] = params.type
        option["aid"] = params.id
        option["taskId"] = params.taskId

        android.util.Log.d("SafeAdLoadManager", "传递 taskId (平铺): ${params.taskId}")

        // The nested activity object is added only when type, id and taskId are all set, -1
        // meaning unset.
        if (params.id != -1 && params.type != -1 && params.taskId != -1L) {
            val activity = ToBidImpl.Activity(params.type, params.id, params.taskId)
            android.util.Log.d(
                "SafeAdLoadManager",
                "创建 Activity: type=${activity.type}, id=${activity.id}, taskId=${activity.taskId}"
            )
            option["activity"] = activity
        }

        android.util.Log.d("SafeAdLoadManager", "option 内容: $option")

        val userId = UserInfo.Builder().get()?.user?.uid?.toString() ?: "-1"

        val request = WMRewardAdRequest(placementId, userId, option)
        val ad = WMRewardAd(Utils.getActivity(), request)

        ad.setRewardAdListener(object : com.windmill.sdk.reward.WMRewardAdListener {
            override fun onVideoAdLoadSuccess(adId: String?) {
                Logger.i("[$placementId] 广告加载成功")
                // A success resets the failure streak and caches the ad before waiters are
                // released.
                failureRecords.remove(placementId)
                adCache[placementId] = AdCacheItem(ad, System.currentTimeMillis())
                // Clearing state and notifying under the lock means a concurrent loadAd either
                // registered its waiter before this drain or sees no load running and starts its
                // own.
                synchronized(getPlacementLock(placementId)) {
                    loadingStates.remove(placementId)
                    callback.onSuccess(ad)
                    notifyWaiters(placementId, ad, null)
                }
            }

            override fun onVideoAdLoadError(error: WindMillError?, adId: String?) {
                val msg = error?.toString() ?: "未知错误"
                Logger.e("[$placementId] 广告加载失败: $msg")
                try {
                    val details = ad.loadFailMessages
                    if (!details.isNullOrBlank()) {
                        Logger.e("[$placementId] 各源失败明细: $details")
                    }
                } catch (_: Throwable) {
                }
                // Every failed attempt counts, so a single request with two retries adds three
                // failures.
                recordFailure(placementId)
                // During a retry the loading state stays true, so new callers keep merging instead
                // of starting parallel loads.
                if (shouldRetry(placementId, retryCount)) {
                    val delay = getRetryDelay(retryCount)
                    Logger.w("[$placementId] 将在${delay}ms后重试 (${retryCount + 1}/2)")
                    // retryCount 0 waits 3000 ms before attempt 2, retryCount 1 waits 6000 ms
                    // before attempt 3; the same callback is carried through.
                    mainHandler.postDelayed({
                        retryLoad(this@SafeAdLoadManager, params, callback, retryCount)
                    }, delay)
                } else {
                    synchronized(getPlacementLock(placementId)) {
                        loadingStates.remove(placementId)
                        callback.onFailed(msg)
                        notifyWaiters(placementId, null, msg)
                    }
                }
            }

            override fun onVideoAdPlayStart(adInfo: com.windmill.sdk.models.AdInfo?) {}
            override fun onVideoAdPlayEnd(adInfo: com.windmill.sdk.models.AdInfo?) {}
            override fun onVideoAdPlayError(error: WindMillError?, adId: String?) {}
            override fun onVideoAdClicked(adInfo: com.windmill.sdk.models.AdInfo?) {}
            // Closing a shown ad drops its cache entry and resets the failure streak for the
            // placement.
            override fun onVideoAdClosed(adInfo: com.windmill.sdk.models.AdInfo?) {
                adCache.remove(placementId)
                failureRecords.remove(placementId)
                Logger.d("[$placementId] 广告已关闭，清除缓存并重置失败计数")
            }

            override fun onVideoRewarded(adInfo: com.windmill.sdk.models.AdInfo?, rewardInfo: com.windmill.sdk.reward.WMRewardInfo?) {
            }
        })

        ad.loadAd()
    }

    /**
     * Consuming read: a ready ad is removed from the cache and returned, so each cached ad goes to
     * one caller; an ad loaded 31 minutes ago is evicted and null is returned.
     */
    fun getValidAd(placementId: String): WMRewardAd? {
        val item = adCache[placementId] ?: return null

        if (System.currentTimeMillis() - item.loadTime > 30 * 60 * 1000) {
            Logger.w("[$placementId] 广告已过期，清除缓存")
            adCache.remove(placementId)
            return null
        }

        if (!item.ad.isReady) {
            Logger.w("[$placementId] 广告isReady=false，清除缓存")
            adCache.remove(placementId)
            return null
        }

        adCache.remove(placementId)
        Logger.i("[$placementId] 返回有效广告并清除缓存")
        return item.ad
    }

    /**
     * Non-consuming check with the same expiry and readiness rules; it never evicts.
     */
    fun isAdReady(placementId: String): Boolean {
        val item = adCache[placementId] ?: return false
        if (System.currentTimeMillis() - item.loadTime > 30 * 60 * 1000) return false
        return item.ad.isReady
    }

    private fun retryLoad(
        manager: SafeAdLoadManager,
        params: AdParams,
        callback: AdLoadCallback,
        retryCount: Int
    ) {
        manager.startLoad(params, callback, retryCount + 1)
    }

    private fun getRetryDelay(retryCount: Int): Long {
        return when (retryCount) {
            0 -> 3000L
            1 -> 6000L
            else -> 10000L
        }
    }

    /**
     * getOrPut on a ConcurrentHashMap keeps the first stored lock, so all threads synchronize on
     * one object per placement.
     */
    private fun getPlacementLock(placementId: String): Any {
        return placementLocks.getOrPut(placementId) { Any() }
    }

    /**
     * Removing the list before invoking ensures each waiter runs once and later waiters start a
     * fresh list.
     */
    private fun notifyWaiters(placementId: String, ad: WMRewardAd?, error: String?) {
        waiters.remove(placementId)?.forEach { it(ad, error) }
    }

    /**
     * Open only with at least 15 failures in a row and the latest under 60 s ago; e.g. 15
     * failures, last one 70 s ago, returns false.
     */
    private fun isCircuitOpen(placementId: String): Boolean {
        val record = failureRecords[placementId] ?: return false
        if (record.continuousFailCount < 15) return false
        return System.currentTimeMillis() - record.lastFailTime < 60_000L
    }

    /**
     * The count is not reset when the cooldown ends, so after 15 failures the next failure reopens
     * the circuit immediately.
     */
    private fun recordFailure(placementId: String) {
        val record = failureRecords.getOrPut(placementId) { FailureRecord() }
        record.continuousFailCount++
        record.lastFailTime = System.currentTimeMillis()
        if (record.continuousFailCount >= 15) {
            Logger.e("[$placementId] 连续失败${record.continuousFailCount}次，触发熔断保护")
        }
    }

    /**
     * Process-wide shared instance, created on first access with synchronized lazy initialization.
     */
    companion object {
        @JvmStatic
        val instance: SafeAdLoadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SafeAdLoadManager() }
    }
}
