/*
 * Forwards lifecycle calls to every registered analysis platform, so callers drive them all
 * through one IAnalysisPlatform. The map is filled only by initApp, so initApp must run before
 * init or the lifecycle calls; otherwise they iterate an empty map. Each forwarding method skips
 * platforms whose isSupported returns false, so those stay registered but receive no calls.
 */
package com.evlarix.xbox.dynamic.platform.analysis

import android.content.Intent
import com.evlarix.xbox.dynamic.core.ANALYSIS_PLATFORM_TYPE
import com.evlarix.xbox.dynamic.platform.api.IAnalysisPlatform
import com.evlarix.xbox.dynamic.utils.Logger

class AnalysisPlatformImpl: IAnalysisPlatform {
    companion object {
        /**
         * Created once, on first access, under a lock; the constructor stays public, so separately
         * built instances keep maps of their own.
         */
        val instance: AnalysisPlatformImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AnalysisPlatformImpl()
        }
    }

    private fun logInitComplete(
        implement: AnalysisPlatformImpl,
        entry: Map.Entry<ANALYSIS_PLATFORM_TYPE, IAnalysisPlatform>
    ) {
        Logger.d("${implement.tag} ${entry.key} init complete")
    }

    /**
     * Holds one entry per platform type; registering a type again replaces the earlier object
     * rather than adding a second one.
     */
    private val platforms: HashMap<ANALYSIS_PLATFORM_TYPE, IAnalysisPlatform> by lazy {
        HashMap()
    }
    private val tag = ":::[${AnalysisPlatformImpl::class.java.simpleName}]"

    private fun registerVolcengine() {
        platforms[ANALYSIS_PLATFORM_TYPE.VOLCENGINE] = VolcengineImp()
    }

    /**
     * Returns null for any type that was never registered, which includes every type before
     * initApp has run.
     */
    fun getPlatform(platformType: ANALYSIS_PLATFORM_TYPE): IAnalysisPlatform? {
        if (platforms.containsKey(platformType)) {
            return platforms[platformType]
        } else {
            return null
        }
    }

    /**
     * Calls complete right after starting each supported platform's init and does not wait for
     * their callbacks, which only log.
     */
    override fun init(complete: () -> Unit) {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.init { -> logInitComplete(this, entry) }
            }
        }
        complete.invoke()
    }

    override fun initApp() {
        //注册analysis平台
        registerVolcengine()
        // A second initApp call first swaps in a fresh VolcengineImp and then forwards initApp to
        // it.
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.initApp()
            }
        }
    }

    override fun onStart() {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onStart()
            }
        }
    }

    override fun onResume() {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onResume()
            }
        }
    }

    override fun onPause() {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onPause()
            }
        }
    }

    override fun onStop() {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onStop()
            }
        }
    }

    override fun onDestroy() {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onDestroy()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        platforms.forEach { entry ->
            if (entry.value.isSupported()) {
                entry.value.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /**
     * Always true, so the aggregator never filters itself out.
     */
    override fun isSupported(): Boolean {
        return true
    }
}
