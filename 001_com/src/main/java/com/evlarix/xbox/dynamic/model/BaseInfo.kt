/*
 * Holds the app's platform, product, channel and agreement-link settings, read from a JSON
 * configuration file and kept in one shared instance. Builder.build first looks for a copy under
 * the app's private files directory. When that copy is absent, it reads the bundled asset and
 * writes it there, so later launches read the local copy. The parsed object is cached in the
 * Builder's companion, and get returns that cache without loading anything, while jSONObject turns
 * part of the settings back into JSON.
 */
package com.evlarix.xbox.dynamic.model

import android.content.Context
import com.evlarix.xbox.dynamic.core.Constants
import com.evlarix.xbox.sdk.utils.FileUtils
import com.evlarix.xbox.dynamic.utils.Logger
import com.evlarix.xbox.sdk.utils.Utils
import java.io.File
import org.json.JSONException
import org.json.JSONObject

class BaseInfo {

    var platform: String? = null
        private set

    var productId: Int? = null
        private set

    var appid: Int? = null
        private set

    var channel: Int? = null
        private set

    var active: Int? = null
        private set

    var pkgId: Int? = null
        private set

    /**
     * Unlike the other fields this one has a public setter; build fills it from Utils.getContext
     * rather than from the context passed in.
     */
    var packageName: String? = null

    var actualChannel: String = ""
        private set

    var privacyPolicyUrl: String? = null
        private set

    var userAgreementUrl: String? = null
        private set

    /**
     * Only seven fields are written; actualChannel and the two agreement urls are read from the
     * file but not sent. Putting a null value removes the key, so unset fields are simply absent.
     */
    val jSONObject: JSONObject
        get() {
            val jsonObject = JSONObject()
            try {
                jsonObject.put(FieldName.PLATFORM.nick, platform)
                jsonObject.put(FieldName.PRODUCT_ID.nick, productId)
                jsonObject.put(FieldName.APPID.nick, appid)
                jsonObject.put(FieldName.CHANNEL.nick, channel)
                jsonObject.put(FieldName.ACTIVE.nick, active)
                jsonObject.put(FieldName.PKG_ID.nick, pkgId)
                jsonObject.put(FieldName.PACKAGE_NAME.nick, packageName)
            } catch (e: JSONException) {
                Logger.e(e.message!!)
            }
            return jsonObject
        }

    private enum class FieldName(val nick: String) {
        PLATFORM("platform"),
        PRODUCT_ID("pid"),
        APPID("appid"),
        CHANNEL("channel"),
        ACTIVE("active"),
        PKG_ID("pkgId"),
        PACKAGE_NAME("packageName"),
        ACTUAL_CHANNEL("actualChannel"),
        PRIVACY_POLICY_URL("privacyPolicyUrl"),
        USER_AGREEMENT_URL("userAgreementUrl");
    }

    class Builder {

        fun build(context: Context): BaseInfo? {
            // Once a parse has succeeded, later calls return the cached object and ignore the
            // file, even if a different context is passed.
            if (baseInfo != null) {
                return baseInfo
            }
            val localFile = File(
                context.filesDir.absolutePath + "/" + Constants.XBOX_PRIVATE_DIR,
                Constants.XBOX_APP_FILE_NAME
            )
            val content: String? = if (localFile.exists()) {
                FileUtils.readFile2String(localFile)
            } else {
                val assetContent = FileUtils.readFileForAsset(context, Constants.XBOX_APP_PATH)
                FileUtils.writeToFile(assetContent, localFile)
                assetContent
            }
            // An empty or unreadable file is treated as a setup error and stops the caller with an
            // exception.
            if (content.isNullOrEmpty()) {
                throw RuntimeException("Please check the configuration file: ${Constants.XBOX_APP_FILE_NAME}")
            }
            try {
                val jsonObject = JSONObject(content)
                baseInfo = BaseInfo()
                baseInfo!!.platform = jsonObject.optString(FieldName.PLATFORM.nick)
                // optInt gives 0 for a missing or non-numeric key, so a file without pid yields
                // productId 0, never null; optString likewise gives an empty string for platform
                // and actualChannel.
                baseInfo!!.productId = jsonObject.optInt(FieldName.PRODUCT_ID.nick)
                baseInfo!!.appid = jsonObject.optInt(FieldName.APPID.nick)
                baseInfo!!.channel = jsonObject.optInt(FieldName.CHANNEL.nick)
                baseInfo!!.active = jsonObject.optInt(FieldName.ACTIVE.nick)
                baseInfo!!.pkgId = jsonObject.optInt(FieldName.PKG_ID.nick)
                baseInfo!!.actualChannel = jsonObject.optString(FieldName.ACTUAL_CHANNEL.nick)
                // The agreement urls stay null when the file has none, so callers fall back.
                baseInfo!!.privacyPolicyUrl = jsonObject.optString(FieldName.PRIVACY_POLICY_URL.nick, null)
                baseInfo!!.userAgreementUrl = jsonObject.optString(FieldName.USER_AGREEMENT_URL.nick, null)
                baseInfo!!.packageName = Utils.getContext()!!.packageName
                return baseInfo
            } catch (e: JSONException) {
                // If the text is not valid JSON, the JSONObject constructor throws before baseInfo
                // is assigned, so null is returned and the next call reads the file again.
                Logger.e(e.message!!)
            }
            return baseInfo
        }

        fun get(): BaseInfo? {
            return baseInfo
        }

        companion object {
            private var baseInfo: BaseInfo? = null
        }
    }
}
