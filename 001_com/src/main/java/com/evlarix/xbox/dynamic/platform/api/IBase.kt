/*
 * Declares the lifecycle contract shared by platform modules: init with a completion callback, app
 * setup, Activity events and a support check.
 */
package com.evlarix.xbox.dynamic.platform.api

import android.content.Intent

interface IBase {
    /**
     * 初始化
     * @param complete 初始化完成回调
     */
    fun init(complete: () -> Unit)
    fun initApp()

    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    /**
     * 当前平台是否支持
     */
    fun isSupported(): Boolean
}
