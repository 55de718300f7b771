/*
 * Connects the app to the WeChat Open SDK for OAuth login and binding, one-off auth-code requests,
 * content sharing, QR-code scan login and mini-program launches. init must run first: it creates
 * and registers the IWXAPI handle and prefetches one signed QR-code session into cacheAuths.
 * Login, bind and param requests store a callback and send a SendAuth request whose state tells
 * onResp, reached through handleIntent, which path to take. launchWechatCallback then delivers the
 * result according to its type and clears the stored callbacks. Scan login takes a cached session
 * or builds one from a server ticket, reports the QR image and hands polling to a
 * QrCodeStateQueryTask that the lifecycle methods pause, resume and stop.
 */
package com.evlarix.xbox.dynamic.platform

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SHARE_SCENE
import com.evlarix.xbox.dynamic.core.SHARE_TYPE
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.HttpResData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.platform.api.IPlatform
import com.evlarix.xbox.dynamic.platform.net.HttpNetUtil
import com.evlarix.xbox.dynamic.platform.wechat.QrCodeStateQueryTask
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.ImageUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.LinkedList

//noinspection UnusedReturnValue
class WechatImpl : IPlatform, IWXAPIEventHandler {
    companion object {
        @JvmStatic
        val MAX_CACHE_SIZE = 1
        /**
         * Delay in milliseconds before refreshQrCode retries after a failed session fetch.
         */
        @JvmStatic
        val QRCODE_QUERY_TASK_SLEEP_TIME = 2000L
    }

    /**
     * Set only by init, so calling any method that uses the SDK before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var api: IWXAPI
    var qrCodeTask: QrCodeStateQueryTask? = null
    var iComplete: ((String) -> Unit)? = null
    var aComplete: (() -> Unit)? = null
    var loginComplete: ((PlatformLoginData) -> Unit)? = null
    private var paramComplete: ((String?) -> Unit)? = null
    /**
     * Queue of prefetched QR sessions, guarded by synchronizing on the list itself; init fills it
     * and getQrCodeCache drains it.
     */
    var cacheAuths: LinkedList<CacheData> = LinkedList<CacheData>()

    //是否是绑定微信，主要是区分 wxLogin 和 wxBind
    var isBind = false
    val THUMB_SIZE = 150
    /**
     * State tag that marks auth requests coming from getPlatformParam, as opposed to those from
     * login and bind.
     */
    private val authState = "get_authcode_state"
    private val secureRandom = SecureRandom()
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun init(complete: () -> Unit) {
        // The WeChat app id is looked up by PLATFORM_TYPE.WECHAT.nick, and the !! operators make
        // init throw if the context, the platform info or the WeChat entry is absent.
        val loginModel = LoginModel.Builder().build(Utils.getContext()!!)
        val platformInfo = loginModel.platformInfo!!
        val appid = platformInfo[PLATFORM_TYPE.WECHAT.nick]!!.appid
        // Creates the SDK handle with signature checking switched on and registers the app id with
        // it.
        api = WXAPIFactory.createWXAPI(Utils.getContext(), appid, true)
        api.registerApp(appid)
        try {
            // Re-registers the app id whenever WeChat broadcasts its refresh action; any failure
            // to register the receiver is swallowed, so init still completes.
            Utils.getContext()?.registerReceiver(object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    api.registerApp(appid)
                }
            }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
        } catch (_: Throwable) {
        }
        // complete runs before the prefetch below, so callers are not held up by the ticket and
        // QR-code network calls.
        complete()
        // Prefetches one QR-code session so that a later scanLogin can show a code without
        // waiting; a null session is not queued.
        CoroutineUtils.main {
            val ticket = getTicket()
            val cacheData = addQrCodeCache(ticket)
            if (cacheData != null) {
                synchronized(cacheAuths) {
                    cacheAuths.add(cacheData)
                }
            }
        }
    }

    /**
     * Stores the callback and sends an OAuth request; isBind false makes onResp pass the code to
     * wxLogin. Only one callback is held, so a second login before the reply replaces the first.
     */
    override fun login(platformType: PLATFORM_TYPE, complete: (PlatformLoginData?) -> Unit) {
        loginComplete = complete
        isBind = false
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = Constants.EVLARIX_XBOX_LOG_DEBUG_FILE_NAME
        api.sendReq(req)
        Logger.d("Send oauth request")
    }
    /**
     * Sends the same request as login, but isBind true routes the returned code to wxBind instead.
     */
    override fun bind(platformType: PLATFORM_TYPE, complete: (PlatformLoginData?) -> Unit) {
        loginComplete = complete
        isBind = true
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = Constants.EVLARIX_XBOX_LOG_DEBUG_FILE_NAME
        api.sendReq(req)
        Logger.d("Send oauth request")
    }

    override fun share(type: SHARE_TYPE, scene: SHARE_SCENE, title: String?, bitmap: Bitmap?, msg: String?, url: String?, complete: ((Boolean, String) -> Unit)?) {
        // Only WX_TIMELINE maps to the timeline scene; every other SHARE_SCENE value posts to a
        // chat session.
        val wxScene: Int = when (scene) {
            SHARE_SCENE.WX_TIMELINE -> SendMessageToWX.Req.WXSceneTimeline
            else -> SendMessageToWX.Req.WXSceneSession
        }
        when (type) {
            SHARE_TYPE.TEXT -> {
                val textObj = WXTextObject()
                textObj.text = msg
                val message = WXMediaMessage()
                message.mediaObject = textObj
                message.description = msg
                message.title = title
                val req = SendMessageToWX.Req()
                req.scene = wxScene
                req.message = message
                api.sendReq(req)
                // Success is reported as soon as the request is handed to the SDK, regardless of
                // what sendReq returns or what the user does in WeChat.
                complete?.invoke(true, "文本已分享.")
            }
            SHARE_TYPE.IMAGE -> {
                if (bitmap == null) {
                    complete?.invoke(false, "图片分享必须传递图片!")
                    return
                }
                val imgObj = WXImageObject(bitmap)
                val message = WXMediaMessage()
                message.mediaObject = imgObj
                message.title = title
                // The thumbnail is scaled to 150 by 150 pixels, so a 300 by 150 image loses its
                // aspect ratio.
                val thumbImg = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
                message.thumbData = ImageUtils.bmpToByteArray(thumbImg, true)
                // The caller's bitmap is recycled here, after the image object and thumbnail were
                // built from it, so callers must not use it again after share returns.
                bitmap.recycle()
                val req = SendMessageToWX.Req()
                req.message = message
                req.scene = wxScene
                api.sendReq(req)
                complete?.invoke(true, "图片已分享.")
            }
            SHARE_TYPE.WEB -> {
                // Both checks run before anything is built, so a missing url or bitmap fails
                // without recycling the bitmap.
                if (url.isNullOrEmpty()) {
                    complete?.invoke(false, "网页分享必须传递url!")
                    return
                }
                if (bitmap == null) {
                    complete?.invoke(false, "网页分享必须传递图片!")
                    return
                }
                val webPageObj = WXWebpageObject()
                webPageObj.webpageUrl = url
                val message = WXMediaMessage(webPageObj)
                message.description = msg
                message.title = title
                val thumbBmp =  Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true)
                message.thumbData = ImageUtils.bmpToByteArray(thumbBmp, true)
                bitmap.recycle()
                val req = SendMessageToWX.Req()
                req.scene = wxScene
                req.message = message
                api.sendReq(req)
                complete?.invoke(true, "网页已分享.")
            }
            else -> {
                complete?.invoke(false, "$type 分享类型不支持!")
                return
            }
        }
    }

    /**
     * Passes an intent delivered by WeChat to the SDK, which then calls onReq or onResp on this
     * instance.
     */
    fun handleIntent(intent: Intent) {
        api.handleIntent(intent, this)
    }

    /**
     * Cancel, denial and unsupported errors all become failures through launchWechatCallback.
     * Other error codes, and successful responses that are not auth responses (shares, for
     * example), are ignored and leave the stored callbacks in place.
     */
    override fun onResp(resp: BaseResp) {
        Logger.d("Resp code: ${resp.errCode},type: ${resp.type}")
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                launchWechatCallback("用户取消！", null)
            }

            BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                launchWechatCallback("认证被拒绝！", null)
            }

            BaseResp.ErrCode.ERR_UNSUPPORT -> {
                launchWechatCallback("未知错误！", null)
            }

            BaseResp.ErrCode.ERR_OK -> {
                if (resp.type == ConstantsAPI.COMMAND_SENDAUTH) {
                    val sendAuth = resp as SendAuth.Resp
                    Logger.d("Resp state: ${sendAuth.state}")
                    // Each branch passes its result to launchWechatCallback, which chooses the
                    // callback by result type; a state that matches neither constant fires
                    // nothing.
                    CoroutineUtils.io {
                        when (sendAuth.state) {
                            Constants.EVLARIX_XBOX_LOG_DEBUG_FILE_NAME -> {
                                if (!isBind) {
                                    // If getInstance returns null, http is null and
                                    // launchWechatCallback reports the generic failure to the
                                    // caller.
                                    val http = XPluginController.getInstance()?.wxLogin("1", sendAuth.code)
                                    launchWechatCallback(null, http)
                                } else {
                                    val http = XPluginController.getInstance()?.wxBind("1", sendAuth.code)
                                    launchWechatCallback(null, http)
                                }
                            }
                            // Requests from getPlatformParam carry authState, so the raw code
                            // string goes to paramComplete.
                            authState -> {
                                launchWechatCallback(null, sendAuth.code)
                            }
                        }
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Messages that WeChat sends to the app are only logged; both named command types are accepted
     * and dropped.
     */
    override fun onReq(req: BaseReq) {
        Logger.d("Req type: ${req.type}")
        when (req.type) {
            ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX -> {
            }

            ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX -> {
            }

            else -> {}
        }
    }


    /**
     * Dispatches on the runtime type of http: a server response goes to loginComplete and a String
     * goes to paramComplete. Anything else, including null, sends both callbacks a failure built
     * from msg with code -1.
     */
    fun <T> launchWechatCallback(msg: String?, http: T?) {
        if (http is HttpResData<*>) {
            if (http.res.isOK) { //请求成功
                // On success the response data is cast to PlatformLoginData; on failure the
                // server's HttpData is passed through with empty login fields.
                loginComplete?.invoke(http.data as PlatformLoginData)
            } else { //失败
                loginComplete?.invoke(
                    PlatformLoginData(
                        null,
                        null,
                        http.res
                    )
                )
            }
        } else if (http is String) { //请求成功,有code
            paramComplete?.invoke(http)
        } else { //失败
            loginComplete?.invoke(
                PlatformLoginData(
                    null,
                    null,
                    HttpData(
                        -1,
                        msg ?: "未知错误",
                        null
                    )
                )
            )
            paramComplete?.invoke(null)
        }
        // Both callbacks are cleared after any delivery, so each request fires at most once, and a
        // pending paramComplete is dropped if a login result arrives first.
        loginComplete = null
        paramComplete = null
    }

    override fun onStart() {
    }

    /**
     * Polling follows the host lifecycle: it is paused here, restarted in onResume and stopped for
     * good in onDestroy.
     */
    override fun onPause() {
        qrCodeTask?.pause()
    }

    /**
     * Nulls the field before stopping the task, so a repeated call finds nothing to stop.
     */
    fun stopAuth() {
        qrCodeTask?.let {
            qrCodeTask = null
            it.stop()
        }
    }

    override fun onResume() {
        qrCodeTask?.restart()
    }

    override fun onStop() {

    }

    override fun onDestroy() {
        stopAuth()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun initApp() {
    }

    override fun isSupported(): Boolean {
        return true
    }

    /**
     * Ignores platformType and key and asks WeChat for a fresh auth code, tagged with authState so
     * that onResp hands the code back through complete.
     */
    override fun getPlatformParam(platformType: PLATFORM_TYPE, key: String, complete: (String?) -> Unit) {
        paramComplete = complete
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = authState
        api.sendReq(req)
    }

    /**
     * One prepared QR-code login session: the request URL, the base64 QR image, the signed inputs,
     * and the uuid and appname from the response.
     */
    data class CacheData(
        val qrCodeUrl: String?,
        var qrCode: String,
        val appId: String,
        val scope: String,
        val noncestr: String,
        val timestamp: String,
        val signature: String,
        val uuid: String,
        val appname: String,
    )

    /**
     * Fetches the ticket on the IO dispatcher; the !! chain throws instead of returning null when
     * the controller, its response or the response data is missing.
     */
    suspend fun getTicket(): String {
        return withContext(Dispatchers.IO) {
            return@withContext XPluginController.getInstance()?.wxScanLogin()!!.data!!.ticket as String
        }
    }

    suspend fun addQrCodeCache(ticket: String): CacheData? {
        return withContext(Dispatchers.IO) {
            val loginModel = LoginModel.Builder().build(Utils.getContext()!!)
            val platformInfo = loginModel.platformInfo!!
            val appid = platformInfo[PLATFORM_TYPE.WECHAT.nick]!!.appid
            // The same nonce and millisecond timestamp go into both the signature and the URL, so
            // they must not be regenerated in between.
            val noncestr = createNonceStr()
            val timestamp = System.currentTimeMillis()
            val signature = createSignature(appid, noncestr, ticket, timestamp)
            val scope = "snsapi_userinfo"
            // Placeholders are replaced by name rather than formatted. Only the nonce is encoded,
            // because its alphabet includes +, =, / and #, which would otherwise break the query
            // string.
            val url = Constants.outside("https://open.weixin.qq.com/connect/sdk/qrconnect?appid=%s&noncestr=%s&timestamp=%s&scope=%s&signature=%s")
                .replace("appid=%s", "appid=$appid")
                .replace("noncestr=%s", "noncestr=${Uri.encode(noncestr)}")
                .replace("timestamp=%s", "timestamp=$timestamp")
                .replace("scope=%s", "scope=$scope")
                .replace("signature=%s", "signature=$signature")
            var cacheData: CacheData? = null
            // The request completes synchronously, so the result is set before returning
            HttpNetUtil.doGET(url, object : HttpNetUtil.CallBack {
                override fun onSuccess(msg: String?, extra: String?) {
                    val jsonObject = JSONObject(extra)
                    val errCode = jsonObject.getInt("errcode")
                    // A nonzero errcode or an onFailure call leaves cacheData null, which callers
                    // treat as a failed fetch.
                    if (errCode == 0) {
                        val uuid = jsonObject.getString("uuid")
                        val appname = jsonObject.getString("appname")
                        val qrCode = jsonObject.getJSONObject("qrcode").getString("qrcodebase64")
                        cacheData = CacheData(url, qrCode, appid, scope, noncestr, timestamp.toString(), signature, uuid, appname)
                    }
                }

                override fun onFailure(msg: String?, extra: String?) {
                }
            })
            return@withContext cacheData
        }
    }

    /**
     * Removes and returns the oldest cached session under the same lock that init uses, so each
     * prefetched QR code is handed out once; an empty queue gives null.
     */
    fun getQrCodeCache(): CacheData? {
        synchronized(cacheAuths) {
            if (cacheAuths.size <= 0) {
                return null
            }
            return cacheAuths.poll()
        }
    }

    /**
     * Builds 3 to 7 characters, since nextInt(5) adds 0 to 4 to the base of 3, each drawn from the
     * 57-character alphabet; for example, a draw of 2 yields a five-character nonce.
     */
    fun createNonceStr(): String {
        val base = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ+-=/#"
        val size = 3 + secureRandom.nextInt(5)
        return (0 until size).map {
            val index = secureRandom.nextInt(base.length)
            base.substring(index, index + 1)
        }.joinToString("")
    }

    fun createSignature(appid: String, nonceStr: String, ticket: String, timestamp: Long): String {
        // With appid a, nonce xY, ticket t and timestamp 123, the hashed text is
        // appid=a&noncestr=xY&sdk_ticket=t&timestamp=123, and its SHA-1 becomes the signature.
        return signSHA1("appid=$appid&noncestr=$nonceStr&sdk_ticket=$ticket&timestamp=$timestamp")
    }

    /**
     * Hashes the UTF-8 bytes of str with SHA-1 and returns 40 lowercase hex characters, two for
     * each of the 20 digest bytes.
     */
    fun signSHA1(str: String): String {
        fun toHexString(b: ByteArray): String {
            val builder = StringBuilder()
            for (aB in b) {
                // Masking with 0xFF stops sign extension: byte -1 becomes ff instead of ffffffff,
                // and byte 10 becomes a, which is padded below to 0a.
                val hex = Integer.toHexString(aB.toInt() and 0xFF)
                if (hex.length == 1) {
                    builder.append('0')
                }
                builder.append(hex)
            }
            return builder.toString()
        }
        return toHexString(MessageDigest.getInstance("SHA-1").digest(str.toByteArray()))
    }

    /**
     * Replaces the running poller, preferring a cached session and otherwise fetching a ticket and
     * a new session. Each failed fetch waits QRCODE_QUERY_TASK_SLEEP_TIME and calls this method
     * again, so it keeps retrying while fetches return null.
     */
    fun refreshQrCode() {
        Thread {
            CoroutineUtils.io {
                // The old task is stopped before a new one is assigned, so the previous QR code
                // stops being polled.
                stopAuth()
                if (cacheAuths.size > 0) {
                    val cacheData = getQrCodeCache()
                    if (cacheData == null) {
                        refreshQrCode()
                    } else {
                        // iComplete receives the base64 QR image, and the new task is given this
                        // instance and the session to poll.
                        iComplete?.invoke(cacheData.qrCode)
                        qrCodeTask = QrCodeStateQueryTask(cacheData, this@WechatImpl)
                    }
                    Thread(qrCodeTask).start()
                    return@io
                }
                val ticket = getTicket()
                val cacheData = addQrCodeCache(ticket)
                if (cacheData == null) {
                    delay(QRCODE_QUERY_TASK_SLEEP_TIME)
                    refreshQrCode()
                    return@io
                }
                iComplete?.invoke(cacheData.qrCode)
                qrCodeTask = QrCodeStateQueryTask(cacheData, this@WechatImpl)
                Thread(qrCodeTask).start()
            }
        }.start()
    }

    /**
     * Stores the three callbacks in fields, then shows a QR code the same way refreshQrCode does.
     * A failed first fetch hands over to refreshQrCode, which adds the retry delay.
     */
    override fun scanLogin(platformType: PLATFORM_TYPE, imageComplete: ((qrCode: String) -> Unit)?, actonComplete: (() -> Unit)?, complete: ((PlatformLoginData?) -> Unit)?) {
        Log.d("wechatImpl","scanLogin: ")
        CoroutineUtils.io {
            this@WechatImpl.iComplete = imageComplete
            this@WechatImpl.aComplete = actonComplete
            loginComplete = complete
            stopAuth()
            if (cacheAuths.size > 0) {
                val cacheData = getQrCodeCache()
                if (cacheData == null) {
                    refreshQrCode()
                    return@io
                }
                imageComplete?.invoke(cacheData.qrCode)
                qrCodeTask = QrCodeStateQueryTask(cacheData, this@WechatImpl)
                Thread(qrCodeTask).start()
                return@io
            }

            val ticket = getTicket()
            val cacheData = addQrCodeCache(ticket)
            if (cacheData == null) {
                refreshQrCode()
                return@io
            }
            imageComplete?.invoke(cacheData.qrCode)
            qrCodeTask = QrCodeStateQueryTask(cacheData, this@WechatImpl)
            Thread(qrCodeTask).start()
        }
    }

    // Returns 0 when the jump was sent, -1 if WeChat is not installed, -2 for a blank id, -3 on failure
    fun launchMiniProgram(miniAppId: String, path: String = "", miniProgramType: Int = 0): Int {
        Logger.d("WechatImpl launchMiniProgram: miniAppId=$miniAppId, path=$path, envVersion=$miniProgramType")

        // WeChat installation is checked before the id, so a blank id on a device without WeChat
        // still returns -1.
        if (!api.isWXAppInstalled()) {
            Logger.e("WechatImpl 微信未安装")
            return -1
        }

        if (miniAppId.isBlank()) {
            Logger.e("WechatImpl miniAppId不能为空")
            return -2
        }

        try {
            // Wechat mini-program environment version
            val envType = when (miniProgramType) {
                1 -> "develop" // Development
                2 -> "trial"   // Experience
                else -> "release" // Formal (default)
            }
            // Build standard jump link, supports path parameters
            // Format: weixin://dl/business/?appid=<appid>&path=<path>&env_version=<envType>
            val uri = if (path.isNotEmpty()) {
                "weixin://dl/business/?appid=$miniAppId&path=${Uri.encode(path)}&env_version=$envType"
            } else {
                "weixin://dl/business/?appid=$miniAppId&env_version=$envType"
            }

            // The link encodes only path, so pages/index?x=1 travels as pages%2Findex%3Fx%3D1 and
            // stays inside the path parameter; appid is inserted as given.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            // NEW_TASK is set because the activity is started from a context that need not be an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If the context is null nothing starts, yet the method still returns 0; an exception
            // such as no handler for the scheme gives -3.
            Utils.getContext()?.startActivity(intent)

            Logger.d("WechatImpl 小程序跳转请求已发送: $uri")
            return 0
        } catch (e: Exception) {
            Logger.e("WechatImpl 小程序跳转异常: ${e.message}")
            return -3
        }
    }
}
