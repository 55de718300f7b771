/*
 * Chooses the base address that event uploads go to. Build.TYPE fixes which debug-side address
 * buildUrl holds. selectBaseUrl then sets currentUrl from the isDebug flag and a system property.
 * Until it is called, currentUrl stays at defaultUrl.
 */
package app.config

import android.os.Build
import android.util.Base64

/**
 * 接口URL管理
 */
internal object ApiUrls {
    // user 构建使用
    private val userBuildUrl = String(Base64.decode("aHR0cHM6Ly90ZXN0LWFwaS5ib3gueHh5eC5jbg==", Base64.DEFAULT))
    // userdebug / eng 构建使用
    private val debugBuildUrl = String(Base64.decode("aHR0cHM6Ly9kZXYtYXBpLmJveC54eHl4LmNu", Base64.DEFAULT))
    // 调试环境
    val debugUrl = "http://192.168.132.39:10011"

    /**
     * Evaluated once, when the object is first used: userdebug and eng builds get debugBuildUrl,
     * and every other build type gets userBuildUrl.
     */
    private val buildUrl = Build.TYPE.let {
        if (it == "userdebug" || it == "eng") {
            debugBuildUrl
        } else {
            userBuildUrl
        }
    }

    private val defaultUrl = String(Base64.decode("aHR0cHM6Ly9hcGkuYm94Lnh4eXguY24=", Base64.DEFAULT))

    var currentUrl = defaultUrl
        private set

    // URL路径
    val reportPath = "evlarix/report"

    val batchReportPath = "tracking/report/batch"

    fun selectBaseUrl(isDebug: Boolean) {
        val clazz = Class.forName("android.os.SystemProperties")
        val method = clazz.getMethod("get", String::class.java, String::class.java)
        // The property is read through reflection, and an unset property yields the default "0".
        // Only "1" forces debugUrl. For example, "0" with isDebug=true gives buildUrl.
        val property = method.invoke(clazz, "debug.xbox.event.switch", "0") ?: "0"
        if (property == "0") {
            currentUrl = if (isDebug) buildUrl else defaultUrl
        } else if (property == "1") {
            currentUrl = debugUrl
        } else {
            // 如果有其他意外值,也是根据isDebug来判断
            currentUrl = if (isDebug) buildUrl else defaultUrl
        }
    }
}
