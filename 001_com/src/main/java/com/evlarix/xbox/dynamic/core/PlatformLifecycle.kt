/*
 * Runs one action on a fixed list of three platform singletons. Callers reach that list through
 * one shared instance, created lazily and under a lock.
 */
package com.evlarix.xbox.dynamic.core

import com.evlarix.xbox.dynamic.platform.PlatformImpl
import com.evlarix.xbox.dynamic.platform.ad.ADPlatformImpl
import com.evlarix.xbox.dynamic.platform.analysis.AnalysisPlatformImpl
import com.evlarix.xbox.dynamic.platform.api.IBase

internal class PlatformLifecycle {
    private val platforms: List<IBase> = listOf(
        PlatformImpl.instance,
        ADPlatformImpl.instance,
        AnalysisPlatformImpl.instance
    )


    /**
     * Applies the action to each platform in list order. An exception thrown from one platform
     * stops the rest.
     */
    fun execute(action: (IBase) -> Unit){
        platforms.forEach(action)
    }

    companion object {
        val instance: PlatformLifecycle by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { PlatformLifecycle() }
    }
}
