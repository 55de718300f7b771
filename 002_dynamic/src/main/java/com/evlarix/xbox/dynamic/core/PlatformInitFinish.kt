/*
 * Finishes SDK start-up once platform init is done: it runs ad platform init, then shows the
 * splash ad. The splash result decides when the host's handler is completed and the JS side is
 * told the native app has launched.
 */
package com.evlarix.xbox.dynamic.core

import com.evlarix.xbox.dynamic.platform.ad.ADPlatformImpl
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.webview.JSBridge
import com.evlarix.xbox.sdk.open.ICompletionHandler
import com.evlarix.xbox.sdk.utils.Logger

internal class PlatformInitFinish(private val handler: ICompletionHandler) : () -> Unit {

    override fun invoke() {
        Logger.d("${SDKInner.TAG} PlatformImpl.init finish.")
        ADPlatformImpl.getInstance().init {
            Logger.d("${SDKInner.TAG} ADPlatformImpl.init finish.")

            ADPlatformImpl.getInstance()
                .showSplash(
                    IADPlatform.AD_UNIT_TYPE.SPLASH,
                ) { _, _, code, _, _ ->
                    when (code) {
                        // Completion fires on a successful show as well as on any load, show or
                        // general error. Start-up continues as soon as the splash appears or
                        // fails, and every other code is ignored.
                        IADPlatform.AD_CODE.LOAD_FAIL,
                        IADPlatform.AD_CODE.SHOW_FAIL,
                        IADPlatform.AD_CODE.ON_SHOW,
                        IADPlatform.AD_CODE.ON_ERROR -> {
                            handler.complete()
                            JSBridge.onNativeLaunch()
                        }

                        else -> {}
                    }
                }
        }
    }

}
