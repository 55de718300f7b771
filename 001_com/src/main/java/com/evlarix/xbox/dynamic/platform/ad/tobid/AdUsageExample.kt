/*
 * Shows the full flow for a reward ad. A valid ad cached in SafeAdLoadManager is shown at once.
 * Otherwise a blocking loading dialog is shown while the ad loads, and then the ad is shown or a
 * toast is raised. showLoadedRewardAd sets a listener before calling showAd. The listener records
 * whether a reward arrived, and after a click it schedules a 3 second check that may open a
 * download prompt. A single progressDialog field is shared by all calls.
 */
package com.evlarix.xbox.dynamic.platform.ad.tobid

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.reward.WMRewardAd
import com.windmill.sdk.reward.WMRewardAdListener
import com.windmill.sdk.reward.WMRewardInfo
import com.evlarix.xbox.dynamic.platform.ad.AdParams
import com.evlarix.xbox.dynamic.utils.Logger
import java.util.HashMap

object AdUsageExample {

    // 展示激励广告的完整流程
    fun showRewardAd(activity: Activity, params: AdParams, onRewarded: () -> Unit) {
        // On a cache hit the ad is shown directly, with no loading dialog.
        val ad = SafeAdLoadManager.instance.getValidAd(params.placementId)

        if (ad != null) {
            showLoadedRewardAd(activity, ad, params.placementId, onRewarded)
            return
        }

        // The dialog cannot be cancelled by the user, so only the load callbacks below close it.
        showLoadingDialog(activity)
        SafeAdLoadManager.instance.loadAd(params, object : SafeAdLoadManager.AdLoadCallback {
            override fun onSuccess(ad: WMRewardAd) {
                dismissProgressDialog()
                showLoadedRewardAd(activity, ad, params.placementId, onRewarded)
            }

            override fun onFailed(reason: String) {
                dismissProgressDialog()
                showToast(activity, "广告加载失败: $reason")
            }
        })
    }

    private fun showLoadedRewardAd(
        activity: Activity,
        ad: WMRewardAd,
        placementId: String,
        onRewarded: () -> Unit
    ) {
        // This local flag is shared by the listener closures. It is set in onVideoRewarded and
        // read by the delayed check after a click, so a reward within 3 seconds of the click stops
        // the prompt.
        var rewarded = false
        // The listener is set before showAd so that no playback or reward event arrives before it
        // is in place.
        ad.setRewardAdListener(object : WMRewardAdListener {
            override fun onVideoAdClicked(adInfo: AdInfo?) {
                Logger.d("[$placementId] 广告被点击")
                activity.runOnUiThread {
                    // 点击后 3 秒仍未获得奖励，提示需要下载
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Skips the prompt when the activity is finishing, because a dialog cannot
                        // be shown on a closing window.
                        if (!activity.isFinishing && !rewarded) {
                            showDownloadPrompt(activity, placementId)
                        }
                    }, 3000)
                }
            }

            override fun onVideoAdClosed(adInfo: AdInfo?) {
                Logger.d("[$placementId] 广告关闭")
            }

            override fun onVideoAdPlayEnd(adInfo: AdInfo?) {
                Logger.d("[$placementId] 广告播放完成")
            }

            override fun onVideoAdPlayStart(adInfo: AdInfo?) {
                Logger.d("[$placementId] 广告开始播放")
            }

            override fun onVideoRewarded(adInfo: AdInfo?, reward: WMRewardInfo?) {
                Logger.i("[$placementId] 用户获得奖励")
                rewarded = true
                onRewarded()
            }

            // Load events are ignored here because only an ad that has already loaded reaches this
            // method.
            override fun onVideoAdLoadSuccess(adId: String?) {}

            override fun onVideoAdLoadError(error: WindMillError?, adId: String?) {}

            override fun onVideoAdPlayError(error: WindMillError?, adId: String?) {
                Logger.e("[$placementId] 广告播放失败: ${error?.toString()}")
                showToast(activity, "广告播放失败")
            }
        })

        // The ad may have gone stale since it was loaded, so readiness is checked right before
        // showing it.
        if (ad.isReady) {
            ad.showAd(activity, HashMap())
        } else {
            Logger.e("[$placementId] 广告show时isReady=false")
            showToast(activity, "广告已失效，请重新加载")
        }
    }

    private fun showDownloadPrompt(activity: Activity, placementId: String) {
        // Both buttons only close the dialog.
        AlertDialog.Builder(activity)
            .setTitle("温馨提示")
            .setMessage("该广告需要下载APP才能获得奖励\n\n如果不想下载，可以关闭重新获取其他广告")
            .setPositiveButton("继续下载") { dialog, _ ->
                dialog.dismiss()
            }
            .setNegativeButton("重新获取") { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    private fun showLoadingDialog(activity: Activity) {
        // Closes any earlier loading dialog first, so it is not left open when the field is
        // overwritten.
        dismissProgressDialog()
        progressDialog = AlertDialog.Builder(activity)
            .setMessage("广告加载中...")
            .setCancelable(false)
            .show()
    }

    private fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun showToast(activity: Activity, message: String) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * A null value means no loading dialog is open.
     */
    private var progressDialog: AlertDialog? = null

    /**
     * 预加载广告
     */
    fun preloadAd(activity: Activity, params: AdParams) {
        // Only loads the ad and logs the outcome; nothing is shown and no dialog appears.
        SafeAdLoadManager.instance.loadAd(params, object : SafeAdLoadManager.AdLoadCallback {
            override fun onSuccess(ad: WMRewardAd) {
                Logger.i("广告预加载成功: ${params.placementId}")
            }

            override fun onFailed(reason: String) {
                Logger.w("广告预加载失败: $reason")
            }
        })
    }
}
