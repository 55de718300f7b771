/*
 * Hosts the H5 front end in a DWebView and passes activity lifecycle, key and result events to
 * XBoxSDK. On create it may load a cached URL at once when a user record exists, then starts the
 * SDK. The SDK's completion handler reads the H5 URL from the login model, caches it, and reloads
 * only when the URL differs from currentUrl. A "/jump" deep link parsed by handleIntent stores a
 * target page and extra params, which loadH5Url appends to the URL and clears after a page
 * finishes. Load errors hide the web view and show a status row whose retry button reloads
 * currentUrl or runs SDK init again.
 */
package com.evlarix.xbox

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.chuanglan.shanyan_sdk.A0_2
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.webview.WebViewBuilder
import com.evlarix.xbox.sdk.open.ICompletionHandler
import com.evlarix.xbox.sdk.open.XBoxSDK
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.webview.DWebView

import kotlinx.coroutines.launch

import app.config.EventReporter

import res.DrawableIds
import res.LayoutIds
import res.ViewIds

import databinding.MainActivityBinding

class MainActivity : AppCompatActivity() {
    /**
     * Set in onCreate and used as the start point for the [PERF] cost logs of SDK init and of the
     * first page load.
     */
    private var startTimeMillis: Long = 0
    /**
     * Page path from the last deep link. handleIntent sets it, loadH5Url reads it, and
     * onPageFinished clears it, so later reloads use the bare URL.
     */
    private var pendingPage: String? = null
    /**
     * Query pairs other than page from the same deep link. It is set only when a page was also
     * found, and it is cleared together with pendingPage.
     */
    private var pendingExtraParams: List<Pair<String, String>>? = null
    private var binding: MainActivityBinding? = null

    /**
     * WebView 容器
     */
    private val webView: DWebView by lazy { findViewById(ViewIds.webView) }

    /**
     * 错误提示容器
     */
    private val loadingLayout: LinearLayout by lazy { findViewById(ViewIds.loadingLayout) }

    /**
     * 状态文案（加载错误时显示"错误码): 描述"）
     */
    private val statusText: TextView by lazy { findViewById(ViewIds.statusText) }

    /**
     * 重试按钮
     */
    private val retryButton: Button by lazy { findViewById(ViewIds.retryButton) }

    /**
     * 当前已请求的联运 URL，用于重试
     */
    private var currentUrl: String = ""

    /**
     * 处理外部唤起事件
     */
    private fun handleIntent(intent: Intent?) {
        Logger.i("handleIntent action=${intent?.action} data=${intent?.data} extras=${intent?.extras}")
        // 遍历所有 extra 字段（含 bundle 形式）打印，便于排查推送点击数据
        intent?.extras?.let { extras ->
            for (key in extras.keySet()) {
                val value = extras.get(key)
                Logger.i("handleIntent extra key=$key value=$value")
                if (value is Bundle) {
                    for (subKey in value.keySet()) {
                        Logger.i("handleIntent extra.$key inner key=$subKey value=${value.get(subKey)}")
                    }
                }
            }
        }
        // Deep-link parsing runs only for a URI whose path is "/jump" and whose scheme and host
        // match the literals below.
        intent?.data?.let { uri ->
            Logger.i("handleIntent data scheme=${uri.scheme} host=${uri.host} path=${uri.path} query=${uri.query}")
            if ("" == uri.scheme && "" == uri.host && "/jump" == uri.path) {
                // The query is split on '|', not '&', and each segment is split at its first '='.
                // Segments with no '=' or an empty key (idx 0) are dropped, so "page=shop|id=7|x"
                // gives [(page,shop),(id,7)].
                uri.query?.takeIf { it.isNotEmpty() }?.let { query ->
                    val params = query.split("|")
                        .mapNotNull { segment ->
                            val idx = segment.indexOf('=')
                            if (idx > 0) segment.substring(0, idx) to segment.substring(idx + 1)
                            else null
                        }
                    // Only the first page entry with a non-empty value counts. If there is none,
                    // both pending fields keep whatever earlier intents left.
                    params.firstOrNull { it.first == "page" }?.second
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { page ->
                            pendingPage = page
                            Logger.i("scheme jump page=$page")
                            // For the example above this leaves [(id,7)]. An empty list leaves any
                            // earlier pendingExtraParams in place.
                            params.filter { it.first != "page" }
                                .takeIf { it.isNotEmpty() }
                                ?.let { extraParams ->
                                    pendingExtraParams = extraParams
                                    Logger.i("scheme jump extraParams=$extraParams")
                                }
                        }
                }
                // The back-to-box click is reported for every matching link, even one without a
                // page, but only when a login model exists. The uid is added when user info is
                // present.
                LoginModel.Builder().get()?.let { loginModel ->
                    val userInfo = UserInfo.Builder().get()
                    if (userInfo != null) {
                        EventReporter.create()
                            .reportBackToBoxClick(loginModel.device.orEmpty(), userInfo.user?.uid)
                    } else {
                        EventReporter.create().reportBackToBoxClick(loginModel.device.orEmpty())
                    }
                }
            }
        }
    }

    /**
     * The completion handler may run after onCreate has already loaded the cached URL. Comparing
     * with currentUrl avoids loading the same page twice.
     */
    private fun initSdk() {
        XBoxSDK.init(this@MainActivity, object : ICompletionHandler {
            override fun complete() {
                Logger.i(
                    "[PERF] XBoxSDK.init complete cost=${System.currentTimeMillis() - startTimeMillis}"
                )
                val h5Url = LoginModel.Builder()
                    .build(this@MainActivity)
                    .h5Url
                    .orEmpty()

                // With no URL the web view is hidden and the error row is shown. currentUrl stays
                // as it was, so retry runs initSdk again if nothing has loaded yet.
                if (h5Url.isEmpty()) {
                    Logger.e("[PERF] h5Url empty, show error view")
                    animateViewVisibility(webView)
                    statusText.text = ""
                    loadingLayout.visibility = View.VISIBLE
                    return
                }

                // Cached here so that the next launch can take the fast path in onCreate.
                SharedPreferencesUtils(this@MainActivity)
                    .write(Constants.H5_URL_CACHE_KEY, h5Url)

                if (h5Url != currentUrl) {
                    Logger.i("[PERF] url changed, reload url=$h5Url")
                    currentUrl = h5Url
                    loadH5Url(h5Url, startTimeMillis)
                }
            }
        })
    }

    /**
     * 加载联运 URL 到 WebView，统一处理 onPageFinished/onReceivedError 行为。
     * @param url  待加载的联运地址（若存在待跳转页面会自动随之拼接）
     * @param startTime  计时起点，用于打印页面加载耗时
     */
    private fun loadH5Url(url: String, startTime: Long) {
        // With pendingPage "shop", a URL whose path is "/app" becomes ".../app/shop" plus the
        // extra query pairs.
        val finalUrl = pendingPage?.let {
            appendPageToUrl(url, it, pendingExtraParams)
        } ?: url
        Logger.i("[PERF] loadUrl finalUrl=$finalUrl")
        // The first lambda runs when the page finishes and fades the view in. The second handles
        // errors and switches to the UI thread before touching views.
        WebViewBuilder(
            this@MainActivity,
            webView,
            {
                Logger.i("[PERF] onPageFinished -> loading hide cost=${System.currentTimeMillis() - startTime}")
                animateViewVisibility(webView, hide = false)
                // Cleared only after a successful load, so a failed load followed by retry still
                // carries the deep-link page.
                pendingPage = null
                pendingExtraParams = null
            },
            { errorCode, description ->
                runOnUiThread {
                    animateViewVisibility(webView)
                    statusText.text = "$errorCode): $description"
                    loadingLayout.visibility = View.VISIBLE
                }
            }
        ).loadUrl(finalUrl)
    }

    /**
     * Hiding sets GONE right away. Showing sets VISIBLE from alpha 0 and fades in over 300 ms. The
     * work goes through lifecycleScope, so it runs on the main dispatcher and is cancelled once
     * the activity is destroyed.
     */
    private fun animateViewVisibility(view: View, hide: Boolean = true) {
        lifecycleScope.launch {
            if (hide) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.alpha = 0f
                view
                    .animate()
                    .alpha(1f)
                    .setDuration(300)
                    .start()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // super runs first, then the SDK gets the same result.
        XBoxSDK.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(LayoutIds.main)
        setupWindow()
        val spUtil = SharedPreferencesUtils(this@MainActivity)
        // DEV_DNS_KEY is removed on every launch.
        spUtil.del(Constants.DEV_DNS_KEY)
        startTimeMillis = System.currentTimeMillis()
        Logger.i("[PERF] onCreate ts=$startTimeMillis")
        // The web view stays hidden until the first onPageFinished.
        animateViewVisibility(webView)
        // The intent is parsed before any load, so a deep-link page is already part of the first
        // URL.
        handleIntent(this@MainActivity.intent)
        val cachedUrl = SharedPreferencesUtils(this@MainActivity).read(
            Constants.H5_URL_CACHE_KEY,
            ""
        )
        // 检查用户是否存在
        val isUserExists = UserInfo.Builder().get() != null
        // 如果有缓存URL且用户存在，则使用缓存的URL
        if (!cachedUrl.isNullOrEmpty() && isUserExists) {
            // 有缓存的 URL，直接用 DWebView 加载
            Logger.i("[PERF] load cached url cost=${System.currentTimeMillis() - startTimeMillis}ms url=$cachedUrl")
            // Setting currentUrl here lets initSdk skip a reload when the SDK returns the same
            // URL.
            currentUrl = cachedUrl
            loadH5Url(cachedUrl, startTimeMillis)
        }
        initSdk()
        // 错误状态下的重试
        retryButton.setOnClickListener {
            loadingLayout.visibility = View.GONE
            animateViewVisibility(webView)
            // Retry reloads the known URL with a fresh timer. With no URL yet, it starts the SDK
            // again instead.
            if (currentUrl.isNotEmpty()) {
                // 已有 URL，直接重新加载
                loadH5Url(currentUrl, System.currentTimeMillis())
            } else {
                // 尚无 URL，重新初始化 SDK
                Logger.i("[PERF] retry re-init SDK")
                initSdk()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        XBoxSDK.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // super.onKeyDown is not called, so the return value comes from XBoxSDK alone.
        return XBoxSDK.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
        // A reload happens only when this intent left a page pending and a URL is already known.
        // Otherwise the page waits for initSdk's first load.
        if (pendingPage != null && currentUrl.isNotEmpty()) {
            Logger.i("onNewIntent reload with page=$pendingPage")
            loadH5Url(currentUrl, System.currentTimeMillis())
        }
    }

    override fun onPause() {
        super.onPause()
        XBoxSDK.onPause()
    }

    override fun onResume() {
        super.onResume()
        XBoxSDK.onResume()
    }

    override fun onStart() {
        super.onStart()
        XBoxSDK.onStart()
    }

    override fun onStop() {
        super.onStop()
        XBoxSDK.onStop()
    }

    private fun appendPageToUrl(url: String, page: String, extraParams: List<Pair<String, String>>?): String {
        // The existing path gets '/' plus the trimmed page. The original query is kept and each
        // extra pair is appended after it, so "/app?x=1" with page shop and (id,7) gives
        // "/app/shop?x=1&id=7".
        val u = Uri.parse(url)
        val builder = u.buildUpon()
        builder.path(buildString {
            append(u.path?.trimEnd(*charArrayOf()) ?: "")
            append('/')
            append(page.trim(*charArrayOf()))
        })
        extraParams?.forEach { (k, v) ->
            builder.appendQueryParameter(k, v)
        }
        return builder.build().toString()
    }

    /**
     * Window窗口全屏内容
     */
    private fun setupWindow() {
        val decorView = this@MainActivity.window.decorView
        val sdkVersion = Build.VERSION.SDK_INT
        //沉浸式，全屏显示模式
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        this@MainActivity.window.setBackgroundDrawableResource(DrawableIds.windowBackground)
        // 设置屏幕模式，支持刘海屏
        if (sdkVersion >= 28) {
            // On API 28 and above, the attributes are copied, passed to A0_2.a, and assigned back,
            // because changes apply only when the window receives them again.
            val lp = this@MainActivity.window.attributes
            A0_2.a(lp, 1)
            this@MainActivity.window.attributes = lp
        }
    }
}
