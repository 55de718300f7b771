/*
 * Provides start-up utilities behind one lazily created singleton: app and OAID initialisation, a
 * throttled maintenance check, a forced exit, the bundled DNS config and the signing-certificate
 * MD5. The maintenance check runs on a main coroutine and reads and writes a private preference
 * file. It ends by calling the caller's handler or by passing that handler to the maintenance
 * dialog. isDev reads a stored flag that picks the maintenance URL and feeds getXXDev. Companion
 * flags record DNS resolution and privacy consent, and only this module can set them.
 */
package com.evlarix.xbox.dynamic.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import com.evlarix.xbox.dynamic.data.GlobalCache
import com.evlarix.xbox.dynamic.data.MaintenanceParse
import com.evlarix.xbox.dynamic.data.toData
import com.evlarix.xbox.dynamic.handler.CrashHandler
import com.evlarix.xbox.dynamic.task.ReadOAIDTask
import com.evlarix.xbox.dynamic.task.XBoxDownloadDirCleanTask
import com.evlarix.xbox.dynamic.task.XBoxPrivateDirCleanTask
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.FileUtils
import com.evlarix.xbox.sdk.utils.MiitHelper
import com.evlarix.xbox.sdk.utils.SharedPreferencesUtils
import com.evlarix.xbox.sdk.utils.Utils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import org.json.JSONArray
import org.json.JSONObject
import java.util.Timer

class SDKHelper private constructor() {

    /**
     * Returns the Job started on the main scope. Every branch, the catch block included, ends by
     * calling handler or by handing it to the dialog, so the caller's start-up flow goes on in
     * each case.
     */
    fun checkMaintenance(handler: () -> Unit): Job?{
        return CoroutineUtils.main {
            try {
                // 获取缓存实例
                val prefs = Utils.context!!.getSharedPreferences("maintenance_cache", Context.MODE_PRIVATE)

                val lastCheckTime = prefs.getLong("last_check_time", 0L)

                // Throttle: if the last stamped fetch was less than 300000 ms ago, for example
                // 120000 ms, the fetch is skipped and handler runs at once.
                if (System.currentTimeMillis() - lastCheckTime < 300000L) {
                    Logger.d("${TAG} 维护公告检查跳过（5分钟内已检查）")
                    handler()
                    return@main
                }

                val config = ChannelHelper.instance.getMaintenanceUrl(this@SDKHelper.isDev()) ?: run {
                    handler()
                    return@main
                }

                val maintenance = MaintenanceParse(JSONObject(config)).toData()

                // The stamp is written only after the config parsed as JSON. A missing config or a
                // parse exception leaves the next call free to try again.
                prefs.edit().putLong("last_check_time", System.currentTimeMillis()).apply()

                val publicIp = GlobalCache.curPublicIp

                if (maintenance == null) {
                    handler()
                    return@main
                }

                // 4. 检查用户公网IP是否在白名单中
                val isInWhitelist = !maintenance.ipWhite.isNullOrEmpty() && !publicIp.isNullOrEmpty() && maintenance.ipWhite!!.contains(publicIp)

                // 5. 如果用户在白名单中，跳过维护检查
                if (isInWhitelist) {
                    // An empty whitelist or an unknown public IP never counts as whitelisted.
                    handler()
                    return@main
                }

                // 6. 检查维护状态：enable为true且当前时间戳小于end才弹出维护窗口
                val shouldShowMaintenance = maintenance.enable &&
                        System.currentTimeMillis() < maintenance.end

                                // The dialog appears only while enable is true and the current
                                // epoch milliseconds are below end. For example, enable=true with
                                // end already past just runs handler.
                                if (shouldShowMaintenance) {
                    UIManager.instance.showMaintenanceDialog(maintenance, handler)
                } else {
                    handler()
                }
            }catch (e: Exception) {
                handler()
                Logger.d(TAG + " checkMaintenance error: ${e.message}")
            }
        }
    }


    /**
     * Shows msg as a long toast and waits 3000 ms. It then calls finishAffinity, which closes this
     * activity and those beneath it in its task that share its affinity.
     */
    suspend fun forceExitApp(activity: Activity, msg: String){
        CoroutineUtils.withMain {
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show()
            delay(3000L)
            activity.finishAffinity()
        }
    }

    fun getBaseDnsForFile(): JSONArray?{
        val content = FileUtils.readFileForAsset(Utils.context!!, Constants.XBOX_CONFIG_PATH)
        // Returns null when the asset can't be read or has no dns array. Malformed JSON throws.
        return content?.let { JSONObject(it) }?.optJSONArray("dns")
    }

    @OptIn(ExperimentalStdlibApi::class)
    fun getKeystoreMD5(): String? {
        return runCatching {
            // Hashes the first signing certificate with MD5 into lowercase hex. Any failure along
            // the way, such as a null context or a missing signature, yields null through
            // runCatching.
            val pi = Utils.context!!.packageManager.getPackageInfo(Utils.context!!.packageName, PackageManager.GET_SIGNATURES)
            val s = pi.signatures!![0]
            val md = java.security.MessageDigest.getInstance("MD5")
            md.update(s.toByteArray())
            md.digest().toHexString()
        }.getOrNull()
    }

    companion object {
        private val TAG = ":::[${SDKHelper::class.java.simpleName}]"

        @Volatile
        private var instance: SDKHelper? = null

        fun getInstance(): SDKHelper? {
            if (instance == null){
                synchronized(SDKHelper::class.java){
                    if (instance == null){
                        instance = SDKHelper()
                    }
                }
            }
            return instance
        }

        // 当前域名解析完成或被跳过
        var isDnsResolved: Boolean = false
            internal set

        /**
         * These flags can be read publicly but set only from within this module.
         */
        var isPrivacyAgreed: Boolean = false
            internal set
    }

    internal fun getXXDev() = if (isDev()) "1" else "0"

    fun initApp(application: Application){
        Utils.init(application)
        MiitHelper.loadLib()
        CrashHandler.getInstance()
        // X5Helper.instance is asserted non-null, so initApp throws if it is null.
        X5Helper.instance!!.load(application)
    }

    fun initOAID(handler: () -> Unit){
        MiitHelper().initOaid(Utils.getApplication())
        // ReadOAIDTask gets the handler and runs once on a new Timer thread 300 ms later, after
        // initOaid has been started.
        Timer().schedule(ReadOAIDTask(handler), 300)
    }

    internal fun isDev(): Boolean {
        // Without a context the app counts as non-dev. Otherwise the stored DEV_DNS_KEY flag
        // decides, and it defaults to false.
        val context =  Utils.context ?: return false
        val dnsEnv = SharedPreferencesUtils(context).readBol(Constants.DEV_DNS_KEY, false)
        return dnsEnv
    }

    /**
     * Each cleanup runs once on its own Timer thread: the private-directory cleanup after 10 s and
     * the download-directory cleanup after 60 s.
     */
    fun sdkTask(){
        // 清理内部目录下的过期文件
        Timer().schedule(XBoxPrivateDirCleanTask(), 10*1000)
        // 清理外部目录下的过期文件
        Timer().schedule(XBoxDownloadDirCleanTask(), 60*1000)
    }

}
