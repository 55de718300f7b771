/*
 * Application base that hands its base context to XBoxSDK first, then runs XBoxSDK app init once
 * in onCreate, guarded by isInit.
 */
package com.evlarix.xbox.sdk.open

import android.app.Application
import android.content.Context

open class XBoxApplication : Application() {
    var isInit = false

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        XBoxSDK.appAttachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        if (!isInit) {
            isInit = true
            XBoxSDK.appInit(this)
        }
    }
}
