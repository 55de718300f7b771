/*
 * Lazily created singleton over the web SDK's CookieManager. Building the instance first
 * initializes CookieSyncManager, which sync() and store() rely on, so callers should go through
 * instance.
 */
package com.evlarix.xbox.dynamic.utils

import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.evlarix.xbox.sdk.utils.RegexUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.net.URISyntaxException

/**
 * Cookie工具类
 */
internal class CookieUtils {

    init {
        // Runs once, on the first access of instance, before any CookieSyncManager.getInstance()
        // call made here.
        CookieSyncManager.createInstance(Utils.getContext())
    }

    /**
     * 清空
     */
    fun clean() {
        // The null callback means the removal result is never reported.
        CookieManager.getInstance().removeAllCookies(null)
    }

    /**
     * 获取
     */
    @Throws(URISyntaxException::class)
    fun get(url: String): String? {
        // The cookies are looked up for the extracted host, not for the full url.
        val host = RegexUtils.getHostFromUrl(url)
        return CookieManager.getInstance().getCookie(host)
    }

    /**
     * 保存
     */
    fun store() {
        sync()
    }

    /**
     * 同步cookie
     */
    fun sync() {
        CookieSyncManager.getInstance().sync()
    }

    companion object {
        /**
         * 单例对象
         */
        private val lazyInstance: Lazy<CookieUtils> = lazy { newInstance() }

        /**
         * 返回单例实例
         */
        val instance: CookieUtils
            get() = lazyInstance.value

        private fun newInstance(): CookieUtils {
            return CookieUtils()
        }
    }
}
