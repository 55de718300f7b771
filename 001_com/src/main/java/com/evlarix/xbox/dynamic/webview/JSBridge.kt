/*
 * Exposes native services to a web page hosted in DWebView and pushes native lifecycle events back
 * into that page. Most page-callable methods cast and check their arguments, reply at once on bad
 * input, and otherwise hand the work to a private helper launched on the shared main or IO
 * coroutine scope. Replies go back through the CompletionHandler as JSONObject payloads or
 * booleans. The companion object holds state shared by every instance: the two scopes, the current
 * webview and context, and the map of running downloads keyed by URL hash. Building a bridge
 * resets the scopes and makes its webview the target of nativeCallH5, so events such as onGoBack
 * or onNativeShow reach a page only after some bridge exists.
 */
package com.evlarix.xbox.dynamic.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebBackForwardList

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.mob.MobSDK
import com.mob.moblink.MobLink
import com.mob.moblink.Scene
import com.evlarix.xbox.dynamic.core.ChannelHelper
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.core.JavascriptHelper
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SDKInner
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.core.UIManager
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.CPADParam
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.RecallConfig
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.net.DownloadStatus
import com.evlarix.xbox.dynamic.net.HttpDownloader
import com.evlarix.xbox.dynamic.platform.ad.ADPlatformImpl
import com.evlarix.xbox.dynamic.platform.ad.AdParams
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.ApkUtils
import com.evlarix.xbox.dynamic.utils.ColorUtils
import com.evlarix.xbox.dynamic.utils.CookieUtils
import com.evlarix.xbox.dynamic.utils.Crypter
import com.evlarix.xbox.dynamic.utils.DateUtils
import com.evlarix.xbox.dynamic.utils.DeviceUtils
import com.evlarix.xbox.dynamic.utils.ImageUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.RegexUtils
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import com.evlarix.xbox.sdk.webview.CompletionHandler
import com.evlarix.xbox.sdk.webview.DWebView
import com.evlarix.xbox.sdk.webview.OnReturnValue

import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import app.config.EventReporter

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import kotlin.text.Regex

/**
 * Each bridge is bound to one webview and its context. The scopes and active references live in
 * the companion and are global, so creating a second bridge redirects native events to it and
 * cancels coroutines started by the first.
 */
class JSBridge(private val webView: DWebView, private val context: Context) {

    companion object {
        /**
         * Prefix added to this class's log lines. It is built from the simple class name, so it
         * reads :::[JSBridge].
         */
        val logTag = ":::[" + JSBridge::class.java.simpleName + "]"
        //协程工作域
        private lateinit var mainScope: CoroutineScope
        /**
         * Both scopes sit in the companion, so every bridge instance and every nativeCallH5 share
         * them. Only resetScopes creates them, and reading one before the first bridge exists
         * throws UninitializedPropertyAccessException.
         */
        private lateinit var ioScope: CoroutineScope

        /**
         * Webview targeted by nativeCallH5 and by the back handling in onGoBack. Each bridge's
         * init sets it and onNativeExit clears it.
         */
        @SuppressLint("StaticFieldLeak")
        internal var activeWebView: DWebView? = null

        /**
         * Set together with activeWebView and cleared together with it on exit.
         */
        @SuppressLint("StaticFieldLeak")
        private var activeContext: Context? = null

        /**
         * Running downloads, keyed by Crypter.md5 of the URL or by the raw URL when md5 returns
         * null. A concurrent map is used because IO coroutines register and cancel entries from
         * different threads.
         */
        internal val downloaders = ConcurrentHashMap<String, HttpDownloader>()
        internal val pendingTasks = ConcurrentHashMap<String, HttpDownloader>()
        /**
         * Wall-clock milliseconds of the latest onGoBack call.
         */
        private var lastGoBackTime: Long? = null

        /**
         * 返回事件
         * @return 是否消费
         */
        fun onGoBack(): Boolean {
            Logger.d("$logTag watch onGoBack.")
            // The time is stored before the webview check, so it updates even when the back event
            // is not consumed.
            lastGoBackTime = System.currentTimeMillis()
            //存在WebView时处理返回
            if (activeWebView != null) {
                //网页已处于第一页时不消费返回事件
                val currentHistory: WebBackForwardList? = activeWebView?.copyBackForwardList()
                // A null history list skips this check. At index 0 the page has no earlier entry,
                // so the event is left for the host: a single loaded page returns false.
                if (currentHistory != null && currentHistory.currentIndex == 0) {
                    return false
                }
                //如果可以返回，则同时进行H5的返回和WebView的返回，否则阻止WebView的返回
                if (JavascriptHelper.isCanGoBack.get()) {
                    // When the page has allowed going back through setCanGoBack, the webview
                    // navigates back and the page is also told through its onGoBack handler.
                    activeWebView?.goBack()
                    nativeCallH5<String>("onGoBack", null) { onGoBackAck(it) }
                } else {
                    // Otherwise the webview stays where it is, but the event is still consumed and
                    // the page is left to react to onGoBack on its own.
                    Logger.d("$logTag 拦截返回事件！")
                    nativeCallH5<String>("onGoBack", null) { onGoBackInterceptAck(it) }
                }
                // Both branches return true, which reports the event as consumed.
                return true
            }
            return false
        }

        /**
         * 退出小游戏
         */
        fun onNativeExit() {
            // The page is notified before teardown. nativeCallH5 captures the webview reference
            // first, then destroy runs and the shared references are cleared, so later events are
            // dropped until a new bridge is built.
            Logger.d("$logTag watch onNativeExit.")
            nativeCallH5<String>("onNativeExit", null) { onExitAck(it) }
            //销毁WebView资源占用
            activeWebView?.destroy()
            activeWebView = null
            activeContext = null
        }

        /**
         * 游戏隐藏
         */
        fun onNativeHide() {
            Logger.d("$logTag watch onNativeHide.")
            // The page is told first, then onPause suspends the webview. onNativeShow is the
            // counterpart that resumes it.
            nativeCallH5<String>("onNativeHide", null) { onHideAck(it) }
            //挂起WebView运行
            activeWebView?.onPause()
        }

        /**
         * 运行游戏
         */
        fun onNativeLaunch() {
            Logger.d("$logTag watch onNativeLaunch.")
            nativeCallH5<String>("onNativeLaunch", null) { onLaunchAck(it) }
        }

        /**
         * 配置初始化完成
         */
        fun onNativeLoaded() {
            Logger.d("$logTag watch onNativeLoaded.")
            nativeCallH5<String>("onNativeLoaded", null) { onLoadedAck(it) }
        }

        /**
         * 游戏页面显示
         */
        fun onNativeMounted() {
            Logger.d("$logTag watch onNativeMounted.")
            nativeCallH5<String>("onNativeMounted", null) { onMountedAck(it) }
        }

        /**
         * 显示游戏
         */
        fun onNativeShow() {
            Logger.d("$logTag watch onNativeShow.")
            nativeCallH5<String>("onNativeShow", null) { onShowAck(it) }
            //唤醒WebView运行
            activeWebView?.onResume()
        }

        /**
         * 游戏窗口尺寸改变
         */
        fun onResize(width: Int, height: Int) {
            Logger.d("$logTag watch onResize ($width, $height)")
            // The payload is a single object argument: onResize(1080, 2340) sends {width:1080,
            // height:2340}.
            nativeCallH5<JSONObject>("onResize", arrayOf(JSONObject().apply {
                put("width", width)
                put("height", height)
            })) { onResizeAck(it) }
        }

        /**
         * 广告视频事件
         */
        @Throws(JSONException::class)
        fun onVideoAd(adUnitId: Int, code: IADPlatform.AD_CODE, msg: String?, reportData: ADReportData?) {
            // Sends code.id, msg, adUnitId and reportData.toJSON(). With Android's org.json, a
            // null msg or reportData removes that key instead of storing null.
            nativeCallH5<String>("onVideoAd", arrayOf(JSONObject().apply {
                put("code", code.id)
                put("msg", msg)
                put("adUnitId", adUnitId)
                put("reportData", reportData?.toJSON())
            })) { onVideoAdAck(it) }
        }

        /**
         * Cancels whichever scopes already exist and creates fresh ones. Any coroutine still
         * running in the old scopes is cancelled, including those launched by an earlier bridge.
         */
        internal fun resetScopes() {
            if (::mainScope.isInitialized) {
                mainScope.cancel();
            }
            if (::ioScope.isInitialized) {
                ioScope.cancel();
            }
            // Each scope gets a new Job because a cancelled scope will not run newly launched
            // work.
            mainScope = CoroutineScope(Job() + Dispatchers.Main)
            ioScope = CoroutineScope(Job() + Dispatchers.IO)
        }

        /**
         * Calls a handler the page registered under method, passes args, and delivers the page's
         * reply to handler. Each call is a separate IO launch, so two calls made back to back are
         * not guaranteed to reach the page in order.
         */
        fun <T> nativeCallH5(method: String, args: Array<Any?>?, handler: OnReturnValue<T>) {
            // With no active webview there is no page to notify, so the call is skipped silently
            // and handler never runs.
            val webView = activeWebView ?: return
            // 切换到IO线程执行
            ioScope.launch {
                webView.callHandler(method, args, handler)
            }
        }

        private fun onGoBackAck(it: String) {
            Logger.d("Native call h5 on goBack.")
        }

        private fun onGoBackInterceptAck(it: String) {
            Logger.d("Native call h5 on goBack.")
        }

        private fun onExitAck(it: String) {
            Logger.d("Native call h5 on exit.")
            // Both shared scopes are cancelled after the exit reply. From then on, launches from
            // runOnMainScope, runOnIoScope and nativeCallH5 do not run until a new bridge calls
            // resetScopes.
            ioScope.cancel()
            mainScope.cancel()
        }

        private fun onHideAck(it: String) {
            Logger.d("Native call h5 on hide.")
        }

        private fun onLaunchAck(it: String) {
            Logger.d("Native call h5 on launch.")
        }

        private fun onLoadedAck(it: String) {
            Logger.d("Native call h5 on loaded.")
        }

        private fun onMountedAck(it: String) {
            Logger.d("Native call h5 on mounted.")
        }

        private fun onShowAck(it: String) {
            Logger.d("Native call h5 on show.")
        }

        private fun onResizeAck(it: JSONObject) {
            Logger.d("Native call h5 on resize.")
        }

        private fun onVideoAdAck(it: String) {
            Logger.d("Native call h5 on videoAd.")
        }
    }

    /**
     * The order matters. Scopes are reset first, which cancels the previous bridge's work, and
     * only then do this webview and context become the global targets.
     */
    init {
        resetScopes()
        activeWebView = webView
        activeContext = context
    }

    /**
     * SharedPreferences key under which agreePrivacyPolicy stores true.
     */
    private val privacyAgreedKey = "mob_privacy_agreed"

    /**
     * Checks the title and both time strings, converts the times with DateUtils, then inserts the
     * event on ioScope. Every failure replies with {flag:false,msg}.
     */
    @JavascriptInterface
    fun addEventToCalendar(json: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag addEventToCalendar: $json")
        val params = json as JSONObject
        val title = params.optString("title")
        val startTimeStr = params.optString("startTime")
        val endTimeStr = params.optString("endTime")
        val description = params.optString("desc")
        val location = params.optString("location")
        // An empty repeatRule becomes null, so no recurrence rule is passed on.
        val repeatRule = params.optString("repeatRule").ifEmpty { null }
        // A missing reminderMinutes reads as 0 through optInt.
        val reminderMinutes = params.optInt("reminderMinutes")

        // The checks run in order and stop at the first failure: a missing title is reported even
        // when both times are missing too.
        if (title.isEmpty()) {
            sendFailureResponse("标题为空!", handler)
            return
        }
        if (startTimeStr.isEmpty()) {
            sendFailureResponse("startTimeStr为空!", handler)
            return
        }
        if (endTimeStr.isEmpty()) {
            sendFailureResponse("endTimeStr为空!", handler)
            return
        }

        //时间戳转换
        val beginTime = DateUtils.convertToTimestamp(startTimeStr)
        val endTime = DateUtils.convertToTimestamp(endTimeStr)
        // Both conversions must succeed. A single null result aborts before any IO work is
        // scheduled.
        if (beginTime == null || endTime == null) {
            sendFailureResponse("时间格式转换失败，请使用 yyyy-MM-dd HH:mm:ss 格式", handler)
            return
        }

        // Inside the lambda, this is still the bridge, because the block has no receiver. The task
        // helpers receive it as their bridge argument.
        runOnIoScope {
            addEventToCalendarTask(this, title, beginTime, endTime, description, location, repeatRule, reminderMinutes, handler)
        }
    }

    /**
     * Records consent, reports it to MobSDK, then tries to start MobLink. Nothing is returned to
     * the page.
     */
    @JavascriptInterface
    fun agreePrivacyPolicy() {
        //写入隐私政策确认状态
        val sharedPreferencesUtils = SharedPreferencesUtils(context)
        sharedPreferencesUtils.writeBol(privacyAgreedKey, true)
        //更新mob隐私政策授权状态
        MobSDK.submitPolicyGrantResult(true)
        //初始化MobLink
        try {
            // The initializer is looked up by reflection as a public no-argument method on the
            // Application object. If it is missing, getMethod throws NoSuchMethodException, which
            // is caught and printed, and the consent written above stays recorded.
            val mobApplication = context.applicationContext
            val initMobLinkMethod = mobApplication.javaClass.getMethod("initMobSDKAndMobLink")
            initMobLinkMethod.invoke(mobApplication)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Starts binding the account to the third-party platform named in args.platform. Errors use
     * the {code:-1,msg} shape.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun bindWX(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag bind: $args")
        val platformDataJson = args as JSONObject
        //检查参量键值
        if (!platformDataJson.has("platform")) {
            sendErrorResponse("platform 参数不存在!", handler)
            return
        }
        val platformName = platformDataJson.optString("platform")
        // A name that valueOfNick does not recognise yields null and a code -1 reply.
        val platformType = PLATFORM_TYPE.valueOfNick(platformName)
        if (platformType == null) {
            sendErrorResponse("$platformName 绑定方式不存在!", handler)
            return
        }
        // Binding starts on the main scope. The reply arrives later through onBindResult.
        runOnMainScope {
            startBindPlatform(platformType, handler)
        }
    }

    /**
     * Replies false only for a string that fails URL validation. Otherwise cancelDownloadByUrl
     * replies true whether or not a download was running.
     */
    @JavascriptInterface
    fun cancelDownload(url: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag cancelDownload: $url")

        // 验证URL格式
        if (!RegexUtils.isValidUrl(url as String)) {
            handler.complete(false)
            return
        }

        // 切换到IO线程执行
        runOnIoScope {
            cancelDownloadTask(this, url, handler)
        }
    }

    /**
     * Clears cache, history, form data and cookies for this bridge's own webview, which need not
     * be activeWebView.
     */
    @JavascriptInterface
    fun clean(ignore: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag clean")

        runOnMainScope {
            cleanWebCache(this, handler)
        }
    }

    /**
     * Asks UIManager to close the mini game view, then replies true.
     */
    @JavascriptInterface
    fun closeView(ignore: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag closeView")

        runOnMainScope {
            closeMiniGameViewTask(handler)
        }
    }

    /**
     * Forwards from_page to EventReporter when a login model is stored. Parse errors are only
     * logged.
     */
    @JavascriptInterface
    fun currentPage(json: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag currentPage: $json")

        try {
            val pageDataJson = json as JSONObject
            if (pageDataJson.has("from_page")) {
                //如果已经登录，则设置页面来源
                val loginModel = LoginModel.Builder().get()
                if (loginModel != null) {
                    val fromPage = pageDataJson.getString("from_page")
                    val reporter = EventReporter.instance
                    reporter.setFromPage(fromPage)
                }
            }
        } catch (e: Exception) {
            Logger.i("$logTag currentPage: $json\n数据解析错误！")
        }
        // Replies true in every case, including when the payload fails to parse.
        handler.complete(true)
    }

    /**
     * Decrypts a string with the stored login secret on the main scope. The reply is null when no
     * secret is stored.
     */
    @JavascriptInterface
    fun decrypt(ciphertext: Any, handler: CompletionHandler<String>) {
        Logger.d("$logTag decrypt")
        // This is a bare cast: a non-string argument throws ClassCastException here, before any
        // work is scheduled.
        ciphertext as String

        runOnMainScope {
            decryptData(handler, this, ciphertext)
        }
    }

    /**
     * The argument is either a download URL or a local file path; RegexUtils.isValidUrl tells the
     * two apart.
     */
    @JavascriptInterface
    fun deleteDownloadFile(url: Any, handler: CompletionHandler<JSONArray>) {
        Logger.d("$logTag deleteDownloadFile: $url")

        // 验证URL格式
        if (!RegexUtils.isValidUrl(url as String)) {
            //如果是路径，则直接删除本地文件
            handler.complete(JSONArray())
            // For a path, an empty array is sent before deletion runs, so the reply does not say
            // whether a file was removed. deleteLocalFile acts only on files inside the download
            // directories.
            runOnIoScope {
                deleteLocalFile(url)
            }
        } else {
            //如果是URL，则删除下载文件
            runOnIoScope {
                // For a URL, any running download is cancelled, and the reply lists the absolute
                // paths that were actually deleted.
                deleteDownloadFiles(url, this, handler)
            }
        }
    }

    /**
     * Expects the event id as a string. deleteCalendarEvent parses it to Long.
     */
    @JavascriptInterface
    fun deleteEventFromCalendar(eventId: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag deleteEventFromCalendar: $eventId")

        val id = eventId as String

        if (id.isEmpty()) {
            sendFailureResponse("请检查参数!", handler)
            return
        }

        runOnIoScope {
            // Passes the original argument on; deleteCalendarEvent casts and parses it again.
            deleteCalendarEvent(this, eventId, handler)
        }
    }

    /**
     * Accepts either a bare URL string or an object with url and an optional name.
     */
    @JavascriptInterface
    fun download(urlOrJson: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag download: $urlOrJson")

        var url: String = ""
        var fileName: String? = null

        when (urlOrJson) {
            is String -> {
                url = urlOrJson
            }
            is JSONObject -> {
                url = urlOrJson.optString("url")
                // An empty name becomes null, so startHttpDownload falls back to the hashed file
                // name.
                fileName = urlOrJson.optString("name").ifEmpty { null }
            }
            else -> {
                // Unsupported argument types and invalid URLs complete with no value instead of a
                // status object.
                handler.complete()
                return
            }
        }

        // 验证URL格式
        if (!RegexUtils.isValidUrl(url)) {
            handler.complete()
            return
        }

        // 切换到IO线程执行
        runOnIoScope {
            downloadFileTask(this, url, fileName, handler)
        }
    }

    /**
     * Mirror of decrypt: encrypts with the stored login secret and replies null when no secret is
     * stored.
     */
    @JavascriptInterface
    fun encrypt(data: Any, handler: CompletionHandler<String>) {
        Logger.d("$logTag encrypt")
        data as String

        runOnMainScope {
            encryptData(handler, this, data)
        }
    }

    /**
     * Builds a MobLink scene from the query of params.url and asks MobLink for an ID. The reply
     * comes from InviteLinkListener.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun generateInviteLink(args: Any, handler: CompletionHandler<JSONObject>) {
        val paramsJson = args as? JSONObject
        if (paramsJson == null) {
            sendErrorResponse("参数格式错误", handler)
            return
        }
        // path defaults to /invite when absent.
        val path = paramsJson.optString("path", "/invite")
        val params = paramsJson.optJSONObject("params")
        val url = params?.optString("url").orEmpty()
        if (url.isEmpty()) {
            sendErrorResponse("url 不能为空", handler)
            return
        }
        // Only the Upper query parameter is required. source and sourceId are copied over only
        // when present and non-empty.
        val parsedUri = Uri.parse(url)
        val upper = parsedUri.getQueryParameter("Upper")
        if (upper.isNullOrEmpty()) {
            sendErrorResponse("url 中缺少 Upper 参数", handler)
            return
        }
        // A url whose query is Upper=7&source=&sourceId=3 gives scene params {Upper=7,
        // sourceId=3}; the empty source is dropped.
        val sceneParams = hashMapOf<String, Any>("Upper" to upper)
        val source = parsedUri.getQueryParameter("source")?.takeIf { it.isNotEmpty() }
        if (source != null) {
            sceneParams["source"] = source
        }
        val sourceId = parsedUri.getQueryParameter("sourceId")?.takeIf { it.isNotEmpty() }
        if (sourceId != null) {
            sceneParams["sourceId"] = sourceId
        }
        val scene = Scene().apply {
            this.path = path
            this.params = sceneParams
        }
        // The reply to the page is produced asynchronously by the listener, which receives the
        // original url and handler.
        MobLink.getMobID(scene, InviteLinkListener(url, handler))
    }

    /**
     * Returns one value by key as a string. The lookup runs in resolveNativeParam on the main
     * scope.
     */
    @JavascriptInterface
    fun getNativeParam(key: Any, handler: CompletionHandler<String>) {
        Logger.d("$logTag getNativeParam: $key")
        key as String

        runOnMainScope {
            resolveNativeParam(this, key, handler)
        }
    }

    /**
     * The key argument is ignored; the reply is the fixed set of fields built by
     * buildNativeParams.
     */
    @JavascriptInterface
    fun getNativeParams(key: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag getNativeParams: $key")

        runOnMainScope {
            buildNativeParams(this, handler)
        }
    }

    /**
     * Hands the APK path to ApkUtils on the main scope. No reply is sent.
     */
    @JavascriptInterface
    fun install(apkPath: Any) {
        Logger.d("$logTag Install: $apkPath")
        apkPath as String

        runOnMainScope {
            installApk(this, apkPath)
        }
    }

    /**
     * Accepts a comma-separated list and replies true as soon as any listed package is found.
     */
    @JavascriptInterface
    fun installed(packageName: Any, handler: CompletionHandler<Boolean>) {
        packageName as String
        Logger.d("$logTag installed: $packageName")

        runOnMainScope {
            checkPackagesInstalled(packageName, this, handler)
        }
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    fun jumpApp(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag jump app: $args")
        val platformDataJson = args as JSONObject
        //检查参量键值
        if (!platformDataJson.has("platform")) {
            sendErrorResponse("platform 参数不存在!", handler)
            return
        }
        val platformName = platformDataJson.optString("platform")
        if (platformName == "wechat") {
            try {
                val weixin = Uri.parse("weixin://")
                val intent = Intent(Intent.ACTION_VIEW, weixin)
                context.startActivity(intent)
                handler.complete()
            } catch (e: Exception) {
                // Any failure to start the activity, such as no app handling the scheme, is
                // reported with the not-installed message.
                sendErrorResponse("未安装微信", handler)
            }
        } else {
            sendErrorResponse("$platformName 跳转方式不存在!", handler)
        }
    }

    /**
     * Checks the group number before scheduling openQQGroup on ioScope. Failures use the
     * {flag:false,msg} shape.
     */
    @JavascriptInterface
    fun jumpQQGroup(groupUin: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag jumpQQGroup: $groupUin")
        // 基础参数校验（判空 + 纯数字校验）
        val groupUinStr = groupUin as String
        when {
            groupUinStr.isBlank() -> {
                sendFailureResponse("群号不能为空", handler)
                return
            }

            // Blank input is rejected first. The regex then requires the whole string to be ASCII
            // digits, so 12345 passes and 123a fails.
            !groupUinStr.matches(Regex("^\\d+$")) -> {
                sendFailureResponse("群号必须为纯数字", handler)
                return
            }
        }

        runOnIoScope {
            openQQGroup(this, handler, groupUin)
        }
    }

    /**
     * Launches the single launchable package from a comma-separated list, or shows a chooser when
     * several qualify.
     */
    @JavascriptInterface
    fun launchApp(packageName: Any, handler: CompletionHandler<Boolean>) {
        packageName as String
        Logger.d("$logTag launchApp: $packageName")

        runOnMainScope {
            launchAppByPackage(packageName, this, handler)
        }
    }

    /**
     * A missing miniAppId replies code -2 at once. Otherwise launchWeixinMiniProgram fills in the
     * same result object.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun launchMiniProgram(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag launchMiniProgram: $args")
        val miniProgramData = args as JSONObject
        val result = JSONObject()

        if (!miniProgramData.has("miniAppId")) {
            result.put("code", -2)
            result.put("msg", "miniAppId 参数不存在")
            handler.complete(result)
            return
        }

        val miniAppId = miniProgramData.optString("miniAppId", "")
        val path = miniProgramData.optString("path", "")
        // path defaults to an empty string and envVersion to 0, and both are passed through
        // unchanged.
        val envVersion = miniProgramData.optInt("envVersion", 0)

        runOnMainScope {
            launchWeixinMiniProgram(result, handler, miniAppId, path, envVersion)
        }
    }

    /**
     * Writes a log message supplied by the page, with the tag defaulting to MiniGame. No reply is
     * sent.
     */
    @JavascriptInterface
    fun logToNative(args: Any) {
        val logData = args as JSONObject
        val tag = logData.optString("tag", "MiniGame")
        val message = logData.optString("message", "")
        Logger.d("$logTag [MiniGame-$tag] $message")
    }

    /**
     * Runs the same platform checks as bindWX, then starts login. onLoginResult builds the reply
     * by merging the platform's data with code and msg.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun login(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag login: $args")
        val platformDataJson = args as JSONObject
        //检查参量键值
        if (!platformDataJson.has("platform")) {
            sendErrorResponse("platform 参数不存在!", handler)
            return
        }
        val platformName = platformDataJson.optString("platform")
        val platformType = PLATFORM_TYPE.valueOfNick(platformName)
        if (platformType == null) {
            sendErrorResponse("$platformName 登录方式不存在!", handler)
            return
        }
        runOnMainScope {
            startLogin(platformType, handler)
        }
    }

    /**
     * Reports the launch-to-login duration only when a login model is stored. A null device is
     * reported as an empty string.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun loginReport(obj: Any) {
        Logger.d("$logTag loginReport: $obj")
        //存在登录信息时上报
        val loginModel = LoginModel.Builder().get()
        if (loginModel != null) {
            val reporter = EventReporter.instance
            reporter.reportLauncherToLoginDuration(loginModel.device ?: "")
        }
    }

    /**
     * Logs out through SDKInner on the main scope, then replies true.
     */
    @JavascriptInterface
    fun logout(ignore: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag logout")

        runOnMainScope {
            performLogout(handler)
        }
    }

    /**
     * Opens the URL with showMiniGameView(url, false). showMiniGame calls the same method without
     * the second argument.
     */
    @JavascriptInterface
    fun openH5View(url: Any) {
        Logger.d("$logTag openH5View: $url")
        url as String

        runOnMainScope {
            openMiniGameView(url)
        }
    }

    /**
     * Builds AdParams from the page's request and plays an ad. The result reaches the page through
     * setProgressData in onAdPlayResult.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun playVideo(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag playVideo: $args")
        val adVideoJson = args as JSONObject
        val userInfo = UserInfo.Builder().get()
        // getString throws JSONException when placementId is absent, so placementId is required
        // for this call.
        val adUnitId = adVideoJson.getString("placementId") ?: ""
        // type and id are optional here and default to -1.
        val playChannel = if(adVideoJson.has("type")) adVideoJson.getInt("type") else -1
        val sourceType = if(adVideoJson.has("id")) adVideoJson.getInt("id") else -1

        // taskId 可能是字符串或数字，统一转换为 Long
        val taskIdValue = adVideoJson.opt("taskId")
        Log.d("JSBridge", "收到 taskId 原始值: $taskIdValue, 类型: ${taskIdValue?.javaClass?.simpleName}")
        // taskId accepts either JSON type. "42" becomes 42 and "abc" becomes -1. A number such as
        // 42.9 is truncated to 42 by toLong, and a missing key gives -1.
        val taskId = if (adVideoJson.has("taskId")) {
            try {
                when (taskIdValue) {
                    is String -> {
                        Log.d("JSBridge", "taskId 是字符串: $taskIdValue")
                        taskIdValue.toLongOrNull() ?: -1L
                    }
                    is Number -> {
                        Log.d("JSBridge", "taskId 是数字: $taskIdValue")
                        taskIdValue.toLong()
                    }
                    else -> {
                        Log.w("JSBridge", "taskId 类型未知: $taskIdValue")
                        -1L
                    }
                }
            } catch (e: Exception) {
                Log.e("JSBridge", "解析 taskId 失败: ${e.message}")
                -1L
            }
        } else {
            -1L
        }
        Log.d("JSBridge", "最终 taskId: $taskId")

        // Without stored user info the uid is the string -1. Otherwise user must be non-null, or
        // the !! throws.
        val adParams: AdParams = if (userInfo == null) {
            AdParams("-1", adUnitId, playChannel, sourceType, taskId)
        } else {
            AdParams(userInfo.user!!.uid.toString(), adUnitId, playChannel, sourceType, taskId)
        }

        runOnMainScope {
            playAdVideo(adParams, handler)
        }
    }

    /**
     * Parses the request the same way as playVideo, with two differences: type and id are read
     * with getInt, so both are required, and taskId has no has() guard.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun preloadVideo(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag preloadVideo: $args")
        val adVideoJson = args as JSONObject
        val userInfo = UserInfo.Builder().get()
        val adUnitId = adVideoJson.getString("placementId") ?: ""
        val playChannel = adVideoJson.getInt("type")
        val sourceType = adVideoJson.getInt("id")

        // taskId 可能是字符串或数字，统一转换为 Long
        val taskIdValue = adVideoJson.opt("taskId")
        Log.d("JSBridge", "收到 taskId 原始值: $taskIdValue, 类型: ${taskIdValue?.javaClass?.simpleName}")
        // A missing taskId makes opt return null. That falls to the else branch and yields -1,
        // with a warning log.
        val taskId = try {
            when (taskIdValue) {
                is String -> {
                    Log.d("JSBridge", "taskId 是字符串: $taskIdValue")
                    taskIdValue.toLongOrNull() ?: -1L
                }
                is Number -> {
                    Log.d("JSBridge", "taskId 是数字: $taskIdValue")
                    taskIdValue.toLong()
                }
                else -> {
                    Log.w("JSBridge", "taskId 类型未知: $taskIdValue")
                    -1L
                }
            }
        } catch (e: Exception) {
            Log.e("JSBridge", "解析 taskId 失败: ${e.message}")
            -1L
        }
        Log.d("JSBridge", "最终 taskId: $taskId")

        val adParams: AdParams = if (userInfo == null) {
            AdParams("-1", adUnitId, playChannel, sourceType, taskId)
        } else {
            AdParams(userInfo.user!!.uid.toString(), adUnitId, playChannel, sourceType, taskId)
        }

        runOnMainScope {
            preloadAdVideo(adParams, handler)
        }
    }

    /**
     * Reads an image chosen through AndroidUtils. The reply has code 1 or 0 and msg, plus size,
     * suffix and a base64 data URI when data is present.
     */
    @JavascriptInterface
    fun readImageFromGallery(json: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag readImageFromGallery: $json")
        json as JSONObject
        //TODO:接收H5参数

        ioScope.launch {
            try {
                AndroidUtils.readImageFromGallery(context) { flag, msg, data ->
                    val result = JSONObject()
                    result.put("code", if (flag) 1 else 0)
                    result.put("msg", msg)
                    if (data != null) {
                        result.put("size", data.size)
                        result.put("suffix", data.suffix)
                        result.put("content", "data:image/jpeg;base64,${data.base64Str}")
                    }
                    // Each reply is posted back to mainScope before the handler is completed.
                    mainScope.launch {
                        handler.complete(result)
                    }
                }
            } catch (_: NullPointerException) {
                // A NullPointerException from the read becomes a failure reply, which is also sent
                // from mainScope.
                mainScope.launch {
                    sendFailureResponse("读取图片失败!", handler)
                }
            }
        }
    }

    /**
     * Both img_base64 and name must be non-empty. Decoding and saving happen on ioScope.
     */
    @JavascriptInterface
    fun saveImageToGallery(json: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag saveImageToGallery: $json")
        val params = json as JSONObject
        val imgBase64 = params.optString("img_base64")
        val filename = params.optString("name")

        if (imgBase64.isEmpty() || filename.isEmpty()) {
            sendFailureResponse("请检查参数!", handler)
            return
        }

        runOnIoScope {
            saveBase64ImageToGallery(imgBase64, this, handler, filename)
        }
    }

    /**
     * Starts a QR-code login. Progress and the final result are pushed to the page's onScanLogin
     * handler instead of being returned through handler.
     */
    @JavascriptInterface
    @Throws(JSONException::class)
    fun scanLogin(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag scanLogin: $args")
        val scanLoginDataJson = args as JSONObject
        if (!scanLoginDataJson.has("platform")) {
            sendErrorResponse("platform 参数不存在!", handler)
            return
        }
        val platformName = scanLoginDataJson.optString("platform")
        val platformType = PLATFORM_TYPE.valueOfNick(platformName)
        if (platformType == null) {
            sendErrorResponse("$platformName 登录方式不存在!", handler)
            return
        }
        runOnMainScope {
            startScanLogin(platformType)
        }
    }

    /**
     * Downloads an image from a checked URL on ioScope and sets it as the window background.
     */
    @JavascriptInterface
    fun setBackground(url: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag setBackground: $url")

        // 验证URL格式
        if (!RegexUtils.isValidUrl(url as String)) {
            handler.complete(false)
            return
        }

        // 切换到IO线程执行
        runOnIoScope {
            loadBackgroundImage(url, this, handler)
        }
    }

    /**
     * The format is checked with RegexUtils before any UI work. applyBackgroundColor still catches
     * values that Color.parseColor rejects.
     */
    @JavascriptInterface
    fun setBackgroundColor(hexColor: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag setBackgroundColor: $hexColor")

        // 验证颜色值格式
        if (!RegexUtils.isValidHexColor(hexColor as String)) {
            handler.complete(false)
            return
        }

        // 切换到主线程执行（UI操作）
        runOnMainScope {
            applyBackgroundColor(handler, hexColor)
        }
    }

    /**
     * Only the exact strings true and false change JavascriptHelper.isCanGoBack; any other value
     * leaves it unchanged. onGoBack reads this flag.
     */
    @JavascriptInterface
    fun setCanGoBack(args: Any) {
        Logger.d("$logTag setCanGoBack: $args")
        val flag = args as String
        if (flag == "false") {
            JavascriptHelper.isCanGoBack.set(false)
        } else if (flag == "true") {
            JavascriptHelper.isCanGoBack.set(true)
        }
    }

    /**
     * Checks the fields required by the type, then those required by the scene, then shares on
     * ioScope. Replies use the {flag,msg} shape.
     */
    @JavascriptInterface
    fun share(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$logTag share: $args")

        val params = args as JSONObject
        val type = params.optString("type")
        val scene = params.optInt("scene")
        val title = params.optString("title")
        val imgBase64 = params.optString("img_base64")
        val text = params.optString("msg")
        val url = params.optString("url")
        // The bitmap is decoded before the type is known, so the IMAGE and WEB branches can reject
        // a failed decode.
        val bitmap = ImageUtils.base64ToBitmap(imgBase64)

        // TEXT requires msg. IMAGE requires an image that decodes. WEB requires a valid url plus
        // an image that decodes. Any other type is rejected.
        val enumType = SHARE_TYPE.valueOfNick(type)
        when (enumType) {
            SHARE_TYPE.TEXT -> {
                if (text.isEmpty()) {
                    sendFailureResponse("分享文本类型，请传递msg内容!", handler)
                    return
                }
            }

            SHARE_TYPE.IMAGE -> {
                if (imgBase64.isEmpty()) {
                    sendFailureResponse("分享图片类型，请传递imgBase64!", handler)
                    return
                }
                if (bitmap == null) {
                    sendFailureResponse("图片转换失败!", handler)
                    return
                }
            }

            SHARE_TYPE.WEB -> {
                if (url.isEmpty() || !RegexUtils.isValidUrl(url)) {
                    sendFailureResponse("分享网页类型，请传递url!", handler)
                    return
                }
                if (imgBase64.isEmpty()) {
                    sendFailureResponse("分享网页类型，请传递imgBase64!", handler)
                    return
                }
                if (bitmap == null) {
                    sendFailureResponse("图片转换失败!", handler)
                    return
                }
            }

            else -> {
                sendFailureResponse("$type 分享的类型不存在!", handler)
                return
            }
        }

        val enumScene = SHARE_SCENE.valueOfId(scene)

        when (enumScene) {
            // Both WeChat scenes accept the fields checked above with no further requirement.
            SHARE_SCENE.WX_SESSION, SHARE_SCENE.WX_TIMELINE -> {

            }

            // The QQ scene also requires a valid url, whatever the type.
            SHARE_SCENE.QQ -> {
                if (url.isEmpty() || !RegexUtils.isValidUrl(url)) {
                    sendFailureResponse("分享QQ类型，请传递url!", handler)
                    return
                }
            }

            else -> {
                sendFailureResponse("$scene 分享的场景不存在!", handler)
                return
            }
        }

        runOnIoScope {
            // enumType is non-null here because the else branch returned. enumScene is non-null
            // for the same reason after the scene check.
            shareContent(enumType!!, enumScene, title, bitmap, text, url, handler)
        }
    }

    /**
     * Uses a main-looper Handler instead of mainScope, so this still runs after the shared scopes
     * have been cancelled.
     */
    @JavascriptInterface
    fun shareInvite(args: Any, handler: CompletionHandler<JSONObject>) {
        Handler(Looper.getMainLooper()).post {
            shareInviteContent(args, this, handler)
        }
    }

    /**
     * Shows the mini game view for the URL through SDKInner on the main scope. No reply is sent.
     */
    @JavascriptInterface
    fun showMiniGame(url: Any) {
        Logger.d("$logTag showMiniGame: $url")
        url as String
        runOnMainScope {
            showMiniGameTask(url)
        }
    }

    /**
     * The string is parsed with Kotlin's toBoolean, which ignores case. TRUE or true give
     * portrait; any other text gives landscape.
     */
    @JavascriptInterface
    fun switchOrientation(isPortrait: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$logTag switchOrientation: $isPortrait")
        isPortrait as String

        runOnMainScope {
            switchScreenOrientation(this, isPortrait, handler)
        }
    }

    /**
     * Passes the object to SDKInner.syncUserInfo on ioScope. No reply is sent.
     */
    @JavascriptInterface
    fun syncUserInfo(data: Any) {
        Logger.d("$logTag syncUserInfo: $data")
        data as JSONObject

        runOnIoScope {
            syncUserInfoTask(data)
        }
    }
    /**
     * Opens the URL with an ACTION_VIEW intent on the main scope. No reply is sent.
     */
    @JavascriptInterface
    fun toBrowser(url: Any) {
        Logger.d("$logTag toBrowser: $url")
        url as String

        runOnMainScope {
            openInBrowser(url, this)
        }
    }

    /**
     * Failure shape {flag:false, msg}, used by the calendar, image, QQ group and share calls.
     */
    internal fun sendFailureResponse(msg: String, handler: CompletionHandler<JSONObject>) {
        val noticeData = JSONObject()
        noticeData.put("flag", false)
        noticeData.put("msg", msg)
        handler.complete(noticeData)
    }

    /**
     * Error shape {code:-1, msg}, used by login, scan login, bind, jumpApp and invite-link calls.
     * The two shapes differ, so the page must check the one its call uses.
     */
    @Throws(JSONException::class)
    private fun sendErrorResponse(msg: String, handler: CompletionHandler<JSONObject>) {
        val result = JSONObject()
        result.put("code", -1)
        result.put("msg", msg)
        handler.complete(result)
    }

    /**
     * Starts from Downloads/DOWNLOAD_DIR in public storage. When that path lies under the external
     * storage root, it switches to the app-specific Downloads directory, and the !! throws if
     * getExternalFilesDir returns null.
     */
    private suspend fun getDownloadDir(): File {
        var downloadDir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            Constants.DOWNLOAD_DIR
        )
        // 公共下载目录位于外部存储根目录下时改用应用专属下载目录
        val oldDir = Environment.getExternalStorageDirectory()
        // File.startsWith compares whole path components, not raw string prefixes.
        if (downloadDir.startsWith(oldDir)) {
            downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        }
        return downloadDir
    }

    /**
     * Launches the block on the shared main scope. The block cannot suspend, so it runs to
     * completion on the main thread.
     */
    private fun runOnMainScope(run: () -> Unit) {
        mainScope.launch {
            run()
        }
    }

    /**
     * Same as runOnMainScope, but on the IO dispatcher, for file, network and SDK work.
     */
    private fun runOnIoScope(run: () -> Unit) {
        ioScope.launch {
            run()
        }
    }

    /**
     * Cancels the registered downloader for url and replies true; when no downloader is registered
     * it still replies true. The map entry stays in place; deleteDownloadFiles is what removes it.
     */
    private fun cancelDownloadByUrl(url: String, handler: CompletionHandler<Boolean>) {
        // Uses the same key rule as startHttpDownload, so cancel finds the entry that download
        // registered.
        val key = Crypter.md5(url) ?: url
        val downloader = downloaders[key]
        if (downloader == null) {
            handler.complete(true)
            return
        }
        downloader.cancelDownload()
        handler.complete(true)
        Logger.i("Cancel download: $url")
    }

    /**
     * Registers a downloader under the URL key, then downloads on ioScope. Progress and completion
     * go through HttpDownloadListener, which receives the handler and the key.
     */
    private fun startHttpDownload(url: String, fileName: String?, handler: CompletionHandler<JSONObject>) {
        val key = Crypter.md5(url) ?: url
        // 同一地址已有下载任务时直接返回失败
        val downloader = HttpDownloader()
        // putIfAbsent makes registration atomic. A second request for the same URL while one is
        // registered gets {status: FAILED.ordinal}, and nothing starts.
        if (downloaders.putIfAbsent(key, downloader) != null) {
            val result = JSONObject()
            result.put("status", DownloadStatus.FAILED.ordinal)
            handler.complete(result)
            return
        }
        ioScope.launch {
            val downloadDir = getDownloadDir()
            // Without a name, the file is the key plus .apk. deleteDownloadFiles looks for that
            // same name.
            downloader.download(url, fileName ?: "$key.apk", downloadDir, HttpDownloadListener(handler, key))
        }
    }

    /**
     * Tries each trimmed name from a comma-separated list. For "a, b" it checks a, then b, and
     * stops at the first installed one.
     */
    private fun checkPackagesInstalled(packages: Any, bridge: JSBridge, handler: CompletionHandler<Boolean>) {
        val packageNames = (packages as String).split(",").map { it.trim() }
        var result = false
        for (packageName in packageNames) {
            try {
                Logger.i("$logTag checking package: $packageName")
                // A launch intent is the first test. Without one, getPackageInfo is tried, and it
                // throws when the package is absent.
                val launcherIntent = bridge.context.packageManager.getLaunchIntentForPackage(packageName)
                if (launcherIntent != null) {
                    Logger.i("$logTag package $packageName is installed")
                    result = true
                    break
                }
                bridge.context.packageManager.getPackageInfo(packageName, 0)
                Logger.i("$logTag package $packageName is installed")
                result = true
                break
            } catch (e: Throwable) {
                // The exception is logged, and the loop moves on to the next name.
                Logger.i("$logTag package $packageName not installed: ${e.message}")
            }
        }
        Logger.i("$logTag installed result: $result")
        // false means no listed name passed either test.
        handler.complete(result)
    }

    //实际执行添加日历事件的方法（IO线程）
    private fun addEventToCalendarTask(
        bridge: JSBridge,
        title: String,
        beginTimestamp: Long,
        endTimestamp: Long,
        description: String?,
        location: String?,
        rRule: String?,
        reminderMinutes: Int,
        handler: CompletionHandler<JSONObject>
    ) {
        // The callback's data Uri supplies the event id from its last path segment. A non-numeric
        // segment gives null, and org.json then leaves eventId out.
        try {
            AndroidUtils.addEventToCalendar(
                bridge.context,
                title,
                beginTimestamp,
                endTimestamp,
                description,
                location,
                rRule,
                reminderMinutes
            ) { flag, msg, data ->
                val result = JSONObject()
                result.put("flag", flag)
                result.put("msg", msg)
                result.put("eventId", data?.lastPathSegment?.toLongOrNull())
                handler.complete(result)
            }
        } catch (_: NullPointerException) {
            // Only a NullPointerException becomes a failure reply; other exceptions propagate out
            // of the IO coroutine.
            sendFailureResponse("添加日历失败!", handler)
        }
    }

    // 在IO线程中执行的核心逻辑
    private fun cancelDownloadTask(bridge: JSBridge, url: Any, handler: CompletionHandler<Boolean>) {
        bridge.cancelDownloadByUrl(url as String, handler)
    }

    /**
     * First confirms the QQ package is installed with getPackageInfo, then opens its group card
     * page through the mqqapi scheme.
     */
    private fun openQQGroup(bridge: JSBridge, handler: CompletionHandler<JSONObject>, groupUin: Any) {
        val result = JSONObject()
        try {
            bridge.context.packageManager.getPackageInfo("com.tencent.mobileqq", 0)
        } catch (e: Exception) {
            sendFailureResponse("未安装手机QQ客户端", handler)
            return
        }

        try {
            // 拼接 mqqapi Scheme
            val schemeUrl =
                "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=${groupUin as String}&card_type=group"
            // The group number is inserted into the scheme unchanged; jumpQQGroup has already
            // limited it to digits.
            val intent = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    schemeUrl
                )
            )
            // 显式指定接收方为手机QQ
            intent.setPackage("com.tencent.mobileqq")
            // 以新任务方式启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // 执行跳转，返回成功结果
            bridge.context.startActivity(intent)
            result.put("flag", true)
            result.put("msg", "已打开QQ群申请页")
            handler.complete(result)
        } catch (e: Exception) {
            Logger.e("$logTag jumpQQGroup error:${e.message}")
            sendFailureResponse("打开QQ失败", handler)
        }
    }

    // 在主线程中执行的核心逻辑
    private fun cleanWebCache(bridge: JSBridge, handler: CompletionHandler<Boolean>) {
        // 2. 清除WebView缓存（内存+磁盘）
        bridge.webView.clearCache(true)
        // 3. 清除历史记录
        bridge.webView.clearHistory()
        // 4. 清除表单数据
        bridge.webView.clearFormData()
        // 6. 清除Cookie
        CookieUtils.instance.clean()
        // These steps run on the main scope because WebView methods must be called on the thread
        // that owns the view. Cookies are cleared through CookieUtils.
        handler.complete(true)
    }

    private fun closeMiniGameViewTask(handler: CompletionHandler<Boolean>) {
        UIManager.instance.closeMiniGameView()
        handler.complete(true)
    }

    private fun decryptData(handler: CompletionHandler<String>, bridge: JSBridge, data: Any) {
        val loginModel = LoginModel.Builder()
            .build(bridge.context)
        // 调用解密方法
        handler.complete(loginModel.secret?.let {
            Crypter.decryptAES(data as String, it)
        })
    }

    /**
     * Deletes a local file only when it sits inside a known download directory. Nothing is
     * reported back.
     */
    private fun deleteLocalFile(path: Any) {
        // The path is canonicalised first, so .. segments and symlinks are resolved before the
        // containment check.
        val file = File(path as String).canonicalFile
        // 只删除下载目录中的文件
        val downloadDirs = listOf(
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Constants.DOWNLOAD_DIR),
            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        )
        // Deletes only an existing file inside one of the two download directories. A path such as
        // Downloads/<dir>/../x resolves outside them and is left alone.
        if (file.exists() && downloadDirs.any { it != null && file.startsWith(it.canonicalFile) }) {
            file.delete()
        }
    }

    private fun downloadFileTask(bridge: JSBridge, url: String, filename: String?, handler: CompletionHandler<JSONObject>) {
        bridge.startHttpDownload(url, filename, handler)
    }

    private fun encryptData(handler: CompletionHandler<String>, bridge: JSBridge, data: Any) {
        val loginModel = LoginModel.Builder()
            .build(bridge.context)
        handler.complete(loginModel.secret?.let {
            Crypter.encryptAES(data as String, it)
        })
    }

    //保存base64图片到相册
    private fun saveBase64ImageToGallery(
        imgBase64: String,
        bridge: JSBridge,
        handler: CompletionHandler<JSONObject>,
        filename:String
    ) {
        // Decodes on the IO thread. A failed decode replies before the gallery is touched.
        val bitmap = ImageUtils.base64ToBitmap(imgBase64)
        if (bitmap == null) {
            sendFailureResponse("图片转换失败!", handler)
            return
        }
        try {
            // The save callback's data argument is not used; the reply carries only flag and msg.
            AndroidUtils.saveImageToGallery(bridge.context, bitmap, filename) { flag, msg, data ->
                val result = JSONObject()
                result.put("flag", flag)
                result.put("msg", msg)
                handler.complete(result)
            }
        } catch (_: NullPointerException) {
            sendFailureResponse("图片保存失败!", handler)
        }
    }

    /**
     * Cancels and unregisters any download for the URL, then deletes the matching file in both the
     * public and the app-specific download directory.
     */
    private fun deleteDownloadFiles(url: Any, bridge: JSBridge, handler: CompletionHandler<JSONArray>) {
        var urlStr = url as String
        val md5 = Crypter.md5(urlStr)
        urlStr = md5 ?: urlStr
        // The lookup uses the same hashed key as startHttpDownload.
        val pendingDownloader = downloaders[urlStr]
        if (pendingDownloader != null) {
            pendingDownloader.cancelDownload()
            downloaders.remove(urlStr)
        }
        var pendingFile: File? = null
        val result = JSONArray()

        // 公共下载目录下的文件
        val publicDownloadDir = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS),
            Constants.DOWNLOAD_DIR
        )
        // The file name is the key plus .apk, unless the key already ends in .apk.
        pendingFile = File(publicDownloadDir, if (!urlStr.endsWith(".apk")) "$urlStr.apk" else urlStr)
        if (pendingFile.exists()) {
            // Only successful deletes are listed. A file that exists but cannot be deleted is
            // logged but left out of the reply.
            if (pendingFile.delete()) {
                result.put(pendingFile.absolutePath)
            }
            Logger.d("Delete public dir download file: $url")
        }

        // 应用专属下载目录下的文件
        val privateDownloadDir = bridge.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        pendingFile = File(privateDownloadDir, if (!urlStr.endsWith(".apk")) "$urlStr.apk" else urlStr)
        if (pendingFile.exists()) {
            if (pendingFile.delete()) {
                result.put(pendingFile.absolutePath)
            }
            Logger.d("Delete external dir download file: $url")
        }

        // An empty array means nothing was deleted in either directory.
        handler.complete(result)
    }

    private fun performLogout(handler: CompletionHandler<Boolean>) {
        val sdkInner = SDKInner.getInstance()
        sdkInner.logout()
        //执行回调
        handler.complete(true)
    }

    // 在IO线程中执行的核心逻辑
    //删除日历事件
    private fun deleteCalendarEvent(
        bridge: JSBridge,
        id: Any,
        handler: CompletionHandler<JSONObject>
    ) {
        // The id is parsed with toLong. A non-numeric id throws NumberFormatException, which
        // becomes a failure reply.
        try {
            AndroidUtils.deleteEventFromCalendar(
                bridge.context,
                (id as String).toLong()
            ) { flag, msg ->
                val result = JSONObject()
                result.put("flag", flag)
                result.put("msg", msg)
                handler.complete(result)
            }
        } catch (_: NullPointerException) {
            sendFailureResponse("删除日历失败!", handler)
        } catch (_: NumberFormatException) {
            sendFailureResponse("删除日历失败!", handler)
        }
    }

    // 在主线程中执行的核心逻辑
    private fun installApk(bridge: JSBridge, apkPath: Any) {
        ApkUtils.install(bridge.context, apkPath as String)
    }

    // 在主线程中执行的核心逻辑
    private fun launchAppByPackage(packages: Any, bridge: JSBridge, handler: CompletionHandler<Boolean>) {
        // Collects a launch intent for each listed package that has one; packages without one are
        // skipped.
        val packageNames = (packages as String).split(",").map { it.trim() }
        val validIntents = mutableListOf<Intent>()
        for (packageName in packageNames) {
            val launchIntent = bridge.context.packageManager.getLaunchIntentForPackage(packageName)
            if (launchIntent != null) {
                validIntents.add(launchIntent)
            }
        }
        // No intents: reply false. One intent: start it directly. Several intents: show a chooser.
        if (validIntents.isEmpty()) {
            handler.complete(false)
            Logger.d("Launch app: None of the applications are installed or can be launched.")
        } else if (validIntents.size == 1) {
            bridge.context.startActivity(validIntents[0])
            handler.complete(true)
        } else {
            // With three names of which two are launchable, the chooser targets the first intent
            // and offers the second through EXTRA_INITIAL_INTENTS.
            val chooserIntent = Intent.createChooser(validIntents[0], "选择要打开的应用")
            val otherIntents = validIntents.drop(1).toTypedArray()
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, otherIntents)
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a context that is not
            // an Activity.
            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            bridge.context.startActivity(chooserIntent)
            handler.complete(true)
        }
    }

    // 在主线程中执行的核心逻辑
    private fun launchWeixinMiniProgram(result: JSONObject, handler: CompletionHandler<JSONObject>, miniAppId: String, path: String, envVersion: Int) {
        // Maps the code returned by the WeChat wrapper into the reply: 0 success, -1 not
        // installed, -2 bad parameters, anything else -3. A missing wrapper or a thrown exception
        // also gives -3.
        try {
            val sdkInner = SDKInner.getInstance()
            val wechatImpl = sdkInner.getWechatImpl()
            if (wechatImpl == null) {
                result.put("code", -3)
                result.put("msg", "微信SDK未初始化")
                handler.complete(result)
                return
            }

            val code = wechatImpl.launchMiniProgram(miniAppId, path, envVersion)
            when (code) {
                0 -> {
                    result.put("code", 0)
                    result.put("msg", "成功")
                }
                -1 -> {
                    result.put("code", -1)
                    result.put("msg", "微信未安装")
                }
                -2 -> {
                    result.put("code", -2)
                    result.put("msg", "参数错误")
                }
                else -> {
                    result.put("code", -3)
                    result.put("msg", "发送请求失败")
                }
            }
            handler.complete(result)
        } catch (e: Exception) {
            Logger.e("$logTag launchMiniProgram error: ${e.message}")
            result.put("code", -3)
            result.put("msg", "异常: ${e.message}")
            handler.complete(result)
        }
    }

    // 在主线程中执行的核心逻辑
    private fun startLogin(platformType: PLATFORM_TYPE, handler: CompletionHandler<JSONObject>) {
        Logger.d("Login: $platformType")
        //启动登录
        val sdkInner = SDKInner.getInstance()
        // Login is asynchronous; onLoginResult completes handler when SDKInner reports back.
        sdkInner.login(platformType) { platformLoginData -> onLoginResult(handler, platformLoginData) }
    }

    /**
     * Starts from res.data when it is a JSONObject, otherwise from an empty object, then writes
     * code and msg. Any code or msg keys already in data are replaced.
     */
    private fun onLoginResult(handler: CompletionHandler<JSONObject>, it: PlatformLoginData) {
        //发送登录结果
        val result = (it.res.data as JSONObject?) ?: JSONObject()
        result.put("code", it.res.code)
        result.put("msg", it.res.msg)
        handler.complete(result)
    }

    private fun openMiniGameView(url: Any) {
        val sdkInner = SDKInner.getInstance()
        sdkInner.showMiniGameView(url as String, false)
    }

    private fun playAdVideo(adParams: AdParams, handler: CompletionHandler<JSONObject>) {
        val sdkInner = SDKInner.getInstance()
        sdkInner.playVideo(adParams) { adAppid, adUnitId, errorCode, msg, cpadParam, reportData ->
            onAdPlayResult(handler, adAppid, adUnitId, errorCode, msg, cpadParam, reportData)
        }
    }

    // 广告播放结果回调
    private fun onAdPlayResult(handler: CompletionHandler<JSONObject>, adAppid: String, adUnitId: String, errorCode: IADPlatform.AD_CODE, msg: String?, cpadParam: CPADParam?, reportData: ADReportData?) {
        // Only the status id, the app id and msg reach the page; adUnitId, cpadParam and
        // reportData stay on the native side.
        Log.d("JSBridge", "广告回调: code=${errorCode.id}, msg=$msg, adAppid=$adAppid")

        // 发送回调给 H5
        val result = JSONObject().apply {
            put("adStatus", errorCode.id)
            put("appId", adAppid)
            put("msg", msg ?: "")
        }

        // 使用 setProgressData 发送回调
        Log.d("JSBridge", "准备回调 H5 (使用 setProgressData): $result")
        // The result is sent with setProgressData rather than complete.
        handler.setProgressData(result)
        Log.d("JSBridge", "H5 回调已完成")
    }

    /**
     * Preloading goes through ADPlatformImpl directly rather than SDKInner, and replies once with
     * status and msg.
     */
    private fun preloadAdVideo(adParams: AdParams, handler: CompletionHandler<JSONObject>) {
        ADPlatformImpl.instance.preloadVideo(adParams) { status, msg ->
            onAdPreloadResult(handler, status, msg)
        }
    }

    // 广告预加载结果回调
    private fun onAdPreloadResult(handler: CompletionHandler<JSONObject>, status: Boolean, msg: String) {
        val result = JSONObject().apply {
            put("status", status)
            put("msg", msg)
        }
        handler.complete(result)
    }

    private fun startScanLogin(platformType: PLATFORM_TYPE) {
        Logger.d("Login: $platformType")
        //启动登录
        val sdkInner = SDKInner.getInstance()
        // scanLogin takes three callbacks: QR image data, an already-scanned notice, and the final
        // login result. Each one becomes an onScanLogin event for the page.
        sdkInner.scanLogin(platformType, { qrcodeData ->
            sendScanQrCode(qrcodeData)
        }, {
            onScanAlreadyScanned()
        }) { platformLoginData ->
            onScanLoginResult(platformLoginData)
        }
    }

    private fun onScanAlreadyScanned() {
        // Code 999 marks the already-scanned notice and 998 marks a QR image. Any other code comes
        // from the login result.
        nativeCallH5<String>("onScanLogin", arrayOf(JSONObject().apply {
            put("code", 999)
            put("msg", "用户已经扫码！")
        })) { onScanLoginAck(it) }
    }

    private fun onScanLoginAck(it: String) {
        Logger.d("Native call h5 on onScanLogin.")
    }

    private fun onScanLoginResult(it: PlatformLoginData) {
        //发送登录结果
        val result = (it.res.data as JSONObject?) ?: JSONObject()
        result.put("code", it.res.code)
        result.put("msg", it.res.msg)
        // The final result keeps the res.data fields plus code and msg, sent as a single argument.
        nativeCallH5<String>("onScanLogin", arrayOf(result)) { onScanLoginResultAck(it) }
    }

    private fun onScanLoginResultAck(it: String) {
        Logger.d("Native call h5 on onScanLogin.")
    }

    private fun sendScanQrCode(it: String) {
        // The raw value is wrapped as a PNG data URI, so the page can use it directly as an image
        // source.
        nativeCallH5<String>("onScanLogin", arrayOf(JSONObject().apply {
            put("code", 998)
            put("msg", "data:image/png;base64,$it")
        })) { onScanQrCodeAck(it) }
    }

    private fun onScanQrCodeAck(it: String) {
        Logger.d("Native call h5 on onScanLogin.")
    }

    /**
     * Runs on ioScope: it opens the connection, decodes the stream into a Bitmap, then switches to
     * the main scope to apply it. The finally block closes the stream and the connection on every
     * path.
     */
    private fun loadBackgroundImage(url: Any, bridge: JSBridge, handler: CompletionHandler<Boolean>) {
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            // 执行网络请求
            val uri = URL(url as String)
            connection = uri.openConnection() as HttpURLConnection
            // Timeouts are in milliseconds: 5 s to connect and 10 s per read.
            connection.connectTimeout = 5000
            connection.readTimeout = 10000
            connection.connect()
            inputStream = connection.inputStream
            // A body that does not decode as an image yields null, and the reply is false.
            val bitmap = BitmapFactory.decodeStream(inputStream)
            if (bitmap == null) {
                handler.complete(false)
                return
            }
            // Window changes must happen on the UI thread, so the bitmap is handed to the main
            // scope. The success reply comes from applyBackgroundBitmap.
            runOnMainScope {
                applyBackgroundBitmap(handler, bitmap, bridge)
            }
        } catch (e: Throwable) {
            e.message?.let {
                Logger.e(it)
            }
            handler.complete(false)
        } finally {
            // 释放资源
            inputStream?.close()
            connection?.disconnect()
        }
    }

    // 在主线程中执行的核心逻辑
    private fun applyBackgroundBitmap(handler: CompletionHandler<Boolean>, bitmap: Bitmap?, bridge: JSBridge) {
        //设置背景
        val activity = Utils.getActivity()
        // Without a current activity nothing changes, but the reply is still true.
        if (activity != null) {
            activity.window?.setBackgroundDrawable(BitmapDrawable(bridge.context.resources, bitmap!!))
            // The bitmap's dominant colour decides the text colour of the status and navigation
            // bars.
            val color = ColorUtils.getDominantColor(bitmap!!)
            AndroidUtils.setStatusAndNavigationFontColor(activity, color)
        }
        handler.complete(true)
    }

    // 在主线程中执行的核心逻辑
    private fun applyBackgroundColor(handler: CompletionHandler<Boolean>, hexColor: Any) {
        try {
            val activity = Utils.getActivity()
            if (activity != null) {
                // Color.parseColor throws IllegalArgumentException for strings it does not
                // recognise, and the catch turns that into a false reply.
                val color = Color.parseColor(hexColor as String)
                activity.window?.setBackgroundDrawable(ColorDrawable(color))

                // 适配状态栏和导航栏字体颜色
                AndroidUtils.setStatusAndNavigationFontColor(activity, color)
            }
            handler.complete(true)
        } catch (e: Throwable) {
            e.message?.let {
                Logger.e(it)
            }
            handler.complete(false)
        }
    }

    // 在IO线程中执行的核心逻辑
    private fun shareContent(type: SHARE_TYPE, scene: SHARE_SCENE?, title: String, bitmap: Bitmap?, text: String?, url: String?, handler: CompletionHandler<JSONObject>) {
        val sdkInner = SDKInner.getInstance()
        // share has already checked that scene is non-null, so the !! holds. SDKInner reports back
        // through onShareResult.
        sdkInner.share(type, scene!!, title, bitmap, text, url) { flag, msg -> onShareResult(handler, flag, msg) }
    }

    private fun onShareResult(handler: CompletionHandler<JSONObject>, flag: Boolean, msg: String?) {
        //发送分享结果
        val result = JSONObject().apply {
            put("flag", flag)
            put("msg", msg)
        }
        handler.complete(result)
    }

    /**
     * Shares through ShareSDK's Wechat platform. Type webpage needs title and url; any other type
     * needs text. A missing parameter gives code -4, a missing client -3, and an exception -99.
     */
    private fun shareInviteContent(args: Any, bridge: JSBridge, handler: CompletionHandler<JSONObject>) {
        try {
            // 1. 解析并校验参数
            val param = args as? JSONObject
            if (param == null) {
                Logger.w("ShareSDK 参数类型错误")
                val result = JSONObject().apply {
                    put("code", -4)
                    put("msg", "参数格式错误")
                }
                handler.complete(result)
                return
            }
            // An absent type defaults to text, so only the exact value webpage selects a web
            // share.
            val shareText = param.optString("type", "text") != "webpage"

            //根据不同分享类型，对必要参数进行校验
            val key = when {
                // Reports the first missing key in the order text, title, url. A webpage payload
                // lacking both title and url reports title.
                shareText && !param.has("text") -> "text"
                !shareText && !param.has("title") -> "title"
                !shareText && !param.has("url") -> "url"
                else -> {
                    null
                }
            }
            if (key != null) {
                Logger.w("ShareSDK 缺少必要参数: $key")
                val result = JSONObject().apply {
                    put("code", -4)
                    put("msg", "缺少必要参数: $key")
                }
                handler.complete(result)
                return
            }

            // 2. 获取微信平台
            val wechatPlatform = ShareSDK.getPlatform(Wechat.NAME)

            // 3. 检查微信是否安装并分享
            wechatPlatform.isClientValid { isValid ->
                Handler(Looper.getMainLooper()).post {
                    // The client check answers through a callback. Its work is posted to the main
                    // looper before replying or sharing.
                    if (isValid != true) {
                        Logger.w("ShareSDK 微信未安装")
                        val result = JSONObject().apply {
                            put("code", -3)
                            put("msg", "未安装微信")
                        }
                        handler.complete(result)
                        return@post
                    }
                    try {
                        // 4. 构建分享参数
                        val shareParams = Platform.ShareParams()

                        when (shareText) {
                            true -> {// 文字类型
                                shareParams.shareType = Platform.SHARE_TEXT
                                shareParams.text = param.getString("text")
                            }

                            else -> {// 网页类型（图文）
                                shareParams.shareType = Platform.SHARE_WEBPAGE
                                shareParams.title = param.getString("title")
                                shareParams.text = param.optString("text", "")
                                // title and url are read with getString and were checked above.
                                // text and imageUrl fall back to empty strings.
                                shareParams.url = param.getString("url")
                                shareParams.imageUrl = param.optString("imageUrl", "")
                            }
                        }

                        // 5. 设置分享回调
                        wechatPlatform.setPlatformActionListener(ShareActionListener(handler = handler))
                        // The listener is attached before share is called, so the outcome reaches
                        // ShareActionListener, which holds handler.
                        wechatPlatform.share(shareParams)
                    } catch (e: Exception) {
                        Logger.e("ShareSDK 分享异常: ${e.message}")
                        val result = JSONObject().apply {
                            put("code", -99)
                            put("msg", e.message ?: "未知错误")
                        }
                        handler.complete(result)
                    }
                }
            }

        } catch (e: Exception) {
            Logger.e("ShareSDK 分享异常: ${e.message}")
            val result = JSONObject().apply {
                put("code", -99)
                put("msg", e.message ?: "未知错误")
            }
            handler.complete(result)
        }
    }

    /**
     * Calls showMiniGameView with its default second argument, unlike openMiniGameView, which
     * passes false.
     */
    private fun showMiniGameTask(url: Any) {
        val sdkInner = SDKInner.getInstance()
        sdkInner.showMiniGameView(url as String)
    }

    private fun switchScreenOrientation(bridge: JSBridge, isPortrait: Any, handler: CompletionHandler<Boolean>) {
        // The bridge's context must be an Activity; otherwise this cast throws ClassCastException.
        val activity = bridge.context as Activity
        activity.requestedOrientation =
            if ((isPortrait as String).toBoolean()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        handler.complete(true)
    }

    private fun syncUserInfoTask(data: Any) {
        val sdkInner = SDKInner.getInstance()
        sdkInner.syncUserInfo(data as JSONObject)
    }

    /**
     * Handles keys of the form platform_param. A key such as abc has no second part and yields
     * null, and an unrecognised platform prefix also yields null.
     */
    private fun fetchPlatformParam(platformKey: String, callback: (String?) -> Unit) {
        // Only the first two parts are used: a_b_c asks platform a for param b.
        val platformName = platformKey.split("_")[0]
        val platformType = PLATFORM_TYPE.valueOfNick(platformName)
        val paramName = platformKey.split("_").getOrNull(1)
        if (platformType == null || paramName == null) {
            callback.invoke(null)
            return
        }
        val sdkInner = SDKInner.getInstance()
        // The value arrives asynchronously from SDKInner.getPlatformParam.
        sdkInner.getPlatformParam(platformType, paramName) { param -> callback.invoke(param) }
    }

    private fun openInBrowser(url: Any, bridge: JSBridge) {
        val urlStr = url as String
        val uri = Uri.parse(urlStr)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        bridge.context.startActivity(intent)
        Logger.d("To browser: $urlStr")
    }

    // 在主线程中执行的核心逻辑
    private fun startBindPlatform(
        platformType: PLATFORM_TYPE,
        handler: CompletionHandler<JSONObject>
    ) {
        Logger.d("Bind: $platformType")
        //启动绑定
        val sdkInner = SDKInner.getInstance()
        // Binding reports through onBindResult, which builds the same reply shape as
        // onLoginResult.
        sdkInner.bind(platformType) { platformLoginData -> onBindResult(handler, platformLoginData) }
    }

    private fun onBindResult(handler: CompletionHandler<JSONObject>, it: PlatformLoginData) {
        //发送绑定结果
        val result = (it.res.data as JSONObject?) ?: JSONObject()
        result.put("code", it.res.code)
        result.put("msg", it.res.msg)
        handler.complete(result)
    }

    //获取H5参数
    private fun resolveNativeParam(bridge: JSBridge, key: Any, handler: CompletionHandler<String>) {
        // 回调辅助函数，自动打印日志并回调
        val callback: (String?) -> Unit = { result ->
            Logger.d("    -> value: ${if (key == "token") "***" else result}")
            handler.complete(result)
        }

        // 获取用户信息和登录模型（在类型判断之前）
        val loginModel = LoginModel.Builder().build(bridge.context)
        // LoginModel and UserInfo are both read up front, even for keys that need neither.
        val userInfo = UserInfo.Builder().get()
        // Known keys are answered at once. Any other key is treated as a platform key and passed
        // to fetchPlatformParam. The token value is masked in the log line.
        when (key as String) {
            "recallPlanId" -> {
                val recallPlanId = RecallConfig.recallPlanId
                // A recallPlanId of 0 means no plan and is sent as an empty string; 15 is sent as
                // "15".
                callback(if (recallPlanId != 0) recallPlanId.toString() else "")
            }
            "package_name" -> callback(bridge.context.packageName)
            "loginTypes" -> callback(loginModel.loginTypes)
            "source_id" -> {
                // 从 SharedPreferences 读取 sourceId
                val sharedPreferencesUtils = SharedPreferencesUtils(bridge.context)
                val sourceId = sharedPreferencesUtils.read("sourceId", "")
                callback(sourceId)
            }
            "active" -> callback(loginModel.baseInfo?.active?.toString())
            "device" -> callback(loginModel.device)
            "productId" -> callback(loginModel.baseInfo?.productId?.toString())
            "source" -> {
                val sharedPreferencesUtils = SharedPreferencesUtils(bridge.context)
                val source = sharedPreferencesUtils.read("source", "")
                callback(source)
            }
            "status_bar_height" -> callback(AndroidUtils.getStatusBarHeight(bridge.context).toString())
            "privacy_policy_url" -> {
                // 优先使用登录模型中的 URL，如果为空则使用渠道配置的 URL
                val url = loginModel.privacyPolicyUrl
                    ?: ChannelHelper.instance.getPrivacyPolicyUrl()
                    ?: ChannelHelper.instance.getPrivacyPolicyUrlFallback()
                // Takes the first non-null URL from three sources, in order: the login model, the
                // channel config, then the channel fallback.
                callback(url)
            }
            "dynamic_ver" -> callback(DeviceUtils.getAppVersionName(Utils.getApplication()))
            "i18n" -> callback("0")

            "lang" -> callback(Locale.getDefault().toLanguageTag())

            "appid" -> callback(loginModel.baseInfo?.appid?.toString())
            "pkgId" -> callback(loginModel.baseInfo?.pkgId?.toString())
            "token" -> callback(userInfo?.token.orEmpty())
            "upper" -> {
                // 从SharedPreferences读取，如果没有则从LoginModel获取
                val sharedPreferencesUtils = SharedPreferencesUtils(bridge.context)
                // The stored Upper value wins; loginModel.upper is used only when that key is
                // absent.
                val upper = sharedPreferencesUtils.read("Upper", loginModel.upper)
                callback(upper)
            }
            "version" -> callback(DeviceUtils.getAppVersionName(Utils.getApplication()))
            "navigation_bar_height" -> callback("")
            "channel" -> callback(loginModel.baseInfo?.channel?.toString())
            "session_id" -> callback(EventReporter.sessionId)
            "user_agreement_url" -> {
                // 优先使用登录模型中的 URL，如果为空则使用渠道配置的 URL
                val url = loginModel.userAgreementUrl
                    ?: ChannelHelper.instance.getUserAgreementUrl()
                    ?: ChannelHelper.instance.getUserAgreementUrlFallback()
                callback(url)
            }
            "platform" -> {
                val baseInfo = loginModel.baseInfo
                val platform = baseInfo?.platform
                callback(platform)
            }
            else -> fetchPlatformParam(key, callback)
        }
    }

    /**
     * Builds a snapshot of device, app and user identifiers. org.json drops any key whose value is
     * null, such as uid when no user is logged in.
     */
    private fun buildNativeParams(bridge: JSBridge, handler: CompletionHandler<JSONObject>) {
        val loginModel = LoginModel.Builder().build(bridge.context)

        val result = JSONObject()
        result.put("lang", Locale.getDefault().toLanguageTag())
        result.put("platform", loginModel.baseInfo?.platform)
        result.put("productId", loginModel.baseInfo?.productId?.toString())
        result.put("appid", loginModel.baseInfo?.appid?.toString())
        result.put("pkgId", loginModel.baseInfo?.pkgId?.toString())
        result.put("channel", loginModel.baseInfo?.channel?.toString())
        result.put("active", loginModel.baseInfo?.active?.toString())

        //设备码
        result.put("device", loginModel.device)
        //包名
        result.put("package", bridge.context.packageName)
        //获取设备标识符
        result.put("oaid", DeviceUtils.getOaid())
        //用户id
        val userInfo = UserInfo.Builder().get()
        val userData = userInfo?.user
        result.put("uid", userData?.uid)
        handler.complete(result)
    }

}
