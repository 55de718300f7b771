/*
 * Turns the WindMill splash SDK's callbacks into calls to one result function with a shared code
 * set: load, show, click, close and failures. Every call passes the app id from toBid, the
 * placement id given at construction rather than the one from the SDK, and the CPADParam held in
 * paramRef. paramRef is filled only when the ad is presented, so events after a show carry that
 * network detail, while load or failure events carry whatever the ref held before. toBid.adAppid()
 * must be non-null for every event, because each call uses !!.
 */
package com.evlarix.xbox.dynamic.platform.ad

import com.windmill.sdk.WindMillError
import com.windmill.sdk.models.AdInfo
import com.windmill.sdk.splash.WMSplashAdListener
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.utils.Logger
import kotlin.jvm.internal.Ref

class ToBidSplashListener(
    val function: (adAppid: String, adPlacementId: String, resultCode: IADPlatform.AD_CODE, msg: String?, cpadParam: CPADParam?) -> Unit,
    val toBid: ToBidImpl,
    val adPlacementId: String,
    val paramRef: Ref.ObjectRef<CPADParam>
) : WMSplashAdListener {

    override fun onSplashAdSuccessLoad(placementId: String?) {
        function.invoke(
            toBid.adAppid()!!,
            adPlacementId,
            IADPlatform.AD_CODE.ON_LOAD,
            null,
            paramRef.element
        )
    }

    override fun onSplashClosed(adInfo: AdInfo?) {
        function.invoke(
            toBid.adAppid()!!,
            adPlacementId,
            IADPlatform.AD_CODE.ON_CLOSE,
            null,
            paramRef.element
        )
    }

    /**
     * With a null adInfo the ref keeps its earlier value, and ON_SHOW is still reported.
     */
    override fun onSplashAdSuccessPresent(adInfo: AdInfo?) {
        adInfo?.run {
            paramRef.element = CPADParam(
                this.networkId.toString(),
                this.networkName,
                this.placementId,
                this.groupId
            )
        }
        function.invoke(
            toBid.adAppid()!!,
            adPlacementId,
            IADPlatform.AD_CODE.ON_SHOW,
            null,
            paramRef.element
        )
    }

    override fun onSplashAdFailToLoad(error: WindMillError?, placementId: String?) {
        Logger.e("${toBid.logTag} onSplashAdFailToLoad error: $error, placementId: $placementId")
        function.invoke(
            toBid.adAppid()!!,
            adPlacementId,
            IADPlatform.AD_CODE.LOAD_FAIL,
            error?.message,
            paramRef.element
        )
    }

    override fun onSplashAdClicked(adInfo: AdInfo?) {
        function.invoke(
            toBid.adAppid()!!,
            adPlacementId,
            IADPlatform.AD_CODE.ON_CLICK,
            null,
            paramRef.element
        )
    }

    /**
     * Reported with the same LOAD_FAIL code as a load failure; msg is the SDK error's message, if
     * there is one.
     */
    override fun onSplashAdFailToPresent(error: WindMillError?, placementId: String?) {
        Logger.e("${toBid.logTag} onSplashAdFailToPresent error: $error, placementId: $placementId")
        function.invoke(
            toBid.adAppid()!!,
            adPlacementId,
            IADPlatform.AD_CODE.LOAD_FAIL,
            error?.message,
            paramRef.element
        )
    }
}
