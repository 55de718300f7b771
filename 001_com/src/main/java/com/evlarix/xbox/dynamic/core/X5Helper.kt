package com.evlarix.xbox.dynamic.core

import android.app.Application
import android.content.Context
import com.evlarix.xbox.dynamic.utils.Logger
import com.tencent.smtt.export.external.TbsCoreSettings
import com.tencent.smtt.sdk.QbSdk

/**
 * Sets up Tencent's X5 (TBS) web core through QbSdk: the core settings when the application
 * starts, the environment when the SDK initialises.
 */
class X5Helper private constructor() {

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { X5Helper() }

        val instance: X5Helper?
            get() = lazyInstance.value
    }

    private val logTag = ":::[X5Helper]"

    /**
     * Core settings; they must be in place before the environment is initialised.
     */
    fun load(application: Application) {
        Logger.d("$logTag load in ${application.packageName}")
        QbSdk.initTbsSettings(
            mapOf<String, Any>(
                TbsCoreSettings.TBS_SETTINGS_USE_SPEEDY_CLASSLOADER to true,
                TbsCoreSettings.TBS_SETTINGS_USE_DEXLOADER_SERVICE to true
            )
        )
    }

    /**
     * Initialises the X5 environment; the result is only logged.
     */
    fun init(context: Context) {
        QbSdk.initX5Environment(context.applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
                Logger.d("$logTag core init finished")
            }

            override fun onViewInitFinished(isX5: Boolean) {
                Logger.d("$logTag view init finished, x5: $isX5")
            }
        })
    }
}
