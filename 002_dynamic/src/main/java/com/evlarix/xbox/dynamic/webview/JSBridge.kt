/*
 * Connects a DWebView page to native Android features in both directions. Each page-facing method
 * marked @JavascriptInterface casts its loosely typed argument and validates it. On bad input it
 * answers the CompletionHandler at once; otherwise it hands a task to h5CallNative on the main
 * thread or to h5CallNativeOnIO on the IO thread, and that task completes the handler later. The
 * companion pushes lifecycle, resize, back and ad events to the page through nativeCallH5 on the
 * IO scope. The scopes, webView and context live in the companion, and every new JSBridge replaces
 * them, so events go to the most recently built bridge. Downloads are tracked in shared maps keyed
 * by the MD5 of the URL, or by the raw URL when Crypter.md5 returns null.
 */
package com.evlarix.xbox.dynamic.webview

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.webkit.JavascriptInterface
import com.evlarix.xbox.dynamic.core.ChannelHelper
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SDKInner
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.net.DownloadStatus
import com.evlarix.xbox.dynamic.net.HttpDownloader
import com.evlarix.xbox.dynamic.net.OSDownloader
import com.evlarix.xbox.dynamic.platform.api.IADPlatform
import com.evlarix.xbox.dynamic.utils.AndroidUtils
import com.evlarix.xbox.dynamic.utils.ApkUtils
import com.evlarix.xbox.dynamic.utils.CookieUtils
import com.evlarix.xbox.dynamic.utils.Crypter
import com.evlarix.xbox.dynamic.utils.DateUtils
import com.evlarix.xbox.dynamic.utils.ImageUtils
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.sdk.utils.Logger
import com.evlarix.xbox.sdk.utils.RegexUtils
import com.evlarix.xbox.sdk.webview.CompletionHandler
import com.evlarix.xbox.sdk.webview.DWebView
import com.evlarix.xbox.sdk.webview.OnReturnValue
import java.io.File
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class JSBridge(webView: DWebView, context: Context) {
    /**
     * The view this instance was built for; clean works on it directly, while companion events go
     * through the shared webView field instead.
     */
    private val hostWebView: DWebView = webView
    /**
     * Used for package, calendar, storage and orientation calls; switchOrientation additionally
     * requires it to be an Activity.
     */
    internal val hostContext: Context = context

    companion object {
        /**
         * Shared by every bridge instance and reassigned in init, so touching it before any
         * JSBridge is constructed throws UninitializedPropertyAccessException; nativeCallH5 avoids
         * that by checking webView first.
         */
        private lateinit var ioScope: CoroutineScope
        /**
         * Target of h5CallNative, so page calls that touch views or start activities run on the
         * Android main thread.
         */
        private lateinit var mainScope: CoroutineScope
        private val TAG = ":::[" + JSBridge::class.java.simpleName + "]"
        internal val httpDownloaderMap = ConcurrentHashMap<String, HttpDownloader>()  // 记录当前执行的下载任务器
        internal val downloadIdMap = ConcurrentHashMap<String, Long>()  // 记录当前执行的下载任务id
        /**
         * Set by init to the latest bridge's view; while it is null, every nativeCallH5 call is
         * silently dropped.
         */
        internal var webView: DWebView? = null
        private var context: Context? = null

        /**
         * Each lifecycle notifier sends the event name with no arguments and only logs the page's
         * return value.
         */
        fun onNativeLaunch() {
            Logger.d(
                "$TAG watch onNativeLaunch."
            )
            nativeCallH5<String>(
                "onNativeLaunch",
                null
            ) { Logger.d("Native call h5 on launch.") }
        }

        fun onNativeLoaded() {
            Logger.d(
                "$TAG watch onNativeLoaded."
            )
            nativeCallH5<String>(
                "onNativeLoaded",
                null
            ) { Logger.d("Native call h5 on loaded.") }
        }

        fun onNativeMounted() {
            Logger.d(
                "$TAG watch onNativeMounted."
            )
            nativeCallH5<String>(
                "onNativeMounted",
                null
            ) { Logger.d("Native call h5 on mounted.") }
        }

        fun onNativeShow() {
            Logger.d(
                "$TAG watch onNativeShow."
            )
            nativeCallH5<String>(
                "onNativeShow",
                null
            ) { Logger.d("Native call h5 on show.") }
        }

        fun onNativeHide() {
            Logger.d(
                "$TAG watch onNativeHide."
            )
            nativeCallH5<String>(
                "onNativeHide",
                null
            ) { Logger.d("Native call h5 on hide.") }
        }

        /**
         * After the page acknowledges exit, both shared scopes are cancelled, so later launches on
         * them never start until a new JSBridge builds fresh scopes.
         */
        fun onNativeExit() {
            Logger.d(
                "$TAG watch onNativeExit."
            )
            nativeCallH5<String>(
                "onNativeExit",
                null
            ) {
                Logger.d("Native call h5 on exit.")
                ioScope.cancel()
                mainScope.cancel()
            }
        }

        /**
         * Returns true when the web history had an entry to go back to, after navigating and
         * notifying the page; false tells the caller to handle the back press itself.
         */
        fun onGoBack(): Boolean {
            Logger.d(
                "$TAG watch onGoBack."
            )
            if (webView?.canGoBack() == true) {
                val backForwardList = webView?.copyBackForwardList()
                if (backForwardList != null) {
                    val index = backForwardList.currentIndex - 1
                    backForwardList.getItemAtIndex(index)?.url
                }
                webView?.goBack()
                nativeCallH5<String>(
                    "onGoBack",
                    null
                ) { Logger.d("Native call h5 on goBack.") }
                return true
            } else {
                return false
            }
        }

        /**
         * Sends one JSON object such as {"width":1080,"height":1920} as the single argument of
         * onResize.
         */
        fun onResize(width: Int, height: Int) {
            Logger.d(
                "$TAG watch onResize ($width, $height)"
            )
            val size = JSONObject()
            size.put("width", width)
            size.put("height", height)
            nativeCallH5<JSONObject>(
                "onResize",
                arrayOf(size)
            ) { Logger.d("Native call h5 on resize.") }
        }

        /**
         * Sends the ad result as one object holding the numeric id of the AD_CODE, the message,
         * the unit id and the report JSON; a null msg or reportData leaves that key absent,
         * because JSONObject.put with null removes the key.
         */
        fun onVideoAd(adUnitId: Int, code: IADPlatform.AD_CODE, msg: String?, reportData: ADReportData?) {
            val data = JSONObject()
            data.put("code", code.id)
            data.put("msg", msg)
            data.put("adUnitId", adUnitId)
            data.put("reportData", reportData?.toJSON())
            nativeCallH5<String>("onVideoAd", arrayOf(data)) { Logger.d("Native call h5 on videoAd.") }
        }

        /**
         * Runs the actual call on the IO scope, so callers on any thread return immediately and
         * the page's reply arrives through handler.
         */
        private fun <T> nativeCallH5(method: String, args: Array<Any>?, handler: OnReturnValue<T>) {
            if (webView == null) {
                return
            }
            ioScope.launch {
                nativeCallH5Task(method, args, handler)
            }
        }
    }

    /**
     * Runs after the property initializers, so hostWebView is already set when it is published to
     * the companion.
     */
    init {
        mainScope = CoroutineScope(Job() + Dispatchers.Main)
        ioScope = CoroutineScope(Job() + Dispatchers.IO)
        JSBridge.webView = hostWebView
        JSBridge.context = hostContext
    }

    /**
     * The argument must arrive as a JSONObject; any other type makes the cast throw before the
     * task is scheduled.
     */
    @JavascriptInterface
    public fun syncUserInfo(data: Any) {
        Logger.d("$TAG syncUserInfo: $data")
        data as JSONObject
        h5CallNativeOnIO(syncUserInfoTask(data))
    }

    /**
     * Failures here answer {"code":-1,"msg":...}, which differs from the {"flag":false,...} shape
     * produced by commonFailed.
     */
    @JavascriptInterface
    public fun login(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$TAG login: $args")
        args as JSONObject
        if (!args.has("platform")) {
            return loginFailed("platform 参数不存在!", handler)
        }
        val platform = args.optString("platform")
        // The platform nick must map to a PLATFORM_TYPE; an unknown nick fails without running the
        // login task.
        val type = PLATFORM_TYPE.valueOfNick(platform)
            ?: return loginFailed("$platform 登录方式不存在!", handler)
        h5CallNative(
            loginTask(
                type,
                handler
            )
        )
    }

    private fun loginFailed(msg: String, handler: CompletionHandler<JSONObject>) {
        val callbackData = JSONObject()
        callbackData.put("code", -1)
        callbackData.put("msg", msg)
        handler.complete(callbackData)
    }

    /**
     * The common failure shape shared with the task helpers that receive this bridge, for example
     * {"flag":false,"msg":"请检查参数!"}.
     */
    internal fun commonFailed(msg: String, handler: CompletionHandler<JSONObject>) {
        val callbackData = JSONObject()
        callbackData.put("flag", false)
        callbackData.put("msg", msg)
        handler.complete(callbackData)
    }

    @JavascriptInterface
    fun logout(ignore: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG logout")
        h5CallNative(logoutTask(handler))
    }

    @JavascriptInterface
    fun share(args: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$TAG share: $args")
        args as JSONObject
        // optString returns an empty string for missing keys and optInt returns 0, so absent
        // fields fall into the empty checks below rather than throwing.
        val typeNick = args.optString("type")
        val sceneId = args.optInt("scene")
        val title = args.optString("title")
        val imgBase64 = args.optString("img_base64")
        val text = args.optString("msg")
        val url = args.optString("url")

        // 检查参数
        val bitmap = ImageUtils.base64ToBitmap(imgBase64) // Nullable
        // The type is validated before the scene, so a bad type is reported even when the scene is
        // also wrong. The bitmap is decoded before this for every type, including TEXT.
        val type = SHARE_TYPE.valueOfNick(typeNick)
        when (type) {
            SHARE_TYPE.TEXT -> {
                if (text.isNullOrEmpty())
                    return commonFailed("分享文本类型，请传递msg内容!", handler)
            }
            SHARE_TYPE.IMAGE -> {
                if (imgBase64.isEmpty())
                    return commonFailed("分享图片类型，请传递imgBase64!", handler)
                else if (bitmap == null)
                    return commonFailed("图片转换失败!", handler)
            }
            SHARE_TYPE.WEB -> {
                if (url.isNullOrEmpty() || !RegexUtils.isValidUrl(url))
                    return commonFailed("分享网页类型，请传递url!", handler)
                else if (imgBase64.isEmpty())
                    return commonFailed("分享网页类型，请传递imgBase64!", handler)
                else if (bitmap == null)
                    return commonFailed("图片转换失败!", handler)
            }
            else -> {
                return commonFailed("$typeNick 分享的类型不存在!", handler)
            }
        }

        // Scene rules are checked on top of type rules; for example type "text" with the QQ scene
        // and no valid url still fails with the QQ message.
        val scene = SHARE_SCENE.valueOfId(sceneId)
        when (scene) {
            SHARE_SCENE.WX_SESSION -> {} // 微信好友
            SHARE_SCENE.WX_TIMELINE -> {} // 微信朋友圈
            SHARE_SCENE.QQ -> {  // QQ好友
                if (url.isNullOrEmpty() || !RegexUtils.isValidUrl(url))
                    return commonFailed("分享QQ类型，请传递url!", handler)
            }
            else -> return commonFailed("$sceneId 分享的场景不存在!", handler)
        }

        // Reached only when both type and scene passed, so shareTask always receives a non-null
        // type and scene.
        h5CallNativeOnIO(
            shareTask(
                type,
                scene,
                title,
                bitmap,
                text,
                url,
                handler
            )
        )
    }

    @JavascriptInterface
    fun switchOrientation(isPortrait: Any, handler: CompletionHandler<Boolean>) {
        // "true" = 竖屏，"false" = 横屏
        Logger.d("$TAG switchOrientation: $isPortrait")
        // Kotlin's toBoolean is case-insensitive, so "TRUE" selects portrait, and any other
        // string, including "1", selects landscape.
        isPortrait as String
        h5CallNative {
            // Runs on the main thread because changing requestedOrientation can restart the
            // activity; the cast fails if the host context is not an Activity.
            val activity = hostContext as Activity
            // 切换屏幕方向
            activity.requestedOrientation =
                if (isPortrait.toBoolean()) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            handler.complete(true)
        }
    }

    @JavascriptInterface
    fun getNativeParam(key: Any, handler: CompletionHandler<String>) {
        Logger.d("$TAG getNativeParam: $key")
        key as String
        h5CallNative {
            // A null value completes the handler with no argument, so the page receives an empty
            // result instead of the text "null".
            val callback: (String?) -> Unit = { value ->
                if (value == null) {
                    handler.complete()
                } else {
                    handler.complete(value)
                }
            }
            // Builds the user model on each call, so values reflect the current login state rather
            // than a cached copy.
            val user = LoginModel.Builder().build(hostContext)
            when (key) {
                "i18n" -> callback("0")
                "lang" -> callback(Locale.getDefault().toLanguageTag())
                "version" -> callback(DeviceUtils.getAppVersionName())
                "dynamic_ver" -> callback(Constants.VERSION)
                "platform" -> callback(user.baseInfo?.platform)
                "productId" -> callback(user.baseInfo?.productId?.toString())
                "appid" -> callback(user.baseInfo?.appid?.toString())
                "channel" -> callback(user.baseInfo?.channel?.toString())
                "active" -> callback(user.baseInfo?.active?.toString())
                "device" -> callback(user.device)
                "upper" -> callback(user.upper)
                "package_name" -> callback(hostContext.packageName)
                "privacy_agreement_url" -> callback(ChannelHelper.instance.privacyAgreementUrl)
                "status_bar_height" -> callback(AndroidUtils.getStatusBarHeight(hostContext).toString())
                "navigation_bar_height" -> callback(
                    AndroidUtils.getNavigationBarHeight(hostContext).toString()
                )
                else -> {
                    getPlatformParam(key, callback)
                }
            }
        }
    }

    /** 获取渠道参数 */
    private fun getPlatformParam(platformKey: String, callback: (String?) -> Unit) {
        // Keys not matched above are read as "<platform>_<param>"; "wx_appid" yields platform "wx"
        // and param "appid". Because split cuts at every underscore, "wx_app_id" yields only
        // "app".
        val platform = platformKey.split("_")[0]
        val type =
            PLATFORM_TYPE.valueOfNick(platform) ?: return callback(null)
        // A key without an underscore, or whose prefix names no platform, answers null.
        val paramKey = platformKey.split("_").getOrNull(1) ?: return callback(null)
        // The non-null assertion throws if SDKInner has no instance yet.
        SDKInner.instance!!.getPlatformParam(type, paramKey, platformParamCallback(callback))
    }

    @JavascriptInterface
    fun encrypt(data: Any, handler: CompletionHandler<String>) {
        Logger.d("$TAG encrypt")
        data as String
        // Passing this lets the task report errors through the bridge's failure helpers.
        h5CallNative(encryptTask(handler, this, data))
    }

    @JavascriptInterface
    fun decrypt(ciphertext: Any, handler: CompletionHandler<String>) {
        Logger.d("$TAG decrypt")
        ciphertext as String
        h5CallNative(decryptTask(handler, this, ciphertext))
    }

    @JavascriptInterface
    fun openH5View(url: Any) {
        Logger.d("$TAG openH5View: $url")
        url as String
        h5CallNative(openH5ViewTask(url))
    }

    @JavascriptInterface
    fun showMiniGame(url: Any) {
        Logger.d("$TAG showMiniGame: $url")
        url as String
        h5CallNative(showMiniGameTask(url))
    }

    @JavascriptInterface
    fun toBrowser(url: Any) {
        Logger.d("$TAG toBrowser: $url")
        url as String
        h5CallNative(toBrowserTask(url, this))
    }

    /**
     * Runs on the main thread because WebView methods must be called on the thread that owns the
     * view; only the host view is cleared, together with the shared cookie store.
     */
    @JavascriptInterface
    fun clean(ignore: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG clean")
        h5CallNative {
            // 清除资源缓存
            hostWebView.clearCache(true)
            // 清除历史
            hostWebView.clearHistory()
            // 清除表单数据
            hostWebView.clearFormData()
            // 清除网页Cookie
            CookieUtils.instance.clean()
            handler.complete(true)
        }
    }

    @JavascriptInterface
    fun saveImageToGallery(json: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$TAG saveImageToGallery: $json")
        json as JSONObject
        val imgBase64 = json.optString("img_base64") // 图片数据，Base64编码
        val name = json.optString("name") // 保存时的文件名
        // optString yields an empty string for missing keys, so both the image data and the file
        // name must be present.
        if (imgBase64.isNullOrEmpty() || name.isNullOrEmpty())
            return commonFailed("请检查参数!", handler)
        h5CallNativeOnIO(
            saveImageTask(
                imgBase64,
                this,
                handler,
                name
            )
        )
    }

    @JavascriptInterface
    fun addEventToCalendar(json: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$TAG addEventToCalendar: $json")
        json as JSONObject
        val title = json.optString("title") // Required
        val startTimeStr = json.optString("startTime") // Required
        val endTimeStr = json.optString("endTime") // Required
        val description = json.optString("desc") // Optional
        val location = json.optString("location") // Optional
        val repeatRule = json.optString("repeatRule") // Optional
        // optInt returns 0 when the key is missing or not numeric, so that value reaches
        // AndroidUtils as the reminder.
        val reminderMinutes = json.optInt("reminderMinutes") // Optional
        if (title.isNullOrEmpty() || startTimeStr.isNullOrEmpty() || endTimeStr.isNullOrEmpty())
            return commonFailed("请检查参数!", handler)

        // Both times are parsed before any IO work, so a malformed date fails at once; for example
        // "2024/01/01" fails if convertToTimestamp returns null for it.
        val startTime = DateUtils.convertToTimestamp(startTimeStr)
        val endTime = DateUtils.convertToTimestamp(endTimeStr)
        if (startTime == null || endTime == null) {
            return commonFailed("时间格式转换失败，请使用 yyyy-MM-dd HH:mm:ss 格式", handler)
        }

        // Only NullPointerException is turned into a failure reply; other exceptions from the
        // calendar call escape the block.
        h5CallNativeOnIO {
            try {
                AndroidUtils.addEventToCalendar(
                    hostContext,
                    title = title,
                    startTime = startTime,
                    endTime = endTime,
                    description = description,
                    location = location,
                    repeatRule = repeatRule,
                    reminderMinutes = reminderMinutes,
                    callback = addEventCallback(handler)
                )
            } catch (e: NullPointerException) {
                commonFailed("添加日历失败!", handler)
            }
        }
    }

    @JavascriptInterface
    fun deleteEventFromCalendar(eventId: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$TAG deleteEventFromCalendar: $eventId")
        eventId as String // 日程事件 ID
        if (eventId.isEmpty())
            return commonFailed("请检查参数!", handler)

        h5CallNativeOnIO {
            try {
                // toLong throws NumberFormatException for values such as "abc", which is caught
                // below and reported like any other delete failure.
                AndroidUtils.deleteEventFromCalendar(
                    context = hostContext,
                    eventId = eventId.toLong(),
                    callback = deleteEventCallback(handler)
                )
            } catch (e: NullPointerException) {
                commonFailed("删除日历失败!", handler)
            } catch (e: NumberFormatException) {
                commonFailed("删除日历失败!", handler)
            }
        }
    }

    @JavascriptInterface
    fun setBackground(url: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG setBackground: $url")
        // The cast inside the check smart-casts url to String for the task call; an invalid URL
        // answers false without scheduling work.
        if (!RegexUtils.isValidUrl(url as String)) {
            return handler.complete(false)
        }
        h5CallNativeOnIO(setBackgroundTask(url, this, handler))
    }

    @JavascriptInterface
    fun setBackgroundColor(hexColor: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG setBackgroundColor: $hexColor")
        // The colour string must pass the hex check before it reaches the main-thread task;
        // otherwise the page gets false.
        if (!RegexUtils.isValidHexColor(hexColor as String)) {
            return handler.complete(false)
        }

        h5CallNative(setBackgroundColorTask(handler, hexColor))
    }

    @JavascriptInterface
    fun download(urlOrJson: Any, handler: CompletionHandler<JSONObject>) {
        Logger.d("$TAG download: $urlOrJson")
        var fileUrl = ""
        var fileName: String? = null
        if (urlOrJson is String) {
            fileUrl = urlOrJson
        } else if (urlOrJson is JSONObject) {
            fileUrl = urlOrJson.optString("url")
            fileName = urlOrJson.optString("name").ifEmpty { null }
        } else {
            // Unsupported argument types and invalid URLs complete with no value rather than a
            // status object, so the page must handle an empty result.
            return handler.complete()
        }
        if (!RegexUtils.isValidUrl(fileUrl))
            return handler.complete()
        h5CallNativeOnIO { httpDownload(fileUrl, fileName, handler) }
    }

    @JavascriptInterface
    fun cancelDownload(url: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG cancelDownload: $url")
        url as String
        // An invalid URL answers false, while cancelling a download that is not tracked still
        // answers true in httpCancelDownload.
        if (!RegexUtils.isValidUrl(url.toString()))
            return handler.complete(false)
        h5CallNativeOnIO { httpCancelDownload(url, handler) }
    }

    @JavascriptInterface
    fun deleteDownloadFile(url: Any, handler: CompletionHandler<JSONArray>) {
        Logger.d("$TAG deleteDownloadFile: $url")
        url as String
        if (!RegexUtils.isValidUrl(url.toString()))
            // An invalid URL answers an empty array, the same shape the page receives when there
            // is nothing to delete.
            return handler.complete(JSONArray())
        h5CallNativeOnIO(deleteDownloadFileTask(url, this, handler))
    }

    @JavascriptInterface
    fun install(apkPath: Any) {
        Logger.d("$TAG Install: $apkPath")
        apkPath as String
        // No handler is returned, so the page is not told whether the install screen opened.
        h5CallNative { ApkUtils.install(hostContext, apkPath) }
    }

    @JavascriptInterface
    fun installed(packageName: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG installed: $packageName")
        packageName as String
        h5CallNative {
            try {
                // getPackageInfo throws when the package is absent; any throwable is taken to mean
                // "not installed" and answers false.
                hostContext.packageManager.getPackageInfo(packageName, 0)
                handler.complete(true)
            } catch (throwable: Throwable) {
                handler.complete(false)
            }
        }
    }

    @JavascriptInterface
    fun launchApp(packageName: Any, handler: CompletionHandler<Boolean>) {
        Logger.d("$TAG launchApp: $packageName")
        packageName as String
        h5CallNative {
            // 获取应用程序的启动Intent
            val launchIntent = hostContext.packageManager.getLaunchIntentForPackage(packageName)

            // A null launch intent covers both a missing package and a package with no launcher
            // activity.
            if (launchIntent != null) {
                // 启动应用程序
                hostContext.startActivity(launchIntent)
                handler.complete(true)
            } else {
                // 应用程序未安装或无法启动
                handler.complete(false)
                Logger.d("Launch app: The application is not installed or cannot be launched.")
            }
        }
    }

    @JavascriptInterface
    fun playVideo(adUnitId: Any) {
        Logger.d("$TAG playVideo: $adUnitId")
        // The page must pass an Int; any other numeric type makes the cast throw before the video
        // task is scheduled.
        adUnitId as Int
        h5CallNative(playVideoTask(adUnitId))
    }

    /** H5调用原生, 在Main线程中执行 */
    internal fun h5CallNative(run: () -> Unit) {
        // Launched on the shared main scope, so the task is dropped once onNativeExit has
        // cancelled that scope.
        mainScope.launch {
            h5CallNativeBlock(run)
        }
    }

    /** H5调用原生, 在IO线程中执行 */
    private fun h5CallNativeOnIO(run: () -> Unit) {
        // The IO counterpart, used for decoding, file and calendar work that must stay off the
        // main thread.
        ioScope.launch {
            h5CallNativeOnIOBlock(run)
        }
    }

    /**
     * 系统下载器进行下载
     * @param fileUrl 文件url
     * @param handler 下载结果回调
     */
    @Deprecated("禁用系统下载")
    private fun osDownload(
        fileUrl: String,
        fileName: String?,
        handler: CompletionHandler<JSONObject>
    ) {
        val fileUrlKey = Crypter.md5(fileUrl) ?: fileUrl
        // 当前下载已经存在则不进行重复
        if (downloadIdMap[fileUrlKey] != null) {
            return handler.complete(JSONObject().also {
                it.put(
                    "status",
                    DownloadStatus.FAILED.ordinal
                )
            })
        }

        // 使用系统下载进行应用下载
        val downloader = OSDownloader(hostContext)
        val downloadId = downloader.download(
            fileUrl,
            fileName ?: "$fileUrlKey.apk"
        )
        downloadIdMap[fileUrlKey] = downloadId

        ioScope.launch {
            osDownloadTask(
                downloader,
                downloadId,
                handler,
                fileUrlKey
            )
        }
    }

    /**
     * 系统下载器取消下载
     * @param fileUrl 文件url
     * @param handler 下载结果回调
     */
    @Deprecated("禁用系统下载")
    private fun osCancelDownload(
        fileUrl: String,
        handler: CompletionHandler<Boolean>
    ) {
        val fileUrlKey = Crypter.md5(fileUrl) ?: fileUrl
        // 当前下载不存在则无法取消
        val downloadId = downloadIdMap[fileUrlKey] ?: return handler.complete(true)
        val downloader = OSDownloader(hostContext)
        // 取消系统下载
        downloader.cancelDownload(downloadId)

        handler.complete(true)
        Logger.i("Cancel download: $fileUrl")
    }

    /**
     * 使用Http下载器进行下载
     * @param fileUrl 下载url
     * @param fileName 文件名
     * @param handle 下载回调
     */
    private fun httpDownload(
        fileUrl: String,
        fileName: String?,
        handle: CompletionHandler<JSONObject>
    ) {
        // putIfAbsent reserves the key atomically, so two concurrent requests for the same URL
        // cannot both start. The second one gets {"status": FAILED.ordinal} while the first runs.
        val fileUrlKey = Crypter.md5(fileUrl) ?: fileUrl

        // 当前下载已经存在则不进行重复
        if (httpDownloaderMap.putIfAbsent(fileUrlKey, HttpDownloader()) != null)
            return handle.complete(JSONObject().also {
                it.put(
                    "status",
                    DownloadStatus.FAILED.ordinal
                )
            })
        val downloader =
            httpDownloaderMap[fileUrlKey] ?: HttpDownloader()
        httpDownloaderMap[fileUrlKey] = downloader

        // 进行Http下载进行应用下载
        ioScope.launch {
            // A separate coroutine is launched because getDownloadDir is a suspend function, and
            // this method returns as soon as the reservation is made.
            val downloadDir = getDownloadDir()
            val targetName = fileName ?: "$fileUrlKey.apk"
            // Rejects names that resolve outside the download directory, such as "../x.apk"; the
            // reservation is removed first so the same URL can be requested again.
            if (!isInsideDir(downloadDir, targetName)) {
                httpDownloaderMap.remove(fileUrlKey)
                return@launch handle.complete(JSONObject().also {
                    it.put(
                        "status",
                        DownloadStatus.FAILED.ordinal
                    )
                })
            }
            // The listener receives the map key so progress and results can be tied back to this
            // URL's entry.
            downloader.download(
                fileUrl,
                targetName,
                downloadDir,
                httpDownloadListener(handle, fileUrlKey)
            )
        }
    }

    /** 判断文件名是否位于指定目录内 */
    private fun isInsideDir(dir: File, name: String): Boolean {
        return try {
            // Canonical paths resolve ".." segments and symbolic links before the comparison, so
            // traversal through either is caught.
            val base = dir.canonicalFile
            // File.startsWith compares whole path components, so a sibling such as ".../dl2" does
            // not count as inside ".../dl". An IOException while resolving counts as outside.
            File(base, name).canonicalFile.startsWith(base)
        } catch (e: java.io.IOException) {
            false
        }
    }

    /**
     * Http下载器取消下载
     * @param fileUrl 下载url
     * @param handle 下载回调
     */
    private fun httpCancelDownload(
        fileUrl: String,
        handle: CompletionHandler<Boolean>
    ) {
        // Uses the same key rule as httpDownload; with no tracked downloader the page still
        // receives true.
        val fileUrlKey = Crypter.md5(fileUrl) ?: fileUrl
        // 当前下载不存在则无法取消
        val downloader =
            httpDownloaderMap[fileUrlKey] ?: return handle.complete(true)
        // 取消http的下载
        downloader.cancelDownload()

        handle.complete(true)
        Logger.i("Cancel download: $fileUrl")
    }

    /** 获取下载文件目录 */
    private suspend fun getDownloadDir(): File {
        // Starts from the public Downloads folder plus Constants.DOWNLOAD_DIR under shared
        // storage.
        var downloadDir = File(
            android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS),
            Constants.DOWNLOAD_DIR
        )
        val externalDownloadPath = android.os.Environment.getExternalStorageDirectory()
        // When that folder lies under the external storage root, the app-specific external
        // Downloads folder is used instead. The non-null assertion throws if getExternalFilesDir
        // returns null because shared storage is unavailable.
        if (downloadDir.startsWith(externalDownloadPath)) {
            downloadDir =
                hostContext.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)!!
        }
        return downloadDir
    }

}
