package com.evlarix.xbox.dynamic.platform.api

import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.platform.ad.AdParams

interface IADPlatform : IBase {

    /**
     * 广告事件码，id 即回传给页面的 adStatus
     */
    enum class AD_CODE(val id: Int) {
        ON_ERROR(-1),
        ON_LOAD(1),
        LOAD_FAIL(2),
        ON_SHOW(3),
        SHOW_FAIL(4),
        ON_CLICK(5),
        ON_CLOSE(6),
        ON_REWARD(7),
        ON_PLAY_COMPLETE(8)
    }

    /**
     * 广告单元类型
     */
    enum class AD_UNIT_TYPE(val id: Int, val desc: String) {
        SPLASH(1, "开屏"),
        REWARD_VIDEO(2, "签到")
    }

    /**
     * 广告形式
     */
    enum class AD_TYPE(val id: Int) {
        SPLASH(1),
        VIDEO(2)
    }

    /**
     * 开屏广告
     */
    fun showSplash(
        adUnit: AD_UNIT_TYPE,
        complete: (
            adAppid: String,
            adPlacementId: String,
            resultCode: AD_CODE,
            msg: String?,
            cpadParam: CPADParam?
        ) -> Unit
    )

    /**
     * 激励视频：加载并播放
     */
    fun playVideo(
        params: AdParams,
        complete: (
            adAppid: String,
            adPlacementId: String,
            resultCode: AD_CODE,
            msg: String?,
            cpadParam: CPADParam?,
            adReportData: ADReportData?
        ) -> Unit
    )

    /**
     * 激励视频：预加载
     */
    fun preloadVideo(params: AdParams, complete: (Boolean, String) -> Unit)
}
