/*
 * Sends an app's server requests through one lazily created controller that wraps an
 * XPluginService. init must be called first, because it creates the service that the request
 * methods use, and it sets the DNS-resolved flag on SDKHelper. Login retries the request, stores
 * the returned login data, reports an app launch, downloads each listed update and resets DNS. The
 * two report methods retry on a background coroutine. The OAID certificate is read from a private
 * file and fetched again when it is missing or invalid.
 */
package com.evlarix.xbox.dynamic.controller

import app.config.EventReporter
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.dynamic.core.SDKHelper
import com.evlarix.xbox.dynamic.data.ADReportData
import com.evlarix.xbox.dynamic.data.ActiveData
import com.evlarix.xbox.dynamic.data.HttpData
import com.evlarix.xbox.dynamic.data.HttpResData
import com.evlarix.xbox.dynamic.data.LoginData
import com.evlarix.xbox.dynamic.data.PlatFormScanLoginData
import com.evlarix.xbox.dynamic.data.PlatformLoginData
import com.evlarix.xbox.dynamic.data.UpdateData
import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.dynamic.service.XPluginService
import com.evlarix.xbox.dynamic.utils.CertUtils
import com.evlarix.xbox.dynamic.utils.CoroutineRetry
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.FileUtils
import com.evlarix.xbox.sdk.utils.Utils
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class XPluginController {

    private var service: XPluginService? = null

    companion object {

        @Volatile
        private var instance: XPluginController? = null

        /**
         * Double-checked locking: the volatile field lets later calls skip the lock once an
         * instance exists, and the second null check stops two threads from each creating one.
         */
        fun getInstance(): XPluginController {
            if (instance == null) {
                synchronized(XPluginController::class.java) {
                    if (instance == null) {
                        instance = XPluginController()
                    }
                }
            }
            return instance!!
        }
    }

    fun init() {
        service = XPluginService()

        runAfterDnsCheck {
            onDnsResolved()
        }
    }

    /**
     * Returns the response's res on success, or HttpData.error once CoroutineRetry gives up. When
     * the retry block's argument is 3 and no data came back, the service switches to its next DNS
     * before the failure is thrown.
     */
    suspend fun login(loginModel: LoginModel): HttpData<*> {
        return CoroutineRetry.retry<HttpData<*>> {
            val httpResDataT = service!!.reqLogin(loginModel)
            if (httpResDataT.data == null) {
                if (it == 3) {
                    service!!.switchToNextDns()
                }
                throw RuntimeException("Login failed")
            }

            val loginData = httpResDataT.data as LoginData
            // The builder is updated first so that get() on the next line returns a model that
            // already holds the new login data.
            LoginModel.Builder().updateForLoginData(loginData)
            val initModel = LoginModel.Builder().get()
            initModel?.let {
                val eventReporter = EventReporter.instance
                val device: String = initModel.device ?: ""
                eventReporter.reportAppLaunch(device)
            }

            // DNS is reset on both success paths, whether or not the response lists any updates.
            val updateList = loginData.updateData
            if (updateList == null) {
                service!!.resetDns()
                return@retry httpResDataT.res
            }
            // Updates download one after another inside the retry block, so login returns only
            // after every download call has finished.
            for (update in updateList) {
                downloadUpdate(update)
            }

            service!!.resetDns()
            return@retry httpResDataT.res
        }.getOrElse {
            HttpData.error<JSONObject>()
        }
    }

    fun wxLogin(loginType: String, code: String): HttpResData<PlatformLoginData>? {
        // Each platform login builds a fresh LoginModel from the context and returns null if init
        // has not created the service.
        val loginModel = LoginModel.Builder().build(Utils.getContext()!!)
        return service?.reqWXLogin(loginModel, code, loginType)
    }

    fun wxScanLogin(): HttpResData<PlatFormScanLoginData>? {
        val loginModel = LoginModel.Builder().build(Utils.getContext()!!)
        return service?.reqWXScanLogin(loginModel)
    }

    @Throws(JSONException::class)
    fun shanyanLogin(token: String): HttpResData<PlatformLoginData>? {
        val loginModel = LoginModel.Builder().build(Utils.getContext()!!)
        return service?.reqShanYanLogin(loginModel, token)
    }

    internal fun uploadCrash(crashInfo: JSONObject) {
        service?.reqCrash(crashInfo)
    }

    fun wxBind(bindType: String, code: String): HttpResData<PlatformLoginData>? {
        // Binding reuses the model stored by a successful login, so it throws if called before
        // login.
        val loginModel = LoginModel.Builder().get()
        return service?.reqWXBind(loginModel!!, code, bindType)
    }

    private fun noOp() {}

    /**
     * onSuccess runs only when a retry attempt succeeds; the default does nothing.
     */
    fun reportActive(data: ActiveData, onSuccess: () -> Unit = { noOp() }) {
        CoroutineUtils.io {
            val result = CoroutineRetry.retry {
                if (!service!!.reqActiveData(data)) {
                    throw RuntimeException("Active report failed")
                }
                return@retry true
            }
            if (result.isSuccess) {
                onSuccess()
            }
        }
    }

    /**
     * Unlike reportActive, a failure that remains after all retries is dropped without a callback.
     */
    fun adReport(data: ADReportData) {
        CoroutineUtils.io {
            CoroutineRetry.retry {
                if (!service!!.reqADReport(data)) {
                    throw RuntimeException("AD report failed")
                }
                return@retry true
            }
        }
    }

    fun readOAIDCertPem(): String? {
        val context = Utils.getContext()!!
        val baseInfo = BaseInfo.Builder().build(context)!!
        val dir = File(context.filesDir.absolutePath + "/" + Constants.XBOX_PRIVATE_DIR)
        val oaidCert = File(dir, Constants.OAID_CERT_PEM_FILE_NAME)

        // With no cached file, the service writes the certificate to oaidCert and the text is read
        // back from the returned file, giving null if there is no service or no data.
        if (!oaidCert.exists()) {
            val textHttpData = service?.reqOAIDCertPem(baseInfo, oaidCert)
            return textHttpData?.data?.let { FileUtils.readFile2String(it) }
        }

        val body = FileUtils.readFile2String(oaidCert)
        // A cached certificate that fails validation is deleted and fetched again the same way; a
        // valid one is returned without any request.
        if (!CertUtils.validateCert(body!!)) {
            oaidCert.delete()
            val textHttpData = service?.reqOAIDCertPem(baseInfo, oaidCert.absoluteFile)
            return textHttpData?.data?.let { FileUtils.readFile2String(it) }
        }
        return body
    }

    // Both branches run the handler right away
    private fun runAfterDnsCheck(handler: () -> Unit) {
        val baseDnsForFile = SDKHelper.getInstance()?.getBaseDnsForFile()
        if (baseDnsForFile != null && baseDnsForFile.length() != 0) {
            handler()
        } else {
            handler()
        }
    }

    suspend fun downloadUpdate(update: UpdateData) {
        // The host app's package name selects downloadXBox, "XBoxSDKDynamic" selects the dynamic
        // SDK, and any other name is treated as a resource.
        when (update.name) {
            Utils.getContext()?.packageName -> {
                service?.downloadXBox(update)
            }
            "XBoxSDKDynamic" -> {
                service?.downloadXBoxSDKDynamic(update)
            }
            else -> {
                service?.downloadDynamicRes(update)
            }
        }
    }

    private fun onDnsResolved() {
        SDKHelper.isDnsResolved = true
        Logger.d("Req dns callback: ${SDKHelper.isDnsResolved}")
    }
}
