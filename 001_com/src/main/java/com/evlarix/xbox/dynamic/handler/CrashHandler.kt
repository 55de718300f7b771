/*
 * Installs a process-wide handler for uncaught exceptions. On a crash it shows a long toast on the
 * main thread, builds a JSON report, passes it to XPluginController for upload on an IO coroutine,
 * then waits two seconds and ends the process. The only instance comes from getInstance, and its
 * init block registers the handler, so the first getInstance call is what turns crash reporting
 * on. The report is built in the shared info object: getLogSummary calls getLogHeader for time,
 * device, SDK and build data, then adds the stack trace.
 */
package com.evlarix.xbox.dynamic.handler

import android.os.Build
import android.widget.Toast
import com.evlarix.xbox.dynamic.controller.XPluginController
import com.evlarix.xbox.dynamic.model.LoginModel
import com.evlarix.xbox.sdk.core.Constants
import com.evlarix.xbox.sdk.utils.DeviceUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class CrashHandler private constructor() : Thread.UncaughtExceptionHandler {


    private val mDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Reused across calls, so keys written by an earlier report are overwritten rather than
     * cleared.
     */
    private val info = JSONObject()

    init {
        // Replaces whatever default handler was set before; that handler is not kept or called.
        Thread.setDefaultUncaughtExceptionHandler(this)
        Logger.d("Crash handler is initialized.")
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        handleException(e)
        try {
            // The coroutines started by handleException are not awaited, so this pause is the only
            // time they get to show the toast and upload the report before the process exits.
            Thread.sleep(2000)
        } catch (ignore: Exception) {
        }
        exitProcess(0)
    }

    private fun handleException(e: Throwable) {
        CoroutineScope(Dispatchers.Main).launch {
            Toast.makeText(Utils.getContext(), "5分钟内不登录, 就没有第二次机会了...", Toast.LENGTH_LONG).show()
        }
        CoroutineScope(Dispatchers.IO).launch {
            val crashInfo = getLogSummary(e)
            XPluginController.getInstance()?.uploadCrash(crashInfo)
            Logger.e("Crash info: $crashInfo")
        }
    }

    private fun getLogHeader() {
        info.put("time", mDateFormat.format(Date()))
        try {
            // A failure while building the login model, including a null context, is swallowed so
            // the rest of the header is still written; the device key is added only when a device
            // value exists.
            LoginModel.Builder().build(Utils.getContext()!!).device.let {
                if (it != null) {
                    info.put("device", it)
                }
            }
        } catch (_: Exception) {
        }
        run {
            val sdkInfo = JSONObject()
            sdkInfo.put("xbox_sdk_ver", Constants.VERSION)
            sdkInfo.put("xbox_dynamic_ver", com.evlarix.xbox.dynamic.core.Constants.VERSION)
            info.put("sdk_info", sdkInfo)
        }
        run {
            val baseInfo = JSONObject()
            baseInfo.put("model", DeviceUtils.getModel())
            baseInfo.put("brand", DeviceUtils.getDeviceBrand())
            baseInfo.put("hardware", DeviceUtils.getDeviceHardware())
            baseInfo.put("manufacturer", DeviceUtils.getDeviceManufacturer())
            baseInfo.put("android_ver", DeviceUtils.getAndroidVersion())
            baseInfo.put("android_api", Build.VERSION.SDK_INT.toString())
            baseInfo.put("app_ver_name", DeviceUtils.getAppVersionName())
            baseInfo.put("app_ver", DeviceUtils.getAppVersionCode().toString())
            info.put("base_info", baseInfo)
        }
    }

    private fun getLogSummary(e: Throwable): JSONObject {
        getLogHeader()
        val stackTrace = JSONObject()
        stackTrace.put("exception", e.javaClass)
        stackTrace.put("message", e.message)
        run {
            val indices = JSONArray()
            // Frames are numbered from 1, so a trace of three frames gives indices entries with
            // trace_index 1, 2 and 3.
            for (i in 0 until e.stackTrace.size) {
                val trace = JSONObject()
                trace.put("trace_index", i + 1)
                trace.put("class", e.stackTrace[i].className)
                trace.put("method", e.stackTrace[i].methodName)
                trace.put("file", e.stackTrace[i].fileName)
                trace.put("line", e.stackTrace[i].lineNumber)
                indices.put(trace)
            }
            stackTrace.put("indices", indices)
        }
        info.put("stack_trace", stackTrace)
        return info
    }

    companion object {


        @Volatile
        private var instance: CrashHandler? = null

        /**
         * Double-checked locking on the volatile field means the constructor, and with it the
         * handler registration, runs at most once.
         */
        fun getInstance(): CrashHandler? {
            if (instance == null) {
                synchronized(CrashHandler::class.java) {
                    if (instance == null) {
                        instance = CrashHandler()
                    }
                }
            }
            return instance
        }
    }
}
