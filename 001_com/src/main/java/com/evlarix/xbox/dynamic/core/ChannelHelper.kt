/*
 * Singleton that gives channel-dependent settings derived from a BaseInfo, which is built from the
 * app context on first use: agreement and policy URLs, fallback pages chosen by pkgId, a
 * maintenance JSON fetch and a permission gate. The fallback URLs join Constants.CDN with a path
 * picked by pkgId. getMaintenanceUrl runs on the IO context through CoroutineUtils.withIO and
 * tries a language-specific file before the default one. permissionHandler shows a popup only for
 * the YYB channel and otherwise calls the handler at once.
 */
package com.evlarix.xbox.dynamic.core

import com.evlarix.xbox.dynamic.model.BaseInfo
import com.evlarix.xbox.dynamic.utils.CoroutineUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.core.ResManager
import com.evlarix.xbox.sdk.utils.Utils
import java.io.FileNotFoundException
import java.net.URL
import java.util.Locale

class ChannelHelper private constructor() {

    private val logTag = "[${javaClass.simpleName}]"

    companion object {
        /**
         * SYNCHRONIZED means concurrent first calls still create one instance.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ChannelHelper() }
        val instance: ChannelHelper
            get() = instanceLazy.value

        private fun createBaseInfo(): BaseInfo {
            // Either !! throws if the context or the built BaseInfo is null.
            return BaseInfo.Builder().build(Utils.getContext()!!)!!
        }


    }

    /**
     * Built once and then cached for the life of the singleton.
     */
    private val baseInfoLazy: Lazy<BaseInfo> = lazy { createBaseInfo() }
    val baseInfo: BaseInfo
        get() = baseInfoLazy.value

    var shanYanAppId: String = ""

    fun getPrivacyAgreementUrl(): String? {
        // Delegates to getUserAgreementUrl, so both methods return the same value.
        return getUserAgreementUrl()
    }

    fun getPrivacyPolicyUrl(): String? {
        return baseInfo.privacyPolicyUrl
    }

    fun getPrivacyPolicyUrlFallback(): String {
        val pkgId = baseInfo.pkgId ?: 0
        // A null pkgId becomes 0 and falls to the else branch; only 60001 gets the first page.
        return when (pkgId) {
            60001 -> "${Constants.CDN}/xxbox/site/agreement_hyhy.html"
            else -> "${Constants.CDN}/xxbox/site/agreement_hyhy_ddxw.html"
        }
    }

    fun getUserAgreementUrl(): String? {
        return baseInfo.userAgreementUrl
    }

    fun getUserAgreementUrlFallback(): String {
        val pkgId = baseInfo.pkgId ?: 0
        return when (pkgId) {
            60001 -> "${Constants.CDN}/xxbox/site/user_agreement_hyhy.html"
            else -> "${Constants.CDN}/xxbox/site/user_agreement_hyhy_ddxw.html"
        }
    }

    suspend fun getMaintenanceUrl(isDev: Boolean): String? {
        return CoroutineUtils.withIO {
            try {
                val lang = Locale.getDefault().toLanguageTag()
                val prodEnv = if (isDev) "test" else "prod"
                // Passing through Constants.outside lets a system property swap the CDN's scheme
                // and host at run time.
                val defaultZhCN = "${Constants.outside(Constants.CDN)}/xxbox/${prodEnv}/config/maintenance.json"
                val downloadUrl = "${Constants.outside(Constants.CDN)}/xxbox/${prodEnv}/config/maintenance_$lang.json"
                // For zh-CN the default file is read with no fallback; for en-US the file tried
                // first is maintenance_en-US.json.
                if (lang == "zh-CN") {
                    val urlConnection = URL(defaultZhCN)
                    val data = urlConnection.readBytes()
                    return@withIO String(data)
                }
                try {
                    Logger.d("$logTag getMaintenanceUrl: $downloadUrl")
                    val urlConnection = URL(downloadUrl)
                    val data = urlConnection.readBytes()
                    String(data)
                } catch (throwable: FileNotFoundException) {
                    Logger.d("$logTag getMaintenanceUrl: $defaultZhCN")
                    val urlConnection = URL(defaultZhCN)
                    val data = urlConnection.readBytes()
                    String(data)
                }
            } catch (exception: Exception) {
                null
            }
        }
    }

    fun permissionHandler(handler: () -> Unit) {
        val context = Utils.getContext()!!
        val baseInfo = this.baseInfo
        // Throws if the channel is null.
        val channelEnum = CHANNEL.valueOfId(baseInfo.channel!!)



        val permissions = arrayOf(android.Manifest.permission.READ_PHONE_STATE)

        // 应用名称
        val appName =
            context.applicationInfo.loadLabel(context.packageManager).toString()
        // 申请权限内容
        val content = ResManager.getString(
            "xbox_permission_content"
        )
        // The resource string must hold a format slot that takes the app name.
        val message = String.format(
            content, appName
        )
        when (channelEnum) {

            CHANNEL.YYB -> {
                // The handler runs only from the popup's callback.
                UIManager.instance.permissionPopup(permissions, message, true) {
                    handler()
                }
            }

            else -> {
                handler()
            }
        }
    }
}
