/*
 * Sets up a DWebView when a subclass is constructed. It turns content debugging on or off to match
 * Logger.isShowLog, applies configureSettings and then calls the subclass's init. Subclasses must
 * supply init and may override configureSettings, loadUrl and onDestroy, while complete and
 * onError are only held for them to call. Both hooks run from the base constructor, so properties
 * declared in a subclass are not yet initialized when they execute.
 */
package com.evlarix.xbox.dynamic.webview

import android.content.Context
import android.webkit.WebSettings
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.utils.DeviceUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import com.evlarix.xbox.sdk.webview.DWebView

/**
 * @property context Context
 * @property webView DWebView
 * @property complete Function0<Unit>?
 */
abstract class BaseBuilder(
    val context: Context,
    val webView: DWebView,
    val complete: (() -> Unit)? = null,
    val onError: ((Int, String) -> Unit)? = null
) {

    /**
     * Read once during construction, before the init block runs. If the view has not been laid out
     * yet, this height is 0.
     */
    var rootViewHeight: Int? = webView.rootView.height

    init {
        // 启用网页调试
        DWebView.setWebContentsDebuggingEnabled(Logger.isShowLog)
        //配置webView
        configureSettings()
        //初始化
        init()
    }

    open fun configureSettings() {
        //配置webView
        val settings = webView.settings
        // 获取并 拼接 原始 UA
        val originalUA = settings.userAgentString
        // Appends " <JS_BRIDGE_NAMESPACE>/<app version name>" to the current user agent, so pages
        // can see the bridge namespace and the app version. Each call appends again.
        settings.userAgentString =
            originalUA + " ${Constants.JS_BRIDGE_NAMESPACE}/${DeviceUtils.getAppVersionName(Utils.getApplication())}"
        //设置数据存储功能
        settings.domStorageEnabled = true
        // 允许WebView使用File协议
        settings.allowFileAccess = true
        // 设置数据库
        settings.databaseEnabled = true
        //设置缓存加载模式
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        //打开js支持
        settings.javaScriptEnabled = true
        //使得一个加载页面适用于所有分辨率
        settings.loadWithOverviewMode = true
        //支持viewport标签
        settings.useWideViewPort = true
        //允许通过Uri加载其他的资源文件
        settings.allowContentAccess = true
        //禁止WebView使用缩放功能
        settings.setSupportZoom(false)
        //禁止WebView显示缩放控件
        settings.displayZoomControls = false
        //禁止WebView使用内置缩放机制
        settings.builtInZoomControls = false
        //允许无需用户手势自动播放媒体
        settings.mediaPlaybackRequiresUserGesture = false
        // 禁止file URL中的JS访问其他file URL
        settings.allowFileAccessFromFileURLs = false
        // 禁止file URL中的JS访问任意来源
        settings.allowUniversalAccessFromFileURLs = false
    }

    open fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    abstract fun init()

    open fun onDestroy() {
        // After destroy, no further calls may be made on this WebView.
        webView.destroy()
    }

}
