/*
 * Talks to a backend over HTTP for login, account binding, ad, activity and crash reports,
 * certificate retrieval and update downloads. Requests are built as JSON bodies and sent through
 * httpGet or httpPost. parseResponse turns each reply into HttpData, which callers reduce to isOK
 * or wrap in HttpResData together with a parser's output. Every request URL is prefixed with
 * currentDns: reqDns can replace it with a host the server supplies, and switchToNextDns and
 * resetDns move it through dnsList. Update downloads fetch a file and compare its MD5 with the
 * sign carried in UpdateData; only then do they show an upgrade dialog or prune older dynamic
 * files.
 */
package com.evlarix.xbox.dynamic.service

import android.util.Base64
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.core.PLATFORM_TYPE
import com.evlarix.xbox.dynamic.core.SDKHelper
import com.evlarix.xbox.dynamic.core.UIManager
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.ActiveData
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.HttpResData
import com.evlarix.xbox.dynamic.data.LoginData
import com.evlarix.xbox.dynamic.data.LoginParse
import com.evlarix.xbox.dynamic.data.PlatFormScanLoginData
import com.evlarix.xbox.dynamic.data.PlatFormScanLoginParse
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.data.PlatformLoginParse
import com.evlarix.xbox.dynamic.data.ResError
import com.evlarix.xbox.dynamic.data.ResParse
import com.evlarix.xbox.dynamic.data.UpdateData
import com.evlarix.xbox.dynamic.data.toData
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.model.RecallConfig
import com.evlarix.xbox.dynamic.model.UserInfo
import com.evlarix.xbox.dynamic.net.DownloadStatus
import com.evlarix.xbox.dynamic.net.HttpDownloader
import com.evlarix.xbox.dynamic.net.OSDownloader
import com.evlarix.xbox.dynamic.push.PushManager
import com.evlarix.xbox.dynamic.utils.CoroutineRetry
import com.evlarix.xbox.dynamic.utils.Crypter
import com.evlarix.xbox.dynamic.utils.HttpUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.dynamic.utils.XBoxUtils
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.sdk.utils.FileUtils
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.ToastUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import org.json.JSONObject

class XPluginService() {
    /**
     * Ordered fallback hosts. Index 0 is Constants.DEFAULT_DNS and index 1 is decoded from a
     * Base64 literal at construction. Both entries pass through Constants.outside before use.
     */
    private val dnsList =
        listOf(Constants.DEFAULT_DNS, String(Base64.decode("aHR0cHM6Ly9hcGkuYm94Lnh4eXguY24=", 0))).map(Constants::outside)
    /**
     * Position in dnsList. Only switchToNextDns raises it, and only resetDns sets it back to 0.
     */
    private var dnsIndex = 0
    /**
     * Prefix for every request URL. It starts at dnsList[0] and is overwritten by the dev branch
     * in init, by reqDns and by the switch methods. The dev host does not move dnsIndex, so a
     * later switchToNextDns replaces it with dnsList[1].
     */
    private var currentDns: String = dnsList[dnsIndex]

    init {
        // These timeouts are assigned on HttpUtils itself rather than per request, so constructing
        // the service changes them for every HttpUtils call.
        HttpUtils.connectTimeout = 5000
        HttpUtils.readTimeout = 5000
        // Dev mode is read once, at construction. The == true check treats a missing SDKHelper
        // instance as non-dev.
        if (SDKHelper.getInstance()?.isDev() == true) {
            currentDns = Constants.outside(Constants.DEV_DEFAULT_DNS)
        }
    }


    /**
     * Downloads data.url into dir/filename and verifies the result inside CoroutineRetry.retry. A
     * thrown failure or signature mismatch goes back to the retry helper, and the returned Result
     * carries the final outcome. Each attempt creates its own HttpDownloader.
     */
    private suspend fun download(data: UpdateData, filename: String, dir: File): Result<Boolean> {
        return CoroutineRetry.retry {
            val downloader = HttpDownloader()
            try {
                // Bridges the listener to suspension: completion resumes with the file and failure
                // resumes with an exception. Pause and progress do nothing, so a paused download
                // keeps the coroutine suspended until a later callback fires.
                val file = suspendCoroutine { cont ->
                    downloader.download(data.url, filename, dir, object : HttpDownloader.Listener {
                        override fun onDownloadComplete(file: File) {
                            cont.resume(file)
                        }

                        override fun onDownloadPaused() {
                        }

                        override fun onDownloadFailed(reason: String?) {
                            cont.resumeWithException(RuntimeException("Download failed: $reason"))
                        }

                        override fun onProgressUpdate(progress: Int) {
                        }
                    })
                }
                // data.sign is checked as the MD5 of the whole file. On mismatch the file is
                // deleted, so no unverified copy stays in dir.
                val sign = Crypter.md5(file)
                Logger.d("download $filename sign: $sign == ${data.sign}")
                if (data.sign != sign) {
                    file.delete()
                    throw RuntimeException("Signature mismatch")
                }
                return@retry true
            } catch (e: Exception) {
                Logger.e("Download failed: ${e.message}")
                throw e
            }
        }
    }

    /**
     * Blocking fetch of a PEM into file, replacing any old copy. Any error, including a non-2xx
     * status, is logged, the partial file is removed and the path is still returned. Callers
     * detect failure with exists(), as reqOAIDCertPem does.
     */
    private fun downloadCertPem(certPemUrl: String, file: File): File {
        file.parentFile?.let {
            if (!it.exists()) it.mkdirs()
        }
        // The output below opens in append mode. Without this delete, an old file would be
        // extended rather than replaced.
        if (file.exists()) file.delete()
        val pemFile = file.absoluteFile
        var httpConn: HttpURLConnection? = null
        try {
            val url = URL(certPemUrl)
            httpConn = url.openConnection() as HttpURLConnection
            httpConn.requestMethod = "GET"
            httpConn.connectTimeout = 5000
            httpConn.readTimeout = 5000
            // For example, a 404 throws here and lands in the catch, which leaves no file behind.
            if (httpConn.responseCode !in 200..299) throw RuntimeException("HTTP ${httpConn.responseCode}")

            httpConn.inputStream.use { input ->
                FileOutputStream(pemFile, true).use { output ->
                    input.copyTo(output)
                }
            }
        } catch (e: Throwable) {
            Logger.e("Download pem cert error!")
            pemFile.delete()
        } finally {
            httpConn?.disconnect()
        }
        return pemFile
    }

    /**
     * Blocking GET that passes Constants.VERSION to HttpUtils along with the URL; the result comes
     * from parseResponse, so it never throws on a bad body.
     */
    private fun httpGet(urlPath: String): HttpData<out JSONObject> {
        val inputStream = HttpUtils.get(urlPath, Constants.VERSION)
        val data = parseResponse(inputStream)
        Logger.d("req get: $urlPath -> res code: ${data.code}, msg: ${data.msg}")
        return data
    }

    /**
     * Downloads through the system downloader and collects its progress flow. On SUCCESSFUL the
     * file's MD5 is compared with data.sign. A mismatch or FAILED restarts the download with
     * tryCount - 1, so tryCount = 2 allows up to three downloads before callback(false, null). The
     * nested call runs inside the collect lambda, so the outer collection resumes only after it
     * returns. Utils.context must be set, or the !! throws.
     */
    suspend fun osDownload(data: UpdateData, filename: String, tryCount: Int, callback: (state: Boolean, path: String?) -> Unit) {
        val downloader = OSDownloader(Utils.context!!)
        val downloadId = downloader.download(data.url, filename)
        downloader.getDownloadProgress(downloadId).collect { progress ->
            when (progress.status) {
                DownloadStatus.SUCCESSFUL -> {
                    var path = downloader.getDownloadedFile(downloadId)?.absolutePath
                    val apkFile = path?.let { File(it) }
                    val sign = Crypter.md5(apkFile)
                    Logger.d("download $filename sign: $sign == ${data.sign}")
                    if (data.sign == sign) {
                        callback(true, path)
                    } else {
                        if (tryCount > 0) {
                            osDownload(data, filename, tryCount - 1, callback)
                        } else {
                            callback(false, null)
                        }
                    }
                }

                DownloadStatus.FAILED -> {
                    if (tryCount > 0) {
                        osDownload(data, filename, tryCount - 1, callback)
                    } else {
                        callback(false, null)
                    }
                }

                // Intermediate states are ignored; only the two terminal states above trigger the
                // callback or a new attempt.
                DownloadStatus.RUNNING, DownloadStatus.PAUSED, DownloadStatus.PENDING -> {
                }
            }
        }
    }

    /**
     * Downloads an update file for XBox. This function checks the update type,
     * compares the current version with the update version, and downloads the update file
     * if it is a newer version. It also handles the download success and failure cases.
     *
     * @param updateData The data containing information about the update.
     */
    suspend fun downloadXBox(updateData: UpdateData) {
        // Ensure the context is available before proceeding
        if (Utils.context == null) {
            return
        }

        // Get the update type in lowercase
        val type = updateData.type.lowercase(Locale.ROOT)

        // Currently, we only support 'apk' file type for download
        if (type != "apk") return

        // Compare the installed version with the update version
        if (XBoxUtils.compareVersions(DeviceUtils.getAppVersionName(), updateData.ver) >= 0) {
            // If the installed version is the same or newer, no download is needed
            return
        }

        // Construct the filename for the downloaded update
        val filename = "${updateData.name}_${updateData.ver}.${updateData.type}"
        // Specify the download path
        val path = Utils.context!!.filesDir.absolutePath + "/" + Constants.XBOX_PRIVATE_DIR
        val dir = File(path)

        // Start downloading the file also use HttpDownloader
        download(updateData, filename, dir).onSuccess {
            // If the download is successful, show an upgrade dialog to the user with the file path
            UIManager.instance.upgradeDialog(updateData, "${dir.absolutePath}/${filename}")
        }.onFailure { e ->
            Logger.e("downloadXBox failed: ${e.message}")
        }
    }

    /**
     * Downloads a dynamic SDK update and removes older versions from the dynamic directory.
     *
     * @param updateData 更新数据
     */
    internal suspend fun downloadXBoxSDKDynamic(updateData: UpdateData) {
        // Without a context there is no files directory to write to, so the update is skipped
        // silently.
        if (Utils.context == null) {
            return
        }

        // Compares against this module's own Constants.VERSION, not the app version. For example,
        // code running as 1.0.3 skips an update marked 1.0.3 or lower.
        if (XBoxUtils.compareVersions(Constants.VERSION, updateData.ver) >= 0) {
            return
        }

        // 构造文件名和路径
        val filename = "${updateData.name}_${updateData.ver}${com.evlarix.xbox.sdk.core.Constants.DYNAMIC_ENCRYPTED_SUFFIX}"
        val path = Utils.context!!.filesDir.absolutePath + "/" + com.evlarix.xbox.sdk.core.Constants.XBOX_DYNAMIC_DIR
        val dir = File(path)

        // 下载更新
        download(updateData, filename, dir).onSuccess {
            // 删除旧版本
            dir.list()?.let { files ->
                files.filter { it.startsWith(updateData.name) && !it.endsWith(filename) }
                    .forEach {
                        File(dir, it).delete()
                    }
            }
            // The new code takes effect only after the process restarts, as the toast tells the
            // user.
            ToastUtils.show("Dynamic热修复完成, 当前版本：${Constants.VERSION}, 杀进程重启生效!")
        }.onFailure { e ->
            Logger.e("downloadXBoxSDKDynamic failed: ${e.message}")
        }
    }

    /**
     * Blocking POST of the body's JSON text as bytes. Each response's code and message is shown as
     * a toast, and the request and response are logged.
     */
    private fun httpPost(urlPath: String, body: JSONObject): HttpData<out JSONObject> {
        val inputStream = HttpUtils.post(urlPath, body.toString().toByteArray(), Constants.VERSION)
        val data = parseResponse(inputStream)
        ToastUtils.show("res code: ${data.code}, msg: ${data.msg}")
        Logger.d("req post: $urlPath -> res code: ${data.code}, msg: ${data.msg}")
        Logger.d("req body: $body")
        Logger.d("res data: ${data.data}")
        return data
    }

    /**
     * Copies three stored attribution values from the default preferences into body; missing
     * values go out as empty strings. The stored key is "Upper", but the body key is "upper".
     */
    private fun putCommonParams(body: JSONObject) {
        val sp = SharedPreferencesUtils(Utils.context!!)
        body.put("upper", sp.read("Upper", ""))
        body.put("source", sp.read("source", ""))
        body.put("sourceId", sp.read("sourceId", ""))
    }

    /**
     * Reads the whole stream into memory and parses it with ResParse. A null stream (the !!
     * throws), invalid JSON or any parse error yields ResError().toData(), so callers always get
     * an HttpData.
     */
    private fun parseResponse(inputStream: InputStream?): HttpData<out JSONObject> {
        return try {
            ByteArrayOutputStream().use { out ->
                FileUtils.write(inputStream!!, out)
                val data = JSONObject(out.toString())
                ResParse(data).toData()
            }
        } catch (e: Throwable) {
            e.message?.let { Logger.e(it) }
            ResError().toData()
        }
    }

    /**
     * Only the isOK flag is returned; the server's message and data are dropped.
     */
    fun reqADReport(data: ADReportData): Boolean {
        return httpPost("${currentDns}/${Constants.REQ_REPORT_AD_URL}", data.toJSON()).isOK
    }

    fun reqActiveData(data: ActiveData): Boolean {
        return httpPost("${currentDns}/${Constants.REQ_REPORT_ACTIVE_STAT_URL}", data.toJSON()).isOK
    }

    /**
     * The crash JSON is sent as a string under "logs", not as a nested object.
     */
    fun reqCrash(crashInfo: JSONObject): Boolean {
        val body = JSONObject()
        body.put("logs", crashInfo.toString())
        return httpPost("${currentDns}/${Constants.REQ_UPLOAD_CRASH_URL}", body).isOK
    }

    /**
     * urlPath is used as a full URL, not prefixed with currentDns. Any non-FAIL reply returns
     * true. A non-empty "dns" field replaces currentDns without touching dnsIndex; a missing or
     * empty field leaves the host as it was.
     */
    fun reqDns(urlPath: String): Boolean {
        val data = httpGet(urlPath)
        if (data.status == HttpData.HTTP_RES_STATUS.FAIL) return false
        (data.data as JSONObject?)?.optString("dns")?.takeIf { it.isNotEmpty() }?.let { currentDns = it }
        return true
    }

    /**
     * recallPlanId is added only when nonzero, and the push registration id only when one is
     * available. A failed reply returns HttpResData without parsed data; otherwise data.data goes
     * through LoginParse.
     */
    fun reqLogin(loginModel: LoginModel): HttpResData<LoginData?> {
        val body = loginModel.getJSONObject()
        val url = "${currentDns}/${Constants.REQ_LOGIN_URL}"
        if (RecallConfig.recallPlanId != 0) body.put("recallPlanId", RecallConfig.recallPlanId)
        PushManager.getRegistrationId(Utils.getContext())?.let { body.put(PushManager.KEY_REGISTRATION_ID, it) }
        val data = httpPost(url, body)
        if (!data.isOK) return HttpResData(data)
        val res = data.data as JSONObject
        val loginData = LoginParse(res).toData()
        return HttpResData(data, loginData)
    }

    /**
     * Two steps: a POST that must return a non-empty "pem" URL, then downloadCertPem. The file is
     * attached only if it exists after the download; every earlier miss returns the bare response.
     */
    fun reqOAIDCertPem(baseInfo: BaseInfo, file: File): HttpResData<File?> {
        val body = baseInfo.jSONObject
        val url = "${currentDns}/${Constants.REQ_OAID_CERT_PEM_URL}"
        val data = httpPost(url, body)
        if (!data.isOK) return HttpResData(data)
        val pemUrl = (data.data as JSONObject?)?.optString("pem")
        if (pemUrl.isNullOrEmpty()) return HttpResData(data)
        val pemFile = downloadCertPem(pemUrl, file)
        if (!pemFile.exists()) return HttpResData(data)
        return HttpResData(data, pemFile)
    }

    /**
     * Uses the same endpoint as reqWXLogin but sends loginType "6" and the shanyanToken.
     * PlatformLoginParse receives the whole HttpData, so parsing runs even when the call failed.
     */
    fun reqShanYanLogin(loginModel: LoginModel, token: String): HttpResData<PlatformLoginData> {
        val body = loginModel.baseInfo!!.jSONObject
        body.put("device", loginModel.device)
        putCommonParams(body)
        body.put("shanyanToken", token)
        body.put("loginType", "6")
        if (RecallConfig.recallPlanId != 0) body.put("recallPlanId", RecallConfig.recallPlanId)
        val data = httpPost("${currentDns}/${Constants.REQ_WX_LOGIN_URL}", body)
        val loginData = PlatformLoginParse(data).toData()
        return HttpResData(data, loginData)
    }

    /**
     * uid comes from the login preferences file and defaults to 0 when absent. Only "upper" is
     * added here, not the full set from putCommonParams.
     */
    fun reqWXBind(bindModel: LoginModel, code: String?, bindType: String): HttpResData<PlatformLoginData> {
        val body = bindModel.baseInfo!!.jSONObject
        body.put(
            "uid",
            SharedPreferencesUtils(Utils.context!!, Constants.DYNAMIC_LOGIN_SP_NAME)
                .readInt(UserInfo.Builder.getUID_KEY(), 0)
        )
        body.put("device", bindModel.device)
        body.put("upper", SharedPreferencesUtils(Utils.context!!).read("Upper", ""))
        body.put("thirdToken", code)
        body.put("loginType", bindType)
        val data = httpPost("${currentDns}/${Constants.REQ_PLATFORM_BIND_URL}", body)
        val loginData = PlatformLoginParse(data).toData()
        return HttpResData(data, loginData)
    }

    /**
     * With org.json, putting a null value removes the key, so a null code leaves wechatCode out of
     * the body entirely.
     */
    fun reqWXLogin(loginModel: LoginModel, code: String?, loginType: String): HttpResData<PlatformLoginData> {
        val body = loginModel.baseInfo!!.jSONObject
        body.put("device", loginModel.device)
        putCommonParams(body)
        body.put("wechatCode", code)
        body.put("loginType", loginType)
        val data = httpPost("${currentDns}/${Constants.REQ_WX_LOGIN_URL}", body)
        val loginData = PlatformLoginParse(data).toData()
        return HttpResData(data, loginData)
    }

    /**
     * The body carries only the WeChat appid and the common params. The !! calls throw if
     * platformInfo or its WeChat entry is missing.
     */
    fun reqWXScanLogin(loginModel: LoginModel): HttpResData<PlatFormScanLoginData> {
        val body = JSONObject()
        body.put("wechatAppid", loginModel.platformInfo!![PLATFORM_TYPE.WECHAT.nick]!!.appid)
        putCommonParams(body)
        val data = httpPost("${currentDns}/${Constants.REQ_WX_SCAN_LOGIN_URL}", body)
        val loginData = PlatFormScanLoginParse(data).toData()
        return HttpResData(data, loginData)
    }

    internal fun downloadDynamicRes(data: UpdateData) {

    }

    /**
     * Does nothing when already on the primary host. Note that it does not restore a dev host set
     * in init.
     */
    internal fun resetDns() {
        if (dnsIndex != 0) {
            dnsIndex = 0
            currentDns = dnsList[dnsIndex]
            Logger.d("DNS reset to primary: $currentDns")
        }
    }

    /**
     * Moves forward one host and never wraps. With two hosts, the first call moves to index 1 and
     * returns true, and the second returns false until resetDns runs.
     */
    internal fun switchToNextDns(): Boolean {
        if (dnsIndex < dnsList.size - 1) {
            dnsIndex++
            currentDns = dnsList[dnsIndex]
            Logger.w("DNS switched to: $currentDns")
            return true
        }
        return false
    }
}
